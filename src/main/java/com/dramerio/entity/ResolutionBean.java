/*
 * Rate name string paired with its int value.
 */
package com.dramerio.entity;

public class ResolutionBean {
	public String rate_name;
	public int rate_value;
}
