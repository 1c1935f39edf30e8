/*
 * Turns a cloud storage record into a list of recent calendar days, newest first, shared through a
 * lazily created singleton. parse resets the year, month, day and BackPlayTime lists and checks
 * the record's time window. It then calls setTime once per day while stepping back 24 hours, and
 * the getters expose read-only views of what the last parse produced.
 */
package com.dramerio.common;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.sdk.JCloudStorageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudDay {
	private ArrayList<String> Year;
	private ArrayList<String> Month;
	private ArrayList<String> Day;

	public class BackPlayTime {
		public String year;
		public String month;
		public String day;
	}

	private ArrayList<BackPlayTime> backPlayTimeList;

	private CloudDay() {
		Year = new ArrayList<String>();
		Month = new ArrayList<String>();
		Day = new ArrayList<String>();
	}

	private String TAG = "__CloudDay";

	/**
	 * Each call replaces the lists, so views taken earlier keep the old data. Returns false, with
	 * empty lists, when the record is null or now lies outside its start–end window.
	 */
	public boolean parse(JCloudStorageInfo cloudStorageInfo) {
		Year = new ArrayList<String>();
		Month = new ArrayList<String>();
		Day = new ArrayList<String>();
		backPlayTimeList = new ArrayList<CloudDay.BackPlayTime>();

		if (null == cloudStorageInfo) {
			ILog.w(TAG, "cloudStorageInfo is null");
		} else {
			int nowTime = TimeModel.getUTC();
			int startTime = TimeModel.getUTC(cloudStorageInfo.getStartTime());
			int endTime = TimeModel.getUTC(cloudStorageInfo.getEndTime());
			// Cycle is in seconds and is cut to whole days, then capped by the days between start
			// and end. A cycle of 604800 seconds (7 days) with a 3-day window gives three entries:
			// today, yesterday and the day before.
			int cycleTime = cloudStorageInfo.getCycle() / 3600 / 24;

			if (nowTime < startTime || nowTime > endTime) {
				ILog.w(TAG, "cloud time fail");
			} else {

				int tmpCycleTime = (endTime - startTime) / 3600 / 24;
				if (cycleTime > tmpCycleTime) {
					cycleTime = tmpCycleTime;
				}

				for (int i = 0; i < cycleTime; i++) {
					BackPlayTime backPlayTime = new BackPlayTime();
					setTime(nowTime, backPlayTime);
					nowTime -= (24 * 3600);
				}
				return true;
			}
		}
		ILog.w(TAG, "parse fail");
		return false;
	}

	private void setTime(int utcTime, BackPlayTime backPlayTime) {
		// Slices the formatted time at fixed offsets: characters 0–3 for the year, 5–6 for the
		// month and 8–9 for the day.
		String strUTCTime = TimeModel.formatYMDhms(utcTime);
		Year.add(strUTCTime.substring(0, 4));
		Month.add(strUTCTime.substring(5, 7));
		Day.add(strUTCTime.substring(8, 10));
		
		backPlayTime.year = strUTCTime.substring(0, 4);
		backPlayTime.month = strUTCTime.substring(5, 7);
		backPlayTime.day = strUTCTime.substring(8, 10);

		backPlayTimeList.add(backPlayTime);
	}

	public List<String> getYearList() {
		return Year == null ? null : Collections.unmodifiableList(Year);
	}

	public List<String> getMonthList() {
		return Month == null ? null : Collections.unmodifiableList(Month);
	}

	/**
	 * Returns null until the first parse, while the other three lists start empty.
	 */
	public List<BackPlayTime> getBackPlayList() {
		return backPlayTimeList == null ? null : Collections
				.unmodifiableList(backPlayTimeList);
	}

	public List<String> getDayList() {
		return Day == null ? null : Collections.unmodifiableList(Day);
	}

	private static volatile CloudDay mCloudDay;

	public static CloudDay getInstance() {
		if (mCloudDay == null) {
			synchronized (CloudDay.class) {
				if (mCloudDay == null) {
					mCloudDay = new CloudDay();
				}
			}
		}
		return mCloudDay;
	}
}
