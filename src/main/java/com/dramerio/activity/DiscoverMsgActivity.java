/*
 * Shows DiscoverMsgFragment full-screen by placing a new instance as the window content when the
 * activity is created.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DiscoverMsgFragment;

public class DiscoverMsgActivity extends AbstractBaseActivity {
	private DiscoverMsgFragment msgfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgfragment = DiscoverMsgFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, msgfragment)
				.commit();
	}
	
}
