/*
 * Carries one page of device list results with group, item type, page size and page index, plus
 * success and error details.
 */
package com.dramerio.entity;

import com.tallanor.client.sdk.JDeviceBasic;

import java.util.List;

public class SquareDeviceBean {
	public boolean isSuccess;
	public int errorCode;
	public String errorMessage;
	public List<JDeviceBasic> myDeviceList;
	public int group;
	/**
	 * 类型,0设备，1文件夹
	 */
	public int type;
	public int pagesize;
	public int pageindex;
}
