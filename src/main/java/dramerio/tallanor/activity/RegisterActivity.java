/*
 * Starts registration by phone number. The button sends ClientAPI.SMSCreate for a number that
 * passes RegHelper.isCellphone, or shows an error toast. The reply reaches httpSmsCreateRecall
 * while the activity is resumed; it closes this screen, saves the number in AppConfig.PHONE and
 * opens RegisterValidationActivity. The other two links close the screen or show the terms.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpSmsCreateListener;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;

public class RegisterActivity extends BaseActivity implements HttpSmsCreateListener {
    private TextView clauseButton;
    private TextView loginTextView;
    private Button phoneButton;
    private EditText phoneEditText;
    /**
     * The number the latest SMS request was sent for. It is set just before the call so the reply
     * handler can store it.
     */
    private String requestedPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Views must be bound before initEvents attaches listeners to them.
        initViews();
        initEvents();

    }

    @Override
    public void finish() {
        super.finish();
    }

    // 初始化视图
    public void initViews() {
        loginTextView = (TextView) findViewById(R.id.register_login_button);
        phoneButton = (Button) findViewById(R.id.register_phone_button);
        phoneEditText = (EditText) findViewById(R.id.register_phone_editText);
        clauseButton = (TextView) findViewById(R.id.register_clause);
    }

    public void initEvents() {
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString().trim();
                // The input is trimmed first, so surrounding spaces do not fail the check.
                if (RegHelper.isCellphone(phone)) {
                    requestedPhone = phone;
                    ClientAPI.instance().SMSCreate(phone);
                } else {
                    UIHelper.ToastMessage(RegisterActivity.this, getString(R.string.message_error_8));
                }
            }
        });

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes registration without starting another screen.
                finish();
            }
        });

        clauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen on top of this one, which stays open underneath.
                Intent intent = new Intent(RegisterActivity.this, RegisterClauseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set in onResume, so SMS replies reach this activity only while it is
        // resumed.
        ClientAPI.instance().setSMSCreateListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClientAPI.instance().setSMSCreateListener(this);
    }

    @Override
    public void httpSmsCreateRecall() {
        // finish only schedules the close, so the work below still runs. The number stored
        // is the one the request was sent for, not the field's content when the reply arrives.
        finish();
        AppConfig.PHONE = requestedPhone;
        Intent intent = new Intent(RegisterActivity.this, RegisterValidationActivity.class);
        startActivity(intent);
    }
}
