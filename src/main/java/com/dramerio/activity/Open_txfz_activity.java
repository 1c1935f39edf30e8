/*
 * Fills the whole window (android.R.id.content) with a new Open_txfz_fragment, replacing whatever
 * was there, each time onCreate runs.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.Open_txfz_fragment;

public class Open_txfz_activity extends AbstractBaseActivity {

	private Open_txfz_fragment open_txfz_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		open_txfz_fragment = Open_txfz_fragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, open_txfz_fragment).commit();
	}

}
