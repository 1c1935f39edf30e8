/*
 * Full-screen update popup that shows itself from its constructor, centred on the given view, and
 * halves the host window's alpha until it is dismissed. The current and latest version come from
 * the shared Constant.appUpdateBean, and UIHelper decides whether the update is mandatory. A
 * mandatory update hides the later button and swallows taps on the outer area; otherwise both the
 * outer area and later dismiss the popup. The update button opens resultLink whenever UIHelper
 * reports a new version.
 */
package com.dramerio.xview.xdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dramerio.common.Constant;
import com.dramerio.common.UIHelper;

import dramerio.tallanor.R;

public class UpDatePopupWindow extends BasePopupWindow {

	private View menuView;
	/**
	 * Static, so all instances share it; the dismiss listener restores whichever window the most
	 * recent constructor stored.
	 */
	private static Window mwindow = null;
	private TextView version_currently,version_lastest,later;
	
	public UpDatePopupWindow(final Activity mcontext,View locationView) {
		mwindow = mcontext.getWindow();
		LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.dialog_download, null);

		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Alpha byte is 0, so the background is fully transparent. It is set so the popup receives
		// outside touches and back presses; a forced update takes no focus, so back cannot close it.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(!UIHelper.isHasNewAppAndMustUpdate(Constant.appUpdateBean));
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				alphaBackground(mwindow, 1);
			}
		});
		// Shown before the labels and listeners below are set; those are filled in on the already
		// inflated menuView.
		showAtLocation(locationView, Gravity.CENTER, 0, 0);
		alphaBackground(mwindow, 0.5);
		
		version_currently = (TextView) menuView.findViewById(R.id.version_currently);
    	version_lastest = (TextView) menuView.findViewById(R.id.version_lastest);
    	later=(TextView) menuView.findViewById(R.id.later);
    	// Cleared first so a null version leaves a label empty rather than showing the layout's
    	// text.
    	version_lastest.setText("");
    	version_currently.setText("");
    	if (Constant.appUpdateBean.resultVersion != null) {
    		version_lastest.setText(mcontext.getString(R.string.person_msg2)+Constant.appUpdateBean.resultVersion);
    	}
    	if (Constant.appUpdateBean.version != null) {
    		version_currently.setText(mcontext.getString(R.string.person_msg1)+Constant.appUpdateBean.version);
    	}
    	// 拦截内容区域的点击，防止误关闭
    	menuView.findViewById(R.id.download_layout).setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    		}
    	});
    	// When the update is mandatory, outdownload_layout gets an empty handler, so taps there
    	// are consumed and the popup stays; otherwise the same view dismisses it.
    	if(UIHelper.isHasNewAppAndMustUpdate(Constant.appUpdateBean)){
    		later.setVisibility(View.GONE);
    		menuView.findViewById(R.id.outdownload_layout).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			}
    		});
    	}else{
			menuView.findViewById(R.id.outdownload_layout).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dismiss();
    			}
    		});
    	}
    	later.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	menuView.findViewById(R.id.update_now).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An optional update closes first; a mandatory one stays shown, with the window
				// still dimmed, while the link opens.
				if(!UIHelper.isHasNewAppAndMustUpdate(Constant.appUpdateBean)){
					dismiss();
				}
				if (UIHelper.isHasNewApp(Constant.appUpdateBean)) { // 有新版
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Constant.appUpdateBean.resultLink));
					// The intent names the stock browser activity when it is installed, and
					// otherwise lets the system choose a handler. The link comes from resultLink.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					if (intent.resolveActivityInfo(mcontext.getPackageManager(), 0) == null) {
						intent.setComponent(null);
					}
					mcontext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * These base hooks are empty; all setup happens in the constructor.
	 */
	@Override
	public void init() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initEvents() {
	}

}
