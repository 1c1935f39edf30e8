/*
 * Collects a WiFi name and password and passes them to one of two next screens. The network button
 * sends them as the "wifiaccount" and "wifipassword" extras to AP_NetworkConfigSettingActivity.
 * The QR button joins them into one string and sends it as "wifistr" to NetworkQrcodeConfig. Both
 * buttons run the same checks in the same order: name first, then password. The password field has
 * the same show/hide toggle, driven by mIsShow.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dramerio.common.ToastUtil;
import com.dramerio.xview.XEditText;

import dramerio.tallanor.R;

public class AP_NetworkConfigNameActivity extends AbstractBaseActivity implements View.OnClickListener {

	/** wifi名字 */
	XEditText network_account;
	/** wifi密码 */
	XEditText network_password;
	private String device_id = "";
	private String accountstr = "", passwordstr = "";
	private Button complete_button;
	private NetworkInfo info;
	private ConnectivityManager connectivityManager;
	/**
	 * True while the password is visible. The first drawable tap reveals the password.
	 */
	private boolean mIsShow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_network_config_name_ap);
		initView();
		getWifiConfig();
	}

	private void getWifiConfig() {
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();// 获得当前网络信息
		// A null active network, or one that is not available, skips the WiFi lookup entirely.
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				wifiManager.getConnectionInfo();
			}
		}


	}

	private void initView() {
		network_account = (XEditText) findViewById(R.id.person_network_config_name_value);
		network_password = (XEditText) findViewById(R.id.person_network_config_password_value);
		complete_button = (Button) this.findViewById(R.id.person_network_config_button);
		complete_button.setOnClickListener(this);
		// The QR button shares this class's onClick with the network button; the view id selects
		// the branch.
		findViewById(R.id.person_qrcode_button).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AP_NetworkConfigNameActivity.this.finish();
			}
		});
		
		network_password.setDrawableRightListener(new DrawableRightClickListener());
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed but the password is not. A name of "  " becomes "" and triggers
		// message_helper_18, while a password of " " counts as non-empty and is kept as typed.
		accountstr = network_account.getText().toString().trim();
		passwordstr = network_password.getText().toString();
		switch (v.getId()) {
		case R.id.person_network_config_button:
			// The name is checked first, so when both fields are empty only the name toast
			// (message_helper_18) appears.
			if (TextUtils.isEmpty(accountstr)) {
				ToastUtil.shortToast(this, getString(R.string.message_helper_18));
			} else if (TextUtils.isEmpty(passwordstr)) {
				ToastUtil.shortToast(this, getString(R.string.message_helper_19));
			} else {
				// This screen is finished before the next one starts.
				finish();
				Intent intent = new Intent(this, AP_NetworkConfigSettingActivity.class);
				// These extra keys must match the ones read in
				// AP_NetworkConfigSettingActivity.initView.
				intent.putExtra("wifiaccount", accountstr);
				intent.putExtra("wifipassword", passwordstr);
				startActivity(intent);
			}
			break;
		case R.id.person_qrcode_button:
			if (TextUtils.isEmpty(accountstr)) {
				ToastUtil.shortToast(this, getString(R.string.message_helper_18));
			} else if (TextUtils.isEmpty(passwordstr)) {
				ToastUtil.shortToast(this, getString(R.string.message_helper_19));
			} else {
				// Builds the payload as "S:" + name + CRLF + "P:" + password. For example, name
				// "home" and password "abc1" give "S:home\r\nP:abc1".
				String wifistr = "S:" + accountstr + "\r\n" + "P:" + passwordstr;
				finish();
				Intent intent = new Intent(this, NetworkQrcodeConfig.class);
				intent.putExtra("wifistr", wifistr);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	private class DrawableRightClickListener implements XEditText.DrawableRightListener {

		@Override
		public void onDrawableRightClick(View view) {
			// Same toggle as on the earlier screen: a visible-password type with btn_nosee, or a
			// masked type with btn_see. The caret then moves to the end and mIsShow flips.
			if (!mIsShow) {
				network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password,
																		0, R.mipmap.btn_nosee, 0);

				network_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {

				network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password,
																		0, R.mipmap.btn_see, 0);
				network_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			}
			network_password.setSelection(network_password.getText().toString().length());
			mIsShow = !mIsShow;
		}
	}

}
