/*
 * Shows LanguageFragment full-screen, created with two empty string arguments and placed as the
 * window content when the activity is created.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.LanguageFragment;

public class LanguageActivity extends AbstractBaseActivity {
	
	private LanguageFragment languageFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languageFragment = LanguageFragment.newInstance("","");
		fm.beginTransaction().replace(android.R.id.content, languageFragment).commit();
	}

}
