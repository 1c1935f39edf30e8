package dramerio.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the Home key is pressed or held (the system closes its dialogs with the
 * reason "homekey" or "recentapps") and when the screen goes on or off.
 */
public class HomeWatcher
{
	public interface OnHomePressedListener
	{
		void onHomePressed();

		void onHomeLongPressed();

		void onScreenPressed();

		void offScreenPressed();
	}

	private final Context context;
	private BroadcastReceiver receiver;

	public HomeWatcher(Context context)
	{
		this.context = context;
	}

	/** Starts watching; a second call replaces the listener, and null stops watching. */
	public void setOnHomePressedListener(final OnHomePressedListener listener)
	{
		if (receiver != null)
			context.unregisterReceiver(receiver);
		receiver = null;
		if (listener == null)
			return;
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context c, Intent intent)
			{
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action))
					listener.onScreenPressed();
				else if (Intent.ACTION_SCREEN_OFF.equals(action))
					listener.offScreenPressed();
				else if ("homekey".equals(intent.getStringExtra("reason")))
					listener.onHomePressed();
				else if ("recentapps".equals(intent.getStringExtra("reason")))
					listener.onHomeLongPressed();
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}
}
