/*
 * Update prompt that shows the current and latest version from the shared Constant.appUpdateBean
 * and opens the download link on request. UIHelper decides whether the update is mandatory: if so,
 * the later button is hidden and neither back nor an outside touch closes the dialog; otherwise
 * both do. The dialog is its own key listener and reads the isBackDismiss flag that onCreate sets.
 */
package com.dramerio.xview.xalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.common.Constant;
import com.dramerio.common.UIHelper;

import dramerio.tallanor.R;

public class UpdateAlertDialog extends AlertDialog implements DialogInterface.OnKeyListener {

	public UpdateAlertDialog(Context context) {
		super(context);
		this.context = context;
		// 居中显示
		getWindow().setGravity(Gravity.CENTER);
	}
	Context context;

	TextView version_currently,version_lastest,later,update_now;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnKeyListener(this);
		setContentView(R.layout.dialog_download_new);
		version_currently = (TextView) findViewById(R.id.version_currently);
    	version_lastest = (TextView) findViewById(R.id.version_lastest);
    	later=(TextView) findViewById(R.id.later);
    	update_now=(TextView) findViewById(R.id.update_now);
    	// Labels are cleared first so a null version leaves them empty instead of showing the
    	// layout's text.
    	version_lastest.setText("");
    	version_currently.setText("");
    	if (Constant.appUpdateBean.resultVersion != null) {
    		version_lastest.setText(context.getString(R.string.person_msg2)+Constant.appUpdateBean.resultVersion);
    	}
    	if (Constant.appUpdateBean.version != null) {
    		version_currently.setText(context.getString(R.string.person_msg1)+Constant.appUpdateBean.version);
    	}
    	if(UIHelper.isHasNewAppAndMustUpdate(Constant.appUpdateBean)){
    		later.setVisibility(View.GONE);
    		setBackKeyToDismiss(false);
    		setCanceledOnTouchOutside(false);
    	}else{
    		setBackKeyToDismiss(true);
    		setCanceledOnTouchOutside(true);
    	}
    	later.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	update_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An optional update closes the dialog before the link opens; a mandatory one
				// leaves it showing.
				if(!UIHelper.isHasNewAppAndMustUpdate(Constant.appUpdateBean)){
					dismiss();
				}
				if (UIHelper.isHasNewApp(Constant.appUpdateBean)) { // 有新版
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Constant.appUpdateBean.resultLink));
					// The intent names the stock browser activity when it is installed, and
					// otherwise lets the system choose a handler.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
						intent.setComponent(null);
					}
					context.startActivity(intent);
				}
			}
		});
	}
	/**
	 * Starts false, but onCreate sets it in both branches before the dialog can receive keys.
	 */
	private boolean isBackDismiss=false;
	public void setBackKeyToDismiss(boolean isBackKeyDismiss){
		this.isBackDismiss=isBackKeyDismiss;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		//按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Returning true consumes the first BACK press, so the dialog stays open when
			// isBackDismiss is false; repeats and other keys return false and take the default
			// path.
			return !isBackDismiss;
		}
		return false;
	}
}
