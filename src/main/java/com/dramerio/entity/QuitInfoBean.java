/*
 * Single quit flag.
 */
package com.dramerio.entity;

public class QuitInfoBean {
	public boolean isQuit;
}
