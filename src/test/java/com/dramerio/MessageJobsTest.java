package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.host.WebStandIn;
import dramerio.tallanor.R;

/** Jobs 35 and 36: alarm and other messages; push on/off and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void phoneHasStorage() {
		// The message lists are kept in databases on the phone's external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void explore() {
		long t0 = System.currentTimeMillis();
		MainActivity main = login("msg1@mail.example");
		System.out.println("T login " + (System.currentTimeMillis() - t0));
		WebStandIn.raiseAlarm("msg1@mail.example", "IPC10001", "24");
		AppFlow.idle(1500);
		System.out.println(AppFlow.screen(main));
		AppFlow.click(main, R.id.radioMessage);
		System.out.println(AppFlow.screen(main));
		AppFlow.click(main, R.id.discover_move_layout);
		Activity move = AppFlow.next();
		final Activity m = move;
		waitFor(() -> AppFlow.screen(m).contains("IPC10001"));
		System.out.println(AppFlow.screen(move));
		System.out.println("T end " + (System.currentTimeMillis() - t0));
	}

	/** Lets the app run (its web calls answer on threads of their own) until the condition holds, 5 s at most. */
	private static void waitFor(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			AppFlow.idle(100);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Logs in as AppFlow.login does, waiting (up to 10 s) for the login's answer. */
	private static MainActivity login(String account) {
		LoginActivityNew login = (LoginActivityNew) AppFlow.start();
		ClientModel.getClientModel().RegisterEmail(account, "Abc12345");
		AppFlow.type(login, R.id.edtUserName, account);
		AppFlow.type(login, R.id.edtUserPwd, "Abc12345");
		AppFlow.click(login, R.id.btnLogin);
		for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			AppFlow.idle(100);
		}
		return AppFlow.next();
	}
}
