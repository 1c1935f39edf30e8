package com.dramerio.jpush.bean;

/**
 * Answer of the push bind request: code, message and the count of unread messages.
 */
public class UBindBean {

	private int code;
	private String message;
	private int unread_msg_count;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUnread_msg_count(int unread_msg_count) {
		this.unread_msg_count = unread_msg_count;
	}
}
