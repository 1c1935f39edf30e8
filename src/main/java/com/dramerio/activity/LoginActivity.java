/*
 * Hosts the login fragment full-screen. It declares a receiver for the "com.dramerio.exception"
 * broadcast, which logs the case when errorCode is 5000. The back key ends the whole process, and
 * every key event is consumed here.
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
import com.dramerio.fragment.LoginFragment;

/*登录界面*/
public class LoginActivity extends AbstractBaseActivity {

    private LoginFragment loginFragment;
    private final int EXIT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        loginFragment = LoginFragment.newInstance("", "");
        fm.beginTransaction().replace(android.R.id.content, loginFragment).commit();
    }

    /**
     * Receives broadcasts only after registerReceiver() below adds it with the com.dramerio.exception
     * filter.
     */
    private BroadcastReceiver exceptionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("com.dramerio.exception")) {
                handleSDKException(intent);
            }
        }

    };

    private void handleSDKException(Intent intent) {
        if (intent != null) {

            // errorCode defaults to 0 when absent, and only 5000 leads to a log line; other codes
            // are ignored.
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

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dramerio.exception");
        registerReceiver(exceptionReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (exceptionReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not currently
            // registered, so this call must follow registerReceiver().
            unregisterReceiver(exceptionReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // System.exit ends the whole app process, not just this activity.
            System.exit(0);
        }

        // Returning true for every key means none reaches the default activity handling.
        return true;
    }
}
