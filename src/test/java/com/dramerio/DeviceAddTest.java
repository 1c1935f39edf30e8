/*
 * Tests adding a camera found by LAN search or by scanning its QR code. plus opens an entry of the
 * device tab's add popup, onWifi reports a connected Wi-Fi network through Robolectric's
 * connectivity and Wi-Fi shadows, and Camera sets whether cameras answer. assertStarted reads the
 * next started intent to confirm the app went back to MainActivity, after which the main screen
 * must list the new name as Online. putCameraAway clears the static scan source after each test.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import com.dramerio.activity.DeviceAddActivity;
import com.dramerio.activity.DeviceAddAutoActivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.fragment.DeviceAddAutoFragment;
import com.dramerio.fragment.DeviceFragment;

import dramerio.host.QrFrameSource;
import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/** Jobs 9 and 10: adding a camera found by LAN search or by its QR code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {

	@After
	public void putCameraAway() {
		// The field is static, so without this a scan source installed in one test would still be
		// set in the next.
		DeviceAddAutoFragment.frameSource = null;
	}

	@Test
	public void lanSearchListsTheCamerasOnTheWifiAndAddsOne() {
		// Wi-Fi must be up before the search screen opens, since the search checks it when it
		// starts.
		onWifi("Home");
		MainActivity main = AppFlow.login("ann@mail.example", "Secret123");
		Activity search = plus(main, R.id.lay_juyuwang);
		assertTrue(AppFlow.screen(search), AppFlow.screen(search).contains("Searching for cameras"));
		// Gives the search time to collect the answers before the found list is read.
		AppFlow.idle(4000);
		String found = AppFlow.screen(search);
		assertTrue(found, found.contains("Devices found") && found.contains("IPC10001") && found.contains("NVR20001"));
		assertFalse(found, found.contains("IPC10003")); // waits for Wi-Fi: not on the LAN

		ListView list = (ListView) search.findViewById(R.id.lv_lan_search_device_list);
		// Row 0 is the first camera found; the next screen is checked to show IPC10001.
		list.getChildAt(0).findViewById(R.id.btn_adddevice).performClick();
		Activity add = AppFlow.next();
		assertTrue(AppFlow.screen(add), AppFlow.screen(add).contains("IPC10001"));
		AppFlow.click(add, R.id.device_add_hm_add);
		// An empty name is refused with a toast and no add happens; a name is typed after that.
		assertEquals("Please enter a device name", ShadowToast.getTextOfLatestToast());
		AppFlow.type(add, R.id.device_add_name_rename, "Hall");
		AppFlow.click(add, R.id.device_add_hm_add);
		// Gives the add request time to finish before the toast and the started intent are
		// checked.
		AppFlow.idle(1500);
		assertEquals("Device added", ShadowToast.getTextOfLatestToast());
		assertStarted(MainActivity.class);
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Hall\nOnline"));
	}

	@Test
	public void withoutWifiOrWithTheCamerasOffTheSearchFindsNothing() {
		// No onWifi here: each Robolectric test starts with a fresh application, so no Wi-Fi is
		// reported and the search ends at once with the toast.
		MainActivity main = AppFlow.login("bob@mail.example", "Secret123");
		Activity search = plus(main, R.id.lay_juyuwang);
		assertEquals("Please connect your phone to Wi-Fi first", ShadowToast.getTextOfLatestToast());
		String shown = AppFlow.screen(search);
		assertTrue(shown, shown.contains("No device found") && shown.contains("Search again"));
		assertFalse(shown, shown.contains("Searching"));

		onWifi("Home");
		// Wi-Fi is on now, but every camera is set offline, so a new search can only time out.
		for (Camera camera : Camera.all()) {
			Camera.setOnline(camera.serial, false); // unplugged
		}
		AppFlow.click(search, R.id.btn_research);
		assertTrue(AppFlow.screen(search), AppFlow.screen(search).contains("Searching"));
		AppFlow.idle(11000); // the search gives up after 10 s
		shown = AppFlow.screen(search);
		// Checking for "IPC1000" as a prefix rules out every serial that starts with it, not one
		// camera only.
		assertTrue(shown, shown.contains("No device found") && !shown.contains("IPC1000"));
	}

	@Test
	public void scanningTheCodeOnACameraAddsIt() {
		MainActivity main = AppFlow.login("cat@mail.example", "Secret123");
		// The scan source is installed before the scanner opens, so the scan screen reads IPC10002
		// and moves on to the add screen by itself.
		QrFrameSource.install("IPC10002");
		Activity scan = plus(main, R.id.lay_saoyisao);
		assertEquals(DeviceAddAutoActivity.class, scan.getClass());
		Activity add = AppFlow.next();
		assertEquals(DeviceAddActivity.class, add.getClass());
		assertTrue(AppFlow.screen(add), AppFlow.screen(add).contains("Serial number\nIPC10002"));
		AppFlow.type(add, R.id.device_add_name_rename, "Garden");
		AppFlow.click(add, R.id.device_add_hm_add);
		AppFlow.idle(1500);
		assertStarted(MainActivity.class);
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Garden\nOnline"));
	}

	static void assertStarted(Class<? extends Activity> type) {
		// Consumes the oldest started intent not yet read, so calls must follow the order the
		// activities were started in; if nothing was started the intent is null and getComponent
		// throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	/** Opens the device tab's "+" popup and taps one of its entries; returns the screen it opens. */
	static Activity plus(MainActivity main, int entry) {
		AppFlow.click(main, R.id.main_device_add);
		// The device tab is the fragment held in fragment_content; its popDeviceAdd popup window
		// is read directly to reach the entries.
		DeviceFragment devices = (DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		devices.popDeviceAdd.getContentView().findViewById(entry).performClick();
		// Lets the tapped entry start its activity before AppFlow.next reads it.
		AppFlow.idle(300);
		return AppFlow.next();
	}

	/** The phone is on this Wi-Fi network. */
	@SuppressWarnings("deprecation")
	static void onWifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments: connected state, TYPE_WIFI, subtype 0, available, connected.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Both are set, so the app sees Wi-Fi whether it asks for the Wi-Fi network by type or for
		// the active network.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid); // getSSID() quotes it, as Android does
		// The SSID reaches the app through WifiManager.getConnectionInfo.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}
}
