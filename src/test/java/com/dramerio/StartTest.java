/*
 * Tests the first screens after launch. A language preference of 1 makes the start show the guide,
 * whose close button leads to the login screen. A second start goes straight to login. With no
 * language preference stored, the start opens login directly.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dramerio.activity.GuideAppActivity;
import com.dramerio.activity.LoginActivityNew;

import dramerio.tallanor.R;

/** Job 1: splash, language, first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunInChineseShowsTheGuideWhichLeadsToLogin() {
		// The language is written with commit, which writes at once, so it is already stored
		// before AppFlow.start launches the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("tallanor", Context.MODE_PRIVATE).edit().putInt("language", 1).commit();
		Activity guide = AppFlow.start();
		assertEquals(GuideAppActivity.class, guide.getClass());
		AppFlow.click(guide, R.id.img_close_guide);
		Activity login = AppFlow.next();
		assertEquals(LoginActivityNew.class, login.getClass());
		assertNotNull(login.findViewById(R.id.edtUserName));
		assertNotNull(login.findViewById(R.id.edtUserPwd));
		// The guide is shown once per version.
		assertEquals(LoginActivityNew.class, AppFlow.start().getClass());
	}

	@Test
	public void englishGoesStraightToLogin() {
		// Nothing is written to preferences in this test, so the start runs with whatever language
		// the app uses by default.
		Activity login = AppFlow.start();
		assertEquals(LoginActivityNew.class, login.getClass());
		assertTrue(AppFlow.screen(login), AppFlow.shown(login, R.id.btnLogin));
	}
}
