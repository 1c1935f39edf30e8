/*
 * A plain holder of one message's fields, with no logic. Every field is a String with one getter
 * and one setter, nothing is checked or converted, and each field stays null until its setter
 * runs. UMessageListBean carries a list of these, UDetailBean carries one, and UPushAppData keeps
 * the one being shown.
 */
package com.dramerio.jpush.bean;

/**
 * One push message, as the server sends it and as the local database keeps it ("1" in isRead once opened).
 */
public class UMessageBean {

	private String msg_id;
	private String msg_title;
	private String msg_type;
	private String msg_format;
	/**
	 * Held as the text received; the bean neither parses nor checks its form.
	 */
	private String send_time;
	private String msg_content;
	private String msg_url;
	private String msg_p_url;
	private String j_msg_id;
	private String send_target;
	private String if_push;
	private String status;
	/**
	 * No default, so a bean not yet given a value returns null here, not a not-read mark.
	 */
	private String isRead;
	/**
	 * Any text is accepted; the bean does not check whether it holds a picture.
	 */
	private String image;
	/**
	 * Carried like the other fields, with no meaning given to it here.
	 */
	private String extend2;
	private String extend3;

	public String getExtend2() {
		return extend2;
	}

	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}

	public String getExtend3() {
		return extend3;
	}

	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_format() {
		return msg_format;
	}

	public void setMsg_format(String msg_format) {
		this.msg_format = msg_format;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getMsg_url() {
		return msg_url;
	}

	public void setMsg_url(String msg_url) {
		this.msg_url = msg_url;
	}

	public String getMsg_p_url() {
		return msg_p_url;
	}

	public void setMsg_p_url(String msg_p_url) {
		this.msg_p_url = msg_p_url;
	}

	public String getJ_msg_id() {
		return j_msg_id;
	}

	public void setJ_msg_id(String j_msg_id) {
		this.j_msg_id = j_msg_id;
	}

	public String getSend_target() {
		return send_target;
	}

	public void setSend_target(String send_target) {
		this.send_target = send_target;
	}

	public String getIf_push() {
		return if_push;
	}

	public void setIf_push(String if_push) {
		this.if_push = if_push;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsRead() {
		return isRead;
	}

	/**
	 * Stores the value as given; nothing limits it to the read mark.
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}
}
