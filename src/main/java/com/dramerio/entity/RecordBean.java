/*
 * Single isMaxSendData flag.
 */
package com.dramerio.entity;

public class RecordBean {
	public boolean isMaxSendData;
}
