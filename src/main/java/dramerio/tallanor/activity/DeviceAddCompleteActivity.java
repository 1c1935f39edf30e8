/*
 * Last step of adding a device. It reads the registered number from the intent, asks
 * ClientAPI.DeviceView for that device's details and shows the number in both labels. Its button
 * closes this screen and opens DeviceAddAutoActivity so another device can be added.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import com.dramerio.activity.DeviceAddAutoActivity;

public class DeviceAddCompleteActivity extends BaseActivity implements HttpDeviceViewListener {

	private Button add;
	private String deviceRegisterNo;
	private Device device;
	private TextView device_id;
	private TextView style_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_complete);
		// 获取注册成功的sn
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			deviceRegisterNo = bundle.getString(AppConfig.DeviceRegisterNoTag);
		}
		// If the intent carried no extras, deviceRegisterNo is still null when it is used in this
		// request and in the labels.
		ClientAPI.instance().DeviceView(deviceRegisterNo, 1, AppConfig.TOKEN);
		device_id.setText("ID："+deviceRegisterNo);
		style_no.setText("型号："+deviceRegisterNo);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling finish before startActivity keeps this screen off the back stack, so
				// Back from the next screen does not return here.
				finish();
				Intent it = new Intent(DeviceAddCompleteActivity.this,DeviceAddAutoActivity.class);
				startActivity(it);
			}
		});
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs from within setContentView, so these views exist before onCreate uses them.
		add = (Button) findViewById(R.id.device_add_complete_add);
		device_id = (TextView) findViewById(R.id.device_add_complete_id);
		style_no= (TextView) findViewById(R.id.device_add_complete_style_no);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setDeviceViewListener(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This activity is the device-view listener only between onResume and onPause.
		ClientAPI.instance().setDeviceViewListener(this);
	}

	@Override
	public void httpDeviceViewRecall(Device device) {
	}
}
