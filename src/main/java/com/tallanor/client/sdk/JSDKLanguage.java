/*
 * Holds language code strings. Chinese_Simplified and Chinese share the value chs, so the two are
 * interchangeable.
 */
package com.tallanor.client.sdk;

public class JSDKLanguage {
	/**
	 * 简体中文
	 */
    public static final String Chinese_Simplified	= "chs";
    /**
     * 简体中文
     */
    public static final String Chinese				= "chs";
    
    /**
     * 英文
     */
    public static final String English 				= "en";
}
