/*
 * Open-switch outcome with error details and an alarm state and channel.
 */
package com.dramerio.entity;

public class CameraOpenSwitchBean {
	public boolean isSuccess;
	public int errorCode;
	public String errorMessage;
	/**
	 * Starts at 1 rather than 0 until a caller assigns it.
	 */
	public int alarmstate = 1;
	public int alarmchannel;
}
