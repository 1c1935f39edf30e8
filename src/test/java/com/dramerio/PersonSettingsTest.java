/*
 * Covers the Me tab and the personal settings screen: nickname, password change, language, terms,
 * feedback, about, exit, double back, and being signed in elsewhere. loginToMe logs in through
 * AppFlow and switches to the Me tab, and settings opens the settings screen from there; most
 * tests chain the two before acting. Results are read from screen text, toasts, finishing state,
 * the shadow process, FeedbackAgent.SENT, or a fresh login.
 */
package com.dramerio;

import static com.dramerio.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.AboutUsActivity;
import com.dramerio.activity.GuideAppActivity;
import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.PersonChangeNickNameActivity;
import com.dramerio.activity.PersonChangePasswordActivity;
import com.dramerio.activity.RegisterClauseActivity;
import com.umeng.fb.FeedbackAgent;

import dramerio.host.sdk.Cloud;
import dramerio.tallanor.R;

/** Jobs 37 to 41: profile and nickname, password, language, about/terms/feedback, exit. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingsTest {

	/** Logs in through the login screen; the main screen, on its Me tab. */
	private static MainActivity loginToMe(String account, String password) {
		MainActivity main = AppFlow.login(account, password);
		AppFlow.click(main, R.id.radioMe);
		return main;
	}

	private static Activity settings(Activity main) {
		// The given screen must already be on the Me tab, where this entry is clicked; the
		// activity it starts is returned.
		AppFlow.click(main, R.id.person_setting);
		return AppFlow.next();
	}

	@Test
	public void profileShowsTheAccountAndANewNickname() {
		MainActivity main = loginToMe("eve@mail.example", "eve12345");
		// The Me tab shows the account that was used to log in.
		assertEquals("eve@mail.example", text(main, R.id.me_account));
		AppFlow.click(main, R.id.personalinfo_edt);
		Activity nick = AppFlow.next();
		assertEquals(PersonChangeNickNameActivity.class, nick.getClass());
		AppFlow.type(nick, R.id.person_change_nickname_rename, "Eve at home");
		AppFlow.click(nick, R.id.person_change_nickname_add);
		AppFlow.idle(500);
		// Saving the nickname finishes its screen.
		assertTrue(nick.isFinishing());
		// Back on the main screen, which was paused under the nickname screen.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		// Pausing and then resuming main runs its resume path before the nickname text is read.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		AppFlow.idle(300);
		assertEquals("Eve at home", text(main, R.id.nickname_name));
	}

	@Test
	public void changingThePasswordLeadsBackToLogin() {
		MainActivity main = loginToMe("fay@mail.example", "fay12345");
		AppFlow.click(settings(main), R.id.person_change_password);
		Activity change = AppFlow.next();
		assertEquals(PersonChangePasswordActivity.class, change.getClass());
		AppFlow.type(change, R.id.person_change_password_original_password, "fay99999");
		AppFlow.type(change, R.id.person_change_password_password, "fay67890");
		AppFlow.type(change, R.id.person_change_password_repeat_password, "fay67890");
		AppFlow.click(change, R.id.person_change_password_button);
		AppFlow.idle(500);
		// A wrong original password is refused with a toast and leaves the change screen open, so
		// only the original field is retyped.
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

		AppFlow.type(change, R.id.person_change_password_original_password, "fay12345");
		AppFlow.click(change, R.id.person_change_password_button);
		AppFlow.idle(500);
		// A successful change ends on the login screen, where the old password must fail and the
		// new one must succeed.
		Activity login = AppFlow.next();
		assertEquals(LoginActivityNew.class, login.getClass());
		AppFlow.type(login, R.id.edtUserName, "fay@mail.example");
		AppFlow.type(login, R.id.edtUserPwd, "fay12345");
		AppFlow.click(login, R.id.btnLogin);
		AppFlow.idle(1000);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		AppFlow.type(login, R.id.edtUserPwd, "fay67890");
		AppFlow.click(login, R.id.btnLogin);
		AppFlow.idle(1000);
		assertEquals(MainActivity.class, AppFlow.next().getClass());
	}

	@Test
	public void chineseIsShownAndKeptForTheNextStart() {
		MainActivity main = loginToMe("gus@mail.example", "gus12345");
		Activity settings = settings(main);
		assertEquals("English", text(settings, R.id.language));
		AppFlow.click(settings, R.id.person_language);
		// The language choice is a popup window, fetched from the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.language_chinese).performClick();
		AppFlow.idle(500);
		// Picking Chinese starts a new main screen, and its Me tab label must be the Chinese
		// string.
		Activity chinese = AppFlow.next();
		assertEquals(MainActivity.class, chinese.getClass());
		assertEquals("我的", text(chinese, R.id.radioMe));

		Activity next = AppFlow.start();
		// A fresh start may show the guide screen first; closing it leads to the login screen,
		// whose button must still be in Chinese.
		if (next instanceof GuideAppActivity) {
			AppFlow.click(next, R.id.img_close_guide);
			next = AppFlow.next();
		}
		assertEquals("登录", text(next, R.id.btnLogin));
	}

	@Test
	public void termsAboutAndFeedback() throws Exception {
		Activity login = AppFlow.start();
		AppFlow.click(login, R.id.tvRegister);
		AppFlow.click(AppFlow.next(), R.id.tvRegisterRule);
		RegisterClauseActivity terms = AppFlow.next();
		// The WebView's last loaded URL is opened directly and read whole as UTF-8, and the page
		// must contain the terms heading.
		String url = shadowOf((WebView) terms.findViewById(R.id.register_clause_web)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of service"));
		}

		MainActivity main = loginToMe("hal@mail.example", "hal12345");
		AppFlow.click(main, R.id.person_feedback);
		AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
		// The feedback field is the focused view inside the dialog's custom content.
		EditText field = (EditText) feedback.findViewById(android.R.id.custom).findFocus();
		field.setText("The night view is dark");
		feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppFlow.idle(100);
		// The positive button sends the text, which must reach FeedbackAgent.SENT after a 100 ms
		// idle.
		assertTrue(FeedbackAgent.SENT.contains("The night view is dark"));

		AppFlow.click(settings(main), R.id.person_about_us);
		AboutUsActivity about = AppFlow.next();
		// The expected version text uses a full-width colon, which must match exactly.
		assertEquals("Version：1.0", text(about, R.id.app_version));
	}

	@Test
	public void exitFinishesEveryScreen() {
		MainActivity main = loginToMe("ida@mail.example", "ida12345");
		Activity settings = settings(main);
		AppFlow.click(settings, R.id.person_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Exit the app?", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
		dialog.findViewById(R.id.tv_sure).performClick();
		// Confirming exit finishes both the settings screen and the main screen beneath it.
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity main = loginToMe("jon@mail.example", "jon12345");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows a toast; the second finishes the main screen and kills
		// the app's process.
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void signingInElsewhereReturnsToLogin() {
		MainActivity main = loginToMe("kim@mail.example", "kim12345");
		// After a sign-in elsewhere for this account and 500 ms, the toast must have shown, the
		// main screen must be finishing, and the login screen must be open.
		Cloud.signInElsewhere("kim@mail.example");
		AppFlow.idle(500);
		assertTrue(ShadowToast.showedToast("Your account has logged in on another device"));
		assertTrue(main.isFinishing());
		assertEquals(LoginActivityNew.class, AppFlow.next().getClass());
	}
}
