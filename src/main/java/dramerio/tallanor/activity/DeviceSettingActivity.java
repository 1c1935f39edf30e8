/*
 * Shows the details of the device held in AppConfig.PLAYERDEVICE and sends the user on to the
 * rename, share, cloud-storage, QR-code and delete screens. onCreate fills the views, which
 * onContentChanged has already bound because setContentView triggers it. It then wires click
 * handlers whose targets depend on whether the device is of the Share type. Share status and
 * delete completion arrive later through ClientAPI callbacks, which are registered in onResume and
 * cleared in onPause, so they reach this screen only while it is in the foreground. A finished
 * rename comes back through onActivityResult and updates both the label and the shared Device
 * object.
 */
package dramerio.tallanor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.bean.DeviceShareTime;
import dramerio.api.client.http.listener.HttpDeviceDeleteListener;
import dramerio.api.client.http.listener.HttpShareSearchListener;
import dramerio.helper.UIHelper;

public class DeviceSettingActivity extends BaseActivity implements
		HttpDeviceDeleteListener, HttpShareSearchListener {

	private TextView name, version, sn_id, device_id, status, oem_name, oem_id;
	private TextView share_on, share_off;
	private Button delete;
	private RelativeLayout name_layout, clound_save_layout,
			is_share_layout, share_layout, qrcode_layout;

	/**
	 * Index read from the DEVICE_NO extra; it is not used here and is only forwarded to
	 * DeviceShareActivity under the same key.
	 */
	private int device_position;

	private Device device;
	/**
	 * Result of the latest share search, where null means no share exists; it is handed to
	 * DeviceShareActivity when the share row is tapped.
	 */
	private DeviceShareTime deviceShareTime;
	/**
	 * Status text colors, resolved once in onCreate: green for online, gray for offline.
	 */
	private int green, gray;
	
	public static final int CODE_DEVICE_CHANGE_NAME = 100;
	public static final String TAG_DEVICE_CHANGE_NAME = "device_name";
	public static final int CODE_DEVICE_SETTING = 101;
	/**
	 * Result code set just before finishing when the server confirms deletion, so the caller can
	 * tell a deleted device from an ordinary return.
	 */
	public static final int CODE_DEVICE_SETTING_DELETE = 102;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		Bundle bundle = getIntent().getExtras();
		green = getResources().getColor(R.color.text_green);
		gray = getResources().getColor(R.color.more_lighter_gray);

		// The device comes from the shared AppConfig.PLAYERDEVICE, not from the extras, and only
		// when extras were supplied; otherwise device stays null and the detail block below is
		// skipped.
		if (bundle != null) {
			device_position = bundle.getInt("DEVICE_NO");
			if (AppConfig.PLAYERDEVICE != null) {
				this.device = AppConfig.PLAYERDEVICE;
			}
		}
		if (device != null) {
			String rename = device.getDevice_name();
			// Names over 20 characters are cut to their first 19, so a 25-character name shows
			// characters 0 to 18, while a name of exactly 20 is shown whole.
			if (rename.length() > 20) {
				name.setText(rename.substring(0, 19));
			} else {
				name.setText(device.getDevice_name());
			}

			device_id.setText(device.getOem_model());
			sn_id.setText(device.getDevice_id());
			oem_id.setText(device.getOem_name());
			version.setText(device.getVersion());
			// Any positive status counts as online; zero or a negative value shows the offline
			// text.
			if (device.getStatus() > 0) {
				status.setText(getString(R.string.message_device_on));
				status.setTextColor(green);
			} else {
				status.setText(getString(R.string.message_device_off));
				status.setTextColor(gray);
			}
			// The share row starts hidden; httpShareSearchRecall only toggles share_on and
			// share_off, not this row.
			share_layout.setVisibility(View.GONE);
			// Devices shared to this account lose the share, cloud-storage, share-detail and
			// QR-code rows; the account's own devices get the share-authorization link and a
			// visible QR-code row.
			if (device.getDeviceType().equals(Device.DeviceType.Share)) {// 分享属性的设备
				if (is_share_layout != null)
					is_share_layout.setVisibility(View.GONE);
				clound_save_layout.setVisibility(View.GONE);
				if (share_layout != null)
					share_layout.setVisibility(View.GONE);
				qrcode_layout.setVisibility(View.GONE);
			} else {
				is_share_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DeviceSettingActivity.this,
								DeviceAuzActivity.class);
						startActivity(intent);
					}
				});
				qrcode_layout.setVisibility(View.VISIBLE);
			}
			if (share_layout != null) {
				share_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// share_on becomes visible only after a share search returned a non-null
						// DeviceShareTime, so the detail screen opens only when there is a share
						// to show.
						if (share_on.getVisibility() == View.VISIBLE) {// 分享-列表
							Intent intent = new Intent(
									DeviceSettingActivity.this,
									DeviceShareActivity.class);

							Bundle mBundle = new Bundle();
							mBundle.putSerializable("DeviceShareTime", deviceShareTime);

							mBundle.putInt("DEVICE_NO", device_position);
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					}
				});
			}
			qrcode_layout.setOnClickListener(new View.OnClickListener() {// 二维码

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									DeviceSettingActivity.this,
									DeviceQRcodeActivity.class);
							startActivity(intent);
						}
					});

			// 删除
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete request is sent only after the user confirms, and the screen
					// stays open until httpDeviceDeleteRecall reports success.
					UIHelper.ShowAlertDialog(DeviceSettingActivity.this,
							R.string.app_menu_sure_delete_device,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The channel id is sent as a string, together with the
									// session token from AppConfig.
									ClientAPI.instance().DeviceDelete(
											device.getDevice_id(), String
													.valueOf(device
															.getChancel_id()),
											AppConfig.TOKEN);
								}
							});

				}
			});

		}
		if (clound_save_layout != null) {
			clound_save_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DeviceSettingActivity.this,
							CloudSaveActivity.class);
					startActivity(intent);
				}
			});
		}

		// 更名
		name_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceSettingActivity.this,
						DeviceChangeNameActivity.class);
				intent.putExtra(AppConfig.DeviceRegisterNoTag,
						device.getDevice_id());
				intent.putExtra(AppConfig.DeviceRegisterNameTag,
						device.getDevice_name());
				// Started for a result so that the new name can be shown without reloading the
				// device; see onActivityResult.
				startActivityForResult(intent, CODE_DEVICE_CHANGE_NAME);
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any returned Intent that carries extras updates the name.
		switch (requestCode) {
		case CODE_DEVICE_CHANGE_NAME:
			if (data == null)
				break;
			Bundle bundle = data.getExtras();
			if (bundle == null)
				break;
			String nameString = bundle.getString(TAG_DEVICE_CHANGE_NAME);
			name.setText(nameString);
			// device is the instance taken from AppConfig.PLAYERDEVICE in onCreate, so other
			// screens reading that field see the new name.
			device.setDevice_name(nameString);
			break;
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		name = (TextView) findViewById(R.id.device_detail_name);
		version = (TextView) findViewById(R.id.device_detail_version);
		sn_id = (TextView) findViewById(R.id.device_detail_sn_id);
		device_id = (TextView) findViewById(R.id.device_detail_id);
		status = (TextView) findViewById(R.id.device_detail_status);
		oem_name = (TextView) findViewById(R.id.device_detail_oem_name);
		oem_id = (TextView) findViewById(R.id.device_detail_oem_id);
		delete = (Button) findViewById(R.id.device_detail_delete);
		share_on = (TextView) findViewById(R.id.device_detail_share_on);
		share_off = (TextView) findViewById(R.id.device_detail_share_off);
		share_layout = (RelativeLayout) findViewById(R.id.device_detail_share_layout);
		name_layout = (RelativeLayout) findViewById(R.id.device_detail_name_layout);
		clound_save_layout = (RelativeLayout) findViewById(R.id.device_detail_clound_save_layout);
		is_share_layout = (RelativeLayout) findViewById(R.id.device_detail_is_share_layout);
		qrcode_layout = (RelativeLayout) findViewById(R.id.device_qrcode_layout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the listeners while paused keeps ClientAPI from calling back into this screen
		// in the background; onResume registers them again.
		ClientAPI.instance().setDeviceDeleteListener(null);
		ClientAPI.instance().setShareSearchListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setDeviceDeleteListener(this);
		ClientAPI.instance().setShareSearchListener(this);
	}

	@Override
	public void httpDeviceDeleteRecall() {
		setResult(CODE_DEVICE_SETTING_DELETE);
		finish();
	}

	@Override
	public void httpShareSearchRecall(DeviceShareTime deviceShareTime) {
		this.deviceShareTime = deviceShareTime;
		if (deviceShareTime == null) {
			share_on.setVisibility(View.GONE);
			share_off.setVisibility(View.VISIBLE);
		} else {
			share_on.setVisibility(View.VISIBLE);
			share_off.setVisibility(View.GONE);
		}
	}
}
