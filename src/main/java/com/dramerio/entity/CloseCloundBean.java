/*
 * Result of closing Clound on a channel, with an error code and message.
 */
package com.dramerio.entity;

public class CloseCloundBean {
	public boolean isSuccess;
	public int errorCode;
	public int channelnum;
	public String errorMsg;
}
