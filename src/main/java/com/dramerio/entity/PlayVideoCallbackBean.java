/*
 * Playback callback data: a key-frame flag starting false, a speed string, device SN and channel
 * index.
 */
package com.dramerio.entity;

public class PlayVideoCallbackBean {
	public boolean isReceKeyFrame = false;
	public String downloadSpeed;
	public String deviceSN;
	public int channelIndex;
}
