/*
 * Lets the user change their nickname. The current name arrives in the NICKNAMETAG extra and fills
 * the field. The button sends the trimmed text through ClientAPI.UserRename when it is 1 to 20
 * characters long; otherwise a toast explains the problem. The reply reaches httpUserRenameRecall
 * only while the activity is resumed; it shows a toast, returns the name as the result and closes
 * the screen.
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
import dramerio.api.client.http.listener.HttpUserRenameListener;
import dramerio.helper.UIHelper;

public class PersonChangeNickNameActivity extends BaseActivity implements HttpUserRenameListener {
	private Button addButton;
	private EditText rename;
	private String renameString;
	/**
	 * Extra key that callers use to pass in the current nickname.
	 */
	public static String NICKNAMETAG="nicknametag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_change_nick_name);

        // rename is already bound here because setContentView calls onContentChanged. Without
        // extras, the field keeps its layout text.
        Bundle bundle=this.getIntent().getExtras();
        if(bundle != null){
            renameString=bundle.getString(NICKNAMETAG);
            rename.setText(renameString);
        }
        // Puts the cursor after the last character.
        rename.setSelection(rename.getText().length());
        rename.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean returnValue = false;

				// Done, or the other action code compared here, hides the keyboard and consumes
				// the action. Any other action returns false so default handling applies.
				if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == 1073741824)) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					returnValue = true;
				}

				return returnValue;
			}

		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renameString=rename.getText().toString().trim();
				// The limits apply after trimming: "  Ann  " counts as 3 characters and is sent as
				// "Ann", while 21 or more characters are refused.
				if(renameString.length() == 0){
					UIHelper.ToastMessage(PersonChangeNickNameActivity.this, getString(R.string.message_person_change_nickname_2));
				}else if(renameString.length() > 20){
					UIHelper.ToastMessage(PersonChangeNickNameActivity.this, getString(R.string.message_person_change_nickname_3));
				}else {
					ClientAPI.instance().UserRename(AppConfig.TOKEN, renameString, true);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setUserRenameListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setUserRenameListener(this);

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		addButton=(Button) findViewById(R.id.person_change_nickname_add);
        rename=(EditText) findViewById(R.id.person_change_nickname_rename);
	}

	@Override
	public void httpUserRenameRecall() {
		UIHelper.ToastMessage(PersonChangeNickNameActivity.this, getString(R.string.message_device_change_name_1));
		Intent it = new Intent();   
        it.putExtra("device_name", renameString);
        // -1 is Activity.RESULT_OK. The "device_name" extra holds renameString, which the latest
        // click set.
        setResult(-1, it);
        finish();
	}
}
