package dramerio.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dramerio.tallanor.activity.MainActivity;

/**
 * Receives the pushed-message broadcast of MainActivity and turns to its message tab.
 */
public class MessageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (MainActivity.MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
		{
			MainActivity.showMessageFragment();
		}
	}
}
