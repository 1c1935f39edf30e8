/*
 * Shows DeviceAddLanSearchFragment as this activity's entire content, putting a new instance into
 * android.R.id.content whenever onCreate runs.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DeviceAddLanSearchFragment;

public class DeviceAddLanSearchAvtivity extends AbstractBaseActivity {

	private DeviceAddLanSearchFragment deviceAddLanSearchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		deviceAddLanSearchFragment = DeviceAddLanSearchFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, deviceAddLanSearchFragment).commit();
	}

}
