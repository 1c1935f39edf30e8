/*
 * Shows the login screen by placing a login fragment straight into the window's root content view,
 * with no layout of its own. The back key ends the whole process instead of returning to an
 * earlier screen. A receiver for an exception broadcast and its register and unregister helpers
 * sit alongside, all marked deprecated.
 */
package com.dramerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dramerio.common.Utils;
import com.dramerio.fragment.LoginFragmentNew;

/**
 * @description 登录activity
 */
public class LoginActivityNew extends AbstractBaseActivity {

    private LoginFragmentNew loginFragment;

    private final int EXIT_CODE = 0x000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs only after super.onCreate has finished the base activity's setup.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        loginFragment = LoginFragmentNew.newInstance("", "");
        // Replacing into android.R.id.content puts the fragment in the window's root container, so
        // a recreated activity swaps in a fresh login fragment instead of stacking a second one.
        fm.beginTransaction().replace(android.R.id.content, loginFragment)
                .commit();
    }

    @Deprecated
    private BroadcastReceiver exceptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.dramerio.exception")) {
                    handleSDKException(intent);
                }
            }
        }
    };

    /**
     * 处理SDK的运行时的异常
     *
     * @param intent
     */
    @Deprecated
    private void handleSDKException(Intent intent) {
        if (intent != null) {
            int ERROR_CODE = intent.getIntExtra("errorCode", 0);
            switch (ERROR_CODE) {
                case 5000:
                    Utils.printLog("dd", "SDK抛出异常,需要重新登录!");
                    break;
                default:
                    break;
            }
        }
    }

    @Deprecated
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dramerio.exception");
        registerReceiver(exceptionReceiver, intentFilter);
    }

    @Deprecated
    private void unRegisterReceiver() {
        if (exceptionReceiver != null) {
            unregisterReceiver(exceptionReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of a back press acts: it calls System.exit with EXIT_CODE, which
        // is 0, so the process ends without reaching onDestroy.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                System.exit(EXIT_CODE);
            }
        }
        // Returning true for every key and action means the superclass never sees a key press on
        // this screen.
        return true;
    }

}
