/*
 * Tests the camera player screens opened from the device tab: live play, resolution, sound, talk,
 * snapshots and recording, PTZ with presets, sharing, SD card playback, offline and private
 * cameras, and NVR channels. login stores the MainActivity in main, and tap and all later steps
 * read it, so every test calls login first. Camera state is set up and read back through
 * Camera.get and Camera.setOnline. UI threads are driven with AppFlow.idle and waitFor; pause also
 * lets real time pass. Screens opened during a test are closed after it.
 */
package com.dramerio;

import static com.dramerio.AppFlow.shown;
import static com.dramerio.AppFlow.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.MainActivity;
import com.dramerio.xview.calendar.CalendarView;
import com.dramerio.xview.spinnerwheel.AbstractWheel;
import com.tallanor.client.model.ClientModel;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import dramerio.host.sdk.Camera;
import dramerio.host.sdk.Cloud;
import dramerio.tallanor.R;

/** Jobs 14 to 21: live view, talk, snapshot and record, PTZ and presets, share, playback, NVR. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	/**
	 * This field is set by login and read by tap. Calling tap before login fails on null.
	 */
	private MainActivity main;

	@After
	public void closeScreens() {
		AppFlow.closeScreens();
	}

	/** Logs in, adds the cameras to the account and lists them on the device tab. */
	private void login(String... serials) {
		main = AppFlow.login("video@mail.example", "secret123");
		for (String serial : serials) {
			ClientModel.getClientModel().AddDevice(serial, "Cam " + serial);
		}
		// The devices are added after login, so the broadcast makes the device tab reload its
		// list.
		main.sendBroadcast(new Intent("ACTION_REFRESH_MYDEVICE"));
		final GridView grid = (GridView) main.findViewById(R.id.deviceList);
		final int count = serials.length;
		// Waits until the grid has one child view per serial that was added.
		AppFlow.waitFor(() -> grid.getChildCount() == count);
	}

	/** Taps the device at this place of the device tab's grid and returns the screen it opens. */
	private Activity tap(int position) {
		GridView grid = (GridView) main.findViewById(R.id.deviceList);
		// The position is passed as both the item position and the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Activity next = AppFlow.next();
		// Gives the opened screen a second to start playing before the test looks at it.
		AppFlow.idle(1000);
		return next;
	}

	/** Lets real time pass for the app's worker threads, with the main looper running. */
	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt is rethrown as an unchecked exception so callers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
		// After the real sleep, the main looper runs whatever is due within the next 100 ms, such
		// as results that worker threads posted to it.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private static int image(Activity a, int id) {
		// Returns the resource id that Robolectric's shadow records for the drawable, so icons can
		// be compared as ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void liveVideoPlaysChangesResolutionSoundPausesAndRefreshes() {
		login("IPC10001");
		Activity player = tap(0);
		assertEquals("Cam IPC10001", text(player, R.id.tvDeviceTitle));
		assertFalse(shown(player, R.id.relPlayLoading));
		assertFalse(shown(player, R.id.relPlayInitFail));
		// The message argument shows the actual speed text if the check fails.
		assertTrue(text(player, R.id.tvDownSpeed), text(player, R.id.tvDownSpeed).toLowerCase().endsWith("kb/s"));
		String rate = text(player, R.id.tvSelectPIX);

		AppFlow.click(player, R.id.tvSelectPIX);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rates = (ListView) popup.getContentView().findViewById(R.id.resolution_list);
		assertTrue(rates.getCount() > 1);
		// Picks the second rate; the check above ensures the list has one.
		rates.performItemClick(rates.getChildAt(1), 1, 1);
		AppFlow.idle(1000);
		assertNotEquals(rate, text(player, R.id.tvSelectPIX));
		assertFalse(shown(player, R.id.relPlayLoading));

		AppFlow.click(player, R.id.imgPlayVoice);
		assertEquals(R.mipmap.icon_voice_open, image(player, R.id.imgPlayVoice));
		AppFlow.click(player, R.id.imgPlayVoice);
		assertEquals(R.mipmap.icon_voice_close, image(player, R.id.imgPlayVoice));

		// The first click on cbPlayState pauses play. Sharing while paused only shows the
		// share_status toast, and the second click resumes.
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
		// The refresh broadcast lets the list pick up the offline state before the device is
		// tapped.
		main.sendBroadcast(new Intent("ACTION_REFRESH_MYDEVICE"));
		AppFlow.idle(500);
		Activity player = tap(0);
		assertTrue(shown(player, R.id.relDeviceOffLine));
		assertTrue(AppFlow.screen(player), AppFlow.screen(player).contains(player.getString(R.string.deviceoffline)));
		assertTrue(shown(player, R.id.imgBack));
		assertTrue(shown(player, R.id.imgDeviceSet));
		assertFalse(shown(player, R.id.imgDeviceShare));
		// Talk is pressed on the offline screen, which keeps it.
		View talk = player.findViewById(R.id.btnTalk);
		assertTrue(talk.isShown());
		// A raw down and up 300 ms apart stands for a press of talk. The offline overlay must
		// still be shown afterwards.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(shown(player, R.id.relDeviceOffLine));
		AppFlow.click(player, R.id.btnIPCBackPlayer);
		Activity cloud = AppFlow.next();
		assertEquals("CloudStorageVideoPlayActivity", cloud.getClass().getSimpleName());
	}

	@Test
	public void aFailedPlayShowsTheRefreshTip() {
		login("IPC10001");
		Activity player = tap(0);
		// The camera drops off while it plays; a refresh cannot reach it.
		Camera.setOnline("IPC10001", false);
		AppFlow.click(player, R.id.btnRefresh);
		AppFlow.waitFor(() -> shown(player, R.id.relPlayInitFail));
		assertTrue(AppFlow.screen(player), shown(player, R.id.relPlayInitFail));
		assertTrue(AppFlow.screen(player).contains(player.getString(R.string.refresh_tip1)));
		Camera.setOnline("IPC10001", true);
		// With the camera back online, tapping the failure tip retries, and the tip and the loader
		// both clear.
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
		AppFlow.waitFor(() -> shown(player, R.id.relPrivateModel));
		assertEquals(player.getString(R.string.private_tip2), text(player, R.id.tv_privatemodel));
		AppFlow.click(player, R.id.imgBack);
		Activity again = tap(0);
		// Opening starts the account monitor, whose request can take the play answer; a refresh asks again.
		AppFlow.click(again, R.id.btnRefresh);
		// Waits for the failure tip that the repeated play request ends in.
		AppFlow.waitFor(() -> shown(again, R.id.relPlayInitFail));
		assertTrue(shown(again, R.id.relPlayInitFail));
	}

	@Test
	public void holdingTalkRecordsEncodesAndSendsSpeechToTheCamera() {
		// The phone's microphone: a tone while recording, nothing once stopped.
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					return 0;
				}
				// The loop bound i + 1 < size leaves an odd last byte unwritten.
				for (int i = 0; i + 1 < size; i += 2) {
					short v = (short) (8000 * Math.sin(i * Math.PI / 16));
					data[offset + i] = (byte) v;
					data[offset + i + 1] = (byte) (v >> 8);
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		login("IPC10001");
		Activity player = tap(0);
		View talk = player.findViewById(R.id.btnTalk);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(shown(player, R.id.lay_tvTalk));
		assertEquals(player.getString(R.string.speak_msg_7), text(player, R.id.tvTalk_tip_portrait));
		// The real 300 ms pause lets the recording thread read some buffers before the finger is
		// lifted. The up event's time is set to 300 to match.
		pause(300);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(shown(player, R.id.lay_tvTalk));
		// spokenBytes counts what reached the camera, so it must grow once the speech has been
		// encoded and sent.
		AppFlow.waitFor(() -> Camera.get("IPC10001").spokenBytes > 0);
		assertTrue(Camera.get("IPC10001").spokenBytes > 0);
		assertEquals(player.getString(R.string.record_send), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void snapshotAndClipAreSavedOnThePhone() {
		login("IPC10001");
		Activity player = tap(0);
		File sd = Environment.getExternalStorageDirectory();
		AppFlow.click(player, R.id.btnCaptureScreen);
		AppFlow.waitFor(() -> shown(player, R.id.layCaptureScreen));
		assertTrue(shown(player, R.id.layCaptureScreen));
		// Only one .jpg in that folder may start with the device's name, and it must not be empty.
		File[] shots = new File(sd, "dramerio/imgs").listFiles((dir, name) -> name.startsWith("Cam IPC10001") && name.endsWith(".jpg"));
		assertEquals(1, shots.length);
		assertTrue(shots[0].length() > 0);

		AppFlow.click(player, R.id.btnStartRecord);
		assertTrue(shown(player, R.id.layRecordTime));
		// The record timer shows whole seconds followed by "S". The test waits until it reads
		// "2S".
		AppFlow.waitFor(() -> text(player, R.id.tvRecordTime).equals("2S"));
		assertEquals("2S", text(player, R.id.tvRecordTime));
		AppFlow.click(player, R.id.btnStartRecord);
		assertFalse(shown(player, R.id.layRecordTime));
		assertEquals(player.getString(R.string.record_video_finish), ShadowToast.getTextOfLatestToast());
		final File videos = new File(sd, "dramerio/video");
		// Waits until the first file in the video folder has content, because a file can be listed
		// before any bytes are written to it.
		AppFlow.waitFor(() -> videos.list().length > 0 && new File(videos, videos.list()[0]).length() > 0);
		// The clip's name ends with "_" and the serial, and exactly one such clip must exist.
		File[] clips = videos.listFiles((dir, name) -> name.endsWith("_IPC10001.mp4"));
		assertEquals(1, clips.length);
		assertTrue(clips[0].length() > 0);
	}

	@Test
	public void panTiltZoomAndPresetsMoveTheCamera() {
		login("IPC10001");
		Activity player = tap(0);
		final Camera cam = Camera.get("IPC10001");
		AppFlow.click(player, R.id.imgOtherMore);
		assertTrue(shown(player, R.id.layMoreOp));
		// The up arrow and zoom-out buttons must show different icons.
		assertNotEquals(image(player, R.id.imgMoveUp), image(player, R.id.imgZoomSub));
		AppFlow.click(player, R.id.imgMoveUp);
		AppFlow.click(player, R.id.imgZommAdd);
		// One click up and one click of zoom in bring the camera to tilt 5 and zoom 2.
		AppFlow.waitFor(() -> cam.tilt == 5 && cam.zoom == 2);
		assertEquals(5, cam.tilt);
		assertEquals(2, cam.zoom);

		AppFlow.click(player, R.id.check_AddPosition);
		assertTrue(shown(player, R.id.hsvShowPosition));
		final GridView presets = (GridView) player.findViewById(R.id.gridPosition);
		// The preset strip is expected to hold 8 cells.
		AppFlow.waitFor(() -> presets.getChildCount() == 8);
		presets.getChildAt(0).findViewById(R.id.layAddPosition).performClick();
		AppFlow.waitFor(() -> cam.presets.containsKey(0));
		// Preset 0 stores 0, 5 and 2, which match the camera's pan, tilt and zoom at the time it
		// was saved.
		assertArrayEquals(new int[] { 0, 5, 2 }, cam.presets.get(0));
		AppFlow.waitFor(() -> presets.getChildAt(0) != null && presets.getChildAt(0).findViewById(R.id.imgShowLocation).isShown());
		assertTrue(presets.getChildAt(0).findViewById(R.id.imgShowLocation).isShown());

		AppFlow.click(player, R.id.imgMoveLeft);
		// One click left moves pan to -5. Choosing preset 0 then brings pan back to 0.
		AppFlow.waitFor(() -> cam.pan == -5);
		presets.getChildAt(0).findViewById(R.id.relAllView).performClick();
		AppFlow.waitFor(() -> cam.pan == 0);
		assertEquals(0, cam.pan);
	}

	@Test
	public void sharingALiveLinkForAnHourPostsItToWeChat() {
		// lastPosted is static, so it is cleared first; otherwise a value left by an earlier test
		// would end the wait loop below at once.
		UMSocialService.lastPosted = null;
		login("IPC10001");
		Activity player = tap(0);
		AppFlow.click(player, R.id.imgDeviceShare);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View sheet = popup.getContentView();
		// Zero hours and minutes is no valid time.
		sheet.findViewById(R.id.video_share_weixin).performClick();
		assertEquals(player.getString(R.string.invalidtime), ShadowToast.getTextOfLatestToast());
		((AbstractWheel) sheet.findViewById(R.id.share_time_hour)).setCurrentItem(1);
		sheet.findViewById(R.id.video_share_weixin).performClick();
		// With one hour chosen the time is valid, so the sheet closes.
		assertFalse(popup.isShowing());
		// The share utility keeps the request's thread looping for the platform's answers, so the
		// app is let run here without waiting for that request to end.
		for (int i = 0; i < 100 && UMSocialService.lastPosted == null; i++) {
			// The loop waits at most 100 times 50 ms, at least five seconds of real time, for the
			// post to appear.
			pause(50);
		}
		assertEquals(player.getString(R.string.message_helper_70), UMSocialService.lastPosted.title);
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastPosted.getTargetPlatform());
		// The shared link's target URL must lead back to this camera's serial.
		assertEquals("IPC10001", Cloud.sharedSerial(UMSocialService.lastPosted.targetUrl));
		// That loop ends here, as when the app's process ends.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				// Every looper except the main one is quit safely, which ends the share request's
				// loop.
				looper.quitSafely();
			}
		}
	}

	/** Picks today in the playback calendar. */
	private static void pickToday(Activity player) {
		AppFlow.click(player, R.id.tvCalendar);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		CalendarView calendar = (CalendarView) popup.getContentView().findViewById(R.id.calSelectTimeView);
		// Idling lets the calendar lay out, so its width is known before the cell size is worked
		// out.
		AppFlow.idle(300);
		// Today's cell: the first week row is below the row of week day names.
		Calendar today = Calendar.getInstance();
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives today's zero-based index
		// in a Sunday-first grid. For example, a month starting on Wednesday (4) gives day 10 the
		// cell 4 - 2 + 10 = 12, which is column 5 (Friday) in row 1.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 2 + today.get(Calendar.DAY_OF_MONTH);
		float size = calendar.getWidth() / 7f;
		// Cells are taken as square, width / 7 each. The extra 1 in y skips the row of day names,
		// and 0.5 aims at the cell's center. So cell 12 is touched at 5.5 and 2.5 cells.
		float x = (cell % 7 + 0.5f) * size, y = (cell / 7 + 1.5f) * size;
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// Choosing a day must close the calendar popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void sdCardPlaybackOfAChosenDayAndTime() {
		login("IPC10001");
		Activity player = tap(0);
		assertTrue(shown(player, R.id.tvCalendar));
		// A card that records from now on holds nothing of today yet: the tip says so.
		Camera card = Camera.get("IPC10001");
		long from = card.recordFrom;
		// Recording is set to begin 60 s from now, so today has nothing to play. The real start is
		// kept in from and put back afterwards.
		card.recordFrom = System.currentTimeMillis() / 1000 + 60;
		pickToday(player);
		AppFlow.waitFor(() -> shown(player, R.id.layLoadError));
		assertTrue(shown(player, R.id.layLoadError));
		card.recordFrom = from;
		pickToday(player);
		AppFlow.waitFor(() -> shown(player, R.id.layBackPlayTime) && !shown(player, R.id.layLoadError));
		assertFalse(AppFlow.screen(player), shown(player, R.id.layLoadError));
		// The host renders no frames: the time bar is drawn once as the screen would, and then set
		// to the present.
		View bar = player.findViewById(R.id.scroll);
		Canvas screen = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
		bar.draw(screen);
		bar.draw(screen);
		// After drawing, idling lets the bar scroll to the present, which must be a positive
		// offset.
		AppFlow.idle(600);
		int now = bar.getScrollX();
		assertTrue(now > 0);
		// Drag the bar right, back in time, and let go.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 150, 20, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 250, 20, 0));
		// Dragging from x 100 to 250 moves the content right, which lowers scrollX and goes back
		// in time.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 250, 20, 0));
		AppFlow.idle(300);
		assertTrue(bar.getScrollX() < now);
		// The chosen time must show zero seconds, in the form HH:MM:00.
		assertTrue(text(player, R.id.tvPlayBackTime).matches("\\d\\d:\\d\\d:00"));
		AppFlow.waitFor(() -> !shown(player, R.id.relPlayLoading));
		assertFalse(shown(player, R.id.relPlayLoading));
		assertFalse(shown(player, R.id.relPlayInitFail));
	}

	@Test
	public void nvrChannelsPlayOneAndFourUpAndATileOpensItsLiveView() {
		login("NVR20001");
		Activity nvr = tap(0);
		// The player class is compared by its simple name.
		assertEquals("NVRPlayActivity", nvr.getClass().getSimpleName());
		assertTrue(AppFlow.screen(nvr), text(nvr, R.id.tvDownSpeed).toLowerCase().endsWith("kb/s"));
		AppFlow.click(nvr, R.id.imgfournoPlay);
		// After switching to four-up, the fourth tile's speed text must also end in kb/s.
		AppFlow.waitFor(() -> text(nvr, R.id.tvDownSpeed4).toLowerCase().endsWith("kb/s"));
		AppFlow.click(nvr, R.id.surView3);
		Activity channel = AppFlow.next();
		AppFlow.idle(1000);
		// The channel opened from surView3 is titled with the device's name followed by "-3".
		assertEquals("Cam NVR20001-3", text(channel, R.id.tvDeviceTitle));
		assertFalse(shown(channel, R.id.relPlayLoading));
		assertFalse(shown(channel, R.id.relPlayInitFail));
	}
}
