package com.dramerio;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	private Activity open(String serial) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = AppFlow.login("video@mail.example", "secret123");
		ClientModel.getClientModel().AddDevice(serial, "Cam " + serial);
		main.sendBroadcast(new Intent("ACTION_DEVICE_ADD"));
		AppFlow.idle(500);
		GridView grid = (GridView) main.findViewById(R.id.deviceList);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppFlow.idle(300);
		return AppFlow.next();
	}

	@Test
	public void explore() {
		Activity a = open("IPC10001");
		System.out.println("XX " + a);
		AppFlow.idle(2000);
		System.out.println(AppFlow.screen(a));
	}
}
