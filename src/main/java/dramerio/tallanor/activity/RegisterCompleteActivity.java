/*
 * Final step of phone registration: the user enters and repeats a password, and if they are valid
 * the client registers the account under AppConfig.PHONE. A successful register callback logs in
 * with the same credentials. The login callback then stores the username, password and token in
 * AppConfig and opens MainActivity. Both callbacks reach this screen only while it is resumed,
 * because the listeners are set in onResume and cleared in onPause.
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
import dramerio.api.client.http.listener.HttpRegisterListener;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;

/**
 * @类名描述：   注册-完善信息页面
*/
public class RegisterCompleteActivity extends BaseActivity implements HttpRegisterListener,HttpLoginListener{
	
	 EditText password;
	 EditText repeat_password;
	private Button complete_button;
	private String passwordString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_complete);
		setCallHttpListenerCount(2);
		initViews();
		initEvents();
	}
		
	public void initViews() {
		password = (EditText)findViewById(R.id.register_complete_password);
		repeat_password = (EditText)findViewById(R.id.register_complete_repeat_password);
		complete_button = (Button)findViewById(R.id.register_complete_button);
	}
	public void initEvents() {
		complete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String errorMessge=null;
				passwordString = password.getText().toString().trim();
				String repeat_passwordString = repeat_password.getText().toString().trim();
				// Checks run in order and only the first failure's message is shown; for example,
				// a valid password with a different repeat shows message_error_7.
				if(!RegHelper.isPassword(passwordString)){
					errorMessge= getString(R.string.message_error_6);
				}else if(!repeat_passwordString.equals(passwordString)){
					errorMessge= getString(R.string.message_error_7);
				}
				
				if(errorMessge==null){
					ClientAPI.instance().Register(AppConfig.PHONE, passwordString, AppConfig.PHONE, "");
				}else{
					UIHelper.ToastMessage(RegisterCompleteActivity.this, errorMessge);
				}
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the shared ClientAPI listeners keeps register and login results from reaching
		// this activity after it leaves the foreground.
		ClientAPI.instance().setLoginListener(null);
		ClientAPI.instance().setRegisterListener(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setRegisterListener(this);
		ClientAPI.instance().setLoginListener(this);
	}
	@Override
	public void httpRegisterRecall() {
		UIHelper.ToastMessage(this, getString(R.string.message_register_complete_4));
		// Stored before logging in because Login is given AppConfig.PASSWORD; passwordString holds
		// the value trimmed at the last click.
		AppConfig.PASSWORD = passwordString;
		ClientAPI.instance().Login(AppConfig.PHONE, AppConfig.PASSWORD);
	}

	@Override
	public void httpLoginRecall(String token) {
		AppConfig.USERNAME = AppConfig.PHONE;
		AppConfig.PASSWORD = passwordString;
		AppConfig.TOKEN = token;
		finish();
		Intent intent = new Intent(RegisterCompleteActivity.this, MainActivity.class);
		startActivity(intent);
	}
	
	
}
