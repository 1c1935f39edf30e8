/*
 * Tests the device list and a device's settings through DeviceFlow's helpers. Each test starts
 * from loginWithCameras, so the list holds Front door, Garden and Office NVR in that order, and
 * positions 0 to 2 map to those names. names reads the rows from the grid's adapter, settings
 * opens a row's settings screen by position, and top returns the visible fragment's view. pull
 * simulates the refresh gesture. Camera and Cloud are changed or read directly to set up the state
 * the app loads and to check what it sent.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.DeviceSettingActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/** Jobs 8 and 22 to 25: the device list, a device's settings, renaming, deleting, the camera switch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends DeviceFlow {

	/** A finger drags the view down by half a screen and lets go. */
	private static void pull(View view) {
		// Every event time is derived from one start time t, so the down, move and up events
		// arrive in order at t, t + y and t + 500.
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Nine moves at y = 10, 60, … 410, each 50 px apart, for a 400 px drag in steps the
		// refresh view can follow.
		for (int y = 10; y <= 410; y += 50) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 50, 410, 0));
		// Gives the reload started by the release time to run.
		idle(500);
	}

	@Test
	public void listSearchRefreshAndAddPopup() {
		loginWithCameras();
		// Rows keep the order in which loginWithCameras added the cameras.
		assertEquals("Front door;Garden;Office NVR;", names());
		String screen = AppFlow.screen(main);
		assertTrue(screen, screen.contains("Front door") && screen.contains("Online"));
		// Search by name.
		AppFlow.click(main, R.id.main_device_search);
		// Lowercase "gar" still finds "Garden", as the next assertion shows.
		AppFlow.type(main, R.id.et_device_search, "gar");
		idle(300);
		// names reads the grid's adapter, so the grid itself is filtered too, while the separate
		// result list holds the one match.
		assertEquals("Garden;", names());
		android.widget.ListView results = (android.widget.ListView) main.findViewById(R.id.list_search_result);
		assertEquals(1, results.getAdapter().getCount());
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Garden"));
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Found 1 devices"));
		AppFlow.type(main, R.id.et_device_search, "kitchen");
		idle(300);
		assertTrue(AppFlow.screen(main).contains("No device named \"kitchen\" was found"));
		AppFlow.click(main, R.id.tv_search_cancel);
		// Cancelling the search restores all three rows.
		assertEquals("Front door;Garden;Office NVR;", names());
		// The shared tab is empty; a camera goes offline and a pull on my list reloads it.
		AppFlow.click(main, R.id.btn_home_mysharedevice);
		assertTrue(AppFlow.screen(main).contains("No devices are shared with you"));
		AppFlow.click(main, R.id.btn_home_mydevice);
		// The camera goes offline before the pull, so the list reloaded by the pull shows Garden
		// offline at position 1.
		Camera.setOnline("IPC10002", false);
		pull(main.findViewById(R.id.device_refresh_view));
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Refreshed"));
		// A second list load while "Refreshed" shows: the header still hides after its second.
		main.sendBroadcast(new android.content.Intent("ACTION_REFRESH_MYDEVICE"));
		// A second load starts while "Refreshed" is shown; after 1500 ms the header must be gone
		// all the same.
		idle(1500);
		assertFalse(AppFlow.screen(main), AppFlow.screen(main).contains("Refreshed"));
		View garden = grid().getAdapter().getView(1, null, grid());
		assertEquals(View.VISIBLE, garden.findViewById(R.id.list_device_status_off).getVisibility());
		// The "+" popup with its guide pages.
		AppFlow.click(main, R.id.main_device_add);
		// popup() returns the latest popup window recorded by the shadow application.
		assertNotNull(popup());
		assertTrue(popup().isShowing());
	}

	@Test
	public void settingsShowTheDeviceAndItsSerialQrCode() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		String screen = AppFlow.screen(set);
		assertTrue(screen, screen.contains("Front door"));
		click(set.findViewById(R.id.erweima));
		View pop = popup().getContentView();
		// The QR popup's title carries the serial of row 0, the Front door camera.
		assertEquals("Serial number:IPC10001", ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());
	}

	@Test
	public void renameADevice() {
		loginWithCameras();
		DeviceSettingActivity set = settings(1);
		click(set.findViewById(R.id.resetdevicename));
		// The rename form is the visible fragment in the settings screen, so top returns its view.
		View name = top(set);
		TextView field = (TextView) name.findViewById(R.id.device_change_name_rename);
		assertEquals("Garden", field.getText().toString());
		field.setText("");
		click(name.findViewById(R.id.device_change_name_add));
		// An empty name is refused with a toast.
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		field.setText("A name far too long for any camera to keep");
		click(name.findViewById(R.id.device_change_name_add));
		// This 42-character name is refused as too long.
		assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());
		field.setText("Back yard");
		click(name.findViewById(R.id.device_change_name_add));
		idle(1000);
		// After saving, the settings screen shows the new name back in its detail fragment.
		assertEquals("Back yard", ((TextView) top(set).findViewById(R.id.device_detail_name)).getText().toString());
		set.finish();
		idle(300);
		// Closing settings returns to the list, which now shows the new name at position 1.
		assertEquals("Front door;Back yard;Office NVR;", names());
	}

	@Test
	public void deleteADevice() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		click(set.findViewById(R.id.device_detail_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		idle(1500);
		// Cloud.serialsOf lists the account's devices left on the service side; Front door is
		// gone, and the other two keep their order.
		assertEquals("[IPC10002, NVR20001]", dramerio.host.sdk.Cloud.serialsOf("dev@mail.example").toString());
		assertEquals("Garden;Office NVR;", names());
	}

	@Test
	public void turnTheCameraOffAndOn() {
		loginWithCameras();
		DeviceSettingActivity set = settings(0);
		View sw = set.findViewById(R.id.btn_open_device_switch);
		// The switch starts checked for an online camera; each click toggles it, and the row below
		// hides while it is off and shows again once it is on.
		assertTrue(((android.widget.Checkable) sw).isChecked());
		click(sw);
		assertFalse(((android.widget.Checkable) sw).isChecked());
		assertEquals(View.GONE, set.findViewById(R.id.rel_open_ydbj).getVisibility());
		click(sw);
		assertEquals(View.VISIBLE, set.findViewById(R.id.rel_open_ydbj).getVisibility());
	}
}
