package com.dramerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.StartActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.host.AppStart;
import dramerio.host.sdk.Net;
import dramerio.tallanor.R;

/** Drives the app the way a user does: from its start, through its screens. */
public final class AppFlow {

	private AppFlow() {
	}

	/**
	 * Lets the main looper and the stand-ins' callbacks run for the given time, with a short real
	 * wait each step so that the app's request threads can answer.
	 */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			Net.await();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** Lets the app run until the condition holds, 10 s at the most (answers come on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			idle(100);
		}
	}

	/** The activity that the app started last, created and shown; null when none was started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle(500);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app at its launcher and follows the splash to the screen it opens. */
	public static Activity start() {
		// The app keeps its message lists in databases on the phone's external storage.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(StartActivity.class).setup();
		idle(2500);
		return next();
	}

	/** Starts the app and logs in with an account registered through the app's model. */
	public static MainActivity login(String account, String password) {
		LoginActivityNew login = (LoginActivityNew) start();
		ClientModel.getClientModel().RegisterEmail(account, password);
		type(login, R.id.edtUserName, account);
		type(login, R.id.edtUserPwd, password);
		click(login, R.id.btnLogin);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle(300);
	}

	/** What the screen shows: its texts, fields and buttons. */
	public static String screen(Activity activity) {
		return AppStart.describe(activity);
	}
}
