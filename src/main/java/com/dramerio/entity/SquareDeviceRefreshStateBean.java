/*
 * Single flag that tells the device list view it should refresh.
 */
package com.dramerio.entity;

public class SquareDeviceRefreshStateBean {

	/**
	 * 更改删除，重命名设备等后，将此值改为true，让设备广场进行刷新
	 */
	public boolean refresh;
}
