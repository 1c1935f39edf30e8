/*
 * Full-screen popup with two option rows and a cancel row that dims the host activity's window to
 * half alpha while it exists. The two option listeners come from the caller, and the popup does
 * not close after them. Cancel and any outside touch call dismiss(), and the dismiss listener
 * restores full alpha.
 */
package com.dramerio.xview.xdialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import dramerio.tallanor.R;

public class CommonPopupWindow extends PopupWindow {

	private View language_menu;
	private TextView language_chinese,language_english,language_cancel;
	private Window mwindow = null;

	public CommonPopupWindow(Activity context,View.OnClickListener listenerfirth,View.OnClickListener listenersecond) {
		super(context);
		mwindow = context.getWindow();
		language_menu = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_common, null);
		language_chinese = (TextView) language_menu.findViewById(R.id.language_chinese);
		language_english = (TextView) language_menu.findViewById(R.id.language_english);
		language_cancel = (TextView) language_menu.findViewById(R.id.language_cancel);
		language_chinese.setOnClickListener(listenerfirth);
		language_english.setOnClickListener(listenersecond);
		language_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(language_menu);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);

		// A background drawable is set so outside touches and the back key can reach the popup and
		// close it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		//触摸
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_OUTSIDE is consumed; other events return false and are delivered
				// normally.
				boolean sign = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					sign = true;
				}
				return sign;
			}
		});

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				alphaBackground(1);
			}
		});
		// Dimming is applied here in the constructor, not at show(), and only the dismiss listener
		// undoes it.
		alphaBackground(0.5);
	}

	/**
	 * Sets the alpha of the whole activity window: 0.5 makes it half opaque and 1 restores it.
	 */
	public void alphaBackground(double alpha) {
		WindowManager.LayoutParams lp = mwindow.getAttributes();
		lp.alpha = (float) alpha;
		mwindow.setAttributes(lp);
	}
}
