/*
 * Plain holder pairing a raw response body string with a flag telling whether the request
 * succeeded.
 */
package com.dramerio.entity;

public class ResponseInfo {
	public String responseBody;
	public boolean isRequestSuccess;
}
