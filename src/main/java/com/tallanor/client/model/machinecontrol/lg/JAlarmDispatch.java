/*
 * Holds an alarm dispatch setting: an on/off switch value and a start and end time, all kept as
 * strings. Setters store values as given and check neither their format nor that the end time
 * follows the start time.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JAlarmDispatch {
	private String strSwitch;
	private String strStartTime;
	private String strEndTime;

	public String getSwitch() {
        return strSwitch;
    }

	public String getStartTime() {
        return strStartTime;
    }

	public String getEndTime() {
        return strEndTime;
    }

	public void setSwitch(String strSwitch) {
		this.strSwitch = strSwitch;
	}

	public void setStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public void setEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}
}
