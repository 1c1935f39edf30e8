/*
 * Centred confirmation dialog with a cancel and a confirm button, each passing its tap to a
 * listener supplied by the caller. The layout and click handlers are wired in onCreate, but the
 * listener is read only when a button is tapped, so it can be set before or after show(). Neither
 * button dismisses the dialog, which leaves closing it to the listener.
 */
package com.dramerio.xview.xalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dramerio.tallanor.R;

public class DeleteDeviceAlertDialog extends AlertDialog {

	public DeleteDeviceAlertDialog(Context context) {
		super(context);
		this.context = context;
		// 居中显示
		getWindow().setGravity(Gravity.CENTER);
	}

	Context context;
	TextView tv_cancel, tv_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_device);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Taps made while no listener is set are ignored.
				if (iDeleteDevivelistener != null) {
					iDeleteDevivelistener.cancel();
				}
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (iDeleteDevivelistener != null) {
					iDeleteDevivelistener.sure();
				}
			}
		});
	}

	public interface IDeleteDevivelistener {
		public void cancel();

		public void sure();
	}

	IDeleteDevivelistener iDeleteDevivelistener;

	public void setiDeleteDevivelistener(
			IDeleteDevivelistener iDeleteDevivelistener) {
		this.iDeleteDevivelistener = iDeleteDevivelistener;
	}
}
