/*
 * Checks an NVR's channel list and a channel's playback. Each test starts from openNvr, which logs
 * in, adds NVR20001 and opens it from the device grid. The main field holds that test's main
 * screen, and closeScreens runs after each test.
 */
package com.dramerio;

import static com.dramerio.AppFlow.shown;
import static com.dramerio.AppFlow.text;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

/** Jobs 19 and 21 on an NVR: choosing a channel, and playing back the NVR's recordings. */
@RunWith(RobolectricTestRunner.class)
public class NvrJobsTest {

	private MainActivity main;

	@After
	public void closeScreens() {
		// Runs after every test so no test's screens stay open into the next.
		AppFlow.closeScreens();
	}

	/** Logs in, adds the NVR to the account and taps it on the device tab: its screen plays channel 1. */
	private Activity openNvr() {
		main = AppFlow.login("nvr@mail.example", "secret123");
		// The device is added through the client model and the list refreshed; the wait below then
		// requires the grid to hold exactly one child.
		ClientModel.getClientModel().AddDevice("NVR20001", "Cam NVR20001");
		main.sendBroadcast(new Intent("ACTION_REFRESH_MYDEVICE"));
		final GridView grid = (GridView) main.findViewById(R.id.deviceList);
		AppFlow.waitFor(() -> grid.getChildCount() == 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity nvr = AppFlow.next();
		AppFlow.idle(1000);
		// Play counts as started once the download speed text ends in kb/s, compared in lower case
		// so KB/s also matches.
		AppFlow.waitFor(() -> text(nvr, R.id.tvDownSpeed).toLowerCase().endsWith("kb/s"));
		return nvr;
	}

	@Test
	public void theChannelListShowsEachChannelAndBackResumesPlay() {
		Activity nvr = openNvr();
		assertTrue(AppFlow.screen(nvr).contains(nvr.getString(R.string.nvr_channel_list)));
		AppFlow.click(nvr, R.id.laySelectPlay);
		AppFlow.idle(300);
		ListView channels = (ListView) nvr.findViewById(R.id.selectChannelListView);
		assertTrue(channels.isShown());
		// While the channel list is shown, the select-play row is hidden.
		assertFalse(AppFlow.shown(nvr, R.id.laySelectPlay));
		// The NVR must list four channels, and the third row must carry index 3 with the name and
		// status strings below.
		assertEquals(4, channels.getChildCount());
		View third = channels.getChildAt(2);
		assertEquals("3", ((TextView) third.findViewById(R.id.tvChannelIndex)).getText().toString());
		assertEquals("3通道", ((TextView) third.findViewById(R.id.tvDeviceName)).getText().toString());
		assertEquals("在线", ((TextView) third.findViewById(R.id.tvStatus)).getText().toString());

		((View) channels.getParent()).findViewById(R.id.imgBack).performClick();
		AppFlow.idle(1000);
		assertFalse(channels.isShown());
		assertTrue(AppFlow.shown(nvr, R.id.laySelectPlay));
		assertTrue(text(nvr, R.id.tvDownSpeed).toLowerCase().endsWith("kb/s"));
		AppFlow.click(nvr, R.id.imgBack);
		assertTrue(nvr.isFinishing());
	}

	@Test
	public void aChannelsLiveViewListsTheNvrRecordingsOfToday() {
		Activity nvr = openNvr();
		AppFlow.click(nvr, R.id.surfaceOnePlayVideo);
		Activity player = AppFlow.next();
		AppFlow.idle(1000);
		// The title is the device name with -1 appended.
		assertEquals("Cam NVR20001-1", text(player, R.id.tvDeviceTitle));
		// An NVR channel lists the NVR's recordings of today by itself, without the calendar.
		AppFlow.waitFor(() -> shown(player, R.id.layBackPlayTime) && !shown(player, R.id.layProgress));
		assertFalse(shown(player, R.id.layLoadError));
		// Both screens are backed out in order, player first.
		AppFlow.click(player, R.id.imgBack);
		AppFlow.click(nvr, R.id.imgBack);
		AppFlow.idle(300);
	}
}
