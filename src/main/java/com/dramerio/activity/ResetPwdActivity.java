/*
 * Shows the password reset screen: init creates ResetPwdFragment with two empty arguments and
 * places it in android.R.id.content through the base class's fragment manager fm.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.ResetPwdFragment;

public class ResetPwdActivity extends AbstractBaseActivity {
    private ResetPwdFragment resetPwdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        resetPwdFragment = ResetPwdFragment.newInstance("", "");
        fm.beginTransaction().replace(android.R.id.content, resetPwdFragment).commit();
    }
}
