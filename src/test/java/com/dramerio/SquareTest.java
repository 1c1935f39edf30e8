/*
 * Tests the video square tab through a logged-in MainActivity. publish gives the account a camera
 * and makes it public with ClientModel calls. The first test opens that camera from the square's
 * grid and checks that its chat room and conversation are set up, that the chat user name is
 * masked, and that tapping an image message opens the photo viewer. The other tests cover an empty
 * square and a chat service that is down, and that down flag is cleared after each test.
 */
package com.dramerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.MainActivity;
import com.dramerio.activity.RyPhotoActivity;
import com.dramerio.activity.SquareVideoPlayerActivityNew;
import com.tallanor.client.model.ClientModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import dramerio.host.WebStandIn;
import dramerio.tallanor.R;

/** Job 34: the video square, its chat room and the live view of a public camera. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

	/** The camera's owner shares it to the square (the device settings' square switch). */
	static void publish(String serial, String name) {
		// Each ClientModel call must return true, so a failing step stops the test at that step
		// rather than later in the UI.
		ClientModel cm = ClientModel.getClientModel();
		assertTrue(cm.AddDevice(serial, name));
		// SetCurDevice is called before EnablePublic, and the two calls run in that order.
		assertTrue(cm.SetCurDevice(0, serial));
		assertTrue(cm.EnablePublic(1));
	}

	@After
	public void chatServiceBack() {
		// The chat service flag is set through a static call and is not tied to one test, so it is
		// cleared after every test to keep one test's setting out of the next.
		WebStandIn.setChatServiceDown(false);
	}

	@Test
	public void aPublicCameraPlaysWithItsChatRoom() throws Exception {
		MainActivity main = AppFlow.login("viewer@example.com", "secret12");
		publish("IPC10001", "Front door");
		AppFlow.click(main, R.id.radioSquare);
		GridView grid = (GridView) main.findViewById(R.id.content_view);
		// The test waits for both conditions because a message is sent through RongIMClient's
		// instance right after this.
		AppFlow.waitFor(() -> grid.getCount() > 0 && RongIMClient.getInstance() != null);
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("Front door"));
		// A photo sent to the room earlier (through the chat's image input).
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// The file is created empty; only its Uri is used, both as the message's image and its
		// thumbnail.
		photo.createNewFile();
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, "IPC10001",
				ImageMessage.obtain(Uri.fromFile(photo), Uri.fromFile(photo)));

		// Position 0 is the only camera published in this test.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		SquareVideoPlayerActivityNew room = AppFlow.next();
		// The screen text is read only once the loading background is hidden.
		AppFlow.waitFor(() -> !AppFlow.shown(room, R.id.relLoadingbg));
		String shown = AppFlow.screen(room);
		assertTrue(shown, shown.contains("Front door") && shown.contains("Viewers"));
		// The app created the camera's room and opened its conversation.
		assertEquals("Front door", WebStandIn.chatRoomName("IPC10001"));
		// The conversation's target is the data Uri's targetId parameter, which equals the camera
		// serial.
		assertEquals("IPC10001", room.getIntent().getData().getQueryParameter("targetId"));
		// Connected with the token issued to this account: the chat server names the user (masked).
		String me = RongIMClient.getInstance().getCurrentUserId();
		AppFlow.waitFor(() -> RongIM.getUserInfo(me) != null);
		assertEquals("vie****@example.com", RongIM.getUserInfo(me).getName());

		ViewGroup chat = (ViewGroup) room.getSupportFragmentManager().findFragmentById(R.id.conversationfragment).getView();
		ListView messages = find(chat, ListView.class);
		// Position 0 is the first row of the chat list, which is the photo sent earlier. The
		// clicked view is passed as null.
		messages.performItemClick(null, 0, 0);
		Activity photoView = AppFlow.next();
		assertEquals(RyPhotoActivity.class, photoView.getClass());
		// The viewer receives the same file Uri that was sent, as its "photo" extra.
		assertEquals(Uri.fromFile(photo), photoView.getIntent().getParcelableExtra("photo"));
	}

	@Test
	public void anEmptySquareSaysSo() {
		MainActivity main = AppFlow.login("viewer@example.com", "secret12");
		AppFlow.click(main, R.id.radioSquare);
		AppFlow.idle(1000);
		assertTrue(AppFlow.shown(main, R.id.empty_square_layout));
		assertTrue(AppFlow.screen(main), AppFlow.screen(main).contains("No camera is in the video square yet"));
	}

	@Test
	public void withoutTheChatServiceTheCameraPlaysWithoutChat() {
		WebStandIn.setChatServiceDown(true);
		MainActivity main = AppFlow.login("viewer@example.com", "secret12");
		publish("IPC10002", "Garden");
		AppFlow.click(main, R.id.radioSquare);
		GridView grid = (GridView) main.findViewById(R.id.content_view);
		AppFlow.waitFor(() -> grid.getCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity player = AppFlow.next();
		assertEquals(SquareVideoPlayerActivityNew.class, player.getClass());
		assertEquals("Could not connect to the chat room", ShadowToast.getTextOfLatestToast());
		// With the chat service down, the player's intent has no data Uri, so it has no targetId,
		// unlike the first test.
		assertEquals(null, player.getIntent().getData());
	}

	/**
	 * Searches depth-first: each child is tested and then its own subtree, before the next sibling
	 * is looked at. The group passed in is not tested itself. It returns the first view of the
	 * given type, or null if there is none.
	 */
	static <V extends View> V find(ViewGroup group, Class<V> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup) {
				V found = find((ViewGroup) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
