/*
 * Result of enabling Clound: channel, rate, success flag and error details.
 */
package com.dramerio.entity;

public class EnableCloundBean {
	public boolean isSuccess;
	public int errorCode;
	public String errorMsg;
	public int channel;
	public int rate;
}
