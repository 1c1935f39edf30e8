/*
 * Shows DeviceAddAutoFragment as this activity's entire content, replacing android.R.id.content
 * with a new instance on every onCreate, including after recreation.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DeviceAddAutoFragment;

public class DeviceAddAutoActivity extends AbstractBaseActivity {

	private DeviceAddAutoFragment deviceAddAutoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		deviceAddAutoFragment = DeviceAddAutoFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, deviceAddAutoFragment).commit();
	}

}
