/*
 * Single success flag for disabling cloud control.
 */
package com.dramerio.entity;

public class DisableCloudControlBean {
	public boolean isSuccess;
}
