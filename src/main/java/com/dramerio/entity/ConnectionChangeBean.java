/*
 * Single flag recording whether the connection changed.
 */
package com.dramerio.entity;

public class ConnectionChangeBean {
	public boolean isChange;
}
