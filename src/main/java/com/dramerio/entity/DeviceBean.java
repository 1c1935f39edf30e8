/*
 * Device list refresh result: SDK basic-info lists for own and shared devices, separate success
 * flags for each refresh and for the all-device refresh, plus error details.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JDeviceBasic;

import java.util.List;

public class DeviceBean {
	public boolean isRefreshMyDeviceSuccess;
	public boolean isRefreshShareDeviceSuccess;
	public boolean isReFreshAllDevice;
	public boolean isSuccess;
	public List<JDeviceBasic> myDeviceList;
	public List<JDeviceBasic> myShareDeviceList;
	public int errorcode;
	public String errorMessage;
}
