/*
 * Base activity shared by the app's screens. On creation it sets the locale and a title-less
 * window and registers the instance with AppManager; it removes the instance again on destroy, and
 * it forwards pause and resume to JPushInterface and MobclickAgent. Subclasses get a single
 * replaceable loading dialog and back-key handling that pops fragments before finishing. They also
 * get helpers that turn ClientModel's last error, or a StatusBean error code, into a toast and,
 * for session errors, a return to login.
 */
package com.dramerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.AppManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.LocalHelper;
import com.dramerio.common.SystemBarTintManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.QuitInfoBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.xview.xdialog.DialogProgress;
import com.umeng.analytics.MobclickAgent;

import dramerio.tallanor.R;

public class AbstractBaseActivity extends FragmentActivity {
	public Context context = null;

	public boolean customtitle = true;

	protected DialogProgress dialogProgress;

	public static final String INTENT_PARAMETER_TYPE = "TYPE";
	public static final String INTENT_PARAMETER_DATA = "DATA";
	/**
	 * Support fragment manager, assigned in onCreate. Subclasses place their fragment through it,
	 * and onKeyDown pops its back stack.
	 */
	public FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The locale is changed before super.onCreate so the chosen language is already in place
		// while creation continues.
		initLanguage();// 初始化语言环境
		super.onCreate(savedInstanceState);
		context = this;
		// Must run before any setContentView, which subclasses call after super.onCreate returns.
		// Requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		fm = getSupportFragmentManager();
		AppManager.getAppManager().print();
	}

	@Override
	protected void onDestroy() {
		cancelDialog();
		// Removes this activity from AppManager's list, undoing the addActivity call in onCreate.
		AppManager.getAppManager().finishActivityNoFinish(this);
		System.gc();
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Reapplied on each resume so a language choice changed elsewhere in the app is picked up
		// when the user comes back.
		initLanguage();// 初始化语言环境
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * dialog
	 */
	public void cancelDialog() {
		// The field is null until showDialog first runs, so this check lets onDestroy call it at
		// any time.
		if (dialogProgress != null) {
			dialogProgress.dismiss();
		}
	}

	/**
	 * Each call dismisses the earlier dialog, then creates a new one and keeps it in
	 * dialogProgress for cancelDialog.
	 */
	public void showDialog(boolean isOnTouch) {
		cancelDialog();
		dialogProgress = new DialogProgress(this);
		dialogProgress.setMsg(getResources().getString(R.string.loading));
		setDialogIsOnTouch(isOnTouch);
		dialogProgress.show();
	}

	public void showDialog(boolean isOnTouch, String msg) {
		cancelDialog();
		dialogProgress = new DialogProgress(this);
		dialogProgress.setMsg(msg);
		setDialogIsOnTouch(isOnTouch);
		dialogProgress.show();
	}

	private void setDialogIsOnTouch(boolean isOnTouch) {
		if (dialogProgress != null) {
			dialogProgress.setCanceledOnTouchOutside(isOnTouch);
		}

	}

	/**
	 * Intercept keyboard input
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean returnvalue;
		// A back press pops one fragment off the back stack if there is one, otherwise it finishes
		// the activity. For example, with two fragments on the stack, two presses pop them and the
		// third closes the activity. The key is consumed in both cases.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				finish();
			}
			returnvalue = true;
		} else {
			returnvalue = super.onKeyDown(keyCode, event);
		}
		return returnvalue;
	}

	/**
	 * 展示网络返回详细错误信息
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMessage
	 *            错误信息
	 */
	private void showErrorDetail(int errorCode, String errorMessage) {
		Utils.printLog("lb", "baseActivity===showMyErrorDetail " + errorCode + "=" + errorMessage);
		// Codes 401 and 120073 are not toasted here, because login(StatusBean) shows its own
		// messages for them. Null or empty messages are also skipped.
		if (401 != errorCode && 120073 != errorCode) {
			if (errorMessage != null && !"".equals(errorMessage)) {
				showMessage(errorMessage);
			}
		}
	}

	public void showErrorDetail() {
		ClientModel clientModel = ClientModel.getClientModel();
		int errorCode = clientModel.mLastErrorCode;
		String errorMessage = clientModel.mLastErrorDesc;
		if (!TextUtils.isEmpty(errorMessage)) {
			errorMessage = errorMessage.replace("\n", "");
		}
		showErrorDetail(errorCode, errorMessage);
	}

	public void login(StatusBean p_statusBean) {
		if (null != p_statusBean) {
			Utils.printLog("hb", "AbstractBaseActivity--login 错误码:" + p_statusBean.errorCode);
			Utils.printLog("lb", "AbstractBaseActivity--login 错误码:" + p_statusBean.errorCode);
		} else {
			return;
		}

		// Only 401, 120073 and 202 lead to a message and a return to login; a null bean or any
		// other code does nothing. Code 401 also appends a timestamped line to
		// tokeninvalid401.txt. Code 202 first posts a QuitInfoBean with isQuit set on EventBus.
		if (401 == p_statusBean.errorCode) {
			showMessage(getString(R.string.login_token_fail));
			Utils.writeLog(Utils.getLogSavePath(this), "tokeninvalid401.txt", Utils.getTimeString() + " : error code=401");
			login();
		} else if (120073 == p_statusBean.errorCode) {
			showMessage(getString(R.string.login_out_fail));
			login();
		} else if (202 == p_statusBean.errorCode){
			Utils.printLog("dd", "通知视频播放页面调用quit函数");
			showMessage(getString(R.string.login_out_fail));
			QuitInfoBean quitInfoBean = new QuitInfoBean();
			quitInfoBean.isQuit = true;
			EventBus.getDefault().post(quitInfoBean);
			login();
		}
	}

	public void login() {

		AppManager.getAppManager().AppExitToLogin(this);

	}

	/**
	 * 退出到主页面
	 */
	public void toMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance, finishing the
		// activities above it. The intent is delivered to that instance instead of creating a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void showMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.shortToast(this, message);
		}
	}

	/**
	 *语言初始化设置
	 */
	public void initLanguage() {
		// Picks en_US when UIHelper reports English, otherwise zh_CN; no other locale is ever set.
		if (UIHelper.isEnglish(getApplicationContext())) {
			LocalHelper.changeAppLanguage(getResources(), "en_US");
		} else {
			LocalHelper.changeAppLanguage(getResources(), "zh_CN");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new system configuration can reset the locale, so the app language is applied again.
		initLanguage();
	}

	/**
	 *设置沉浸
	 */
	public static void initSystemBar(Activity p_Activity, int colorid) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices only get the tint.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(p_Activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(p_Activity);
		tintManager.setStatusBarTintEnabled(true);
		// A colorid of 0 means no colour was given, and the tint falls back to R.color.blue.
		if (colorid == 0)
			tintManager.setStatusBarTintResource(R.color.blue);
		else
			tintManager.setStatusBarTintResource(colorid);
	}

	private static void setTranslucentStatus(Activity p_Activity, boolean on) {
		Window win = p_Activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// on sets the translucent-status bit and off clears it with the inverted mask, leaving
			// other window flags unchanged. The params must be written back with setAttributes to
			// take effect.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 *初始化黑名单配置
	 */
	public void setBlackList() {

		String oem_key = UIHelper.getApp_oem_key(getApplicationContext()); // 获取oem
		Utils.printLog("dd", "当前手机型号：" + android.os.Build.MODEL);

		ClientModel.getClientModel().SetOemKey(oem_key);
		// The listed device models get blacklist value 1 in ClientModel, and every other model
		// gets 0. The oem key is passed to ClientModel first.
		switch (android.os.Build.MODEL) {
		case "HM NOTE 1S":
		case "HM 2LTE-CT":
		case "HM 2":
		case "MEIZU MX5":
		case "MX5":
		case "Redmi Note 3":
			ClientModel.getClientModel().setBlackList(1);
			break;
		default:
			ClientModel.getClientModel().setBlackList(0);
			break;
		}

	}
	
	
	/**
	 * 友盟事件统计
	 */

	public void addUmengEvent(String umengEventName) {
		MobclickAgent.onEvent(this, umengEventName);
	}
	
	/**
	 * Shows a confirm popup. Exit calls AppManager.AppExit, and Cancel's listener does nothing
	 * itself.
	 */
	public void showAppExitWindow() {
		CommonFunction
				.showPopUpWindow(AbstractBaseActivity.this, getWindow(), "", "",
						getResources().getString(R.string.exit_app),
						getResources().getString(R.string.Exit),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppManager.getAppManager().AppExit(
										AbstractBaseActivity.this);
							}
						}, getResources().getString(R.string.Cancel),
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

							}
						});
	}

	/**
	 * 隐藏输入键盘
	 * 
	 * @param activity
	 */
	protected void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and a view has focus,
		// because that view's window token is needed.
		if (imm.isActive()) {
			View focusView = activity.getCurrentFocus();
			if (focusView != null && imm != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

}
