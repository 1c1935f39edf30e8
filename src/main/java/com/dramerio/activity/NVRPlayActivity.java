/*
 * Hosts NvrPlayFragment as the whole content of an untitled activity window and keeps the screen
 * on while it is shown. Back-key presses go to the fragment first, and other keys go to the
 * default activity handling.
 */
package com.dramerio.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dramerio.common.Utils;
import com.dramerio.fragment.NvrPlayFragment;

public class NVRPlayActivity extends AbstractBaseActivity {

    private NvrPlayFragment nvrPlayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before init() attaches the fragment, because window features must be requested
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.printLog("hb", "NVRPlayActivity---onCreate" + Utils.getPhoneModel());
        init();
    }

    private void init() {
        nvrPlayFragment = NvrPlayFragment
                .newInstance();
        // Replacing into android.R.id.content lets the fragment fill the activity's root view
        // without a layout file.
        fm.beginTransaction().replace(android.R.id.content, nvrPlayFragment)
                .commit();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;

        // While the fragment exists, a back press is always consumed here. A pending back stack
        // entry is popped first; otherwise the key goes to the fragment. In either case super
        // never sees the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (nvrPlayFragment != null) {
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    nvrPlayFragment.onKeyDown(keyCode, event);
                }
                isKeyDown = true;
            }
        }

        // Non-back keys, and a back press before the fragment is created, fall through to the
        // default handling.
        if (!isKeyDown) {
            isKeyDown = super.onKeyDown(keyCode, event);
        }

        return isKeyDown;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.printLog("hb", "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.printLog("hb", "onStop()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
