/*
 * Same fields as LoadMessageBean: type, token, limit, load, id, reply and error details, with
 * token starting as "".
 */
package com.dramerio.entity;

public class LoadMotionBean {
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
