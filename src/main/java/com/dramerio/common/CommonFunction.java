/*
 * Shows two kinds of confirmation UI: an AlertDialog built through a chain of overloads, and a
 * PopupWindow from a custom layout that dims the host window while open. The dialog overloads fill
 * in defaults (cancelable, no Holo light theme, no title) and end in the full version, which skips
 * a finishing Activity. The popup path stores the host Window in the static mwindow so that
 * alphaBackground can restore full opacity on dismissal. That field is shared by all calls and
 * holds the window from the most recent one.
 */
package com.dramerio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import dramerio.tallanor.R;

public class CommonFunction {
	
	 /**
	  * Set by showPopUpWindow and read in alphaBackground; it must be set before any popup
	  * dismissal runs.
	  */
	 static Window mwindow;
	
	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final OnClickListener onclickLeft, CharSequence btnTextRight, final OnClickListener onclickRight){
		return ShowDialogWithFinishAndAction(context,Message,btnTextLeft,onclickLeft,btnTextRight,onclickRight,true);
	}
	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final OnClickListener onclickLeft, CharSequence btnTextRight, final OnClickListener onclickRight, boolean isCancelable){
		return ShowDialogWithFinishAndAction(context,Message,btnTextLeft,onclickLeft,btnTextRight,onclickRight,isCancelable,false,null);
	}
	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final OnClickListener onclickLeft, CharSequence btnTextRight, final OnClickListener onclickRight, boolean isCancelable, CharSequence Title){
		return ShowDialogWithFinishAndAction(context,Message,btnTextLeft,onclickLeft,btnTextRight,onclickRight,isCancelable,false,Title);
	}
	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final OnClickListener onclickLeft, CharSequence btnTextRight, final OnClickListener onclickRight, boolean isCancelable, boolean useHoloLightTheme, CharSequence Title){
		AlertDialog dialog = null;
		// Returns null without showing anything when the Context is an Activity that is finishing.
		if(!checkActIsFinishing(context)){
			AlertDialog.Builder builder = null;
			
			if(useHoloLightTheme)
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			else
				builder = new AlertDialog.Builder(context);
			if(Title != null)builder.setTitle(Title);
			builder.setMessage(Message);
			builder.setCancelable(isCancelable);
			
			// With no left listener the button just dismisses. Otherwise the caller's View
			// listener runs with a null View, so it must not use its argument.
			builder.setPositiveButton(btnTextLeft, onclickLeft==null ? 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					} : 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							onclickLeft.onClick(null);
						}
					});
			// The negative button is added only for non-empty text; a null right listener leaves a
			// button that simply closes the dialog.
			if (!TextUtils.isEmpty(btnTextRight))
				builder.setNegativeButton(btnTextRight, onclickRight==null ? null : new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						onclickRight.onClick(null);
					}
				});
			dialog = builder.create();

			dialog.show();
			// Buttons exist only after show, so the color is applied afterwards.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.title));
		}
		return dialog ;
	}
	
	
	/**
	 * Activity 是否正在结束
	 * @param context
	 * @return 
	 */
	private static boolean checkActIsFinishing(Context context) {
		// Treats contexts that are not Activities as never finishing.
		if (context instanceof Activity) {
			return ((Activity) context).isFinishing();
		} else {
			return false;
		}
	}
	/**
	 * 
	 * @Description: 左右选择弹框
	 * @param mcontext
	 * @param window 弹框显示时调整透明度的窗口
	 * @param title 为空时隐藏标题
	 * @param detail 底部详情
	 * @param center 中间文字，为空时隐藏
	 * @param sure 底部确定
	 * @param onclickSure 确定的点击事件
	 * @param cancel 底部取消
	 * @param onclickCancel 取消的点击事件，可为null
	 * @return void 
	 */
	public static void showPopUpWindow(Context mcontext,Window window, String title, String detail,String center, String sure, final OnClickListener onclickSure,String cancel,final OnClickListener onclickCancel){
		mwindow=window;
		 View  view = LayoutInflater.from(mcontext).inflate(
				 R.layout.fragment_tfcard_popwindow, null);
		 TextView poptitle=(TextView) view.findViewById(R.id.popwindow_title);
		 TextView popdetail=(TextView) view.findViewById(R.id.popwindow_detail);
		 TextView popcenter=(TextView) view.findViewById(R.id.popwindow_center);
		 Button btn_left=(Button) view.findViewById(R.id.pop_btn_left);
		 Button btn_right=(Button) view.findViewById(R.id.pop_btn_right);
		// Nothing is shown unless the context, title, detail and both button texts are non-null.
		// An empty title or detail then hides its view, while center is hidden when null or empty.
		if(mcontext!=null&&title!=null&&detail!=null&&sure!=null&&cancel!=null){
			if(title!=null&&title.length()!=0){
				poptitle.setText(title);
			}else{
				poptitle.setVisibility(View.GONE);
			}
			if(detail!=null&&detail.length()!=0){
				 popdetail.setText(detail);
			}else{
				 popdetail.setVisibility(View.GONE);
			}
			if(center!=null&&center.length()!=0){
				popcenter.setText(center);
			}else{
				popcenter.setVisibility(View.GONE);
			}
		
			 btn_left.setText(sure);
			 btn_right.setText(cancel);
			 final PopupWindow popupwindow= new PopupWindow(view,
		 				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			 popupwindow.setOutsideTouchable(true);
			 popupwindow.setBackgroundDrawable(new BitmapDrawable());
			 popupwindow.setFocusable(true);
			 popupwindow.showAtLocation(window.getDecorView(), Gravity.CENTER,0, 0);
			 // Handles an outside touch by dismissing, which fires the dismiss listener and
			 // restores the window alpha; other touches pass through.
			 popupwindow.setTouchInterceptor(new OnTouchListener() {
		 			public boolean onTouch(View v, MotionEvent event) {
		 				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
		 					popupwindow.dismiss();
		 					return true;
		 				}
		 				return false;
		 			}
		 	});
		    popupwindow.setOnDismissListener(new OnDismissListener() {
			
				@Override
				public void onDismiss() {
					alphaBackground(1);
				}
		 	});
			 
			// onclickSure is called without a null check, so it must be non-null; it receives a
			// null View, and the popup is dismissed after it returns.
			btn_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onclickSure.onClick(null);//确定的时候调用传进去的点击事件
					popupwindow.dismiss();
				}
			});
			btn_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onclickCancel!=null){
						onclickCancel.onClick(null);
					}
					if(popupwindow!=null){
						popupwindow.dismiss();
					}
				}
			});
			// Dims only after the popup is shown; the dismiss listener sets alpha back to 1.
			alphaBackground(0.5);//给界面背景正常状态一个透明度，看起来背后的是一个暗的背景
		}
	}
/**设置window的透明度**/
private static void alphaBackground(double alpha) {
		// Rewrites the attributes of mwindow, so alpha 0.5 dims the whole host window and 1
		// restores it.
		WindowManager.LayoutParams lp = mwindow.getAttributes();
		lp.alpha = (float) (alpha);
		mwindow.setAttributes(lp);
	}
}
