/*
 * Holds text request and reply fields with a message type, token, limit and load, plus success or
 * error details.
 */
package com.dramerio.entity;

public class TextBean {
	public String id;
	public String returnstr;
	/**
	 * GTIF
	 */
	public String msg_type;
	public String token = "";
	public String limit;

	public String load;
	public int errorcode;
	public String errorstr;
	
	public boolean isSuccess;
}
