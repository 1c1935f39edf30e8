/*
 * Carries only the outcome of a zoom request as one boolean.
 */
package com.dramerio.entity;

public class ZoomBean {
	
	/**
	 * 是否变焦成功。true为成功，false为失败
	 */
	public boolean isZoom;
}
