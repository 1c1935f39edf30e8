/*
 * Drives the settings screens of cameras already on the account. Each change is checked on the
 * Camera record that Camera.get reads back, or by the toast or refusal it should give. Every test
 * starts with loginWithCameras and opens a settings screen with settings(index); these, along with
 * click, idle, top, popup and main, are inherited from DeviceFlow. Switches are clicked, or driven
 * with slide where the view takes touches itself. Idles let posted work and delays run before the
 * next assertion. In these tests settings(0) is the camera read back as IPC10001.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.DeviceSettingActivity;

import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/** Jobs 26 to 32: a camera's settings reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends DeviceFlow {

	/** Slides a switch view to on (its right end) or off, then draws the frame in which it settles. */
	static void slide(View view, boolean on) {
		// Both events share the down time t, and the up event is stamped 50 ms later, so the pair
		// reads as a short tap at one point rather than a drag.
		long t = android.os.SystemClock.uptimeMillis();
		// The touch lands one pixel inside the right or left end, at half the height; for a view
		// 120 wide and 40 high, on gives (119, 20) and off gives (1, 20).
		float x = on ? view.getWidth() - 1 : 1, y = view.getHeight() / 2f;
		// The view itself must implement View.OnTouchListener; any other view makes this cast
		// throw ClassCastException.
		View.OnTouchListener finger = (View.OnTouchListener) view;
		finger.onTouch(view, android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		finger.onTouch(view, android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// Drawing into a 200 by 80 bitmap gives the switch a frame in which to render its new
		// position, and the idle that follows lets any posted callback run before the caller
		// asserts.
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 80, android.graphics.Bitmap.Config.ARGB_8888)));
		idle(500);
	}

	@Test
	public void flipTheImage() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		// Opening this row starts a new activity, which AppFlow.next hands back; the short idle
		// lets it fill in its labels before the screen text is checked.
		click(set.findViewById(R.id.rel_txfz));
		Activity flip = AppFlow.next();
		idle(300);
		// The screen text doubles as the failure message, so a mismatch shows what was on screen.
		assertTrue(AppFlow.screen(flip), AppFlow.screen(flip).contains("Flip horizontally"));
		// Turning the horizontal switch on writes turnH as "1" and leaves turnV at "0"; the
		// vertical switch then sets turnV on its own, so each switch drives only its own field.
		click(flip.findViewById(R.id.btn_spfz_switch));
		assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Camera.get("IPC10001").turnH);
		assertEquals("0", Camera.get("IPC10001").turnV);
		click(flip.findViewById(R.id.btn_czfz_switch));
		assertEquals("1", Camera.get("IPC10001").turnV);
		// The camera drops off the network: the switch goes back and the user is told.
		Camera.setOnline("IPC10001", false);
		// With the camera offline, tapping the still-on horizontal switch fails; the test expects
		// the failure toast and the switch restored to checked rather than left off.
		click(flip.findViewById(R.id.btn_spfz_switch));
		assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
		assertTrue(((Checkable) flip.findViewById(R.id.btn_spfz_switch)).isChecked());
	}

	@Test
	public void rebootFromOtherSettingsAndResetFromSettings() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		// The other-settings screen must show the firmware string 2.3.4612, which the firmware
		// test below contrasts with an older one.
		click(set.findViewById(R.id.devicesetting_others));
		Activity others = AppFlow.next();
		assertTrue(AppFlow.screen(others).contains("2.3.4612"));
		click(others.findViewById(R.id.rel_device_reboot));
		// The reboot confirmation is a plain Dialog with its own text and sure views, unlike the
		// reset confirmation below, which is an AlertDialog answered through its positive button.
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("Reboot the device?", ((TextView) confirm.findViewById(R.id.tv_context)).getText().toString());
		click(confirm.findViewById(R.id.tv_sure));
		// One confirmed reboot must add exactly one to the camera's reboot counter.
		assertEquals(1, Camera.get("IPC10001").reboots);
		assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
		// Finishing the other-settings screen returns to the settings activity still held in set.
		others.finish();
		click(set.findViewById(R.id.rel_device_reset));
		AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
		click(reset.getButton(DialogInterface.BUTTON_POSITIVE));
		// A confirmed reset must take the camera offline and clear its wifi to null.
		assertFalse(Camera.get("IPC10001").online);
		assertEquals(null, Camera.get("IPC10001").wifi);
	}

	@Test
	public void sdCardStatusRecordingAndFormat() {
		loginWithCameras();
		// Moves recordFrom back by 24 * 3600 = 86400, a day counted in seconds, before the card
		// screen opens.
		Camera.get("IPC10001").recordFrom -= 24 * 3600;
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.device_detail_tf_card_layout));
		idle(500);
		// The card's controls are looked up in the view that top(set) returns, not in set itself.
		View tf = top(set);
		String screen = AppFlow.screen(set);
		assertTrue(screen, screen.contains("SD card working normally") && screen.contains("Total: 15 GB"));
		// Recording starts out on: tf_switch is checked when the card screen opens.
		assertTrue(((Checkable) tf.findViewById(R.id.tf_switch)).isChecked());
		// The detect switch sets switchRecord to "2", and turning tf_switch off then sets it to
		// "0", so both switches write the same field.
		click(tf.findViewById(R.id.detect_switch));
		assertEquals("2", Camera.get("IPC10001").switchRecord);
		click(tf.findViewById(R.id.tf_switch));
		assertEquals("0", Camera.get("IPC10001").switchRecord);
		click(tf.findViewById(R.id.format_tf_card));
		// The format confirmation is a popup window, and its left button confirms.
		View pop = popup().getContentView();
		assertEquals("All data on the card will be erased. Format now?", ((TextView) pop.findViewById(R.id.popwindow_detail)).getText().toString());
		click(pop.findViewById(R.id.pop_btn_left));
		// Formatting takes time, so 3500 ms pass before the card must show 15 GB free, equal to
		// its 15 GB total.
		idle(3500);
		assertTrue(AppFlow.screen(set), AppFlow.screen(set).contains("Free: 15 GB"));
	}

	@Test
	public void cloudStorageOffAndOnAtARate() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.device_detail_clound_save_layout));
		// Before any plan is bought the cloud row shows the not-enabled text; back then returns to
		// the settings screen so the row can be reopened once a plan exists.
		assertTrue(AppFlow.screen(set), AppFlow.screen(set).contains("This service is not enabled"));
		set.onBackPressed();
		idle(300);
		// A plan bought for the camera (billing answers unpaid in the app; the test buys it).
		long now = System.currentTimeMillis() / 1000;
		// Times are in seconds to match now: the plan began 3600 seconds ago and runs 30 * 86400
		// seconds, thirty days, and with 7 as the last argument the screen is then expected to
		// show "7 days".
		dramerio.host.sdk.Cloud.buyCloudPlan("IPC10001", now - 3600, now + 30 * 86400, 7);
		click(set.findViewById(R.id.device_detail_clound_save_layout));
		View cloud = top(set);
		String screen = AppFlow.screen(set);
		assertTrue(screen, screen.contains("7 days") && screen.contains("HD") && screen.contains("SD"));
		// Sliding the cloud switch off must toast and drop the "7 days" text; sliding it on again
		// brings back the rate list read below.
		slide(cloud.findViewById(R.id.device_detail_clound), false);
		assertEquals("Cloud storage turned off", ShadowToast.getTextOfLatestToast());
		assertFalse(AppFlow.screen(set).contains("7 days"));
		slide(cloud.findViewById(R.id.device_detail_clound), true);
		android.widget.ListView rates = (android.widget.ListView) cloud.findViewById(R.id.cloud_list);
		// HD is checked; the user picks SD, which stays checked (the switch, touched on again, redraws) and is saved.
		click(rates.getChildAt(1).findViewById(R.id.clound_check));
		// The switch is slid on again, which redraws the list, so the check state read next comes
		// from the redrawn row.
		slide(cloud.findViewById(R.id.device_detail_clound), true);
		assertTrue(((Checkable) rates.getChildAt(1).findViewById(R.id.clound_check)).isChecked());
		click(cloud.findViewById(R.id.save_clound));
		assertEquals("Cloud storage turned on", ShadowToast.getTextOfLatestToast());
		// After saving with row 1 picked, the rate read back for the camera must be 500.
		assertEquals(500, dramerio.host.sdk.Cloud.cloudRate("IPC10001"));
	}

	@Test
	public void cloudStorageNeedsNewerFirmware() {
		loginWithCameras();
		// settings(1) in this test is the camera set here as IPC10002; its firmware becomes
		// 2.3.4099, older than the 2.3.4612 shown for the first camera.
		Camera.get("IPC10002").firmware = "2.3.4099";
		// The refresh broadcast and its idle come before settings(1), so the settings screen opens
		// after the firmware change.
		main.sendBroadcast(new android.content.Intent("ACTION_REFRESH_MYDEVICE"));
		idle(300);
		DeviceSettingActivity set = settings(1);
		click(set.findViewById(R.id.device_detail_clound_save_layout));
		assertEquals("This device does not support cloud storage. Please update its firmware.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishToTheVideoSquare() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		View square = set.findViewById(R.id.btn_share_device_to_square_switch);
		// Publishing the first camera here is what drops it out of the share list checked below.
		click(square);
		assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
		set.finish();
		// The square tab's "share" lists my online cameras not yet in the square.
		click(main.findViewById(R.id.radioSquare));
		click(top(main).findViewById(R.id.share_to_square));
		Activity select = AppFlow.next();
		idle(500);
		String screen = AppFlow.screen(select);
		// Front door is the camera published above; Office NVR must not be listed either.
		assertTrue(screen, screen.contains("Garden") && !screen.contains("Front door") && !screen.contains("Office NVR"));
		android.widget.ListView list = (android.widget.ListView) select.findViewById(R.id.lv_list);
		// Picking row 0, the only camera listed, opens a confirmation dialog whose sure view
		// completes the add.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle(300);
		click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		assertEquals("Added", ShadowToast.getTextOfLatestToast());
		assertTrue(select.isFinishing());
		// Garden's settings now show it published.
		set = settings(1);
		// Reopening settings(1) reads the published state back from Garden's own switch.
		assertTrue(((Checkable) set.findViewById(R.id.btn_share_device_to_square_switch)).isChecked());
	}

	@Test
	public void anOfflineCameraCannotBePublished() {
		loginWithCameras();
		// IPC10002 is taken offline and the list refreshed before settings(1) opens, so the
		// settings screen sees the offline state.
		Camera.setOnline("IPC10002", false);
		main.sendBroadcast(new android.content.Intent("ACTION_REFRESH_MYDEVICE"));
		idle(300);
		DeviceSettingActivity set = settings(1);
		View square = set.findViewById(R.id.btn_share_device_to_square_switch);
		click(square);
		assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
		// A refused publish must leave the switch unchecked.
		assertFalse(((Checkable) square).isChecked());
	}

	@Test
	public void shareWithUsersAndSetTheirRights() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.device_detail_is_share_layout));
		Activity auz = AppFlow.next();
		// The people counts are absent until sharing is turned on.
		assertFalse(AppFlow.screen(auz).contains("people"));
		// A volume-up key press must not close the sharing screen.
		auz.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(auz.isFinishing());
		slide(auz.findViewById(R.id.device_detail_is_share), true);
		assertEquals("Sharing turned on", ShadowToast.getTextOfLatestToast());
		String screen = AppFlow.screen(auz);
		// Turning sharing on shows both counts, 0 people and 5 people.
		assertTrue(screen, screen.contains("0 people") && screen.contains("5 people"));
		// Each rights switch answers with its own toast; turning sharing off comes last.
		slide(auz.findViewById(R.id.talk_back_switch), true);
		assertEquals("Talk turned on", ShadowToast.getTextOfLatestToast());
		slide(auz.findViewById(R.id.camera_control_switch), true);
		assertEquals("Pan/tilt control turned on", ShadowToast.getTextOfLatestToast());
		slide(auz.findViewById(R.id.device_detail_is_share), false);
		assertEquals("Sharing turned off", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the add-period dialog, sets the start to fromHour:00 and the end to toHour:30, then
	 * confirms; the dialog is returned so a caller can dismiss it after a refused period.
	 */
	private static android.app.Dialog pickPeriod(Activity alarms, int fromHour, int toHour) {
		click(alarms.findViewById(R.id.rel_addtime_layout));
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.TimePicker) picker.findViewById(R.id.alarm_time_start)).setHour(fromHour);
		((android.widget.TimePicker) picker.findViewById(R.id.alarm_time_start)).setMinute(0);
		((android.widget.TimePicker) picker.findViewById(R.id.alarm_time_end)).setHour(toHour);
		((android.widget.TimePicker) picker.findViewById(R.id.alarm_time_end)).setMinute(30);
		// TimePicker.setHour and setMinute need API level 23 or later; all four values are set
		// before complete is clicked.
		click(picker.findViewById(R.id.alarm_time_complete));
		return picker;
	}

	@Test
	public void motionAlarmWithAPeriod() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.rel_open_ydbj));
		Activity alarms = AppFlow.next();
		// The alarm options stay GONE until the main alarm switch is on.
		assertEquals(View.GONE, alarms.findViewById(R.id.lay_all_ydbj).getVisibility());
		click(alarms.findViewById(R.id.btn_open_wiperSwitch));
		// The options must be VISIBLE only after this 2500 ms idle.
		idle(2500);
		assertEquals(View.VISIBLE, alarms.findViewById(R.id.lay_all_ydbj).getVisibility());
		click(alarms.findViewById(R.id.btn_open_ydbj_switch));
		assertEquals("1", Camera.get("IPC10001").mdtSwitch);
		android.widget.ListView levels = (android.widget.ListView) alarms.findViewById(R.id.lv_ydzcmgd_list);
		// Row 0 of the level list must show as High and be saved as mdtValue "30".
		levels.performItemClick(levels.getChildAt(0), 0, 0);
		idle(500);
		assertEquals("High", AppFlow.text(alarms, R.id.tv_ydzcmgd_select));
		assertEquals("30", Camera.get("IPC10001").mdtValue);
		// A period that ends before it starts is refused.
		android.app.Dialog picker = pickPeriod(alarms, 18, 8);
		assertEquals("The end time must be later than the start time", ShadowToast.getTextOfLatestToast());
		picker.dismiss();
		// 8 and 18 give 08:00 to 18:30, and both times must appear once the period is added.
		pickPeriod(alarms, 8, 18);
		idle(500);
		assertEquals("Added", ShadowToast.getTextOfLatestToast());
		String screen = AppFlow.screen(alarms);
		assertTrue(screen, screen.contains("08:00") && screen.contains("18:30"));
	}
}
