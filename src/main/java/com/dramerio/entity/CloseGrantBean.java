/*
 * Result of closing a grant on a channel, with an error code and message.
 */
package com.dramerio.entity;

public class CloseGrantBean {
	public boolean isSuccess;
	public int errorCode;
	public String errormsg;
	public int channelnum;
}
