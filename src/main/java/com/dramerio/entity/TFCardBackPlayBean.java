/*
 * Single flag for TF card playback support, false unless something sets it.
 */
package com.dramerio.entity;

public class TFCardBackPlayBean {

	public boolean isSupportTFCardBackPlay = false;
}
