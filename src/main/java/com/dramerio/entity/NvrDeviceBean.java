/*
 * List of SDK full channel-info entries with a success flag and an error message.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JChannelFullInfo;

import java.util.List;

public class NvrDeviceBean {
	public List<JChannelFullInfo> allChannel;
	public String errorMessage;
	public boolean isSuccess;
}
