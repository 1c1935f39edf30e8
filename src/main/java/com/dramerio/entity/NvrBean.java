/*
 * Start and end times as int arrays with a success flag.
 */
package com.dramerio.entity;

public class NvrBean {
	public int[] startTimeArr;
	public int[] endTimeArr;
	public boolean isSuccess;
}
