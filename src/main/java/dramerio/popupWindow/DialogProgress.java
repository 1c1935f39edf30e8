/*
 * Shows a progress layout with one message line; a message set before the layout exists is kept in
 * text and applied in onCreate.
 */
package dramerio.popupWindow;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import dramerio.tallanor.R;

public class DialogProgress extends AlertDialog {
	private TextView dialog_progress_text;
	private String text;
	public DialogProgress(Context context) {
		super(context);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		if (text != null) {
			dialog_progress_text.setText(text);
		}
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		dialog_progress_text = (TextView) findViewById(R.id.dialog_progress_text);
		
	}

	/**
	 * Writes straight to the view once onContentChanged has found it; before that, or when msg is
	 * null, it stores msg, and onCreate applies it only if non-null.
	 */
	public void setMsg(String msg) {
		if (dialog_progress_text != null && msg != null) {
			dialog_progress_text.setText(msg);
		}else {
			text = msg;
		}
	}
}
