/*
 * Centred two-button dialog whose message and button labels are passed to the constructor and
 * applied once onCreate inflates the layout. Each tap goes to an optional listener that is read at
 * tap time. The dialog never closes itself, so dismissal is up to that listener.
 */
package com.dramerio.xview.xalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dramerio.tallanor.R;

public class MyAlertDialog extends AlertDialog {

	Context context;
	/**
	 * Read only in onCreate when it fills the views; changing these fields afterwards does not
	 * update what is shown.
	 */
	String message, cancel, sure;

	public MyAlertDialog(Context context, String message, String cancel,
			String sure) {
		super(context);
		this.context = context;
		this.message = message;
		this.cancel = cancel;
		this.sure = sure;
		// 居中显示
		getWindow().setGravity(Gravity.CENTER);
	}

	TextView tv_context, tv_cancel, tv_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base);
		tv_context = (TextView) findViewById(R.id.tv_context);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		// A null or empty string keeps whatever text the layout already defines, so passing null
		// for cancel leaves the layout's own label.
		if (message != null && !"".equals(message)) {
			tv_context.setText(message);
		}
		if (cancel != null && !"".equals(cancel)) {
			tv_cancel.setText(cancel);
		}
		if (sure != null && !"".equals(sure)) {
			tv_sure.setText(sure);
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no listener set, both buttons do nothing.
				if (alertDialoglistener != null) {
					alertDialoglistener.cancel();
				}
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (alertDialoglistener != null) {
					alertDialoglistener.sure();
				}
			}
		});
	}

	public interface IAlertDialoglistener {
		public void cancel();

		public void sure();
	}

	IAlertDialoglistener alertDialoglistener;

	public void setAlertDialoglistener(IAlertDialoglistener alertDialoglistener) {
		this.alertDialoglistener = alertDialoglistener;
	}
}
