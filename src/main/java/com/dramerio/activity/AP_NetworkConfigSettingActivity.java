/*
 * Runs the AP-mode configuration as soon as the screen opens. onCreate subscribes to EventBus and
 * creates the presenter. initView reads the credentials from the intent and calls
 * start_ap_connect, which starts the loading animation and sends a DeviceApConnectSettingBean
 * holding the ssid and password through DeviceDetailPresenter.apConnectSetting. The result comes
 * back as a DeviceApConnectSettingBean event. On success the screen finishes and opens
 * NetworkConfigSuccessActivity; on failure it shows a do_fail toast. The subscription is paired
 * with unregister in onDestroy.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.dramerio.common.AppManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.entity.DeviceApConnectSettingBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;

import dramerio.tallanor.R;

/**
 * wifi-ap设置
 */
public class AP_NetworkConfigSettingActivity extends AbstractBaseActivity implements View.OnClickListener {

	/** wifi名字 */
	private String accountstr = "", passwordstr = "";
	private Button network_config_next_button;
	private ImageView network_config_image_background;
	private WifiManager my_wifiManager;
	private WifiInfo wifiInfo;
	private DhcpInfo dhcpInfo;
	private Animation loadingAnim;
	DeviceDetailPresenter deviceDetailPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_setting_ap);
		// Registered before initView starts the request, so a reply posted for that request
		// already has a subscriber.
		EventBus.getDefault().register(this);
		deviceDetailPresenter = new DeviceDetailPresenter();
		my_wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		dhcpInfo = my_wifiManager.getDhcpInfo();
		wifiInfo = my_wifiManager.getConnectionInfo();
		initView();
	}

	private void initView() {
		network_config_image_background = (ImageView) findViewById(R.id.network_config_image_bg);
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		// getStringExtra returns null when the extra is absent, in which case null is what is sent
		// as the ssid or password.
		accountstr = this.getIntent().getStringExtra("wifiaccount");
		passwordstr = this.getIntent().getStringExtra("wifipassword");
		network_config_next_button = (Button) findViewById(R.id.network_config_next_button);
		network_config_next_button.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AP_NetworkConfigSettingActivity.this.finish();
			}
		});
		// Configuration starts without any user action, as soon as the views are ready.
		start_ap_connect();
	}

	private void start_ap_connect() {
		// The animation is started before the request is sent, so it is already running while the
		// request is in progress.
		network_config_image_background.startAnimation(loadingAnim);
		DeviceApConnectSettingBean device_ap_connect_setting = new DeviceApConnectSettingBean();
		device_ap_connect_setting.ssid = accountstr;
		device_ap_connect_setting.password = passwordstr;
		deviceDetailPresenter.apConnectSetting(device_ap_connect_setting);
	}


	private String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ (0xFF & ip >> 24);
	}


	/**
	 * isSuccess decides the outcome. On failure the activity stays open with the animation
	 * untouched, and the user can only leave with back or the next button.
	 */
	public void onEventMainThread(DeviceApConnectSettingBean bean) {
		if (!bean.isSuccess) {
			ToastUtil.shortToast(this, this.getString(R.string.do_fail));
		} else {
			this.finish();
			Intent intent = new Intent(this, NetworkConfigSuccessActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Every StatusBean event is passed straight to login.
	 */
	public void onEventMainThread(StatusBean statusBean) {
		login(statusBean);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here matches the register call in onCreate, so the destroyed activity is
		// no longer held as a subscriber.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The next button only closes this screen through AppManager.
		AppManager.getAppManager().finishActivity(this);
	}

}
