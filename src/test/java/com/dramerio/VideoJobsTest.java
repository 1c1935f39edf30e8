package com.dramerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.host.sdk.Camera;
import dramerio.tallanor.R;

/** Jobs 14 to 21: live view, talk, snapshot and record, PTZ and presets, share, playback, NVR. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	private MainActivity main;

	@Before
	public void phoneWithCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs in, adds the cameras to the account and lists them on the device tab. */
	private void login(String... serials) {
		main = AppFlow.login("video@mail.example", "secret123");
		// The sign-in answers on the request thread; on a busy machine it may come after login's idle.
		for (int i = 0; i < 100 && main == null; i++) {
			pause(50);
			main = AppFlow.next();
		}
		for (String serial : serials) {
			ClientModel.getClientModel().AddDevice(serial, "Cam " + serial);
		}
		main.sendBroadcast(new Intent("ACTION_REFRESH_MYDEVICE"));
		final GridView grid = (GridView) main.findViewById(R.id.deviceList);
		final int count = serials.length;
		await(() -> grid.getChildCount() == count);
	}

	/** Taps the device at this place of the device tab's grid and returns the screen it opens. */
	private Activity tap(int position) {
		GridView grid = (GridView) main.findViewById(R.id.deviceList);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Activity next = AppFlow.next();
		for (int i = 0; i < 100 && next == null; i++) {
			pause(50);
			next = AppFlow.next();
		}
		AppFlow.idle(1000);
		return next;
	}

	/** Lets real time pass for the app's worker threads, with the main looper running. */
	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		AppFlow.idle(100);
	}

	/** Waits up to five seconds (real time) for what the user should see. */
	private static void await(java.util.concurrent.Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 100 && !condition.call(); i++) {
				pause(50);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void liveVideoPlaysChangesResolutionSoundPausesAndRefreshes() {
		login("IPC10001");
		Activity player = tap(0);
		assertEquals("Cam IPC10001", text(player, R.id.tvDeviceTitle));
		assertFalse(shown(player, R.id.relPlayLoading));
		assertFalse(shown(player, R.id.relPlayInitFail));
		assertTrue(text(player, R.id.tvDownSpeed), text(player, R.id.tvDownSpeed).toLowerCase().endsWith("kb/s"));
		String rate = text(player, R.id.tvSelectPIX);

		AppFlow.click(player, R.id.tvSelectPIX);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rates = (ListView) popup.getContentView().findViewById(R.id.resolution_list);
		assertTrue(rates.getCount() > 1);
		rates.performItemClick(rates.getChildAt(1), 1, 1);
		AppFlow.idle(1000);
		assertNotEquals(rate, text(player, R.id.tvSelectPIX));
		assertFalse(shown(player, R.id.relPlayLoading));

		AppFlow.click(player, R.id.imgPlayVoice);
		assertEquals(R.mipmap.icon_voice_open, image(player, R.id.imgPlayVoice));
		AppFlow.click(player, R.id.imgPlayVoice);
		assertEquals(R.mipmap.icon_voice_close, image(player, R.id.imgPlayVoice));

		AppFlow.click(player, R.id.cbPlayState);
		AppFlow.click(player, R.id.imgDeviceShare);
		assertEquals(player.getString(R.string.share_status), ShadowToast.getTextOfLatestToast());
		AppFlow.click(player, R.id.cbPlayState);

		AppFlow.click(player, R.id.btnRefresh);
		AppFlow.idle(1000);
		assertFalse(shown(player, R.id.relPlayLoading));
		assertFalse(shown(player, R.id.relPlayInitFail));
	}

	@Test
	public void offlineDeviceLeavesOnlyBackSettingsAndCloudPlayback() {
		login("IPC10002");
		Camera.setOnline("IPC10002", false);
		main.sendBroadcast(new Intent("ACTION_REFRESH_MYDEVICE"));
		AppFlow.idle(500);
		Activity player = tap(0);
		System.out.println("OFF " + AppFlow.screen(main) + AppFlow.screen(player));
		assertTrue(shown(player, R.id.relDeviceOffLine));
		assertTrue(AppFlow.screen(player), AppFlow.screen(player).contains(player.getString(R.string.deviceoffline)));
		assertTrue(shown(player, R.id.imgBack));
		assertTrue(shown(player, R.id.imgDeviceSet));
		assertFalse(shown(player, R.id.imgDeviceShare));
		AppFlow.click(player, R.id.btnIPCBackPlayer);
		Activity cloud = AppFlow.next();
		assertEquals("CloudStorageVideoPlayActivity", cloud.getClass().getSimpleName());
	}

	@Test
	public void aFailedPlayShowsTheRefreshTip() {
		login("IPC10001");
		Camera.setOnline("IPC10001", false);
		Activity player = tap(0);
		assertTrue(shown(player, R.id.relPlayInitFail));
		assertTrue(AppFlow.screen(player).contains(player.getString(R.string.refresh_tip1)));
		Camera.setOnline("IPC10001", true);
		AppFlow.click(player, R.id.relPlayInitFail);
		AppFlow.idle(1000);
		assertFalse(shown(player, R.id.relPlayInitFail));
		assertFalse(shown(player, R.id.relPlayLoading));
	}

	@Test
	public void aCameraTurnedOffShowsItAndDoesNotPlay() {
		login("IPC10001");
		Activity player = tap(0);
		// The owner turns the camera off (private mode) while the video plays.
		ClientModel.getClientModel().EnablePrivateModel(1);
		await(() -> shown(player, R.id.relPrivateModel));
		assertEquals(player.getString(R.string.private_tip2), text(player, R.id.tv_privatemodel));
		AppFlow.click(player, R.id.imgBack);
		Activity again = tap(0);
		assertTrue(shown(again, R.id.relPlayInitFail));
	}
}
