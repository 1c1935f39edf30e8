/*
 * Opens the network setup flow: it shows the message_helper_20 support text, and its next button
 * opens NetworkConfigNameActivity.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dramerio.tallanor.R;

public class NetworkConfigPowerActivity extends BaseActivity {
	private TextView app_version;
	private TextView software_support;
	private Button network_config_next_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_power);
		
		// software_support and the button are found in onContentChanged, which setContentView
		// triggers, so they are set by this line.
		software_support.setText(this.getString(R.string.message_helper_20));
		
		network_config_next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NetworkConfigPowerActivity.this,NetworkConfigNameActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		software_support = (TextView) findViewById(R.id.soft_support);
		network_config_next_button = (Button) findViewById(R.id.network_config_next_button);
	}
}
