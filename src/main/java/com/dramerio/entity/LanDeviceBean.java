/*
 * Single flag recording whether a device is a LAN device.
 */
package com.dramerio.entity;

public class LanDeviceBean {
	public boolean isLanDevice;
}
