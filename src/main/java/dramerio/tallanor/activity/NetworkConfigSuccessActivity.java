/*
 * Shows the provisioning success screen: a support message and a finish button that sets
 * AppConfig.newFrameMsg to 4 and opens MainActivity.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;

public class NetworkConfigSuccessActivity extends BaseActivity{

	private Button network_config_finish_button;
	private TextView app_version,software_support;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_setting_ok);
		// software_support and the button are non-null here because setContentView calls
		// onContentChanged, which looks them up before this line runs.
		software_support.setText(getString(R.string.message_helper_22));
		network_config_finish_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                AppConfig.newFrameMsg = 4;
                Intent intent = new Intent(NetworkConfigSuccessActivity.this,MainActivity.class);
                startActivity(intent);
			}
		});
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		
		// Runs inside setContentView, so these views are bound before onCreate continues.
		software_support = (TextView)findViewById(R.id.soft_support);
		network_config_finish_button = (Button)findViewById(R.id.network_config_finish_button);
		
	}
}
