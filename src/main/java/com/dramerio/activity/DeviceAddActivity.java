package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DeviceAddFragment;

/**
 * Adds one device: hosts DeviceAddFragment for the serial passed as "deivceid" (none: typed in).
 */
public class DeviceAddActivity extends AbstractBaseActivity {

	private DeviceAddFragment deviceAddFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		deviceAddFragment = DeviceAddFragment.newInstance(getIntent().getStringExtra("deivceid"));
		// The fragment goes into android.R.id.content; no layout of its own is set.
		fm.beginTransaction().replace(android.R.id.content, deviceAddFragment).commit();
	}

}
