/*
 * Reboot outcome: success flag, switch value as text, error code and message.
 */
package com.dramerio.entity;

public class CameraRebootBean {
	public boolean isSuccess;
	public String control_switch_on;
	public int errorCode;
	public String errorMessage;
}
