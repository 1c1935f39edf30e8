/*
 * Screen that makes sure the phone is on WiFi before device setup. The main button checks the
 * connection with UIHelper.isWifiConnected. When connected it closes this screen through
 * AppManager and opens AP_NetworkConfigNameActivity; when not, it shows a toast. A second button
 * opens the system Settings screen so the user can join a network. The password field has a
 * show/hide toggle on its right-hand drawable, and the shared mIsShow flag tracks which state it
 * is in.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.common.AppManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.xview.XEditText;

import dramerio.tallanor.R;

/**
 * wifi
 */

public class AP_NetworkConfigDeviceWifiNameActivity extends AbstractBaseActivity implements View.OnClickListener {
	private ImageView img_back;
	/** wifi名字 */
	XEditText network_account;
	/** wifi密码 */
	XEditText network_password;
	private String accountstr,passwordstr;
	
	private TextView tv_main_title;

	/**
	 * True while the password is shown as plain text. It starts false, so the first tap on the
	 * drawable reveals the password.
	 */
	private boolean mIsShow = false;

	private Button complete_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_network_config_connect_device_wifi_ap);
		initView();
	}
	
	private void initView(){
		network_account =  (XEditText) findViewById(R.id.person_network_config_name_value);
		network_password = (XEditText) findViewById(R.id.person_network_config_password_value);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setText(getResources().getString(R.string.message_persion_network_config));
		complete_button = (Button) this.findViewById(R.id.person_network_config_button);
		complete_button.setOnClickListener(this);
		img_back = (ImageView) this.findViewById(R.id.img_back);
		// The back image is made visible here and given a listener that only finishes this
		// activity.
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AP_NetworkConfigDeviceWifiNameActivity.this.finish();
			}
		});
		// The drawable tap is handled by DrawableRightClickListener, which flips mIsShow on every
		// call.
		network_password.setDrawableRightListener(new DrawableRightClickListener());
		
		// Opens the general system Settings screen, not a WiFi-specific one.
		this.findViewById(R.id.person_network_config_button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
		});


	}

	@Override
	public void onClick(View v) {
		accountstr = network_account.getText().toString();
		passwordstr = network_password.getText().toString();
		switch (v.getId()) {
		case R.id.person_network_config_button:

			// Moving on requires an active WiFi connection at the moment of the tap; otherwise the
			// user stays on this screen and sees message_wifi_connect.
			if (UIHelper.isWifiConnected(getApplicationContext())) {
				// This screen is closed through AppManager before the next screen starts.
				AppManager.getAppManager().finishActivity(this);
				Intent intent2 = new Intent(this,AP_NetworkConfigNameActivity.class);
				startActivity(intent2);
			} else {
				ToastUtil.shortToast(this,getString(R.string.message_wifi_connect));
			}



			break;


		default:
			break;
		}

	}
	private class DrawableRightClickListener implements XEditText.DrawableRightListener {

		@Override
		public void onDrawableRightClick(View view) {
			// When hidden, the text switches to a visible-password input type with the btn_nosee
			// icon; when shown, it switches back to a masked type with the btn_see icon. The left
			// icon is icon_password in both cases.
			if (!mIsShow) {
				network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password,
																		0, R.mipmap.btn_nosee, 0);

				network_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {

				network_password.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password,
																		0, R.mipmap.btn_see, 0);
				network_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			}
			// Moves the caret to the end of the text, so changing the input type leaves the cursor
			// after the last character.
			network_password.setSelection(network_password.getText().toString().length());
			// The flag is flipped only after the field has changed, so it always describes the
			// state just applied.
			mIsShow = !mIsShow;

		}
	}

}
