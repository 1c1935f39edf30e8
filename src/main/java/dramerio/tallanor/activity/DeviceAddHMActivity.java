/*
 * Manual device entry. The user types a serial number, which is checked for length, stored in
 * AppConfig and sent to ClientAPI.DeviceCreate. When creation is confirmed through
 * httpDeviceCreateRecall, the flow moves on to DeviceAddNameActivity with the same number. The
 * other link switches to the automatic add screen instead.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpDeviceCreateListener;
import dramerio.helper.UIHelper;
import com.dramerio.activity.DeviceAddAutoActivity;

public class DeviceAddHMActivity extends BaseActivity implements HttpDeviceCreateListener{

	private Button addButton;
	private String deviceRegisterNo;
	private EditText sn;
	private TextView autoCreate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_hm);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deviceRegisterNo = sn.getText().toString().trim();
				// The full trimmed input is stored even when it then fails the length check.
				AppConfig.NetworkConf_DeviceID_Status = deviceRegisterNo;
				// Inputs shorter than 18 characters are rejected with a toast. For an 18-character
				// number, NetworkConf_DeviceID gets its first 16 characters, since the last two
				// are cut off.
				if(deviceRegisterNo.length()>=18){
					AppConfig.NetworkConf_DeviceID = deviceRegisterNo.substring(0, deviceRegisterNo.length() - 2);
					ClientAPI.instance().DeviceCreate(AppConfig.TOKEN, "auto", deviceRegisterNo);
				}else{
					UIHelper.ToastMessage(DeviceAddHMActivity.this, getString(R.string.message_new_device_id_error));
				}
			}
		});
		
		autoCreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing first means Back from the automatic screen does not return to manual
				// entry.
				finish();
				Intent it = new Intent(DeviceAddHMActivity.this, DeviceAddAutoActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		addButton = (Button) findViewById(R.id.device_add_hm_add);
		autoCreate = (TextView) findViewById(R.id.device_add_auto);
		sn = (EditText) findViewById(R.id.device_add_hm_sn);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setDeviceCreateListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so create results are delivered here only while this screen is in
		// the foreground.
		ClientAPI.instance().setDeviceCreateListener(this);
	}

	@Override
	public void httpDeviceCreateRecall() {

		// 重命名
		finish();
		Intent intent = new Intent(this, DeviceAddNameActivity.class);
		intent.putExtra(AppConfig.DeviceRegisterNoTag, deviceRegisterNo);
		startActivity(intent);
	}
}
