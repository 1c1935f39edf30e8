/*
 * Message load data: type, token, limit, load and id strings, reply string and error details;
 * token starts as "".
 */
package com.dramerio.entity;

public class LoadMessageBean {
	public boolean isSuccess;
	public String msg_type;
	public String token="";
	public String limit;
	public String load;
	public String id;
	public String returnstr;
	public int errorcode;
	public String errorstr;
}
