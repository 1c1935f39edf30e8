/*
 * Forwards to android.util.Log at five levels, prefixing each caller's tag with a shared one, so
 * d("Net", m) logs under "__SDKLOGNet"; openLog and closeLog flip a static flag that every level
 * checks first.
 */
package com.dramerio.media;

import android.util.Log;

public class ILog {

	private static String  TAG =  "__SDKLOG";
	private static boolean mLogStart = true;

	public static void openLog() {
		mLogStart = true;
	}
	
	public static void closeLog() {
		mLogStart = false;
	}
	
	public static void d(String tag, String msg) {
		if (mLogStart) {
			Log.d(TAG+tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (mLogStart) {
			Log.v(TAG+tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (mLogStart) {
			Log.i(TAG+tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (mLogStart) {
			Log.w(TAG+tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (mLogStart) {
			Log.e(TAG+tag, msg);
		}
	}

}
