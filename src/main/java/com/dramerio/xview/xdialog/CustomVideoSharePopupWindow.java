/*
 * Share sheet with four share rows, a cancel row and two wheel pickers for an hour and a minute.
 * All four share rows call the one listener passed in, so the caller tells them apart by the
 * clicked view. The wheels are public fields so callers can read the choice, and each wheel's
 * change listener passes the chosen value back to its adapter through CurrentItemNumber. Tapping
 * cancel, or releasing a touch above the cancel row, dismisses the sheet.
 */
package com.dramerio.xview.xdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.xview.spinnerwheel.AbstractWheel;
import com.dramerio.xview.spinnerwheel.OnWheelChangedListener;
import com.dramerio.xview.spinnerwheel.WheelVerticalView;
import com.dramerio.xview.spinnerwheel.adapters.ArrayWheelAdapter;
import com.dramerio.xview.spinnerwheel.adapters.NumericWheelAdapter;

import dramerio.tallanor.R;

public class CustomVideoSharePopupWindow extends PopupWindow{
	private View menuView;
	private LinearLayout wechat_btn,moment_btn,qqfriend_btn,qzone_btn;
	private TextView cancel_btn;
	public WheelVerticalView hourwheel,minutewheel;
	/**
	 * Minutes in steps of ten, so wheel index i stands for minute i*10.
	 */
	private String[] minute={"00","10","20","30","40","50"};
	
	public CustomVideoSharePopupWindow(Activity context,View.OnClickListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.dialog_video_share, null);
		
		wechat_btn = (LinearLayout) menuView.findViewById(R.id.video_share_weixin);
		wechat_btn.setOnClickListener(listener);
		moment_btn = (LinearLayout) menuView.findViewById(R.id.video_share_moment);
		moment_btn.setOnClickListener(listener);
		qqfriend_btn = (LinearLayout) menuView.findViewById(R.id.video_share_qqfriend);
		qqfriend_btn.setOnClickListener(listener);
		qzone_btn = (LinearLayout) menuView.findViewById(R.id.video_share_qzone);
		qzone_btn.setOnClickListener(listener);
		cancel_btn = (TextView) menuView.findViewById(R.id.video_share_cancel);
		
		//小时
		hourwheel = (WheelVerticalView) menuView.findViewById(R.id.share_time_hour);
		// Covers hours 0 to 23, drawn with the format %02d.
		final NumericWheelAdapter nwadapter = new NumericWheelAdapter(context,0,23,"%02d");
		nwadapter.setTextColor(context.getResources().getColor(R.color.sharewheel));
		hourwheel.setViewAdapter(nwadapter);
		hourwheel.setCyclic(true);
		nwadapter.CurrentItemNumber(0);
		nwadapter.setTimeStr(context.getResources().getString(R.string.message_dialog_init_share_hour));
		hourwheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Index and hour are equal here because the range starts at 0.
				nwadapter.CurrentItemNumber(newValue);
			}
		});
		
		//分钟
		minutewheel = (WheelVerticalView) menuView.findViewById(R.id.share_time_minute);
		final ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(context,minute);
		adapter.setTextColor(context.getResources().getColor(R.color.sharewheel));
		minutewheel.setViewAdapter(adapter);
		minutewheel.setCyclic(true);
		adapter.CurrentItemNumber(0);
		adapter.setTimeStr(context.getResources().getString(R.string.message_dialog_init_share_minutes));
		minutewheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Turns the index into minutes: index 3 gives 30, which matches the entry "30" in
				// minute.
				adapter.CurrentItemNumber(newValue*10);
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();	
			}
		});
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// ARGB 0xb0000000 is black at alpha 0xb0 (176 of 255), a dark translucent fill.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		menuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top edge of the cancel row is compared with the touch y; releasing above it
				// dismisses the sheet.
				int height = menuView.findViewById(R.id.video_share_cancel).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Every touch reaching menuView is reported as handled, whether or not it
				// dismissed the sheet.
				return true;
			}
		});
	}
}
