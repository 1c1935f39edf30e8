/*
 * Saves the user's choice between two list rows. On save, row 0 sets AppConfig.isEnableMsg and
 * initializes and resumes JPush, and row 1 clears the flag and stops JPush. The list and save
 * views are found in onContentChanged, which setContentView triggers, so they exist before
 * onCreate uses them.
 */
package dramerio.tallanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import dramerio.AppConfig;
import dramerio.adapter.MessageAdapter;
import dramerio.tallanor.R;
import dramerio.helper.ConfigHelper;

/**
 * Turns push on or off. List position 0 means on and 1 means off, and the choice is saved as
 * "message" in the "tallanor" preferences.
 */
public class MessageActivity extends BaseActivity{
	ListView list;
	TextView save;
	MessageAdapter adapter;
	
	public int message;
	String[] messages = new String[]{"开启","关闭"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Replaces the built-in labels with localized resources before the adapter receives the
		// array.
		messages[0] = getString(R.string.message_open);
		messages[1] = getString(R.string.message_close);
		adapter = new MessageAdapter(this, messages);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		message = ConfigHelper.getSharePreInt(this, "tallanor", "message");
		// A stored value of 0 or below, such as -1, selects row 0.
		if (message <= 0) {
			message = 0;
			list.setItemChecked(message, true);
		}else {
			list.setItemChecked(message, true);
		}
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// getCheckedItemPosition returns ListView.INVALID_POSITION (-1) when no row is
				// checked. In that case neither branch runs, -1 is saved, and the next onCreate
				// turns it into row 0.
				int nitem = list.getCheckedItemPosition();
				if (nitem == 0) {// 开启
					AppConfig.isEnableMsg = true;
					JPushInterface.init(getApplicationContext());
					JPushInterface.resumePush(getApplicationContext());
				} else if (nitem == 1) { // 关闭
					AppConfig.isEnableMsg = false;
					JPushInterface.stopPush(getApplicationContext());
				}
				
				ConfigHelper.putSharePre(MessageActivity.this, "tallanor", "message",  list.getCheckedItemPosition());
				if (nitem == message) {
					finish();
				}else {
					finish();
				}
			}
		});
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		save = (TextView) findViewById(R.id.header_save);
		list = (ListView) findViewById(R.id.message_list);
	}
}
