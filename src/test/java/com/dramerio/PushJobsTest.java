/*
 * Checks the push path end to end: logging in binds the device's push registration id to the
 * account, and an alarm raised for that account posts a notification titled with the camera
 * serial. The Me tab's wiperSwitch1 then stops push and starts it again. Robolectric's shadow
 * NotificationManager keeps every notification posted during a test, so the counts checked later
 * add up across the steps of the same test. The second test follows the new-message dot from the
 * alarm until the message tab is opened.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.dramerio.activity.MainActivity;

import dramerio.host.WebStandIn;
import dramerio.tallanor.R;

/** Job 36: push notifications on and off, the new-message dot. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@Test
	public void pushIsBoundShownAndTurnedOffAndOnInMe() {
		MainActivity main = AppFlow.login("push@mail.example", "Abc12345");
		Application app = RuntimeEnvironment.getApplication();
		final String id = JPushInterface.getRegistrationID(app);
		// The binding is not expected to be there right after login, so the test polls for it
		// before asserting.
		AppFlow.waitFor(() -> "push@mail.example".equals(WebStandIn.boundAccount(id)));
		assertEquals("push@mail.example", WebStandIn.boundAccount(id));

		WebStandIn.raiseAlarm("push@mail.example", "IPC10001", "24");
		AppFlow.idle(200);
		// The shadow lists every notification posted so far in this test; after this first alarm
		// there must be exactly one.
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("IPC10001", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Motion detected", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

		AppFlow.click(main, R.id.radioMe);
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Push notifications"));
		AppFlow.click(main, R.id.wiperSwitch1);
		assertTrue(JPushInterface.isPushStopped(app));
		WebStandIn.raiseAlarm("push@mail.example", "IPC10001", "24");
		AppFlow.idle(200);
		// The count stays at 1: the alarm raised while push is stopped must add nothing to the
		// notifications already posted.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		AppFlow.click(main, R.id.wiperSwitch1);
		assertFalse(JPushInterface.isPushStopped(app));
		WebStandIn.raiseAlarm("push@mail.example", "IPC10001", "24");
		AppFlow.idle(200);
		// The count is 2, not 3: the second alarm posted nothing, and only this third one adds an
		// entry.
		assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void newMessageDotShowsUntilTheMessageTabIsOpened() {
		MainActivity main = AppFlow.login("dot@mail.example", "Abc12345");
		// The registration id is read through the activity's context here, not through the
		// Application as in the first test.
		AppFlow.waitFor(() -> "dot@mail.example".equals(WebStandIn.boundAccount(JPushInterface.getRegistrationID(main))));
		WebStandIn.raiseAlarm("dot@mail.example", "IPC10001", "24");
		AppFlow.waitFor(() -> AppFlow.shown(main, R.id.bt));
		assertTrue(AppFlow.shown(main, R.id.bt));
		AppFlow.click(main, R.id.radioMessage);
		// Opening the message tab must hide the dot at once, with no wait in between.
		assertFalse(AppFlow.shown(main, R.id.bt));
	}
}
