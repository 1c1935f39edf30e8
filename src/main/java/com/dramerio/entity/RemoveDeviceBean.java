/*
 * Device removal result; errormsg starts as "" rather than null.
 */
package com.dramerio.entity;

public class RemoveDeviceBean {
	public boolean isSuccess;
	public String errormsg = "";
	public int errorcode;
}
