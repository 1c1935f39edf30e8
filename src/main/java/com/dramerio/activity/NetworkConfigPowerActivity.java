/*
 * Shows a network setup step whose Next button replaces this screen with one of two setup screens,
 * chosen by the "ap_config" support flag from UIHelper.getIsSupport. init reads the cached
 * device_id, which is only logged here. It also registers this activity with EventBus, and
 * onDestroy unregisters it. StatusBean events delivered on the main thread are passed to login.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceOnlinePresenter;

import dramerio.tallanor.R;

public class NetworkConfigPowerActivity extends AbstractBaseActivity {
	String deviceid;
	private Button network_config_next_button;
	private DeviceOnlinePresenter deviceOnlinePresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_power);
		init();
		network_config_next_button.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				Utils.printLog("lb", "deviceid="+deviceid);
				// When "ap_config" is supported, the AP-mode Wi-Fi name screen follows; otherwise
				// the SSID and password screen does.
				boolean isSupportApConfig = UIHelper.getIsSupport(
						getApplicationContext(), "ap_config");
				if(isSupportApConfig){
					startToAP_NetworkConfigDeviceWifiNameActivity();
				}else{
					startToNetworkConfigNameActivity();
				}
			}
		});
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void startToAP_NetworkConfigDeviceWifiNameActivity() {
		// This activity is finished through AppManager before the next screen is started.
		AppManager.getAppManager().finishActivity(this);
		Intent intent = new Intent(NetworkConfigPowerActivity.this, AP_NetworkConfigDeviceWifiNameActivity.class);
		startActivity(intent);
	}

	private void startToNetworkConfigNameActivity() {
		AppManager.getAppManager().finishActivity(this);
		Intent intent = new Intent(NetworkConfigPowerActivity.this, NetworkConfigNameActivity.class);
		startActivity(intent);
	}

	private void init() {
		CacheManager mcachemanager = new CacheManager(getApplicationContext());
		network_config_next_button = (Button) findViewById(R.id.network_config_next_button);
		deviceOnlinePresenter = new DeviceOnlinePresenter();
		// Paired with the unregister call in onDestroy; onEventMainThread receives StatusBean
		// events only between these two calls.
		EventBus.getDefault().register(this);
		deviceid = mcachemanager.getStringValue("device_id", "");
	}
	
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each StatusBean received is handed straight to login.
	 */
	public void onEventMainThread(StatusBean statusBean){
		login(statusBean);
	};
}
