/*
 * Names a newly created device. The number comes from the intent, and a non-empty trimmed name is
 * sent with ClientAPI.DeviceRename. When the rename callback fires, the screen closes and
 * DeviceAddCompleteActivity opens with the same number. Tapping the name field scrolls the form to
 * its bottom.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpDeviceRenameListener;
import dramerio.helper.UIHelper;

public class DeviceAddNameActivity extends BaseActivity implements HttpDeviceRenameListener,View.OnClickListener {

	private Button addButton;
	private String deviceRegisterNo;
	private EditText rename;
	/**
	 * Main-thread handler, used only to delay the scroll after the name field is tapped.
	 */
	private Handler mHandler = new Handler();
	private ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_name);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras the number stays null and is sent that way in the rename request.
			deviceRegisterNo = bundle.getString(AppConfig.DeviceRegisterNoTag);
		}
		rename.setOnClickListener(this);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String renameString = rename.getText().toString().trim();
				
				// Only emptiness is checked here; unlike the change-name screen, no maximum length
				// is enforced.
				if (renameString.length() == 0) {
					UIHelper.ToastMessage(DeviceAddNameActivity.this,getString(R.string.message_device_change_name_2));
				} else {
					ClientAPI.instance().DeviceRename(deviceRegisterNo, 1, renameString, AppConfig.TOKEN);
				}
			}
		});
	}

	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setDeviceRenameListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so this activity receives rename results only while it is in the
		// foreground.
		ClientAPI.instance().setDeviceRenameListener(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		addButton = (Button) findViewById(R.id.device_add_name_add);
		rename = (EditText) findViewById(R.id.device_add_name_rename);
		scrollView = (ScrollView) findViewById(R.id.device_add_name_scroll);
	}
	@Override
	public void httpDeviceRenameRecall() {
		finish();
		Intent intent = new Intent(this, DeviceAddCompleteActivity.class);
		intent.putExtra(AppConfig.DeviceRegisterNoTag, deviceRegisterNo);
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		// Posting with a 100 ms delay runs the scroll after the tap has been handled, rather than
		// inside the click callback.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);
	}
}
