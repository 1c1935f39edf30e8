/*
 * First step of password recovery: takes a phone number, asks the server to send a code to it and,
 * on success, opens the code-validation screen. The click handler checks the input before calling
 * ClientAPI.UserForgetPassword. The number is kept in requestedPhone until
 * httpUserForgetPasswordRecall copies it into AppConfig.PHONE, which the later screens read. The
 * callback is registered only while the screen is resumed.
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
import dramerio.api.client.http.listener.HttpUserForgetPasswordListener;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;

public class ForgetPasswordActivity extends BaseActivity implements
        HttpUserForgetPasswordListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
        initEvents();
    }

    @Override
    public void finish()
    {
        super.finish();
    }
    
    private Button phoneButton;
    private EditText phoneEditText;
    /**
     * Number the last request was sent for, captured at click time so that later edits to the
     * field do not change what is saved.
     */
    private String requestedPhone;

    public void initViews() {
        
        phoneButton = (Button)findViewById(R.id.forget_password_phone_button);
        phoneEditText = (EditText)findViewById(R.id.forget_password_phone_editText);
        
    }

    public void initEvents() {
        
        phoneButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // Input is trimmed before every check, so a field holding only spaces counts as
                // empty.
                String phone = phoneEditText.getText().toString().trim();
                if (RegHelper.isEmail(phone))
                {
                    UIHelper.ToastMessage(
                            ForgetPasswordActivity.this,
                            getString(R.string.message_forget_password_validate_9));
                }
                int len = phone.length();
                // Empty input gets its own message; non-empty input is sent only if RegHelper
                // accepts it as a cellphone number, and otherwise a different error toast is
                // shown.
                if (len > 0)
                {
                    if (RegHelper.isCellphone(phone))
                    {

                        requestedPhone = phone;
                        ClientAPI.instance().UserForgetPassword(phone);

                    } else
                    {
                        UIHelper.ToastMessage(ForgetPasswordActivity.this,
                                getString(R.string.message_error_8));
                    }
                } else
                {
                    UIHelper.ToastMessage(ForgetPasswordActivity.this,
                            getString(R.string.message_forget_password_validate_10));
                }
            }
        });
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The listener is cleared while paused and set again in onResume, so the success callback
        // only acts while this screen is in front.
        ClientAPI.instance().setUserForgetPasswordListener(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ClientAPI.instance().setUserForgetPasswordListener(this);
    }

    @Override
    public void httpUserForgetPasswordRecall()
    {
        // The number the request was sent for is stored in AppConfig.PHONE. The validation and
        // reset screens read it from there.
        AppConfig.PHONE = requestedPhone;
        Intent intent = new Intent(this, ForgetPasswordValidationActivity.class);
        startActivity(intent);
    }

}
