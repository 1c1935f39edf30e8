/*
 * Shows CloudStorageFragment as this activity's entire content.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.CloudStorageFragment;

public class CloudStorageActivity extends AbstractBaseActivity {

	private CloudStorageFragment cloudStorageFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the earlier
		// fragment, so adding one again would duplicate it.
		if (savedInstanceState == null) {
			init();
		}

	}

	private void init() {
		cloudStorageFragment = CloudStorageFragment.newInstance();
		fm.beginTransaction().replace(android.R.id.content, cloudStorageFragment).commit();
	}

}
