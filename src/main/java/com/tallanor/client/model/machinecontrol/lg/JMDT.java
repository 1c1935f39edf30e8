/*
 * Holds a value and an on/off switch control, both strings stored as given with no conversion or
 * checks.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JMDT {
	private String strValue;
	private String strSwitchControl;

	public String getValue() {
        return strValue;
    }

	public String getSwitchControl() {
        return strSwitchControl;
    }

	public void setValue(String strValue) {
		this.strValue = strValue;
	}

	public void setSwitchControl(String strSwitchControl) {
		this.strSwitchControl = strSwitchControl;
	}

}
