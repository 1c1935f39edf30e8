package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.dramerio.activity.DeviceSettingActivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.RegisterClauseActivity;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

/**
 * The ways in from the start, by touch, on a phone of 360 x 740 dp: each control and text that a
 * screen shows has a size, lies on the screen and takes the touch meant for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@After
	public void closeScreens() {
		AppFlow.closeScreens();
	}

	@Test
	public void everyScreenWithinThreeTouchesFitsAPhone() {
		Activity login = AppFlow.start();
		usable(login);
		touch(login, R.id.tvRegister);
		Activity register = AppFlow.next();
		usable(register);
		touch(register, R.id.tvRegisterRule);
		assertEquals(RegisterClauseActivity.class, usable(AppFlow.next()).getClass());
		touch(login, R.id.tvForgetPassword);
		usable(AppFlow.next());

		ClientModel.getClientModel().RegisterEmail("walk@mail.example", "secret123");
		AppFlow.type(login, R.id.edtUserName, "walk@mail.example");
		AppFlow.type(login, R.id.edtUserPwd, "secret123");
		touch(login, R.id.btnLogin);
		MainActivity main = AppFlow.next();
		ClientModel.getClientModel().AddDevice("NVR20001", "Office NVR");
		ClientModel.getClientModel().AddDevice("IPC10001", "Front door");
		main.sendBroadcast(new Intent("ACTION_DEVICE_ADD"));
		AppFlow.idle(1000);
		usable(main);
		touch(main, R.id.main_device_add);
		assertTrue(DeviceFlow.popup().isShowing());
		usable(DeviceFlow.popup().getContentView().getRootView());
		DeviceFlow.popup().dismiss();
		// The camera's cell, the second: the grid keeps its first cell's view apart for measuring.
		View camera = ((ViewGroup) main.findViewById(R.id.deviceList)).getChildAt(1);
		assertEquals("Front door", ((TextView) camera.findViewById(R.id.list_device_title)).getText().toString());
		touch(camera.findViewById(R.id.list_device_setting));
		assertEquals(DeviceSettingActivity.class, usable(AppFlow.next()).getClass());
		touch(camera.findViewById(R.id.list_device_thumbnail));
		usable(AppFlow.next()).finish();

		int[][] tabs = {{R.id.radioSquare, R.id.share_to_square}, {R.id.radioMessage, R.id.discover_move_layout, R.id.discover_msg_layout, R.id.discover_cloud_layout},
				{R.id.radioMe, R.id.personalinfo_edt, R.id.person_network_config, R.id.person_setting}};
		for (int[] tab : tabs) {
			touch(main, tab[0]);
			assertTrue(((RadioButton) main.findViewById(tab[0])).isChecked());
			usable(main);
			for (int i = 1; i < tab.length; i++) {
				touch(main, tab[i]);
				usable(AppFlow.next()).finish();
			}
		}
	}

	/** A touch at the middle of the view, given to its window as a finger would give it. */
	private static void touch(View view) {
		int[] at = place(view);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppFlow.idle(500);
	}

	/** Where the view lies in its window, from its own and its parents' places (a list may hold a row detached while it measures it). */
	private static int[] place(View view) {
		int[] at = {0, 0};
		for (View v = view; v != view.getRootView(); v = (View) v.getParent()) {
			at[0] += v.getLeft() - (v == view ? 0 : v.getScrollX());
			at[1] += v.getTop() - (v == view ? 0 : v.getScrollY());
		}
		return at;
	}

	private static void touch(Activity activity, int id) {
		touch(activity.findViewById(id));
	}

	private static Activity usable(Activity activity) {
		usable(activity.getWindow().getDecorView());
		return activity;
	}

	private static void usable(View window) {
		List<String> faults = new ArrayList<String>();
		check(window, window, NONE, faults);
		assertTrue(window + ": " + faults, faults.isEmpty());
	}

	/**
	 * Looks at each shown view that the code names and that is a control, a text or a picture; in a
	 * list or scroll view only its width is checked, in a pager or horizontal scroll view only its size.
	 */
	private static void check(View view, View window, int free, List<String> faults) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean shows = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0
				|| view instanceof ImageView && ((ImageView) view).getDrawable() != null;
		if (view.getId() != View.NO_ID && shows) {
			int[] at = place(view);
			String name = view.getResources().getResourceEntryName(view.getId()) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
			boolean inWidth = free == ACROSS || at[0] >= 0 && at[0] + view.getWidth() <= window.getWidth();
			boolean inHeight = free != NONE || at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight();
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name + ": 0 px");
			} else if (!(inWidth && inHeight)) {
				faults.add(name + ": off the screen");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if (view instanceof ViewPager || view instanceof HorizontalScrollView) {
				free = ACROSS;
			} else if (free == NONE && (view instanceof ScrollView || view instanceof AbsListView)) {
				free = DOWN;
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				check(group.getChildAt(i), window, free, faults);
			}
		}
	}

	/** How far a view may lie outside the window: not at all, below it (scrolled down to), or to the side too (paged to). */
	private static final int NONE = 0, DOWN = 1, ACROSS = 2;
}
