/*
 * Checks the message tab's two lists: alarm messages raised for the account through WebStandIn,
 * and other messages, which must leave those alarms out. Each test logs in with AppFlow.login,
 * changes server state through WebStandIn, and opens a tab entry with open. The lists and the
 * picture are polled with AppFlow.waitFor rather than read at once.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.DiscoverMoveActivity;
import com.dramerio.activity.DiscoverMsgActivity;
import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.MessageInfoActivityNew;
import com.tallanor.client.model.ClientModel;

import dramerio.host.WebStandIn;
import dramerio.tallanor.R;

/** Job 35: alarm and other messages: list, open, delete; with an empty list and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Test
	public void motionAlarmIsListedOpenedWithItsPictureAndDeleted() {
		MainActivity main = AppFlow.login("alarm@mail.example", "Abc12345");
		// The alarm is raised after login, so the list must fetch it when its screen opens.
		WebStandIn.raiseAlarm("alarm@mail.example", "IPC10001", "24");
		final Activity list = open(main, R.id.discover_move_layout);
		assertEquals(DiscoverMoveActivity.class, list.getClass());
		AppFlow.waitFor(() -> AppFlow.screen(list).contains("IPC10001"));
		String shown = AppFlow.screen(list);
		assertTrue(shown, shown.contains("Motion detected") && shown.contains("Total 1 messages"));

		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.messageListview);
		// Position 1 is clicked with its own id from getItemIdAtPosition, and this opens the
		// message detail screen.
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		final Activity info = AppFlow.next();
		assertEquals(MessageInfoActivityNew.class, info.getClass());
		final ImageView picture = (ImageView) info.findViewById(R.id.ivPlistMsgDetailsPhoto);
		// The picture counts as loaded only once it is a BitmapDrawable 160 pixels wide, so the
		// wait cannot pass on any other drawable.
		AppFlow.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && picture.getDrawable().getIntrinsicWidth() == 160);
		assertEquals(160, picture.getDrawable().getIntrinsicWidth());
		shown = AppFlow.screen(info);
		assertTrue(shown, shown.contains("Motion detected") && shown.contains("IPC10001") && shown.contains("Detected at: "));

		// Deletion runs on the list screen: edit mode, select all, delete, then the AlertDialog's
		// positive button.
		AppFlow.click(list, R.id.message_edt);
		AppFlow.click(list, R.id.checkall_layout);
		AppFlow.click(list, R.id.delete_layout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server count and the screen must both agree before the empty-list text is checked.
		AppFlow.waitFor(() -> WebStandIn.messageCount("alarm@mail.example") == 0 && !AppFlow.screen(list).contains("IPC10001"));
		assertEquals(0, WebStandIn.messageCount("alarm@mail.example"));
		assertTrue(AppFlow.screen(list), AppFlow.screen(list).contains("No messages yet"));
	}

	@Test
	public void otherMessagesLeaveOutAlarmsAndShowAnEmptyList() {
		MainActivity main = AppFlow.login("quiet@mail.example", "Abc12345");
		WebStandIn.raiseAlarm("quiet@mail.example", "IPC10001", "24");
		final Activity list = open(main, R.id.discover_msg_layout);
		assertEquals(DiscoverMsgActivity.class, list.getClass());
		// The list is read only once the latest dialog is no longer showing.
		AppFlow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		String shown = AppFlow.screen(list);
		assertTrue(shown, shown.contains("Message center") && shown.contains("No messages yet") && !shown.contains("IPC10001"));
	}

	@Test
	public void anExpiredLoginSendsTheUserBackToLogin() {
		MainActivity main = AppFlow.login("expired@mail.example", "Abc12345");
		// With the current login token signed out, opening the alarm list must lead to the login
		// screen and the token-failure string as a toast.
		WebStandIn.signOut(ClientModel.getClientModel().getLoginToken());
		open(main, R.id.discover_move_layout);
		assertEquals(LoginActivityNew.class, AppFlow.next().getClass());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_token_fail), ShadowToast.getTextOfLatestToast());
	}

	/** The message tab, then one of its entries. */
	private static Activity open(MainActivity main, int entry) {
		// Switches to the message tab first, since the entry is clicked there, then returns the
		// activity the entry starts.
		AppFlow.click(main, R.id.radioMessage);
		AppFlow.click(main, entry);
		return AppFlow.next();
	}
}
