/*
 * Tests the app-update check under Robolectric. WebStandIn.setOfferedVersion sets the version,
 * notes and forced flag on offer, AppFlow drives the screens, and updateDialog waits until an
 * UpdateAlertDialog is showing. The answer is cached in the static Constant.appUpdateBean and read
 * again by later screens, so the field is cleared before and after each test, and again mid-test
 * before a restart. Results are read from the dialog's views, the settings screen, the next
 * started intent and the latest toast.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.MainActivity;
import com.dramerio.activity.PersonalSettingsActivity;
import com.dramerio.common.Constant;
import com.dramerio.xview.xalertdialog.UpdateAlertDialog;
import com.tallanor.client.model.ClientModel;

import dramerio.host.WebStandIn;
import dramerio.tallanor.R;

/** Job 4: checking for an app update. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@Before
	public void freshProcess() {
		// The app keeps the answer for its process; each test starts the app afresh.
		Constant.appUpdateBean = null;
	}

	@After
	public void noOffer() {
		// Removes the offer after each test so that a version set in one test does not show up in
		// the next.
		WebStandIn.setOfferedVersion(null, null, null);
		Constant.appUpdateBean = null;
	}

	private static Dialog updateDialog() {
		// Polls rather than reading at once, because the check that opens the dialog may answer
		// after the call that starts it; both the type and isShowing must hold, so an older dialog
		// left over from an earlier step is not taken.
		AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionIsOfferedAtLoginAndInTheSettingsAndAForcedOneKeepsItsDialog() {
		// "0" is the flag for an optional update; the forced case further down passes "1" and gets
		// a dialog without "later".
		WebStandIn.setOfferedVersion("1.1", "Faster live video", "0");
		Activity login = AppFlow.start();
		// The login screen asks on its own.
		Dialog atLogin = updateDialog();
		assertEquals("Current version: 1.0", ((TextView) atLogin.findViewById(R.id.version_currently)).getText().toString());
		assertEquals("Latest version: 1.1", ((TextView) atLogin.findViewById(R.id.version_lastest)).getText().toString());
		// "Later" only closes the dialog, so the login screen stays in place and the flow below
		// can log in.
		atLogin.findViewById(R.id.later).performClick();
		assertFalse(atLogin.isShowing());
		// Registers the account through the model directly, so the login that follows has an
		// account to accept.
		ClientModel.getClientModel().RegisterEmail("updater@example.com", "secret12");
		AppFlow.type(login, R.id.edtUserName, "updater@example.com");
		AppFlow.type(login, R.id.edtUserPwd, "secret12");
		AppFlow.click(login, R.id.btnLogin);
		MainActivity main = AppFlow.next();

		AppFlow.click(main, R.id.radioMe);
		// The badge on the Me tab comes from the offer fetched at login, which is still 1.1 here.
		assertTrue(AppFlow.shown(main, R.id.icon_me_app_renew));
		AppFlow.click(main, R.id.person_setting);
		Activity settings = AppFlow.next();
		assertEquals(PersonalSettingsActivity.class, settings.getClass());
		assertEquals("New version: 1.1", AppFlow.text(settings, R.id.renewapp_version));
		AppFlow.click(settings, R.id.person_renew);
		updateDialog().findViewById(R.id.update_now).performClick();
		// getNextStartedActivity pops the oldest intent not yet read, which here is the
		// ACTION_VIEW that "update now" started, carrying the download address with the offered
		// version appended.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://client.update.api.vendor.example/app/download?version=1.1", open.getDataString());

		// A forced update: no "later", and the dialog stays after "update now".
		WebStandIn.setOfferedVersion("1.2", "Security fix", "1");
		// Without clearing the cached answer, the fresh start would reuse 1.1 and never ask for
		// 1.2.
		Constant.appUpdateBean = null;
		AppFlow.start();
		Dialog forced = updateDialog();
		assertFalse(forced.findViewById(R.id.later).isShown());
		forced.findViewById(R.id.update_now).performClick();
		// A forced dialog stays open after "update now", while it still starts the download intent
		// checked below.
		assertTrue(forced.isShowing());
		assertEquals("http://client.update.api.vendor.example/app/download?version=1.2",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateNowOpensTheLinkInTheBrowserADeviceHas() throws Exception {
		// A device whose only browser is not the old stock one.
		Application app = RuntimeEnvironment.getApplication();
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		// Registers a browser activity whose filter takes http VIEW intents with the default
		// category, which is what the download intent needs to resolve.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checkActivities on, Robolectric throws on startActivity when no activity matches,
		// so the assertion below only passes if the intent resolved to the browser registered
		// here.
		shadowOf(app).checkActivities(true);
		WebStandIn.setOfferedVersion("1.1", "Faster live video", "0");
		AppFlow.start();
		updateDialog().findViewById(R.id.update_now).performClick();
		assertEquals("http://client.update.api.vendor.example/app/download?version=1.1",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void theSameVersionIsTheLatest() {
		// No offer is set in this test, and the @After reset keeps an earlier test's offer from
		// leaking in.
		MainActivity main = AppFlow.login("updater@example.com", "secret12");
		AppFlow.click(main, R.id.radioMe);
		assertFalse(AppFlow.shown(main, R.id.icon_me_app_renew));
		AppFlow.click(main, R.id.person_setting);
		Activity settings = AppFlow.next();
		AppFlow.click(settings, R.id.person_renew);
		// With nothing newer, tapping renew gives only this toast, and the last dialog is checked
		// not to be an update dialog.
		assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAlertDialog);
	}
}
