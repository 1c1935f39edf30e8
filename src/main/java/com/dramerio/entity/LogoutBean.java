/*
 * Logout result; errormsg starts as "" rather than null.
 */
package com.dramerio.entity;

public class LogoutBean {
	public boolean isSuccess;
	public String errormsg = "";
	public int errorCode;
}
