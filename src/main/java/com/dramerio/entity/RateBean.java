/*
 * Name string paired with an int rate value.
 */
package com.dramerio.entity;

public class RateBean {
	public String name;
	public int rateValue;
}
