/*
 * Screen for adding a device by typing its serial. The add button stores the text in the cache
 * under device_id and moves on to NetworkConfigPowerActivity. The auto link switches to
 * DeviceAddAutoActivity with isNetworkConf set, and the back text closes the screen.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;

import dramerio.tallanor.R;

public class DeviceAddHMActivity extends AbstractBaseActivity implements
		View.OnClickListener {
	private Button addButton;
	private EditText sn;
	private TextView autoCreate;
	private CacheManager mcacheManager;
	private TextView device_add_auto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_hm);
		mcacheManager = new CacheManager(this);
		this.findViewById(R.id.tv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

	}

	/**
	 * Called from setContentView in onCreate, so the widgets and click listeners are set before
	 * the rest of onCreate runs.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		addButton = (Button) findViewById(R.id.device_add_hm_add);
		autoCreate = (TextView) findViewById(R.id.device_add_auto);
		sn = (EditText) findViewById(R.id.device_add_hm_sn);
		addButton.setOnClickListener(this);
		device_add_auto = (TextView) findViewById(R.id.device_add_auto);
		device_add_auto.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_add_hm_add:
			CacheManager mcachemanager = new CacheManager(DeviceAddHMActivity.this);
			mcachemanager.setStringValue("device_id", sn.getText().toString());
			// The value is read back after writing, so an empty serial leaves the user on this
			// screen. For a non-empty serial this activity is finished through AppManager before
			// the next screen starts.
			if (!"".equals(mcachemanager.getStringValue("device_id", ""))) {
				AppManager.getAppManager().finishActivity(DeviceAddHMActivity.this);
				Intent intent = new Intent(this, NetworkConfigPowerActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.device_add_auto:
			finish();
			Intent mintent = new Intent(DeviceAddHMActivity.this,
					DeviceAddAutoActivity.class);
			mcacheManager.setBooleanValue("isNetworkConf", true);
			startActivity(mintent);
			break;

		}

	}
}
