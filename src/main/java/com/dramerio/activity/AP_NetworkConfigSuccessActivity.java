/*
 * Final screen of the AP setup. Both the finish button and the back image close it through
 * AppManager.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.common.AppManager;

import dramerio.tallanor.R;

public class AP_NetworkConfigSuccessActivity extends AbstractBaseActivity {
	private Button network_config_finish_button;
	private ImageView imgback;
	private TextView software_support, app_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_setting_ok_ap);
		// The fields are already set at this point because setContentView triggers
		// onContentChanged, which looks them up.
		network_config_finish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(AP_NetworkConfigSuccessActivity.this);
			}
		});
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(AP_NetworkConfigSuccessActivity.this);
			}
		});
	}

	/**
	 * Android calls this from setContentView. The view lookups live here, and onCreate depends on
	 * them to attach its listeners.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		software_support = (TextView) findViewById(R.id.soft_support);
		network_config_finish_button = (Button) findViewById(R.id.network_config_finish_button);
		imgback = (ImageView) findViewById(R.id.imgback);
	}
}
