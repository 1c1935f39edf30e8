/*
 * Shows the about screen. It displays a title, the app name with a client suffix and the current
 * version string. A back icon closes the screen.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.common.UIHelper;

import dramerio.tallanor.R;

public class AboutUsActivity extends AbstractBaseActivity {
	private TextView app_name;
	private TextView app_version;
	private ImageView img_back;// 返回按钮
	private ImageView img_version;// 图标徽章
	private TextView tv_main_title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setText(getResources().getString(R.string.message_fragment_person_5));
		
		// app_version and app_name are already bound here because setContentView above triggers
		// onContentChanged, which looks them up. Moving these lines above setContentView would
		// dereference null fields.
		app_version.setText(getString(R.string.version)+"："+UIHelper.getCurrentVersion(this));
		app_name.setText(getString(R.string.app_name)+getString(R.string.appclient));
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();

			}
		});
		img_version = (ImageView) findViewById(R.id.img_version);
	}

	/**
	 * Runs from inside setContentView, so these lookups finish before onCreate continues.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		app_version = (TextView) findViewById(R.id.app_version);
		app_name = (TextView) findViewById(R.id.app_name);
	}
}
