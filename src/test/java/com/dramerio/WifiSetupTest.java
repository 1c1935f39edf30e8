/*
 * Drives the app under Robolectric through adding camera IPC10003 by its scanned QR code and then
 * putting it on Wi-Fi in four ways: AP mode, sound wave, and a QR code shown on the phone, reached
 * from either the smart Wi-Fi name screen or the AP name screen. Each test logs in, calls
 * addNewCamera and walks the set-up screens with AppFlow. Each test then ends in finish, which
 * checks the success screen and the device tab. Two tests switch the loaded ap_config property off
 * through buildWithoutApSetup. restore puts that property and the scan screen's static frame
 * source back after every test.
 */
package com.dramerio;

import static com.dramerio.DeviceAddTest.assertStarted;
import static com.dramerio.DeviceAddTest.onWifi;
import static com.dramerio.DeviceAddTest.plus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.AP_NetworkConfigDeviceWifiNameActivity;
import com.dramerio.activity.AP_NetworkConfigNameActivity;
import com.dramerio.activity.AP_NetworkConfigSettingActivity;
import com.dramerio.activity.DeviceAddIntelligentWiFiAvtivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.NetworkConfigNameActivity;
import com.dramerio.activity.NetworkConfigSettingActivity;
import com.dramerio.activity.NetworkConfigSuccessActivity;
import com.dramerio.activity.NetworkQrcodeConfig;
import com.dramerio.common.UIHelper;
import com.dramerio.fragment.DeviceAddAutoFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import dramerio.host.QrFrameSource;
import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/**
 * Jobs 11 to 13: a new camera (IPC10003, waiting for Wi-Fi) is added by its QR code, found
 * offline, and put on Wi-Fi by AP mode, sound wave or a QR code shown to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

	/**
	 * The ap_config value saved by buildWithoutApSetup, or null when there is nothing to put back;
	 * restore writes it back and clears it.
	 */
	private static String apConfig;

	@After
	public void restore() {
		// Clears the frame source that addNewCamera installs, so this test's QR picture does not
		// carry into the next test.
		DeviceAddAutoFragment.frameSource = null;
		// Only a test that ran buildWithoutApSetup has a saved value. Setting the field back to
		// null keeps a later test from restoring it again.
		if (apConfig != null) {
			config().setProperty("ap_config", apConfig);
			apConfig = null;
		}
	}

	@Test
	public void apModeSendsTheWifiToTheCamera() {
		MainActivity main = AppFlow.login("dan@mail.example", "Secret123");
		Activity hotspot = addNewCamera(main, "Porch");
		assertEquals(AP_NetworkConfigDeviceWifiNameActivity.class, hotspot.getClass());
		// Before the phone is on the camera's hotspot, this tap only shows a toast and opens no
		// screen; the tap after onWifi moves on.
		AppFlow.click(hotspot, R.id.person_network_config_button);
		assertEquals("Please connect your phone to Wi-Fi first", ShadowToast.getTextOfLatestToast());
		onWifi("IPC10003-AP"); // the camera's own hotspot
		AppFlow.click(hotspot, R.id.person_network_config_button);
		Activity name = AppFlow.next();
		assertEquals(AP_NetworkConfigNameActivity.class, name.getClass());
		// The form is checked in order: with both fields empty it reports the name, and with only
		// the name filled it reports the password.
		AppFlow.click(name, R.id.person_network_config_button);
		assertEquals("Please enter the Wi-Fi name", ShadowToast.getTextOfLatestToast());
		AppFlow.type(name, R.id.person_network_config_name_value, "Home");
		AppFlow.click(name, R.id.person_network_config_button);
		assertEquals("Please enter the Wi-Fi password", ShadowToast.getTextOfLatestToast());
		AppFlow.type(name, R.id.person_network_config_password_value, "home-pass");
		AppFlow.click(name, R.id.person_network_config_button);
		Activity sending = AppFlow.next();
		assertEquals(AP_NetworkConfigSettingActivity.class, sending.getClass());
		// Gives the sending screen time to pass the Wi-Fi to the camera; the assertion then reads
		// what Camera recorded for IPC10003.
		AppFlow.idle(1000);
		assertEquals("Home", Camera.get("IPC10003").wifi);
		finish(main);
	}

	@Test
	public void soundWaveSendsTheWifiToTheCamera() {
		buildWithoutApSetup();
		onWifi("Home");
		// Every sound the app plays reports a 3000 ms length with no preparation delay, which
		// fixes when playback ends within the idle below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivity main = AppFlow.login("eve@mail.example", "Secret123");
		Activity name = wifiName(addNewCamera(main, "Porch"), R.id.btn_wifi_config);
		// The name field starts filled with the phone's current Wi-Fi, set by onWifi above, so it
		// is cleared before the empty-name toast can be reached.
		assertTrue(AppFlow.screen(name), AppFlow.screen(name).contains("Wi-Fi setup\n[field] Home")); // the phone's Wi-Fi
		AppFlow.type(name, R.id.person_network_config_name_value, "");
		AppFlow.click(name, R.id.person_network_config_button);
		assertEquals("Please enter the Wi-Fi name", ShadowToast.getTextOfLatestToast());
		AppFlow.type(name, R.id.person_network_config_name_value, "Home");
		AppFlow.type(name, R.id.person_network_config_password_value, "home-pass");
		AppFlow.click(name, R.id.person_network_config_button);
		Activity sending = AppFlow.next();
		assertEquals(NetworkConfigSettingActivity.class, sending.getClass());
		assertTrue(AppFlow.screen(sending), AppFlow.screen(sending).contains("Sending the Wi-Fi settings"));
		AppFlow.idle(10000); // the sound plays for 3 s; the app asks whether the camera is online 5 s later
		assertEquals("Home", Camera.get("IPC10003").wifi);
		finish(main);
	}

	@Test
	public void aQrCodeOnTheScreenSendsTheWifiToTheCamera() {
		buildWithoutApSetup();
		onWifi("Home");
		MainActivity main = AppFlow.login("fay@mail.example", "Secret123");
		Activity name = wifiName(addNewCamera(main, "Porch"), R.id.btn_scan_config);
		// Only the password is typed: the name field keeps the phone's Wi-Fi, Home, which
		// cameraReadsTheCode expects as the first line of the code.
		AppFlow.type(name, R.id.person_network_config_password_value, "home-pass");
		AppFlow.click(name, R.id.person_qrcode_button);
		Activity qrcode = AppFlow.next();
		assertEquals(NetworkQrcodeConfig.class, qrcode.getClass());
		assertTrue(AppFlow.screen(qrcode), AppFlow.screen(qrcode).contains("40cm"));
		// The camera has not seen the code yet: it stays offline and the app keeps asking.
		AppFlow.idle(15000);
		// No activity was started during those 15 s, so the app has not moved on to the success
		// screen while the camera stays offline.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		cameraReadsTheCode(qrcode);
		finish(main);
	}

	@Test
	public void aQrCodeFromTheApScreenSendsTheWifiToTheCamera() {
		// With ap_config as loaded, addNewCamera returns the AP hotspot screen, as in the first
		// test; here the phone is already on Home and the button leads straight to the name
		// screen.
		onWifi("Home");
		MainActivity main = AppFlow.login("gil@mail.example", "Secret123");
		AppFlow.click(addNewCamera(main, "Porch"), R.id.person_network_config_button);
		Activity name = AppFlow.next();
		assertEquals(AP_NetworkConfigNameActivity.class, name.getClass());
		AppFlow.type(name, R.id.person_network_config_name_value, "Home");
		AppFlow.type(name, R.id.person_network_config_password_value, "home-pass");
		AppFlow.click(name, R.id.person_qrcode_button);
		Activity qrcode = AppFlow.next();
		assertEquals(NetworkQrcodeConfig.class, qrcode.getClass());
		cameraReadsTheCode(qrcode);
		AppFlow.idle(8000); // the app first asks whether the camera is online 10 s after showing the code
		finish(main);
	}

	/** The camera reads the code on the screen and joins that Wi-Fi. */
	private static void cameraReadsTheCode(Activity qrcode) {
		// The decoded text is split on CRLF into lines that each start with a two-character
		// prefix. substring(2) strips it, so "S:Home" gives Home as the network name, and the
		// second line gives the password.
		String[] code = readQrCode((ImageView) qrcode.findViewById(R.id.WIFIQRCodeImageView)).split("\r\n");
		assertEquals("S:Home", code[0]);
		// Stands for the camera joining that network; the 2.5 s idle then lets the app's polling
		// see it online.
		Camera.configureWifi(code[0].substring(2), code[1].substring(2));
		AppFlow.idle(2500);
	}

	/** Scans the code of the new camera, adds it under this name and returns the screen that follows. */
	private static Activity addNewCamera(MainActivity main, String name) {
		// Makes the scan screen's frames show a QR code of IPC10003, so the scan opened from the
		// plus menu finds this serial.
		QrFrameSource.install("IPC10003");
		plus(main, R.id.lay_saoyisao);
		Activity add = AppFlow.next();
		AppFlow.type(add, R.id.device_add_name_rename, name);
		AppFlow.click(add, R.id.device_add_hm_add);
		// Waits 1.5 s for the add to finish. Depending on ap_config, the screen it opens is the AP
		// hotspot screen or the smart Wi-Fi chooser, and the callers check which.
		AppFlow.idle(1500);
		return AppFlow.next();
	}

	/** On the smart Wi-Fi chooser, taps a way and returns the Wi-Fi name screen. */
	private static Activity wifiName(Activity chooser, int way) {
		// way is the id of a chooser button: the tests pass R.id.btn_wifi_config for sound wave
		// and R.id.btn_scan_config for the on-screen code, and both lead to the same name screen.
		assertEquals(DeviceAddIntelligentWiFiAvtivity.class, chooser.getClass());
		AppFlow.click(chooser, way);
		Activity name = AppFlow.next();
		assertEquals(NetworkConfigNameActivity.class, name.getClass());
		return name;
	}

	/** The success screen shows; Done leads back to the device tab, where the camera is online. */
	private static void finish(MainActivity main) {
		Activity done = AppFlow.next();
		assertEquals(NetworkConfigSuccessActivity.class, done.getClass());
		assertTrue(AppFlow.screen(done), AppFlow.screen(done).contains("The camera is on the network."));
		// Done starts MainActivity again. The idle lets the device list refresh before the first
		// main activity's screen is read for the camera name and its status.
		AppFlow.click(done, R.id.network_config_finish_button);
		assertStarted(MainActivity.class);
		AppFlow.idle(1000);
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Porch\nOnline"));
	}

	private static String readQrCode(ImageView view) {
		// Expects the view to hold a BitmapDrawable; any other drawable fails here with a
		// ClassCastException rather than with the AssertionError below.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		try {
			// RGBLuminanceSource turns the ARGB pixels to grey, HybridBinarizer turns them to
			// black and white, and QRCodeReader finds and reads the code. Any failure, including
			// no code found, becomes an AssertionError.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			throw new AssertionError("no QR code on the screen", e);
		}
	}

	/** A build for cameras without AP set-up (app_config's ap_config=false): offline cameras go to smart Wi-Fi. */
	private static void buildWithoutApSetup() {
		// Saves the current value so restore can put it back after the test.
		apConfig = config().getProperty("ap_config");
		config().setProperty("ap_config", "false");
	}

	private static Properties config() {
		return UIHelper.getApp_loadProperties(RuntimeEnvironment.getApplication());
	}
}
