/*
 * Keeps an hour and a minute as strings and joins them as HH:mm, using "00" for a part that was
 * never set.
 */
package com.dramerio.xview.xalertdialog;

import android.content.Context;

public class AlertDialogShareTime {
	private String hour,minute;

	public String getHour(Context context) {
		if(hour==null){
			return "00";
		}
		// Values under 10 get a leading zero, so "7" and "07" both give "07"; non-numeric text
		// throws NumberFormatException.
		int h = Integer.parseInt(hour);
		if(h<10){
			return "0"+h;
		}
		return hour;
	}

	public String getTime(Context context){
		return getHour(context)+":"+getMinute(context);
	}
	
	public void setHour(String hour, Context context) {
		this.hour = hour;
	}

	public String getMinute(Context context) {
		if(minute==null){
			return "00";
		}
		int h = Integer.parseInt(minute);
		if(h<10){
			return "0"+h;
		}
		return minute;
	}

	public void setMinute(String minute, Context context) {
		this.minute = minute;
	}
	
}
