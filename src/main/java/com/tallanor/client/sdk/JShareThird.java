/*
 * Holds three strings for a third-party share (center, title and url), readable only through
 * getters, plus a nested class of target name constants.
 */
package com.tallanor.client.sdk;

public class JShareThird 
{
	private String strCenter;
	private String strTitle;
	private String strUrl;
	
	public String getCenter() {
		return strCenter;
	}

	public String getTitle() {
		return strTitle;
	}

	public String getUrl() {
		return strUrl;
	}

	public class Third {
		public static final String qq = "qq";
		public static final String wechat = "wechat";
		public static final String sina = "sina";
		public static final String oem = "oem";
		public static final String ricisung = "ricisung";
	}
}
