/*
 * One playback time span: start, end, hour and minute as ints, and a play flag.
 */
package com.dramerio.entity;

public class PlayBackTime {
	public int startTime;
	public int endTime;
	public int hour;
	public int minute;
	public boolean isPlay;
}
