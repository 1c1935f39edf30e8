/*
 * Single flag telling whether a payment succeeded.
 */
package com.dramerio.entity;

public class WeixinPayBean {
	
	public boolean paySuccess;
}
