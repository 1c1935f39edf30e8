/*
 * Shows the newer email registration fragment in android.R.id.content and, on Back, opens
 * LoginActivityNew with a custom transition before the default Back handling runs.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dramerio.fragment.RegisterByEmailFragmentNew;

import dramerio.tallanor.R;

public class RegisterByEmailActivityNew extends AbstractBaseActivity {

    private RegisterByEmailFragmentNew registerByEmailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        registerByEmailFragment = RegisterByEmailFragmentNew.newInstance();
        fm.beginTransaction().replace(android.R.id.content, registerByEmailFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key's down event opens the login screen. The call still falls through to
        // super, so Back keeps its normal effect on this activity.
        if (event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            Intent mit = new Intent( this,LoginActivityNew.class );
            startActivity(mit);
            overridePendingTransition( R.anim.activity_in,R.anim.activity_out );
        }
        return super.onKeyDown( keyCode, event );
    }
}
