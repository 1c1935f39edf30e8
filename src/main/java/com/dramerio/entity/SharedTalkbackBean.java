/*
 * Same shape as the shared camera control holder: a success flag plus an open-state code
 * defaulting to -100.
 */
package com.dramerio.entity;

public class SharedTalkbackBean {

	public boolean isSuccess;
	
	public int isOpened = -100;
}
