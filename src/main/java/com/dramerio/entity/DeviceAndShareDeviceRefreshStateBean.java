/*
 * Two refresh flags for own and shared devices, both starting false.
 */
package com.dramerio.entity;

public class DeviceAndShareDeviceRefreshStateBean {
	public boolean mydevicerefresh = false;
	public boolean sharedevicerefresh = false;
}
