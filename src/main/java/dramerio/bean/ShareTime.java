/*
 * Keeps a share duration as hour and minute strings, cached in memory and saved through
 * ConfigService under two tags. Reads fall back to 0 hours and 10 minutes when nothing is stored.
 * getTime joins the positive parts with Chinese unit words, and getExpires turns them into
 * seconds.
 */
package dramerio.bean;

import android.content.Context;
import android.util.Log;

import dramerio.db.ConfigService;
import dramerio.util.StringUtils;

public class ShareTime {

	private String hour;
	
	private String minute;
	
	public static final String  SHARE_TIME_HOUR_TAG = "share_time_hour_tag";
	
	public static final String  SHARE_TIME_MINUTE_TAG = "share_time_minute_tag";
	
	public static final String  TAG = "ShareTime";
	
	public String getHour(Context context) {
		// Loaded once per object; a stored value changed by another ShareTime object is not seen
		// afterwards.
		if(hour==null){
			hour = ConfigService.newInstance(context).getTag(SHARE_TIME_HOUR_TAG, "0");
		}
		return hour;
	}
	
	public String getTime(Context context){
		String time = "";
		// A part is shown only when its parsed value is positive, so with both at zero the result
		// is empty.
		if(StringUtils.toInt(getHour(context)) > 0){
			time+=getHour(context)+"小时";
		}
		
		if(StringUtils.toInt(getMinute(context)) > 0){
			time+=getMinute(context)+"分钟";
		}
		
		return time;
	}
	
	public int getExpires(Context context){
		int expires = 0;
		if(StringUtils.toInt(getHour(context)) > 0){
			// For hour "1" and minute "30" this gives 3600 + 1800 = 5400 seconds.
			expires+=(StringUtils.toInt(getHour(context))*60*60);
		}
		
		if(StringUtils.toInt(getMinute(context)) > 0){
			expires+=(StringUtils.toInt(getMinute(context))*60);
		}
		Log.e(TAG, "expires="+expires);
		return expires;
	}
		
	/**
	 * Updates the cache first, so this object sees the new value even if saving throws.
	 */
	public void setHour(String hour,Context context) {
		this.hour = hour;
		ConfigService.newInstance(context).addTag(SHARE_TIME_HOUR_TAG,hour);
	}

	public String getMinute(Context context) {
		if(minute==null){
			minute = ConfigService.newInstance(context).getTag(SHARE_TIME_MINUTE_TAG, "10");
		}
		return minute;
	}

	public void setMinute(String minute,Context context) {
		this.minute = minute;
		ConfigService.newInstance(context).addTag(SHARE_TIME_MINUTE_TAG,minute);
	}
	
}
