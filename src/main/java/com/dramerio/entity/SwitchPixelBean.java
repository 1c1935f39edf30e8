/*
 * Holds one pixel setting as a string and nothing else.
 */
package com.dramerio.entity;

public class SwitchPixelBean {
	
	public String pix;
}
