/*
 * Collects a Wi-Fi SSID and password for device network setup. onCreate wires the views, fills the
 * SSID from the current Wi-Fi connection, then loads any password cached for that SSID and moves
 * focus to the password field. The isScanConfig intent extra decides which submit button is
 * visible. One button sends the credentials as extras to NetworkConfigSettingActivity; the other
 * builds a text payload for NetworkQrcodeConfig. When the remember-password image is selected, the
 * password entered is cached per SSID through CacheManager so it can be prefilled next time.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.xview.XEditText;

import dramerio.tallanor.R;

public class NetworkConfigNameActivity extends AbstractBaseActivity implements
		View.OnClickListener {
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	private String device_id = "";
	private boolean isScanConfig;

	/**
	 * Cache key prefix; the SSID is appended so each network keeps its own entry, e.g. SSID
	 * HomeNet is stored under WIFI_PASS + "HomeNet".
	 */
	private static final String WIFI_PASS = "DEVICE_CONECT_NETWORK_WIFI_PASS";
	private String accountstr = "";
	private String passwordstr = "";
	private Button complete_button, qrcode_button;
	XEditText network_account, network_password;
	ImageView img_back,img_remenber_password;
	TextView tv_main_title,tv_remenber_password;
	LinearLayout lay_remenber_password;
	/**
	 * True while the password is shown as plain text; flipped on each tap of the field's
	 * right-hand drawable.
	 */
	private boolean mIsShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_network_config_name);
		initView();
		// Order matters: initView must bind network_account before getWifiConfig writes the SSID
		// into it, and initData reads that SSID to look up the cached password.
		getWifiConfig();
		initData();
	}

	private void initData() {
		getWifiPassword(network_account.getText().toString().trim());
		// Focus moves to the password field only when an SSID was filled in.
		if (!"".equals(network_account.getText().toString().trim())) {
			network_password.requestFocus();
			network_password.setFocusable(true);
		}

		UIHelper.openKeybord(network_password, this);
		
		// setIsSelect flips the current state rather than setting it, so this call inverts
		// whatever selection the remember image had from the layout.
		setIsSelect();
	}

	private void getWifiConfig() {
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		// Only an available Wi-Fi connection fills the SSID; mobile data or no network leaves the
		// field unchanged.
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					// Android returns names that decode as UTF-8 wrapped in double quotes. When
					// the first character is a quote, the first and last characters are dropped,
					// e.g. "\"HomeNet\"" becomes HomeNet.
					boolean isSpecialWifiName = wifiInfo.getSSID().toString()
							.substring(0, 1).equals("\"");
					if (!isSpecialWifiName) {
						network_account.setText(wifiInfo.getSSID().toString());
					} else {
						network_account.setText(wifiInfo.getSSID().toString()
								.substring(1,
										wifiInfo.getSSID().toString().length() - 1));
					}

				}
			}
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getString(R.string.device_networking_28));
		
		img_remenber_password = (ImageView) findViewById(R.id.img_remenber_password);
		lay_remenber_password = (LinearLayout) findViewById(R.id.lay_remenber_password);
		tv_remenber_password = (TextView) findViewById(R.id.tv_remenber_password);
		lay_remenber_password.setOnClickListener(this);
		img_remenber_password.setOnClickListener(this);
		tv_remenber_password.setOnClickListener(this);

		network_account = (XEditText) findViewById(R.id.person_network_config_name_value);
		network_password = (XEditText) findViewById(R.id.person_network_config_password_value);
		complete_button = (Button) findViewById(R.id.person_network_config_button);
		qrcode_button = (Button) findViewById(R.id.person_qrcode_button);
		complete_button.setOnClickListener(this);
		qrcode_button.setOnClickListener(this);

		network_password.setDrawableRightListener(new DrawableRightClickListener());

		// In scan mode the title changes and only the QR button is shown, so the onClick case that
		// runs is the QR path.
		isScanConfig = getIntent().getBooleanExtra("isScanConfig", false);
		if (isScanConfig) {
			tv_main_title.setText(getString(R.string.device_networking_23));
			complete_button.setVisibility(View.GONE);
			qrcode_button.setVisibility(View.VISIBLE);
		}
	}
	
	private void setIsSelect(){
		// Toggles selection; the label colour then follows the new state, green when selected and
		// grey when not.
		img_remenber_password.setSelected(!img_remenber_password.isSelected());
		if(img_remenber_password.isSelected()){
			tv_remenber_password.setTextColor(getResources().getColor(R.color.color31cc50));
		}else{
			tv_remenber_password.setTextColor(getResources().getColor(R.color.color_999999));
		}
	}

	@Override
	public void onClick(View arg0) {
		// Both fields are read on every click, before the switch, so the submit cases see the
		// current text. The account is trimmed but the password is not, so its spaces are kept.
		accountstr = network_account.getText().toString().trim();
		passwordstr = network_password.getText().toString();
		switch (arg0.getId()) {
		case R.id.img_back:
			UIHelper.closeKeybord(network_password, this);
			finish();
			break;
		case R.id.person_network_config_button:
			String errorMessage = null;
			// An SSID that is empty after trimming blocks submission and is reported in a toast.
			if (accountstr.length() <= 0) {
				errorMessage = getString(R.string.message_helper_18);
			}
			if (passwordstr.length() < 0) {
				errorMessage = getString(R.string.message_helper_19);
			} else if (passwordstr.length() == 0) {
				// An empty password is passed on as the four-character text "null", not as an
				// empty extra.
				passwordstr = "null";
			}
			if (errorMessage == null) {
				UIHelper.closeKeybord(network_password, this);
				Intent intent = new Intent(this,
						NetworkConfigSettingActivity.class);
				intent.putExtra("wifiaccount", accountstr);
				intent.putExtra("wifipassword", passwordstr);
				startActivity(intent);

				// The save re-reads the fields instead of using passwordstr, so an empty password
				// is cached as empty, not as "null". Nothing is saved unless the remember image is
				// selected.
				if(img_remenber_password.isSelected()){
					saveWifiPassword(network_account.getText().toString().trim(), network_password.getText().toString());
				}
			} else {
				ToastUtil.shortToast(this, errorMessage);
			}
			break;
		case R.id.lay_remenber_password:	
			setIsSelect();
			break;
		case R.id.img_remenber_password:
			setIsSelect();
			break;
		case R.id.tv_remenber_password:
			setIsSelect();
			break;
		case R.id.person_qrcode_button:
			String errorMessage2 = null;
			if (accountstr.length() <= 0) {
				errorMessage2 = getString(R.string.message_helper_18);
			}
			// On the QR path an empty password stays empty in the payload.
			if (passwordstr.length() <= 0) {
				passwordstr = "";
			}
			if (errorMessage2 == null) {
				UIHelper.closeKeybord(network_password, this);
				/* Qrcode */
				String wifistr = "S:" + accountstr + "\r\nP:" + passwordstr;
				Intent intent = new Intent(this, NetworkQrcodeConfig.class);
				intent.putExtra("wifistr", wifistr);
				startActivity(intent);
				
				if(img_remenber_password.isSelected()){
					saveWifiPassword(network_account.getText().toString().trim(), network_password.getText().toString());
				}
			} else {
				ToastUtil.shortToast(this, errorMessage2);
			}
			break;
		default:
			break;
		}
	}
	
	private void saveWifiPassword(String name,String password){
		// Empty names are skipped, so nothing is ever written under the bare prefix.
		if(!TextUtils.isEmpty(name)){
			CacheManager cacheManager = new CacheManager(this);
			cacheManager.setStringValue(WIFI_PASS+name, password);
		}
	}
	
	private void getWifiPassword(String name){
		if(!TextUtils.isEmpty(name)){
			CacheManager cacheManager = new CacheManager(this);
			// With no cached entry the field is set to the empty default.
			String pass = cacheManager.getStringValue(WIFI_PASS+name, "");
			network_password.setText(pass);
		}	
	}

	/**
	 * Switches the password field between masked and visible input, and swaps the right-hand icon
	 * to match.
	 */
	private class DrawableRightClickListener implements
			XEditText.DrawableRightListener {
		@Override
		public void onDrawableRightClick(View view) {
			if (!mIsShow) {
				network_password.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.icon_password, 0,
						R.mipmap.btn_nosee, 0);
				network_password
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				network_password.setCompoundDrawablesWithIntrinsicBounds(
						R.mipmap.icon_password, 0,
						R.mipmap.btn_see, 0);
				network_password
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Puts the caret back at the end of the text after the input type change.
			network_password.setSelection(network_password.getText().toString()
					.length());
			// Flipped last, so the branch above chooses the mode from the state before this tap.
			mIsShow = mIsShow ? false : true;
		}
	}
}
