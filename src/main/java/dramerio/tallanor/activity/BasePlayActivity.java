/*
 * Base for full-screen playback screens that pair a horizontal device list with a play fragment.
 * onCreate sets up the window and reads DEVICE_NO. The first onResume runs init, which calls
 * initFragment and, 500 ms later, selects that position. setCheckedNo is the one path for changing
 * the selected device: it updates the adapter, asks ClientAPI for the device view and starts
 * playback. While resumed, the activity listens for the com.tallanor.net broadcast and for
 * device-view callbacks.
 */
package dramerio.tallanor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import dramerio.AppConfig;
import dramerio.adapter.DeviceAdapter;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.fragment.BasePlayFragment;
import dramerio.fragment.PlayVideoListener;
import dramerio.helper.LocalHelper;
import dramerio.hlistview.widget.HListView;

public abstract class BasePlayActivity extends BaseActivity implements PlayVideoListener, HttpDeviceViewListener {
	protected DeviceAdapter mAdapter;
	protected List<Device> devices;
	protected HListView listView;
	protected BasePlayFragment playFragment;
	/**
	 * Index into devices of the entry that is playing; -1 means nothing is selected yet.
	 */
	protected int checkedNo = -1;
	protected boolean isFullScreen = false;
	
	protected int postPostion = -1;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			postPostion=extras.getInt("DEVICE_NO");
		}
		broadcastReceiver=new MyBroadcast();
		filter=new IntentFilter("com.tallanor.net");
		setContentView(getLayoutId());
		devices = new ArrayList<Device>();
	}

	protected void initFragment() {
	}
	
	protected void init() {
		super.init();
		initFragment();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (postPostion >= 0) {
					// Runs on the main thread, because the Handler is created in init, which is
					// called from onResume.
					setCheckedNo(postPostion, true);
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, 500);
	}

	protected void setCheckedNo(int no, boolean isSelect) {
		// Selecting the same index again skips the reload and only scrolls when isSelect is true.
		// mAdapter and listView must be assigned before this runs.
		if (checkedNo != no) {
			mAdapter.setSelectIndex(no);
			if (playFragment != null){
				ClientAPI.instance().DeviceView(devices.get(no).getDevice_id(), devices.get(no).getChancel_id(), AppConfig.TOKEN);
				playFragment.setPlay(devices.get(no), no);
			}
			checkedNo = no;
			mAdapter.notifyDataSetChanged();
		}
		if (isSelect)
			listView.setSelectionInt(checkedNo);
	}

	public void showFullScreen() {
		if (isFullScreen) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			isFullScreen = false;
		} else {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			isFullScreen = true;
		}
	}

	@Override
	public void playLeft() {
		// Steps forward and stops at the last entry; for example, with 5 devices and checkedNo 4,
		// the test 5 <= 5 keeps index 4.
		if (devices.size() <= checkedNo + 1) {
			setCheckedNo(devices.size() - 1, true);
		} else {
			setCheckedNo(checkedNo + 1, true);
		}
	}

	@Override
	public void playRight() {
		// Steps back and stops at 0.
		if (checkedNo - 1 < 0) {
			setCheckedNo(0, true);
		} else {
			setCheckedNo(checkedNo - 1, true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while in full screen only returns to portrait and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
			showFullScreen();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private MyBroadcast broadcastReceiver=null;
	private IntentFilter filter = null;

	public class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// A broadcast without extras, while a fragment exists, pauses the playback, reports
			// the error and restarts the app.
			if (extras==null&&playFragment != null) {
				playFragment.clientPause(true);
				playFragment.error();
				LocalHelper.restartApp(BasePlayActivity.this);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(broadcastReceiver, filter);
		ClientAPI.instance().setDeviceViewListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registerReceiver in onResume; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(broadcastReceiver);
		ClientAPI.instance().setDeviceViewListener(null);
	}
	@Override
	public void httpDeviceViewRecall(Device device) {
		// The shared list is replaced with just this device, and the adapter is invalidated so its
		// rows are rebuilt.
		AppConfig.SHARE_DEVICE_LIST.clear();
		AppConfig.SHARE_DEVICE_LIST.add(device);
		mAdapter.notifyDataSetInvalidated();
	}
}
