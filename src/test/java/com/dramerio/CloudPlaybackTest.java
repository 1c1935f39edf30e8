/*
 * Tests playing a camera's cloud recordings from its live view. openCloudPlayback logs in, adds
 * the camera and buys a plan. It then rewrites the span list in Cloud's private per-device state
 * by reflection, so the cloud reports exactly the given spans. Last, it walks from the device grid
 * through the live view to the playback screen and keeps that screen in cloud, so closeScreen can
 * back out of it after each test. The tests check the time list, the address given to the video
 * view, and the loading, failure and row status views.
 */
package com.dramerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import com.dramerio.activity.MainActivity;
import com.dramerio.xview.MyVideoView;
import com.tallanor.client.model.ClientModel;

import dramerio.host.sdk.Cloud;
import dramerio.tallanor.R;

/** Job 20: playing back a camera's cloud recordings from its live view. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {

	/**
	 * Set only by openCloudPlayback; it stays null if a test fails before reaching the screen,
	 * which closeScreen checks.
	 */
	private Activity cloud;

	/** The player is a singleton: the screen is closed so that its stream stops before the next test. */
	@After
	public void closeScreen() {
		// Tapping back is skipped if the screen is already closing, so a test that left the screen
		// itself does not trigger a second back.
		if (cloud != null && !cloud.isFinishing()) {
			AppFlow.click(cloud, R.id.imgBack);
		}
		// Gives the back tap's work time to run before the next test starts.
		AppFlow.idle(100);
	}

	/** Logs in with this camera added, opens its live view and from there its cloud recordings. */
	private Activity openCloudPlayback(String serial, long[]... spans) {
		final MainActivity main = AppFlow.login("cloud@mail.example", "secret123");
		ClientModel.getClientModel().AddDevice(serial, "Cam " + serial);
		// The plan starts at the first span's start and lasts 30 days, that is 30 × 86400 =
		// 2,592,000 seconds.
		Cloud.buyCloudPlan(serial, spans[0][0], spans[0][0] + 30 * 86400L, 7);
		// keptOnly clears whatever spans the device holds and puts in only the ones given, so the
		// list the screen queries is fully known.
		keptOnly(serial, spans);
		// Makes the main screen reload its devices; the wait below expects exactly the one camera
		// just added.
		main.sendBroadcast(new Intent("ACTION_REFRESH_MYDEVICE"));
		final GridView grid = (GridView) main.findViewById(R.id.deviceList);
		AppFlow.waitFor(() -> grid.getChildCount() == 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity player = AppFlow.next();
		// Lets the live view settle before its playback button is tapped.
		AppFlow.idle(1000);
		AppFlow.click(player, R.id.btnIPCBackPlayer);
		cloud = AppFlow.next();
		return cloud;
	}

	/** The cloud kept this camera's video only in these spans (seconds; an end of 0: still recording). */
	@SuppressWarnings("unchecked")
	private static void keptOnly(String serial, long[]... spans) {
		try {
			// Reaches Cloud's static devices map, keyed by serial, and edits that device's
			// cloudSpans list in place. A renamed field surfaces as an IllegalStateException, and
			// a serial with no entry gives a null device whose getClass throws.
			Field devices = Cloud.class.getDeclaredField("devices");
			devices.setAccessible(true);
			Object device = ((Map<String, ?>) devices.get(null)).get(serial);
			Field field = device.getClass().getDeclaredField("cloudSpans");
			field.setAccessible(true);
			List<long[]> kept = (List<long[]>) field.get(device);
			kept.clear();
			for (long[] span : spans) {
				// An end of 0 becomes Long.MAX_VALUE, so the span has no end; for example {now -
				// 80, 0} is stored as {now - 80, Long.MAX_VALUE}.
				kept.add(new long[] { span[0], span[1] == 0 ? Long.MAX_VALUE : span[1] });
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String clock(long seconds) {
		// Formats in the JVM's default time zone, the same one used to build the expected start
		// times the rows are compared with.
		return new SimpleDateFormat("HH:mm:ss").format(new Date(seconds * 1000));
	}

	@Test
	public void theChosenRecordingPlays() {
		// Rounds the current second down to a multiple of 20, for example 1000037 becomes 1000020,
		// so every span bound below is a multiple of 20 too.
		long now = System.currentTimeMillis() / 1000 / 20 * 20;
		// This gives one closed 60-second span ending 140 s ago, and one open span from 80 s ago.
		Activity screen = openCloudPlayback("IPC10001", new long[] { now - 200, now - 140 }, new long[] { now - 80, 0 });
		final ListView list = (ListView) screen.findViewById(R.id.timeList);
		AppFlow.waitFor(() -> list.getChildCount() == 2);
		// Newest first.
		assertEquals(clock(now - 80), ((TextView) list.getChildAt(0).findViewById(R.id.tvStartTime)).getText().toString());
		assertEquals(clock(now - 200), ((TextView) list.getChildAt(1).findViewById(R.id.tvStartTime)).getText().toString());
		assertFalse(AppFlow.shown(screen, R.id.tvQueryFailTip));

		// Row 1 is the older, closed span, because the list puts the newest first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowVideoView video = shadowOf((MyVideoView) screen.findViewById(R.id.surfacePlayVideo));
		assertEquals(ClientModel.getClientModel().getM3u8Url(), video.getVideoURIString());
		// The address ends with the chosen span's bounds, for example "_" + (now - 200) + "_" +
		// (now - 140) + ".m3u8".
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith("_" + (now - 200) + "_" + (now - 140) + ".m3u8"));
		assertTrue(AppFlow.shown(screen, R.id.relPlayLoading));
		// The stream is ready.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		AppFlow.idle(300);
		assertFalse(AppFlow.shown(screen, R.id.relPlayLoading));
		assertFalse(AppFlow.shown(screen, R.id.relPlayFail));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The playing row shows the pause icon and the other row the play icon.
		assertEquals(R.mipmap.nvrpause, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imgPlayStatus)).getDrawable()).getCreatedFromResId());
		assertEquals(R.mipmap.nvrplay, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imgPlayStatus)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aDayWithoutCloudRecordingsSaysSo() {
		// The cloud kept a minute of video two days ago and nothing since.
		long before = System.currentTimeMillis() / 1000 / 20 * 20 - 2 * 86400;
		Activity screen = openCloudPlayback("IPC10001", new long[] { before, before + 60 });
		final View tip = screen.findViewById(R.id.tvQueryFailTip);
		AppFlow.waitFor(() -> tip.isShown());
		assertTrue(AppFlow.screen(screen), AppFlow.screen(screen).contains(screen.getString(R.string.back_play_tip)));
		assertEquals(0, ((ListView) screen.findViewById(R.id.timeList)).getCount());
		// No row exists to choose, so no address is ever handed to the video view.
		assertNull(shadowOf((MyVideoView) screen.findViewById(R.id.surfacePlayVideo)).getVideoURIString());
	}
}
