/*
 * Hosts a VideoPlayerFragment built from the intent extras (channel index defaulting to 1, online
 * flag, device name and share flag) in the content area, and keeps the screen on. Back presses pop
 * the fragment back stack when it has entries and otherwise go to the fragment's onKeyDown. A
 * CallBack set from outside is told to register in onRestart and to unregister in onStop.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dramerio.common.UmengConfig;
import com.dramerio.fragment.VideoPlayerFragment;

public class VideoPlayerActivity extends AbstractBaseActivity {
	private VideoPlayerFragment fragment;
	private boolean is_online;
	private String deviceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("dd","VideoPlayerActivity--onCreate"+hashCode());
		init();

		addUmengEvent(UmengConfig.device_play);
	}
	
	private void init() {
		int channelindex = getIntent().getIntExtra("channelIndex", 1);
		is_online = getIntent().getBooleanExtra("is_online", false);
		deviceName = getIntent().getStringExtra("deviceName");
		fragment = VideoPlayerFragment.newInstance(channelindex, is_online, deviceName);
		fragment.setIsShare(getIntent().getBooleanExtra("issharedevice", false));
		// Replacing into android.R.id.content puts the fragment directly in the window content,
		// with no layout file of its own.
		fm.beginTransaction().replace(android.R.id.content, fragment).commit();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isPlayVideo = false;
		// Without a fragment, Back falls through to the default handling in super.onKeyDown.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && fragment != null) {
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				fragment.onKeyDown(keyCode, event);
			}
			isPlayVideo = true;
		} else {
			isPlayVideo = super.onKeyDown(keyCode, event);
		}
		return isPlayVideo;
	}

	private CallBack callBack;

	public void setListener(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (callBack != null) {
			callBack.register();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		// Unregisters before super.onStop, so the callback stops while the activity is still
		// valid; onRestart registers it again.
		if (callBack != null) {
			callBack.unRegister();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		callBack = null;
		fragment = null;
		super.onDestroy();
	}

	public interface CallBack {
		void register();

		void unRegister();
	}
}
