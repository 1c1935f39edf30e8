/*
 * Password change data: user id, old and new passwords, success flag and error details; errormsg
 * starts as "".
 */
package com.dramerio.entity;

public class PwdBean {
	public boolean isSuccess;
	public String userId;
	public String oldPwd;
	public String newpwd;
	public String errormsg = "";
	public int errorCode;
}
