/*
 * Shows Open_ydbj_fragment as the whole screen content, built from the alarmstate and alarmchannel
 * intent extras.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.Open_ydbj_fragment;

/**
 * 移动报警设置
 */
public class Open_ydbj_activity extends AbstractBaseActivity{

	private Open_ydbj_fragment open_ydbj_fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init() {
		// When an extra is absent, alarmstate falls back to 0 and alarmchannel falls back to 1.
		open_ydbj_fragment = Open_ydbj_fragment.newInstance(getIntent().getIntExtra("alarmstate", 0),getIntent().getIntExtra("alarmchannel", 1));
		fm.beginTransaction().replace(android.R.id.content, open_ydbj_fragment).commit();
	}
}
