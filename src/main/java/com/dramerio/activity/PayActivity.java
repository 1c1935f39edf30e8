/*
 * Shows PayFragment as the whole screen content, placed into android.R.id.content without reading
 * any intent extras.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.PayFragment;

/**
 * 收银台
 */
public class PayActivity extends AbstractBaseActivity{
	
	private PayFragment payFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init() {
		payFragment = PayFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, payFragment).commit();
	}
	
}
