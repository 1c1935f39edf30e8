/*
 * Holds SD card state as strings: a control code, a value, a recording switch, and total and free
 * amounts. Values are stored unparsed, so callers must convert total and free to numbers
 * themselves before comparing them or computing used space.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JSDCard {
	private String strControl;
	private String strValue;
	private String strSwitchRecord;
	private String strTotalValue;
	private String strFreeValue;

	public String getControl() {
        return strControl;
    }

	public String getValue() {
        return strValue;
    }

	public String getSwitchRecord() {
        return strSwitchRecord;
    }

	public String getTotalValue() {
        return strTotalValue;
    }

	public String getFreeValue() {
        return strFreeValue;
    }

	public void setControl(String strControl) {
		this.strControl = strControl;
	}

	public void setValue(String strValue) {
		this.strValue = strValue;
	}

	public void setSwitchRecord(String strSwitchRecord) {
		this.strSwitchRecord = strSwitchRecord;
	}

	public void setTotalValue(String strTotalValue) {
		this.strTotalValue = strTotalValue;
	}

	public void setFreeValue(String strFreeValue) {
		this.strFreeValue = strFreeValue;
	}

}
