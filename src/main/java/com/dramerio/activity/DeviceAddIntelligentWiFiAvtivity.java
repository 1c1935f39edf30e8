/*
 * Shows DeviceAddIntelligentWiFiFragment as this activity's entire content. onCreate replaces
 * android.R.id.content with a new instance each time it runs.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DeviceAddIntelligentWiFiFragment;

public class DeviceAddIntelligentWiFiAvtivity extends AbstractBaseActivity {

	private DeviceAddIntelligentWiFiFragment deviceAddIntelligentWiFiFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		deviceAddIntelligentWiFiFragment = DeviceAddIntelligentWiFiFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, deviceAddIntelligentWiFiFragment).commit();
	}

}
