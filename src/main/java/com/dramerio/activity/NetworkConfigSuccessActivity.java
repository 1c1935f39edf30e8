/*
 * Final screen of Wi-Fi setup. It sends an "ACTION_REFRESH_MYDEVICE" broadcast once on creation so
 * listeners can reload the device list. It then shows the title, a back arrow and a finish button,
 * and both buttons lead to toMainActivity.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dramerio.tallanor.R;

public class NetworkConfigSuccessActivity extends AbstractBaseActivity implements View.OnClickListener{
	
	private Button network_config_finish_button;
	TextView tv_main_title;
	ImageView img_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		super.onCreate(savedInstanceState);
		// The broadcast goes out before the layout is set, once per creation of this screen.
		refreshMyDeviceList();
		setContentView(R.layout.activity_network_config_setting_ok);
		initview();
	}
	
	private void refreshMyDeviceList(){
		Intent mIntent = new Intent("ACTION_REFRESH_MYDEVICE");
		sendBroadcast(mIntent);
	}
	
	private void initview(){
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getString(R.string.device_networking_38));
		
		network_config_finish_button = (Button) findViewById(R.id.network_config_finish_button);
		network_config_finish_button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Back and finish have the same effect here, so the user never returns to the setup
			// screens.
			toMainActivity();
			break;
		case R.id.network_config_finish_button:
			toMainActivity();
			break;

		default:
			break;
		}
		
	}
	
}
