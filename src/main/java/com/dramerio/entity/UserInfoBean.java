/*
 * Profile record for a user, exposed both as public fields and as matching getter and setter
 * pairs. Each setter stores its argument unchanged and each getter returns the field, so direct
 * field access and the accessors always see the same value. Every value, including the
 * registration and update times and the source address, is kept as a string with no parsing or
 * checks.
 */
package com.dramerio.entity;

public class UserInfoBean {
	/**
	 * 真实姓名
	 */
	public String UserRealname;

	/**
	 * 手机号
	 */
	public String UserMobile;
	/**
	 * 邮箱
	 */
	public String UserEmail;

	/**
	 * 昵称
	 */
	public String UserNickname;
	/**
	 * 头像
	 */
	public String UserHead;

	/**
	 * 注册时间
	 */
	public String UserRegistertime;
	/**
	 * 最后更该时间
	 */
	public String UserLastupdatetime;

	/**
	 * Source address is stored as given; no format is enforced.
	 */
	public String UserSourceip;

	/**
	 * The accessor pairs below read and write the public fields directly, adding no validation or
	 * conversion.
	 */
	public String getUserEmail() {
		return UserEmail;
	}

	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}

	public String getUserHead() {
		return UserHead;
	}

	public void setUserHead(String userHead) {
		UserHead = userHead;
	}

	public String getUserLastupdatetime() {
		return UserLastupdatetime;
	}

	public void setUserLastupdatetime(String userLastupdatetime) {
		UserLastupdatetime = userLastupdatetime;
	}

	public String getUserMobile() {
		return UserMobile;
	}

	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}

	public String getUserNickname() {
		return UserNickname;
	}

	public void setUserNickname(String userNickname) {
		UserNickname = userNickname;
	}

	public String getUserRealname() {
		return UserRealname;
	}

	public void setUserRealname(String userRealname) {
		UserRealname = userRealname;
	}

	public String getUserRegistertime() {
		return UserRegistertime;
	}

	public void setUserRegistertime(String userRegistertime) {
		UserRegistertime = userRegistertime;
	}

	public String getUserSourceip() {
		return UserSourceip;
	}

	public void setUserSourceip(String userSourceip) {
		UserSourceip = userSourceip;
	}
}
