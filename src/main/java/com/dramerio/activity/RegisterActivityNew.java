/*
 * Hosts RegisterFragmentNew as the whole screen: with no layout of its own, init puts a new
 * fragment into android.R.id.content through the base class's fragment manager fm.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.RegisterFragmentNew;

public class RegisterActivityNew extends AbstractBaseActivity {
    private RegisterFragmentNew registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        registerFragment = new RegisterFragmentNew();
        fm.beginTransaction().replace(android.R.id.content, registerFragment).commit();
    }

}
