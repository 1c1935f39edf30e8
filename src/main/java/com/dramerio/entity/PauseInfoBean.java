/*
 * Single pause flag.
 */
package com.dramerio.entity;

public class PauseInfoBean {
	public boolean isPause;
}
