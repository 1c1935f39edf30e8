/*
 * SMS step of phone registration: it shows AppConfig.PHONE, accepts a six-character code and sends
 * it to SMSValidate, moving on to RegisterCompleteActivity when validation succeeds. A Handler
 * counts down the resend wait once per second and shows the seconds left in red. When the
 * countdown runs out, a resend link replaces it, and a successful SMSCreate starts the countdown
 * again.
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
import dramerio.api.client.http.listener.HttpSmsCreateListener;
import dramerio.api.client.http.listener.HttpSmsValidateListener;
import dramerio.helper.UIHelper;

/**
 * @类名描述：  注册-短信验证页面
*/
public class RegisterValidationActivity extends BaseActivity implements HttpSmsCreateListener,HttpSmsValidateListener {
	EditText code_EditText;
	
	TextView phone_TextView;
	
	private Button validate_button;
	/**
	 * Seconds to wait before a new code can be requested; waitTime goes back to this value
	 * whenever a countdown ends.
	 */
	private static final int WAIT_INT=60;
	private int waitTime=WAIT_INT;
	TextView waitSMS,sendSMS;

	Handler waitSMSHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each tick takes one second off. From 60 the ticks show 59 down to 0; the next tick
			// makes waitTime -1, which resets it to 60 and shows the resend link instead of
			// scheduling another tick.
			waitTime--;
			if(waitTime<0){
				waitTime=WAIT_INT;
				waitSMS.setVisibility(View.GONE);
				sendSMS.setVisibility(View.VISIBLE);
			}else{
				setWaitSMSColor();
				waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_validation);
		initViews();
		initEvents();
	}
		
	public void initViews() {
		validate_button = (Button)findViewById(R.id.register_validate_button);
		code_EditText = (EditText)findViewById(R.id.register_validate_code_EditText);
		phone_TextView = (TextView)findViewById(R.id.register_validate_phone);
		
		waitSMS = (TextView)findViewById(R.id.register_validate_wait_sms);
		sendSMS = (TextView)findViewById(R.id.register_validate_send_sms);
		
	}
	
	public void setWaitSMSColor(){
		// Number of digits in waitTime, so the red span covers just the number: one character for
		// 9, two for 60.
		int wordLength=String.valueOf(waitTime).length();
		String textString = waitTime+getString(R.string.message_register_validate_5);
		SpannableStringBuilder builder = new SpannableStringBuilder(textString);
		//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);  
		builder.setSpan(redSpan, 0, wordLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		waitSMS.setText(builder);
	}
	public void initEvents() {
		
		setWaitSMSColor();
		waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
		phone_TextView.setText(AppConfig.PHONE);
		
		validate_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String validate_code = code_EditText.getText().toString().trim();
				// Only the length is checked here; any six characters are sent on to SMSValidate.
				if(validate_code.length() == 6){
					ClientAPI.instance().SMSValidate(AppConfig.PHONE,validate_code);
				}else{
					UIHelper.ToastMessage(RegisterValidationActivity.this, getString(R.string.message_error_1));
				}
			}
		});
		
		sendSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClientAPI.instance().SMSCreate(AppConfig.PHONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setSMSCreateListener(this);
		ClientAPI.instance().setSMSValidateListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setSMSCreateListener(null);
		ClientAPI.instance().setSMSValidateListener(null);
	}

	@Override
	public void finish() {
		super.finish();
		// Removing pending ticks stops the countdown from scheduling itself again and updating
		// views after the screen closes.
		waitSMSHandler.removeMessages(0);
	}

	@Override
	public void httpSmsCreateRecall() {
		// Sends an immediate tick. The link is only visible after waitTime has been reset to 60,
		// so this tick shows 59 and keeps the one-second chain going.
		waitSMSHandler.sendEmptyMessage(0);
		waitSMS.setVisibility(View.VISIBLE);
		sendSMS.setVisibility(View.GONE);
		UIHelper.ToastMessage(this, getString(R.string.message_forget_password_validate_6));
	}

	@Override
	public void httpSmsValidateRecall() {
		finish();
		Intent intent = new Intent(RegisterValidationActivity.this, RegisterCompleteActivity.class);
		startActivity(intent);
	}

	

	
	
}
