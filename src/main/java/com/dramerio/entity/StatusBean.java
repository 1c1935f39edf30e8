/*
 * Holds an error code and exit and play flags; BaseFragment hands it to the host activity's login.
 */
package com.dramerio.entity;

public class StatusBean {
	
	public int errorCode;
	
	public boolean isExit;
	
	
	public boolean isPlay;
}
