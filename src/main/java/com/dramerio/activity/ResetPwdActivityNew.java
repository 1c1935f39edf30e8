/*
 * Shows the newer password reset screen: init creates ResetPwdFragmentNew with two empty arguments
 * and places it in android.R.id.content through the base class's fragment manager fm.
 */
package com.dramerio.activity;

import android.os.Bundle;

import com.dramerio.fragment.ResetPwdFragmentNew;

public class ResetPwdActivityNew extends AbstractBaseActivity {
    private ResetPwdFragmentNew resetPwdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        resetPwdFragment = ResetPwdFragmentNew.newInstance("", "");
        fm.beginTransaction().replace(android.R.id.content, resetPwdFragment).commit();
    }
}
