/*
 * Constants shared with the SDK: a play-buffer code, an action string, an error-code key and a
 * null-pointer code.
 */
package com.tallanor.client.model;

/**
 * <p>Title: SDKError</p>
 * <p>Description: SDK 错误相关常量</p>
 */
public class SDKError {
	public final static int 	PLAY_BUFFER_IS_UPDATE 	= 126;
	public static final String ACTION_EXCEPTION = "com.dramerio.exception";
	public static final String ERROR_CODE = "errorCode";
	public static final int NULL_POINT_EXCEPTION = 5000;
}
