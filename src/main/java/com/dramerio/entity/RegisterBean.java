/*
 * Registration data: name, auth code, password, success flag and error details.
 */
package com.dramerio.entity;

public class RegisterBean {
	public boolean isSuccess;
	public String registerName;
	public String authCode;
	public String pwd;
	public int errorCode;
	public String errorMessage;
}
