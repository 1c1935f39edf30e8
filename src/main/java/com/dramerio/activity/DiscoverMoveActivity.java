/*
 * Shows DiscoverMoveFragment full-screen by placing a new instance as the window content when the
 * activity is created.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.DiscoverMoveFragment;

public class DiscoverMoveActivity extends AbstractBaseActivity {
	private DiscoverMoveFragment movefragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		movefragment = DiscoverMoveFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, movefragment)
				.commit();
	}

}
