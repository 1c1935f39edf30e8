/*
 * Last step of password recovery: sets a new password and then logs in with it. The button handler
 * checks the input and calls UserRestPassword with the phone and code that the earlier screens
 * left in AppConfig.PHONE and AppConfig.VER_CODE. httpUserRestPasswordRecall then starts a login,
 * and httpLoginRecall saves the credentials and token and opens MainActivity. Both listeners are
 * registered only while the screen is resumed.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.api.client.http.listener.HttpUserRestPasswordListener;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;

public class ForgetPasswordCompleteActivity extends BaseActivity implements
        HttpUserRestPasswordListener, HttpLoginListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_complete);
        // Passes 2 to the base class, matching the two HTTP listener interfaces this screen
        // implements.
        setCallHttpListenerCount(2);
        initViews();
        initEvents();
    }

    EditText password, repeat_password;
    private Button complete_button;
    /**
     * Password from the last button press, kept for the reset and login callbacks that arrive
     * later.
     */
    private String passwordString;

    public void initViews() {
        password = (EditText) findViewById(R.id.forget_password_complete_password);
        repeat_password = (EditText) findViewById(R.id.forget_password_complete_repeat_password);
        complete_button = (Button) findViewById(R.id.forget_password_complete_button);
    }

    public void initEvents() {
        complete_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                String errorMessage = null;

                passwordString = password.getText().toString().trim();
                String repeat_passwordString = repeat_password.getText()
                        .toString().trim();

                // The checks run in order and only the first failure is reported, so a password
                // that RegHelper rejects shows message_error_6 even if the repeat also differs.
                if (!RegHelper.isPassword(passwordString))
                {
                    errorMessage = getString(R.string.message_error_6);
                } else if (!repeat_passwordString.equals(passwordString))
                {
                    errorMessage = getString(R.string.message_error_7);
                }

                if (errorMessage == null)
                {
                    ClientAPI.instance().UserRestPassword(AppConfig.PHONE,
                            passwordString, AppConfig.VER_CODE);
                } else {
                    UIHelper.ToastMessage(ForgetPasswordCompleteActivity.this,
                            errorMessage);
                }

            }
        });
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        ClientAPI.instance().setLoginListener(null);
        ClientAPI.instance().setUserResetPasswordListener(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ClientAPI.instance().setUserResetPasswordListener(this);
        ClientAPI.instance().setLoginListener(this);
    }

    @Override
    public void httpUserRestPasswordRecall()
    {
        UIHelper.ToastMessage(this,
                getString(R.string.message_forget_password_validate_7));
        // The new password is stored before logging in, and the login uses the same phone the
        // reset was sent for.
        AppConfig.PASSWORD = passwordString;
        ClientAPI.instance().Login(AppConfig.PHONE, AppConfig.PASSWORD);
    }

    @Override
    public void httpLoginRecall(String token)
    {
        // The recovered phone number becomes the saved username, alongside the new password and
        // the returned token.
        AppConfig.USERNAME = AppConfig.PHONE;
        AppConfig.PASSWORD = passwordString;
        AppConfig.TOKEN=token;
        // The screen is finished before MainActivity starts, so pressing back from MainActivity
        // does not return here.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
