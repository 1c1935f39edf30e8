/*
 * Email sign-up screen: it checks an email, a password and its repeat, then calls ClientAPI
 * Register; on success it logs in with the same credentials and opens MainActivity. Views are
 * bound in onContentChanged, which setContentView triggers, so each listener set later in onCreate
 * has its view ready. The register callback writes the entered email to AppConfig.PHONE, and the
 * login callback copies it to AppConfig.USERNAME. Results are delivered only between onResume and
 * onPause, while this activity is the ClientAPI listener.
 */
package dramerio.tallanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.api.client.http.listener.HttpRegisterListener;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;

/**
 * @类名描述：   邮箱注册页面
*/
public class RegisterEnActivity extends BaseActivity implements HttpRegisterListener,HttpLoginListener,View.OnClickListener{
	private TextView loginTextView,clauseButton;
	private EditText register_username;
	private EditText register_password,register_repeat_password;
	private Button register_button;
	private String usernameString,passwordString,repeat_passwordString;
	private ScrollView register_scroll;
	
	/**
	 * Created with the activity on the main thread and used only by onClick below.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_en);
		setCallHttpListenerCount(2);
		
		// The login link just closes this screen, returning to whichever activity started it.
		loginTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the terms page on top of this screen, so the form keeps what was typed.
		clauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterEnActivity.this, RegisterClauseActivity.class);
				startActivity(intent);
			}
		});
		
		register_username.setOnClickListener(this);
		register_repeat_password.setOnClickListener(this);
		register_password.setOnClickListener(this);

		//隐藏软键盘
		register_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Returns true only for the Done action, after hiding the keyboard; other actions
			// return false, so the default editor handling still runs. The two listeners below do
			// the same for the password fields.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//隐藏软键盘  
				    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   
					handled = true;
				}
				return handled;
			}
		});
		register_repeat_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//隐藏软键盘  
				    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   
					handled = true;
				}
				return handled;
			}
		});
		register_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//隐藏软键盘  
				    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   
					handled = true;
				}
				return handled;
			}
		});
		
		register_button.setOnClickListener(new View.OnClickListener() {//注册按钮
			@Override
			public void onClick(View arg0) {
				// Inputs are saved into fields on each click, so the register and login callbacks
				// later use the values from the last click, not the current text.
				usernameString = register_username.getText().toString().trim();
				passwordString = register_password.getText().toString().trim();
				repeat_passwordString = register_repeat_password.getText().toString().trim();
				String errorMessge=null;
				// Checks stop at the first failure: empty username, empty password, email format,
				// password format, then match. For example, an empty username with an empty
				// password shows only message_error_2.
				if(usernameString.length()<=0){//用户名为空
					errorMessge=getString(R.string.message_error_2);
				}else if(passwordString.length()<=0){//密码为空
					errorMessge=getString(R.string.message_error_3);
				}else if(!RegHelper.isEmail(usernameString)){
					errorMessge=getString(R.string.message_error_10);
				}else if(!RegHelper.isPassword(passwordString)){//密码格式错误
					errorMessge=getString(R.string.message_error_6);
				}else if(!passwordString.equals(repeat_passwordString)){//密码不一致
					errorMessge=getString(R.string.message_error_7);
				}
				
				if(errorMessge==null){
					// The email is passed as both the first and the third argument, with an empty
					// last argument, the same way the phone flow passes AppConfig.PHONE.
					ClientAPI.instance().Register(usernameString, passwordString, usernameString, "");
				}else{
					UIHelper.ToastMessage(RegisterEnActivity.this, errorMessge);
				}
			}
		});
		
		// Scrolls the form to its top so the first field is visible when the screen opens.
		register_scroll.fullScroll(View.FOCUS_UP);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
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
	public void onContentChanged() {
		super.onContentChanged();
		loginTextView = (TextView) findViewById(R.id.register_login_button);
		clauseButton = (TextView) findViewById(R.id.register_clause);
		register_username = (EditText) findViewById(R.id.register_username);
		register_password = (EditText) findViewById(R.id.register_password);
		register_repeat_password = (EditText)findViewById(R.id.register_repeat_password);
		register_button = (Button) findViewById(R.id.register_button);
		register_scroll = (ScrollView) findViewById(R.id.register_scroll);

	}
	
	
	@Override
	public void httpRegisterRecall() {
		UIHelper.ToastMessage(this, getString(R.string.message_register_complete_4));
		// The email goes into AppConfig.PHONE because the Login call below and httpLoginRecall
		// both read the account name from there.
		AppConfig.PHONE = usernameString;
		AppConfig.PASSWORD = passwordString;
		ClientAPI.instance().Login(AppConfig.PHONE, AppConfig.PASSWORD);
	}

	@Override
	public void httpLoginRecall(String token) {
		AppConfig.USERNAME = AppConfig.PHONE;
		AppConfig.PASSWORD = passwordString;
		AppConfig.TOKEN = token;
		// Finishing before starting MainActivity takes this form off the back stack, so Back from
		// the main screen does not return to it.
		finish();
		Intent intent = new Intent(RegisterEnActivity.this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// 延迟执行一个空任务
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 100);
	}
	
}
