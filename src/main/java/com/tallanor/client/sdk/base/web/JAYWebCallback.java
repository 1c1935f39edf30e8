/*
 * Callback contract with a single status method that takes a numeric code and a text message.
 */
package com.tallanor.client.sdk.base.web;

public interface JAYWebCallback {

	public void OnStatusMsg(int iStatusCode, String strMsg);

}
