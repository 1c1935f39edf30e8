package dramerio.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a live-video link through the system's share screen. There the user picks the friends
 * or the person, so isShareFriend (which button was tapped) chooses nothing here.
 */
public class WXFriendsHelper
{
	public static void shareToWXFriends(Context context, String title, String url, String text, boolean isShareFriend)
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
