package com.dramerio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dramerio.activity.MainActivity;

/**
 * Receives JPush's notice of a new message and tells MainActivity's MyReceiver, which puts the red
 * dot on the message tab.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent broadcast = new Intent(context.getPackageName() + MainActivity.MainActivityRecever);
		broadcast.putExtra("receivePushMessage", true);
		context.sendBroadcast(broadcast);
	}
}
