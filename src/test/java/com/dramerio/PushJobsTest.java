package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.dramerio.activity.MainActivity;

import dramerio.host.WebStandIn;
import dramerio.tallanor.R;

/** Job 36: push notifications on and off, the new-message dot. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@Before
	public void phoneHasStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void pushIsBoundShownAndTurnedOffAndOnInMe() {
		MainActivity main = MessageJobsTest.login("push@mail.example");
		Application app = RuntimeEnvironment.getApplication();
		final String id = JPushInterface.getRegistrationID(app);
		MessageJobsTest.waitFor(() -> "push@mail.example".equals(WebStandIn.boundAccount(id)));
		assertEquals("push@mail.example", WebStandIn.boundAccount(id));

		WebStandIn.raiseAlarm("push@mail.example", "IPC10001", "24");
		AppFlow.idle(200);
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
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		AppFlow.click(main, R.id.wiperSwitch1);
		assertFalse(JPushInterface.isPushStopped(app));
		WebStandIn.raiseAlarm("push@mail.example", "IPC10001", "24");
		AppFlow.idle(200);
		assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void newMessageDotShowsUntilTheMessageTabIsOpened() {
		MainActivity main = MessageJobsTest.login("dot@mail.example");
		// What the app's push receiver tells the main screen when a message arrives.
		main.sendBroadcast(new Intent(main.getPackageName() + MainActivity.MainActivityRecever).putExtra("receivePushMessage", true));
		AppFlow.idle(100);
		assertTrue(main.findViewById(R.id.bt).isShown());
		AppFlow.click(main, R.id.radioMessage);
		assertFalse(main.findViewById(R.id.bt).isShown());
	}
}
