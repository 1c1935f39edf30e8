package com.tallanor.client.sdk;

/**
 * One alarm period of a device channel. Start and end are seconds after midnight kept as strings,
 * the interval is in seconds. The set id is given by the cloud when the period is added.
 */
public class JAlarmSetting {
	private String strSetId;
	private String strDeviceAutoId;
	private int iChannelId;
	private String strStartTime;
	private String strEndTime;
	private int iInterval;

	public String getSetId() {
		return strSetId;
	}

	public void setSetId(String strSetId) {
		this.strSetId = strSetId;
	}

	public void setDeviceAutoId(String strDeviceAutoId) {
		this.strDeviceAutoId = strDeviceAutoId;
	}

	public int getChannelId() {
		return iChannelId;
	}

	public void setChannelId(int iChannelId) {
		this.iChannelId = iChannelId;
	}

	public String getStartTime() {
		return strStartTime;
	}

	public void setStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public String getEndTime() {
		return strEndTime;
	}

	public void setEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public int getInterval() {
		return iInterval;
	}

	public void setInterval(int iInterval) {
		this.iInterval = iInterval;
	}
}
