/*
 * Reads the active network, and when it is Wi-Fi records the SSID and an enabled flag in
 * AppConfig. The SSID appears in a read-only field, and the user types a password. The complete
 * button stores that password in AppConfig.NetworkConf_WifiPW and opens
 * NetworkConfigSettingActivity, and it stays disabled when no Wi-Fi was found.
 */
package dramerio.tallanor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.client.http.HttpClient;
import dramerio.helper.UIHelper;

public class NetworkConfigNameActivity extends BaseActivity {
	private static final String TAG = "NetworkConfigNameActivity";
	EditText network_account;
	EditText network_password;
	private String accountString;
	private String passwordString;
	private Button complete_button;
	private NetworkInfo info;
	private ConnectivityManager connectivityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_network_config_name);
		
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		// An available network that is not Wi-Fi leaves NetworkConf_WifiEnable as it was; only
		// having no available network clears it. HttpClient.isNetStatus is set for any available
		// network.
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo == null) {
					AppConfig.NetworkConf_WifiEnable = false;
				} else {
					AppConfig.NetworkConf_WifiEnable = true;
					AppConfig.NetworkConf_WifiName = wifiInfo.getSSID();
				}
			}
			info.getTypeName();
			HttpClient.isNetStatus = true;
		} else {
			AppConfig.NetworkConf_WifiEnable = false;
		}
		
		InitView();
		
		// InitView has to run first because complete_button is looked up there.
		if (!AppConfig.NetworkConf_WifiEnable) {
			complete_button.setEnabled(false);
			UIHelper.ToastMessage(this, getString(R.string.message_helper_25));
		} else {
			complete_button.setEnabled(true);
		}
		String newWifiName = AppConfig.NetworkConf_WifiName;
		// Strips surrounding quotes from the SSID. For example, "\"HomeNet\"" has length 9, with
		// quotes at 0 and 8, so substring(1, 8) gives HomeNet. A name without a leading quote, or
		// with another quote inside, is left unchanged.
		if (newWifiName.indexOf('\"', 0)==0) {
			if (newWifiName.indexOf('\"', 1)==newWifiName.length()-1) {
				newWifiName = newWifiName.substring(1, newWifiName.length()-1);
			}
		}
		network_account.setText(newWifiName);
		// Puts the cursor after the last character of the name.
		network_account.setSelection(newWifiName.length());
		network_account.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the DONE action hides the keyboard and is consumed; other actions return
				// false and get the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏虚拟键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		network_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏虚拟键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		complete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String errorMessage = null;
				accountString = network_account.getText().toString().trim();
				passwordString = network_password.getText().toString().trim();
				// The trimmed password is stored before validation, so an empty entry is saved as
				// an empty string; the "null" substitution below only changes the local field.
				AppConfig.NetworkConf_WifiPW = passwordString;
				// The account field is disabled and holds the SSID, so this error shows when no
				// SSID was filled in.
				if (accountString.length() <= 0) {
					errorMessage = getString(R.string.message_helper_18);
				}
				if (passwordString.length() <= 0) {
					passwordString = "null";
				}
				if (errorMessage == null) {
					Intent intent = new Intent(NetworkConfigNameActivity.this,NetworkConfigSettingActivity.class);
					startActivity(intent);
				} else {
					UIHelper.ToastMessage(NetworkConfigNameActivity.this, errorMessage);
				}
				
			}
		});
		
	}
	
	@Override  
    protected void onPause() {  
        super.onPause(); 
    }
	
	@Override
    protected void onResume() {
        super.onResume();  
    }
	
	public void InitView() {
		network_account =  (EditText) findViewById(R.id.person_network_config_name_value);
		// Disabled and grey so the detected SSID is shown but cannot be edited.
		network_account.setEnabled(false);
		network_account.setTextColor(Color.GRAY);
		network_password =  (EditText) findViewById(R.id.person_network_config_password_value);
		complete_button = (Button) findViewById(R.id.person_network_config_button);
		
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}
}
