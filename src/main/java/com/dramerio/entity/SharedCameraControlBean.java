/*
 * Holds a success flag and an open-state code that starts at -100 until something assigns it.
 */
package com.dramerio.entity;

public class SharedCameraControlBean {
	public boolean isSuccess;
	
	/**
	 * 1：成功
	 */
	public int isOpened = -100;
}
