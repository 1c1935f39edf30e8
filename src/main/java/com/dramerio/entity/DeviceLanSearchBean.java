/*
 * LAN search outcome: an overall flag, separate flags for starting, stopping and querying
 * discovery, and a device SN string.
 */
package com.dramerio.entity;

public class DeviceLanSearchBean {
	public boolean isSuccess;
	public boolean isStartDiscoveryDeviceSuccess;
	public boolean isStopDiscoveryDeviceSuccess;
	public boolean isQueryDiscoveryDeviceSuccess;
	public String deviceSNLanSearch;
}
