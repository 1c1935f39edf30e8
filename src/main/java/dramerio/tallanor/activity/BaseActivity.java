/*
 * Common base for the app's screens. It registers each activity with AppManager, owns a progress
 * dialog and receives HTTP status callbacks from ClientAPI while in the foreground. onResume
 * installs this activity as ClientAPI's listener and runs init once; onPause removes it. The
 * dialog opens on waiting and closes after a set number of successes or on any error; most errors
 * become a toast or a login prompt. The navigation overrides add slide or fade transitions.
 */
package dramerio.tallanor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import dramerio.AppConfig;
import dramerio.AppManager;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpListener;
import dramerio.error.UError;
import dramerio.helper.LocalHelper;
import dramerio.helper.UIHelper;
import dramerio.popupWindow.DialogProgress;

public class BaseActivity extends FragmentActivity implements HttpListener {
	protected String TAG = getClass().getSimpleName();
	private Context context;

	protected void init() {
	}

	protected DialogProgress dialogProgress;
	private boolean isRedirect = false;
	private boolean isInit = false;
	/**
	 * Number of successful responses expected in one batch. callHttpListenerTime counts them and
	 * resets to 0 when the batch ends or an error arrives.
	 */
	private int callHttpListenerCount = 1;
	private int callHttpListenerTime = 0;

	public void setCallHttpListenerCount(int count) {
		this.callHttpListenerCount = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the crash flag is set, LocalHelper.restartApp is called before the rest of setup.
		if (AppConfig.isCrash)
			LocalHelper.restartApp(this);
		context = this;
		AppManager.getAppManager().addActivity(this);
		dialogProgress = new DialogProgress(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivityNoFinish(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setHttpListener(this);
		// init runs on the first onResume only, after onCreate has set the content, so init code
		// can rely on the views created there.
		if (!isInit) {
			isInit = true;
			init();
		}
		isRedirect = false;
	}

	@Override
	protected void onPause() {
		ClientAPI.instance().setHttpListener(null);
		super.onPause();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Further calls are ignored until onResume clears isRedirect, so repeated taps open only
		// one screen.
		if (!isRedirect) {
			isRedirect = true;
			super.startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void startHomeActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.translucent_zoom_in, R.anim.translucent_zoom_exit);
	}

	public void finishApp() {
		super.finish();
		overridePendingTransition(R.anim.stay_in, R.anim.fade_out);
	}

	public void onSelfBack(View v) {
		finish();
	}

	@Override
	public void HttpListenerRespondError(int errno) {
		callHttpListenerTime = 0;
		if (dialogProgress != null)
			dialogProgress.dismiss();

		// 404 is dropped without a message. 110005 asks the user to confirm and then opens
		// LoginActivity. Any other code is turned into text by UError and shown as a toast.
		if (errno == 404) {

		} else if (errno == 110005) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			if (dlg != null) {
				dlg.setIcon(android.R.drawable.ic_dialog_info);
				dlg.setTitle(R.string.prompt);
				dlg.setMessage(R.string.loading_4);
				dlg.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
					}
				});
				dlg.create().show();
			}
		} else {
			String errMsg = UError.getErrorMessage(errno, this);
			UIHelper.ToastMessage(this, errMsg);
		}
	}

	@Override
	public void HttpListenerRespondSuccess() {
		callHttpListenerTime++;
		// Example: with a count of 2, the first success moves the counter to 1 and keeps the
		// dialog open; the second reaches 2, resets the counter to 0 and dismisses the dialog.
		if (callHttpListenerCount == callHttpListenerTime) {
			callHttpListenerTime = 0;
			if (dialogProgress != null)
				dialogProgress.dismiss();
		}
	}

	@Override
	public void HttpListenerWaiting() {
		// A non-zero counter means a batch is already in progress, so the dialog is not shown
		// again.
		if (callHttpListenerTime == 0 && dialogProgress != null && !dialogProgress.isShowing()) {
			dialogProgress.setMsg(getResources().getString(R.string.loading));
			dialogProgress.show();
		}
	}

	@Override
	public void HttpListenerNetError() {
		UIHelper.ToastMessage(this, getString(R.string.message_no_net_connect));
	}

	public void showMyDialog(String msg) {
		if (dialogProgress != null && !dialogProgress.isShowing()) {
			dialogProgress.setMsg(msg);
			dialogProgress.setCanceledOnTouchOutside(false); // 设置费取消加载
			dialogProgress.show();
		}
	}

	public void hideMyDialog() {
		if (dialogProgress != null && dialogProgress.isShowing()) {
			dialogProgress.dismiss();
			dialogProgress.setCanceledOnTouchOutside(true);
		}
	}
}
