/*
 * Single success flag for a Clound device info request.
 */
package com.dramerio.entity;

public class CloundDeviceInfoBean {
	public boolean isSuccess;
}
