/*
 * Plain holder for four string fields used as a detection record: a control code, a start and end
 * time, and a value. Setters store each reference as given, so null is accepted and no format or
 * time order is checked.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JDetectionRecord {
	private String strControl;
	private String strStartTime;
	private String strEndTime;
	private String strValue;

	public String getValue() {
        return strValue;
    }

	public String getStartTime() {
        return strStartTime;
    }

	public String getEndTime() {
        return strEndTime;
    }

	public String getControl() {
        return strControl;
    }

	public void setControl(String strControl) {
		this.strControl = strControl;
	}

	public void setStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public void setEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public void setValue(String strValue) {
		this.strValue = strValue;
	}

}
