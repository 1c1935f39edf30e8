package com.tallanor.client.sdk;

/**
 * Read-only record of one device channel, filled by the SDK. Channel ids start at 1. The cloud
 * times are seconds since the epoch kept as strings.
 */
public class JChannelFullInfo {
	private int iChannelId;
	private String strChannelName;
	private int iMaxGrantNum;
	private String strCloudStartTime;
	private String strCloudEndTime;

	public int getChannelId() {
		return iChannelId;
	}

	public String getChannelName() {
		return strChannelName;
	}

	public int getMaxGrantNum() {
		return iMaxGrantNum;
	}

	public String getCloudStartTime() {
		return strCloudStartTime;
	}

	public String getCloudEndTime() {
		return strCloudEndTime;
	}
}
