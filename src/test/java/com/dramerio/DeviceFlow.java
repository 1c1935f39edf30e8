package com.dramerio;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.dramerio.activity.DeviceSettingActivity;
import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

/** Drives the device screens from login (helpers of the device job tests). */
abstract class DeviceFlow {

	MainActivity main;

	/** Logs in, adds the stand-in's cameras through the app's model and refreshes the list as the add flow does. */
	void loginWithCameras() {
		main = AppFlow.login("dev@mail.example", "secret123");
		ClientModel.getClientModel().AddDevice("IPC10001", "Front door");
		ClientModel.getClientModel().AddDevice("IPC10002", "Garden");
		ClientModel.getClientModel().AddDevice("NVR20001", "Office NVR");
		main.sendBroadcast(new Intent("ACTION_DEVICE_ADD"));
		idle(300);
	}

	static void idle(long millis) {
		AppFlow.idle(millis);
	}

	GridView grid() {
		return (GridView) main.findViewById(R.id.deviceList);
	}

	/** The names the device list shows. */
	String names() {
		StringBuilder sb = new StringBuilder();
		GridView grid = grid();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			sb.append(((TextView) row.findViewById(R.id.list_device_title)).getText()).append(';');
		}
		return sb.toString();
	}

	DeviceSettingActivity settings(int position) {
		View row = grid().getAdapter().getView(position, null, grid());
		row.findViewById(R.id.list_device_setting).performClick();
		DeviceSettingActivity set = AppFlow.next();
		idle(500);
		return set;
	}

	/** The view of the fragment shown on top in the activity. */
	static View top(Activity activity) {
		View top = null;
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				top = f.getView();
			}
		}
		return top;
	}

	static android.widget.PopupWindow popup() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void click(View view) {
		view.performClick();
		idle(500);
	}

}
