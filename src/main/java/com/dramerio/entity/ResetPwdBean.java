/*
 * Password reset data: user name, password, auth code, success flag and error details.
 */
package com.dramerio.entity;

public class ResetPwdBean {
	public boolean isSuccess;
	public String userName;
	public String pwd;
	public String authCode;
	public int errorCode;
	public String errorMessage;
}
