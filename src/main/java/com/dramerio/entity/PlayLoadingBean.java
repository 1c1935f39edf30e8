/*
 * Two flags for the start and the end of loading.
 */
package com.dramerio.entity;

public class PlayLoadingBean {
	public boolean isLoadingStart;
	public boolean isLoadingEnd;
}
