/*
 * Enable-grant result for a channel; errormsg starts as "" rather than null.
 */
package com.dramerio.entity;

public class EnableGrantBean {
	public boolean isSuccess;
	public int errorCode;
	public String errormsg = "";
	public int channelnum;
}
