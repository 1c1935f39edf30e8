/*
 * Plain holder of shared camera permission values as integers, plus a success flag and error
 * details.
 */
package com.dramerio.entity;

public class ShareCameraAuthorityBean {
	public int zooming;
	public int talkBack;
	public int cloudControl;
	public int grantstate;
	public boolean isSuccess;
	public int errorCode;
	public String errorStr;
	
}
