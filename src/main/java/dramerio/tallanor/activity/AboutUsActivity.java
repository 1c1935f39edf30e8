/*
 * Shows the app version and a software support line on the about screen.
 */
package dramerio.tallanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dramerio.tallanor.R;
import dramerio.helper.UIHelper;

public class AboutUsActivity extends BaseActivity {
	private TextView app_version;
	private TextView software_support;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		// The fields are already set at this point, because setContentView triggers
		// onContentChanged, which looks them up.
		app_version.setText(getString(R.string.version) + "：" + UIHelper.getCurrentVersion(this));
		software_support.setText(getString(R.string.software_support));
		// INVISIBLE hides the text but keeps its space in the layout.
		software_support.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		app_version = (TextView) findViewById(R.id.app_version);
		software_support=(TextView)findViewById(R.id.soft_support);
	}
}
