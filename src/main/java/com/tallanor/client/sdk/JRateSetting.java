package com.tallanor.client.sdk;

import java.io.Serializable;

/**
 * One stream rate a device offers: the name shown to the user and the value sent back when that
 * rate is played. Filled by the SDK.
 */
public class JRateSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	private String strRateName;
	private int iRateValue;

	public String getRateName() {
		return strRateName;
	}

	public int getRateValue() {
		return iRateValue;
	}
}
