package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dramerio.activity.DeviceSettingActivity;

import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/** Jobs 26 to 32: a camera's settings reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends DeviceFlow {

	/** Gives a view the touch a user makes, then the frame in which it draws its new state. */
	static void touch(View view) {
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 80, android.graphics.Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		view.draw(canvas);
		idle(500);
	}

	@Test
	public void flipTheImage() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.rel_txfz));
		Activity flip = AppFlow.next();
		idle(300);
		assertTrue(AppFlow.screen(flip), AppFlow.screen(flip).contains("Flip horizontally"));
		click(flip.findViewById(R.id.btn_spfz_switch));
		assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Camera.get("IPC10001").turnH);
		assertEquals("0", Camera.get("IPC10001").turnV);
		click(flip.findViewById(R.id.btn_czfz_switch));
		assertEquals("1", Camera.get("IPC10001").turnV);
		// The camera drops off the network: the switch goes back and the user is told.
		Camera.setOnline("IPC10001", false);
		click(flip.findViewById(R.id.btn_spfz_switch));
		assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
		assertTrue(((Checkable) flip.findViewById(R.id.btn_spfz_switch)).isChecked());
	}

	@Test
	public void rebootFromOtherSettingsAndResetFromSettings() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.devicesetting_others));
		Activity others = AppFlow.next();
		assertTrue(AppFlow.screen(others).contains("2.3.4612"));
		click(others.findViewById(R.id.rel_device_reboot));
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("Reboot the device?", ((TextView) confirm.findViewById(R.id.tv_context)).getText().toString());
		click(confirm.findViewById(R.id.tv_sure));
		assertEquals(1, Camera.get("IPC10001").reboots);
		assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
		others.finish();
		click(set.findViewById(R.id.rel_device_reset));
		AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
		click(reset.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(Camera.get("IPC10001").online);
		assertEquals(null, Camera.get("IPC10001").wifi);
	}

	@Test
	public void sdCardStatusRecordingAndFormat() {
		loginWithCameras();
		Camera.get("IPC10001").recordFrom -= 24 * 3600;
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.device_detail_tf_card_layout));
		idle(500);
		View tf = top(set);
		String screen = AppFlow.screen(set);
		assertTrue(screen, screen.contains("SD card working normally") && screen.contains("Total: 15 GB"));
		assertTrue(((Checkable) tf.findViewById(R.id.tf_switch)).isChecked());
		click(tf.findViewById(R.id.detect_switch));
		assertEquals("2", Camera.get("IPC10001").switchRecord);
		click(tf.findViewById(R.id.tf_switch));
		assertEquals("0", Camera.get("IPC10001").switchRecord);
		click(tf.findViewById(R.id.format_tf_card));
		View pop = popup().getContentView();
		assertEquals("All data on the card will be erased. Format now?", ((TextView) pop.findViewById(R.id.popwindow_detail)).getText().toString());
		click(pop.findViewById(R.id.pop_btn_left));
		idle(3500);
		assertTrue(AppFlow.screen(set), AppFlow.screen(set).contains("Free: 15 GB"));
	}

	@Test
	public void cloudStorageOffAndOnAtARate() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.device_detail_clound_save_layout));
		assertTrue(AppFlow.screen(set), AppFlow.screen(set).contains("This service is not enabled"));
		set.onBackPressed();
		idle(300);
		// A plan bought for the camera (billing answers unpaid in the app; the test buys it).
		long now = System.currentTimeMillis() / 1000;
		dramerio.host.sdk.Cloud.buyCloudPlan("IPC10001", now - 3600, now + 30 * 86400, 7);
		click(set.findViewById(R.id.device_detail_clound_save_layout));
		View cloud = top(set);
		String screen = AppFlow.screen(set);
		assertTrue(screen, screen.contains("7 days") && screen.contains("HD") && screen.contains("SD"));
		touch(cloud.findViewById(R.id.device_detail_clound));
		assertEquals("Cloud storage turned off", ShadowToast.getTextOfLatestToast());
		assertFalse(AppFlow.screen(set).contains("7 days"));
		touch(cloud.findViewById(R.id.device_detail_clound));
		android.widget.ListView rates = (android.widget.ListView) cloud.findViewById(R.id.cloud_list);
		click(rates.getChildAt(1).findViewById(R.id.clound_check));
		click(cloud.findViewById(R.id.save_clound));
		assertEquals("Cloud storage turned on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cloudStorageNeedsNewerFirmware() {
		loginWithCameras();
		Camera.get("IPC10002").firmware = "2.3.4099";
		main.sendBroadcast(new android.content.Intent("ACTION_REFRESH_MYDEVICE"));
		idle(300);
		DeviceSettingActivity set = settings(1);
		click(set.findViewById(R.id.device_detail_clound_save_layout));
		assertEquals("This device does not support cloud storage. Please update its firmware.", ShadowToast.getTextOfLatestToast());
	}
}
