/*
 * Holds a new device name string.
 */
package com.dramerio.entity;

public class RefreshDeviceNameBean {
	public String newDeviceName;
}
