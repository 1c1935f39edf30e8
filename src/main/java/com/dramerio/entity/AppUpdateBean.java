/*
 * Serializable holder for update-check data: a success flag, result code and message, version,
 * link, info, creation time, strategy and registration result, plus version, platform, av and
 * package_name strings.
 */
package com.dramerio.entity;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

	public boolean isSuccess;
	public int resultCode;
	public String resultMsg;
	public String resultVersion;
	public String resultLink;
	public String resultInfo;
	public String resultCreate_time;
	public String resultStrategy;
	public boolean resultRegistered;
	/**
	 * Starts as an empty string rather than null, so reading it before assignment gives "".
	 */
	public String result = "";
	public String version;
	public String platform;
	public String av;
	public String package_name;
}
