package com.dramerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.StartActivity;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.SocketClient;
import com.tallanor.client.model.ClientModel;

import dramerio.host.AppStart;
import dramerio.host.sdk.Net;
import dramerio.tallanor.R;

/** Drives the app the way a user does: from its start, through its screens. */
public final class AppFlow {

	private AppFlow() {
	}

	/**
	 * Lets the main looper and the stand-ins' callbacks run for the given time, waiting at each step
	 * for the requests the app runs on SocketClient's threads: they run in real time, the looper in
	 * simulated time.
	 */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			try {
				requests().done();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			Net.await();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** SocketClient's thread pool, replaced by one that counts the requests not yet done. */
	private static Requests requests() {
		try {
			Field client = RequestUtils.class.getDeclaredField("client");
			client.setAccessible(true);
			Field pool = SocketClient.class.getDeclaredField("threadPool");
			pool.setAccessible(true);
			if (!(pool.get(client.get(null)) instanceof Requests)) {
				pool.set(client.get(null), new Requests());
			}
			return (Requests) pool.get(client.get(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class Requests extends ThreadPoolExecutor {
		private int pending;

		Requests() {
			super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public synchronized void execute(Runnable command) {
			pending++;
			super.execute(command);
		}

		@Override
		protected synchronized void afterExecute(Runnable r, Throwable t) {
			pending--;
			notifyAll();
		}

		synchronized void done() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (pending > 0 && System.currentTimeMillis() < end) {
				wait(end - System.currentTimeMillis());
			}
		}
	}

	/** Lets the app run until the condition holds, 10 s at the most (answers come on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			idle(100);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The activity that the app starts next (an implicit intent resolved as the system would),
	 * created and shown; it is waited for 10 s at the most.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent.getComponent() == null) {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
			intent.setClassName(info.packageName, info.name);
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

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).isShown();
	}

	private static final List<Activity> opened = new ArrayList<Activity>();

	/**
	 * The app's singletons outlive a test; the screens opened since the last start are closed as a
	 * user leaving the app would, so that their players, monitors and subscriptions stop.
	 */
	public static void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity activity = opened.get(i);
			if (!activity.isDestroyed()) {
				Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
				instrumentation.callActivityOnPause(activity);
				instrumentation.callActivityOnStop(activity);
				instrumentation.callActivityOnDestroy(activity);
			}
		}
		idle(100);
	}

	/** Starts the app at its launcher and follows the splash to the screen it opens. */
	public static Activity start() {
		opened.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				opened.add(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		// The app's event bus is a static singleton: screens of earlier tests would still hear this test's events.
		try {
			java.lang.reflect.Field bus = com.dramerio.eventbus.EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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
