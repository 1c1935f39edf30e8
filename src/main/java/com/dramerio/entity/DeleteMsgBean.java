/*
 * Delete-message data: token, Msg_id, reply string, success flag and error details.
 */
package com.dramerio.entity;

public class DeleteMsgBean {
	public boolean isSuccess;
	public String token;
	public String Msg_id;
	public String returnStr;
	public int errorCode;
	public String errorStr;
}
