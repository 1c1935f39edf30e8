/*
 * Hosts the device settings fragment and passes it the version name, device name, channel number,
 * share flag and NVR flag from the intent. Missing values fall back to null, 0 or false. The
 * setters run right after commit(), which only schedules the transaction, so the fragment holds
 * these values before its own lifecycle starts. The back key is handled in onKeyDown.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dramerio.fragment.DeviceSetFragment;

public class DeviceSettingActivity extends AbstractBaseActivity {
	private DeviceSetFragment deviceSetFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		deviceSetFragment = DeviceSetFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, deviceSetFragment).commit();
		deviceSetFragment.DeviceVersionName(getIntent().getStringExtra("versionname"), 
				getIntent().getStringExtra("devicename"));
		deviceSetFragment.setchannelNum(getIntent().getIntExtra("channelnum", 0));
		deviceSetFragment.isShareDevice(getIntent().getBooleanExtra("issharedevice", false));
		deviceSetFragment.IsNvr(getIntent().getBooleanExtra("isnvr", false));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key, pops the back stack down to one entry before the default key handling runs.
		while (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() > 1) {
			onBackPressed();
		}
		// Once at most one back stack entry remains, the default key handling runs.
		return super.onKeyDown(keyCode, event);
	}
}
