/*
 * Single refresh flag.
 */
package com.dramerio.entity;

public class RefreshListDeviceInfoBean {
	public boolean refresh;
}
