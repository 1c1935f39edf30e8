/*
 * Second step of password recovery: checks the SMS code sent to AppConfig.PHONE and shows a
 * countdown before a new code can be requested. A Handler posts itself a message every second,
 * decrementing waitTime and redrawing the countdown until it runs out, then swaps the countdown
 * for the resend link. A successful validation stores the code in AppConfig.VER_CODE and opens
 * ForgetPasswordCompleteActivity, while a successful resend restarts the countdown. Both callbacks
 * are registered only while the screen is resumed, and finish removes pending countdown messages.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpSmsValidateListener;
import dramerio.api.client.http.listener.HttpUserForgetPasswordListener;
import dramerio.helper.UIHelper;

public class ForgetPasswordValidationActivity extends BaseActivity implements
        HttpSmsValidateListener, HttpUserForgetPasswordListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_validation);
        initViews();
        initEvents();
    }

    private Button validate_button;
    private String validate_code;
    EditText code_EditText;
    TextView waitSMS, sendSMS;
    /**
     * Seconds left before a resend is allowed; reset to 60 each time the countdown ends.
     */
    private int waitTime = 60;

    public void initViews() {
        validate_button = (Button) findViewById(R.id.forget_password_validate_button);
        code_EditText = (EditText) findViewById(R.id.forget_password_validate_code_EditText);
        waitSMS = (TextView) findViewById(R.id.forget_password_validate_wait_sms);
        sendSMS = (TextView) findViewById(R.id.forget_password_validate_send_sms);
    }

    /**
     * Each message is one tick. Starting from 60, the ticks show 59 down to 0; the next tick takes
     * waitTime to -1, resets it to 60 and shows the resend link, so about 61 seconds pass before
     * the link appears.
     */
    Handler waitSMSHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            waitTime--;
            if (waitTime < 0)
            {
                waitTime = 60;
                waitSMS.setVisibility(View.GONE);
                sendSMS.setVisibility(View.VISIBLE);
            } else
            {
                setWaitSMSColor();
                // Rescheduling only in this branch is what keeps the countdown going; once it
                // ends, no new message is posted until a resend succeeds.
                waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public void setWaitSMSColor()
    {
        // Only the digits are colored red: for 60 the span covers characters 0 to 1, and for 9 it
        // covers only character 0.
        int wordLength = String.valueOf(waitTime).length();
        String textString = waitTime
                + UIHelper.getString(ForgetPasswordValidationActivity.this,
                        R.string.message_forget_password_validate_4);
        SpannableStringBuilder style = new SpannableStringBuilder(textString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        style.setSpan(redSpan, 0, wordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        waitSMS.setText(style);
    }

    public void initEvents() {

        // The countdown starts as soon as the screen opens, because arriving here means a code was
        // just sent.
        setWaitSMSColor();
        waitSMSHandler.sendEmptyMessageDelayed(0, 1000);

        validate_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                validate_code = code_EditText.getText().toString().trim();
                // Only a code of exactly six characters after trimming is sent for validation;
                // anything else shows message_error_1.
                if (validate_code.length() == 6)
                {
                    ClientAPI.instance().SMSValidate(AppConfig.PHONE,
                            validate_code);
                } else
                {
                    UIHelper.ToastMessage(ForgetPasswordValidationActivity.this,
                            getString(R.string.message_error_1));
                }
            }
        });

        sendSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                ClientAPI.instance().UserForgetPassword(AppConfig.PHONE);
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        ClientAPI.instance().setSMSValidateListener(this);
        ClientAPI.instance().setUserForgetPasswordListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ClientAPI.instance().setSMSValidateListener(null);
        ClientAPI.instance().setUserForgetPasswordListener(null);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Removing the pending tick stops the countdown from updating a closed screen.
        waitSMSHandler.removeMessages(0);
    }

    @Override
    public void httpUserForgetPasswordRecall()
    {
        // sendEmptyMessage fires a tick at once, so after a resend the display starts from 59
        // rather than 60.
        waitSMSHandler.sendEmptyMessage(0);
        waitSMS.setVisibility(View.VISIBLE);
        sendSMS.setVisibility(View.GONE);
        UIHelper.ToastMessage(this,
                getString(R.string.message_forget_password_validate_6));
    }

    @Override
    public void httpSmsValidateRecall()
    {
        // finish does not end the method, so the code is still saved and the next screen is still
        // started.
        finish();
        AppConfig.VER_CODE = validate_code;
        Intent intent = new Intent(this, ForgetPasswordCompleteActivity.class);
        startActivity(intent);
    }

}
