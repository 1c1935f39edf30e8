/*
 * Plain holder for the outcome of renaming a device: success flag, error code, message and the new
 * name.
 */
package com.dramerio.entity;

public class SetDeviceNameBean {
	
	/**
	 * 是否设置成功
	 */
	public boolean isSuccess;
	
	public int errorCode;
	
	/**
	 * 新设备名
	 */
	public String newDeviceName;
	
	public String errormsg;
}
