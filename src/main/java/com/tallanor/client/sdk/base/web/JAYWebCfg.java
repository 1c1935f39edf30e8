/*
 * Holds the bit-flag set passed to JAYWebSDK.Init. Flags are combined with setFlag and defined in
 * WebFlag.
 */
package com.tallanor.client.sdk.base.web;

public class JAYWebCfg {

	private int iFlag;
	
	public JAYWebCfg() {
		iFlag = WebFlag.EN_FLAG_NONE;
	}
	
	/**
	 * Replaces the flags rather than adding to them. setFlag(EN_FLAG_AY_EDU_SUPER) gives 1,
	 * setFlag() with no arguments gives 0, and repeating a flag leaves it unchanged.
	 */
	public void setFlag(int ... i) {
		this.iFlag = WebFlag.EN_FLAG_NONE;
		
		for(int tem:i) {
			this.iFlag |= tem;
		}
	}
	
	
	/**
	 * Values are combined with OR, so each new flag needs its own bit.
	 */
	public class WebFlag {
		
		final public static int EN_FLAG_NONE 			= 0;
		final public static int EN_FLAG_AY_EDU_SUPER	= 1;

	}	
}
