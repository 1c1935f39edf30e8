/*
 * Changes the user's password. Three fields hold the current, new and repeated password, and a
 * Done action on any of them hides the keyboard. The button checks, in order, that the current and
 * new passwords pass RegHelper.isPassword and that the repeat matches, and toasts the first
 * failure. Only when all checks pass does it send UserUpdatePassword with the stored token and
 * user name. When the reply reaches httpUserUpPasswdRecall, which happens only while the activity
 * is resumed, the new password is stored, the session is marked logged out, Logout is sent and the
 * login screen is opened.
 */
package dramerio.tallanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpUserUpPasswdListener;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;

public class PersonChangePasswordActivity extends BaseActivity implements HttpUserUpPasswdListener {
	/**
	 * Bound in onContentChanged, which setContentView triggers, so the fields are set before
	 * onCreate attaches listeners.
	 */
	EditText password;
	EditText repeat_password;
	private Button complete_button;
	/**
	 * The trimmed new password from the latest click; the reply handler stores it.
	 */
	private String passwordString;
	EditText original_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_change_password);
		
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean returnValue = false;

				// Only the Done action is consumed; other actions return false for default
				// handling. The same handler is repeated for the other two fields.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					returnValue = true;
				}

				return returnValue;
			}

		});
		
		repeat_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean returnValue = false;

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					returnValue = true;
				}

				return returnValue;
			}

		});
		
		original_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean returnValue = false;

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					returnValue = true;
				}

				return returnValue;
			}

		});
		
		complete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String errorMessage = null;
				passwordString = password.getText().toString().trim();
				String original_passwordString=original_password.getText().toString().trim();
				String repeat_passwordString=repeat_password.getText().toString().trim();
				// Only the first failing check sets errorMessage, so the toast names a single
				// problem. Example: current password valid, new password valid, repeat differs →
				// message_error_7.
				if(!RegHelper.isPassword(original_passwordString)){
					errorMessage=getString(R.string.message_error_9);
				}else if (!RegHelper.isPassword(passwordString)) {
					errorMessage = getString(R.string.message_error_6);
				} else if (!repeat_passwordString.equals(passwordString)) {
					errorMessage = getString(R.string.message_error_7);
				} 
				// The request is sent only when every check passed.
				if(errorMessage==null){
	                 ClientAPI.instance().UserUpdatePassword(AppConfig.TOKEN, AppConfig.USERNAME, original_passwordString, passwordString, true);
				}else{
					UIHelper.ToastMessage(PersonChangePasswordActivity.this, errorMessage);
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here and set in onResume, so replies reach this activity only while it is
		// resumed.
		ClientAPI.instance().setUserUpPasswdListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setUserUpPasswdListener(this);

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		password = (EditText) findViewById(R.id.person_change_password_password);
		repeat_password=(EditText) findViewById(R.id.person_change_password_repeat_password);
		complete_button=(Button) findViewById(R.id.person_change_password_button);
		original_password=(EditText) findViewById(R.id.person_change_password_original_password);
	}

	@Override
	public void httpUserUpPasswdRecall() {
		UIHelper.ToastMessage(PersonChangePasswordActivity.this, getString(R.string.message_forget_password_validate_7));
		// The stored password is replaced before Logout, so that call sends the new password along
		// with the user name.
		AppConfig.PASSWORD=passwordString;
		// Marks the session as logged out and not logged in before the login screen opens.
		AppConfig.isLogout=true;
		AppConfig.LoginSuccess=false;
		ClientAPI.instance().Logout(AppConfig.USERNAME, AppConfig.PASSWORD);
		Intent intent = new Intent(PersonChangePasswordActivity.this,LoginActivity.class);
		startActivity(intent);
	}
}
