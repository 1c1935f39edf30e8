/*
 * Hosts RegisterFragment as the whole screen: with no layout of its own, init puts a new fragment
 * into android.R.id.content through the base class's fragment manager fm.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.RegisterFragment;

public class RegisterActivity extends AbstractBaseActivity {
    private RegisterFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        registerFragment = new RegisterFragment();
        fm.beginTransaction().replace(android.R.id.content, registerFragment).commit();
    }

}
