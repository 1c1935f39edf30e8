/*
 * Nickname result; errormsg starts as "" rather than null.
 */
package com.dramerio.entity;

public class NickBean {
	public boolean isSuccess;
	public String errormsg = "";
	public String nickName;
	public int errorCode;
}
