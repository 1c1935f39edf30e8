/*
 * Mutable record of one message, holding user, id, title, alert, content, type, image, category,
 * date and url, exposed as public fields and as bean getters and setters.
 */
package dramerio.api.helper;

public class PMessage
{
	public String msg_username  = "";
	/**
	 * The numeric fields default to 0 and the string fields to empty.
	 */
	public int msg_id = 0;
	public String msg_title  = "";
	public String msg_alert  = "";
	public String msg_content = "";
	public String msg_type = "";
	/**
	 * Unlike the other strings, the image defaults to null, so readers must check it.
	 */
	public String msg_img  = null;
	public int msg_category = 0;
	public String msg_date = "";
	public String msg_url = "";
	
	public String getMsg_username() {
		return msg_username;
	}
	/**
	 * Setters store values exactly as given, null included.
	 */
	public void setMsg_username(String msg_username) {
		this.msg_username = msg_username;
	}

	public int getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_alert() {
		return msg_alert;
	}
	public void setMsg_alert(String msg_alert) {
		this.msg_alert = msg_alert;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}	

	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getMsg_img() {
		return msg_img;
	}
	public void setMsg_img(String msg_img) {
		this.msg_img = msg_img;
	}
	public String getMsg_url() {
		return msg_url;
	}
	public void setMsg_url(String msg_url) {
		this.msg_url = msg_url;
	}
	public int getMsg_category() {
		return msg_category;
	}
	public void setMsg_category(int msg_category) {
		this.msg_category = msg_category;
	}
	public String getMsg_date() {
		return msg_date;
	}
	public void setMsg_date(String msg_date) {
		this.msg_date = msg_date;
	}
	
}
