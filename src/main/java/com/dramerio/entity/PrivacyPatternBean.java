/*
 * Two flags: privacy pattern and open.
 */
package com.dramerio.entity;

public class PrivacyPatternBean {
	public boolean isPrivacyPattern;
	public boolean isOpen;
}
