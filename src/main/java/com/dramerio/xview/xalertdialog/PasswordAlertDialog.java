/*
 * Centred dialog with a cancel and a confirm button over a fixed layout, passing each tap to an
 * optional listener. The listener is read when a button is tapped, so it can be set before or
 * after show(), and taps with no listener do nothing. The dialog never dismisses itself; that is
 * left to the listener.
 */
package com.dramerio.xview.xalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dramerio.tallanor.R;

public class PasswordAlertDialog extends AlertDialog{

	public PasswordAlertDialog(Context context) {
		super(context);
		this.context = context;
		// 居中显示
		getWindow().setGravity(Gravity.CENTER);
	}
	Context context;
	TextView tv_cancel,tv_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons are looked up only after setContentView, since they exist only in this
		// layout.
		setContentView(R.layout.dialog_password_issimple);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(passwordChecklistener!=null){
					passwordChecklistener.cancel();
				}
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(passwordChecklistener!=null){
					passwordChecklistener.sure();
				}
			}
		});
	}
	
	public interface IPasswordChecklistener{
		public void cancel();
		public void sure();
	}
	IPasswordChecklistener passwordChecklistener;

	public void setPasswordChecklistener(IPasswordChecklistener passwordChecklistener) {
		this.passwordChecklistener = passwordChecklistener;
	}
}
