/*
 * Turns one cloud storage record into three parallel lists of year, month and day strings, newest
 * day first. A single shared instance holds the lists, and every parse call replaces them. The
 * getters return read-only views of the lists that were current when each getter was called.
 */
package com.tallanor.client.model.tools;

import com.tallanor.client.sdk.JCloudStorageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudDay {
	private static final CloudDay mCloudDay = new CloudDay();
	private String TAG = "__CloudDay";

	private ArrayList<String> Year = new ArrayList<String>();
	private ArrayList<String> Month = new ArrayList<String>();
	private ArrayList<String> Day = new ArrayList<String>();

	private CloudDay(){
		Year = new ArrayList<String>();
		Month = new ArrayList<String>();
		Day = new ArrayList<String>();
	}

	public boolean parse(JCloudStorageInfo cloudStorageInfo){
		Year = new ArrayList<String>();
		Month = new ArrayList<String>();
		Day = new ArrayList<String>();

		if(cloudStorageInfo == null){
			ILog.w(TAG,"cloudStorageInfo is null");
		}else {
			int nowTime = TimeModel.getUTC();
			int startTime = TimeModel.getUTC(cloudStorageInfo.getStartTime());
			int endTime = TimeModel.getUTC(cloudStorageInfo.getEndTime());

			// The cycle is in seconds and is cut to whole days: 604800 gives 7. Anything under
			// 86400 gives 0, which leaves the lists empty yet still returns true.
			int cycleTime = cloudStorageInfo.getCycle()/3600/24;
			if((nowTime >= startTime)&&(nowTime <= endTime)){
                // never list more days than the storage period covers
                int tmpCycleTime = (endTime - startTime)/3600/24;
                if(cycleTime > tmpCycleTime){cycleTime = tmpCycleTime;}
				// Each pass steps back 86400 seconds from now. A 7-day cycle over a 3-day span
				// adds today and the two days before it.
				for(int i=0; i<cycleTime; i++){
					setTime(nowTime);
					nowTime -= 24*60*60;
				}
				return true;
			}else {
				ILog.w(TAG,"cloud time fail");
			}
		}
		ILog.w(TAG,"parse fail");
		return false;
	}

	private void setTime(int utcTime){
		String strUTCTime = TimeModel.formatYMDhms(utcTime);
		// These offsets fit the yyyy-MM-dd HH:mm:ss pattern, so entry i in each of the three lists
		// belongs to the same date.
		Year.add(strUTCTime.substring(0, 4));
		Month.add(strUTCTime.substring(5, 7));
		Day.add(strUTCTime.substring(8, 10));
	}

	public List<String> getYearList(){ return Collections.unmodifiableList(Year); }

	public List<String> getMonthList(){ return Collections.unmodifiableList(Month); }

	public List<String> getDayList(){ return Collections.unmodifiableList(Day); }

	public static CloudDay getInstance(){ return mCloudDay; }
}
