/*
 * Progress dialog with one message line that accepts its text either before or after the layout
 * exists.
 */
package com.dramerio.xview.xdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import dramerio.tallanor.R;

public class DialogProgress extends AlertDialog {

	public DialogProgress(Context context) {
		super(context);
	}
	private TextView dialog_progress_text;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		if(text!=null){
			dialog_progress_text.setText(text);
		}
	}
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// setContentView triggers this callback, so the text view is found before onCreate checks
		// for pending text.
		dialog_progress_text=(TextView) findViewById(R.id.dialog_progress_text);
	}

	public void setMsg(String msg) {
		if (dialog_progress_text != null&&msg!=null) {
			dialog_progress_text.setText(msg);
		}else{
			// Before the view exists the text is kept here for onCreate to apply; a null msg also
			// lands here.
			text=msg;
		}
	}
}
