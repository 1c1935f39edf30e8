/*
 * Renames an existing device. The number and current name come from the intent, and the name field
 * is prefilled. A trimmed name of 1 to 20 characters is sent with ClientAPI.DeviceRename. The
 * rename callback shows a toast and returns the new name to the calling activity under
 * "device_name" with RESULT_OK.
 */
package dramerio.tallanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpDeviceRenameListener;
import dramerio.helper.UIHelper;

/** 修改设备名称 **/
public class DeviceChangeNameActivity extends BaseActivity implements
		HttpDeviceRenameListener {
	private Button addButton;
	private String deviceRegisterNo;
	private String deviceRegisteName;
	private String renameString;
	private EditText rename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_change_name);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			deviceRegisterNo = bundle.getString(AppConfig.DeviceRegisterNoTag);
			deviceRegisteName = bundle
					.getString(AppConfig.DeviceRegisterNameTag);
			// The rename field is already bound here, because setContentView triggered
			// onContentChanged.
			rename.setText(deviceRegisteName);
		}

		// Places the cursor after the prefilled name so typing appends to it.
		if (deviceRegisteName != null)
			rename.setSelection(deviceRegisteName.length());

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept in a field because httpDeviceRenameRecall returns it to the caller. It is
				// set before validation, so it always holds the text from the last click.
				renameString = rename.getText().toString().trim();
				if (renameString.length() <= 0) {
					UIHelper.ToastMessage(DeviceChangeNameActivity.this,
							getString(R.string.message_device_change_name_2));
					return;
				}
				
				// The limit counts characters after trimming: a 21-character name is rejected,
				// while a 20-character name is sent.
				if (renameString.length() > 20) {
					UIHelper.ToastMessage(DeviceChangeNameActivity.this,
							getString(R.string.message_device_change_name_3));
					return;
				}
				
				ClientAPI.instance().DeviceRename(deviceRegisterNo, 1, renameString, AppConfig.TOKEN);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setDeviceRenameListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so rename results reach this screen only while it is in the
		// foreground.
		ClientAPI.instance().setDeviceRenameListener(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		addButton = (Button) findViewById(R.id.device_change_name_add);
		rename = (EditText) findViewById(R.id.device_change_name_rename);
	}

	@Override
	public void httpDeviceRenameRecall() {
		UIHelper.ToastMessage(DeviceChangeNameActivity.this,
				getString(R.string.message_device_change_name_1));
		// The caller reads the new name from this result intent, so it can update its display
		// without another request.
		Intent it = new Intent();
		it.putExtra("device_name", renameString);
		setResult(Activity.RESULT_OK, it);
		finish();
	}
}
