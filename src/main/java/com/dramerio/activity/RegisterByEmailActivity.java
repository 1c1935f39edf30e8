/*
 * Shows the email registration screen by putting the fragment from
 * RegisterByEmailFragment.newInstance into android.R.id.content with the base class's fragment
 * manager fm; no layout of its own is set.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.RegisterByEmailFragment;

public class RegisterByEmailActivity extends AbstractBaseActivity {

    private RegisterByEmailFragment registerByEmailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        registerByEmailFragment = RegisterByEmailFragment.newInstance();
        fm.beginTransaction().replace(android.R.id.content, registerByEmailFragment).commit();
    }
}
