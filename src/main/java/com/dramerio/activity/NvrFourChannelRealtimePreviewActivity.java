/*
 * Runs the live preview of a recorder with up to four channels per page. initData asks
 * DeviceDetailPresenter for details behind a dialog, and the DeviceInfoBean event reaches the
 * handler, which closes the dialog and runs initPlayData. initPlayData groups the channel mask
 * into hashMap, keyed by 1-based page number, and feeds the map to the ViewPager adapter and the
 * page dots. Page swipes stop the old page and start the new one through nvrPresenter. Other
 * EventBus events start the first page, open a single channel, hide loading bars on key frames or
 * stop playback. Every play and quit path looks up its list in hashMap by page key, and most use
 * currentPlayIndex.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.adapter.ViewPagerFourChannelRealTimeAdapter;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.NvrFourBean;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.entity.NvrPlayBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.QuitInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.NvrFourChannelRealTimePlayPresenter;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dramerio.tallanor.R;

public class NvrFourChannelRealtimePreviewActivity extends AbstractBaseActivity implements View.OnClickListener {

	private ImageView[] imageViews = null;
	private ImageView img_back;
	private ViewPager viewPager;
	private ViewPagerFourChannelRealTimeAdapter viewPageAdapter;
	private LinearLayout layBottom;//小圆点的布局
	private TextView tvTitle;
	private ImageView imgSet;
	private NvrFourChannelRealTimePlayPresenter nvrPresenter;

	/**
	 * Holds the 1-based hashMap key of the page now playing, which is the ViewPager position plus
	 * 1.
	 */
	private int currentPlayIndex = 1;
	/**
	 * Holds the 0-based ViewPager position selected before the current one; onPageSelected stops
	 * that page's playback by adding 1 to it.
	 */
	private int prevCurrentPlayIndex = 0;

	/**
	 * Each key is a page number from 1 and each list holds up to four channel beans. The map stays
	 * null until the first device-info event has been handled.
	 */
	private HashMap<Integer, List<NvrFourChannelPlayBean>> hashMap;

	private final int REQUEST_ID_SET = 1;
	private final int REQUEST_ID_PLAY = 2;
	/**
	 * Shares the value 1 with REQUEST_ID_SET, but this is a Message.what code and that one is an
	 * activity request code.
	 */
	private final int CANCEL_AND_INIT = 1;

	/**
	 * Created in a field initializer, so it runs messages on the activity's main thread, where the
	 * dialog and the pager can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL_AND_INIT:
				Utils.printLog("dd", "handle收到消息");
				cancelDialog();
				initPlayData();
				break;
			default:
				break;
			}
		}
	};

	private DeviceDetailPresenter deviceDetailPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nvr_four_channel_play);
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		// Closing by back or a channel quits the page first; any other end quits it here.
		if (!isFinishing() && hashMap != null) {
			quitFourChannelRealtimePlay(currentPlayIndex);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		layBottom = (LinearLayout) findViewById(R.id.layBottom);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		imgSet = (ImageView) findViewById(R.id.imgSet);
		imgSet.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape hides the status bar and lowers the dots to 10dp from the bottom. Portrait
		// restores the bar and raises them to 200dp.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			changeBottomPosition(10);
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			changeBottomPosition(200);
		}
	}

	private void changeBottomPosition(int bottomMargin) {
		// New params each call, so the bottom rule and margin fully replace the earlier layout of
		// the dot row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = UIHelper.dp2px(this, bottomMargin);
		layBottom.setLayoutParams(params);
	}

	/**
	 * The bean's content is not read; a non-null event only signals that details are ready.
	 */
	public void onEvent(DeviceInfoBean deviceInfoBean) {
		if (deviceInfoBean != null) {
			Message msg = new Message();
			msg.what = CANCEL_AND_INIT;
			handler.sendMessage(msg);
		}
	}

	private void queryDeviceInfo() {
		// The dialog stays up until the handler receives CANCEL_AND_INIT after the detail event.
		showDialog(false);
		deviceDetailPresenter = new DeviceDetailPresenter();
		deviceDetailPresenter.getDeviceDetailInfo();
	}

	private void initData() {
		nvrPresenter = new NvrFourChannelRealTimePlayPresenter();
		queryDeviceInfo();
		// The title uses the presenter's current device at once, before the detail reply arrives.
		tvTitle.setText(nvrPresenter.getCurrentDevice().getDeviceName());
	}

	private void initPlayData() {
		// A new map on each call, so a repeated device-info event rebuilds all pages from scratch.
		hashMap = new HashMap<Integer, List<NvrFourChannelPlayBean>>();
		// With no device or an empty mask, the map stays empty and no adapter or dots are set.
		if (nvrPresenter.getCurrentDevice() != null && !TextUtils.isEmpty(nvrPresenter.getCurrentDevice().getChannelMask())) {
			String channelState = nvrPresenter.getCurrentDevice().getChannelMask();
			char[] ch = channelState.toCharArray();
			int len = ch.length;
			// onLineSum is only used in the log line below.
			int onLineSum = 0;
			for (int i = 0; i < len; i++) {
				if (ch[i] == '1') {
					++onLineSum;
				}
			}
			Utils.printLog("hb", "当前NVR设备共有 " + nvrPresenter.getCurrentDevice().getChannelNum() + " 通道 在线设备：" + onLineSum + " 个 通道状态：" + nvrPresenter.getCurrentDevice().getChannelMask());
			int channelIndex = 0;
			// Counts full pages of four. For example, 10 channels give 2 full pages (channels 1–8)
			// and a remainder page 3 with channels 9 and 10. For example, 3 channels give 0 full
			// pages, so the else branch builds one page.
			int pageNum = nvrPresenter.getCurrentDevice().getChannelNum() / 4;
			if (pageNum >= 1) {
				for (int i = 1; i < pageNum + 1; i++) {
					List<NvrFourChannelPlayBean> playList = new ArrayList<NvrFourChannelPlayBean>();
					for (int j = 1; j < 5; j++) {
						NvrFourChannelPlayBean nvrFourChannelPlayBean = new NvrFourChannelPlayBean();
						// Only the character '1' marks a channel online.
						if (ch[channelIndex] == '1') {
							nvrFourChannelPlayBean.isOnLine = true;
						} else {
							nvrFourChannelPlayBean.isOnLine = false;
						}

						nvrFourChannelPlayBean.deviceSn = nvrPresenter.getCurrentDevice().getDeviceSN();
						// The pre-increment stores the 1-based channel number and moves the mask
						// cursor. The cursor is shared by all three loops, so numbering continues
						// across pages.
						nvrFourChannelPlayBean.channelIndex = ++channelIndex;
						// Every bean takes the first entry of the device's rate list.
						nvrFourChannelPlayBean.rate = nvrPresenter.getCurrentDevice().getRates()[0].getRateValue();
						nvrFourChannelPlayBean.token = nvrPresenter.getCurrentDevice().getToken();
						playList.add(nvrFourChannelPlayBean);
					}
					hashMap.put(i, playList);
				}

				int remainderSum = nvrPresenter.getCurrentDevice().getChannelNum() % 4;
				if (remainderSum > 0) {
					List<NvrFourChannelPlayBean> playList = new ArrayList<NvrFourChannelPlayBean>();
					for (int i = 1; i < remainderSum + 1; i++) {
						NvrFourChannelPlayBean nvrFourChannelPlayBean = new NvrFourChannelPlayBean();
						if (ch[channelIndex] == '1') {
							nvrFourChannelPlayBean.isOnLine = true;
						} else {
							nvrFourChannelPlayBean.isOnLine = false;
						}

						nvrFourChannelPlayBean.deviceSn = nvrPresenter.getCurrentDevice().getDeviceSN();
						nvrFourChannelPlayBean.channelIndex = ++channelIndex;
						nvrFourChannelPlayBean.rate = nvrPresenter.getCurrentDevice().getRates()[0].getRateValue();
						nvrFourChannelPlayBean.token = nvrPresenter.getCurrentDevice().getToken();
						playList.add(nvrFourChannelPlayBean);
					}
					// The partial page always comes after the full pages.
					hashMap.put(pageNum + 1, playList);
				}
			} else {
				List<NvrFourChannelPlayBean> playList = new ArrayList<NvrFourChannelPlayBean>();
				for (int i = 0; i < nvrPresenter.getCurrentDevice().getChannelNum(); i++) {
					NvrFourChannelPlayBean nvrFourChannelPlayBean = new NvrFourChannelPlayBean();
					if (ch[channelIndex] == '1') {
						nvrFourChannelPlayBean.isOnLine = true;
					} else {
						nvrFourChannelPlayBean.isOnLine = false;
					}

					nvrFourChannelPlayBean.deviceSn = nvrPresenter.getCurrentDevice().getDeviceSN();
					nvrFourChannelPlayBean.channelIndex = ++channelIndex;
					nvrFourChannelPlayBean.rate = nvrPresenter.getCurrentDevice().getRates()[0].getRateValue();
					nvrFourChannelPlayBean.token = nvrPresenter.getCurrentDevice().getToken();
					playList.add(nvrFourChannelPlayBean);
				}
				hashMap.put(1, playList);
			}
			Utils.printLog("hb", "当前通道索引：" + channelIndex);
			Utils.printLog("hb", "当前NVR设备通道状态：" + channelState);
			Utils.printLog("hb", "nvr通道情况 共：" + hashMap.size() + " 页");

			viewPageAdapter = new ViewPagerFourChannelRealTimeAdapter(hashMap, this);
			viewPager.setAdapter(viewPageAdapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());

			// Starts on the first page, and the dots are built with one per page.
			viewPager.setCurrentItem(0);
			initBottomBtn(hashMap.size());
		}
	}

	private void initBottomBtn(int len) {
		// Sized from the map, which equals the len passed in from initPlayData.
		imageViews = new ImageView[hashMap.size()];
		if (layBottom != null) {
			layBottom.removeAllViews();
			for (int i = 0; i < len; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 5;
				imageView.setLayoutParams(params);
				imageViews[i] = imageView;

				// The first dot starts selected to match setCurrentItem(0).
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.mipmap.selected);
				} else {
					imageViews[i].setBackgroundResource(R.mipmap.noselect);
				}
				layBottom.addView(imageViews[i]);
			}
		}
	}

	/**
	 * Replaces the stored list for the page index carried by the event. Only until the first
	 * success does it also start live play for that list. isFirst turns false only when that entry
	 * is non-null; later pages are started by onPageSelected.
	 */
	public void onEventMainThread(NvrFourBean nvrFourBean) {
		Utils.printLog("hb", "onEventMainThread(NvrFourBean nvrFourBean)");
		if (nvrFourBean != null) {
			Utils.printLog("hb", "设置surfaceview后 nvr通道情况 共：" + hashMap.size() + " 页" + " 播放索引：" + nvrFourBean.index);
			hashMap.put(nvrFourBean.index, nvrFourBean.list);
			if (isFirst) {
				Utils.printLog("dd", "首次调用播放...");
				if (hashMap.get(nvrFourBean.index) != null) {
					nvrPresenter.livePlay(hashMap.get(nvrFourBean.index));
					isFirst = false;
				}
			}
		}
	}

	/**
	 * Stops the page named in the event, opens the single-channel player with its channel and
	 * online flag, and then finishes. Finishing makes onDestroy skip a second quit.
	 */
	public void onEventMainThread(NvrPlayBean nvrPlayBean) {
		if (nvrPlayBean != null) {
			Utils.printLog("dd", "当前直播是否在线：" + nvrPlayBean.isOnLine);
			quitFourChannelRealtimePlay(nvrPlayBean.currentPageIndex);
			Intent intent = new Intent(NvrFourChannelRealtimePreviewActivity.this, VideoPlayerActivity.class);
			intent.putExtra("channelIndex", nvrPlayBean.channelIndex);
			intent.putExtra("is_online", nvrPlayBean.isOnLine);
			intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
			startActivity(intent);
			finish();
		}
	}

	public void onEventMainThread(PlayVideoCallbackBean playVideoCallbackBean) {
		// Only key-frame callbacks are handled; other callbacks are ignored.
		if (playVideoCallbackBean != null && playVideoCallbackBean.isReceKeyFrame) {
			Utils.printLog("dd", "当前播放索引：" + currentPlayIndex + "收到通道：" + playVideoCallbackBean.channelIndex + " 关键帧");
			int len = hashMap.get(currentPlayIndex).size();
			for (int i = 0; i < len; i++) {
				// Offline beans are skipped, matching showProgress, which never shows their bars.
				if (hashMap.get(currentPlayIndex).get(i).isOnLine) {
					if (hashMap.get(currentPlayIndex).get(i).channelIndex == playVideoCallbackBean.channelIndex) {
						Utils.printLog("dd", "hide progress index=" + i);
						hashMap.get(currentPlayIndex).get(i).progressBar.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Stops the current page's playback when the quit flag is set; the screen itself stays open.
	 */
	public void onEventMainThread(QuitInfoBean quitInfoBean) {
		if (quitInfoBean != null) {
			if (quitInfoBean.isQuit) {
				Utils.printLog("dd", "NVR多路播放被顶号，即将退出播放.");
				quitFourChannelRealtimePlay(currentPlayIndex);
			}
		}
	}

	private void quitFourChannelRealtimePlay(int currentPageIndex) {
		Utils.printLog("hb", "退出索引：" + currentPageIndex);
		// Nothing happens when the map has no list under that key.
		if (hashMap.get(currentPageIndex) != null) {
			nvrPresenter.quitPlay(hashMap.get(currentPageIndex));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback and finishes, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitFourChannelRealtimePlay(currentPlayIndex);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void nvrSet() {
		// Playback stops before settings open; onActivityResult restarts the current page on
		// return.
		quitFourChannelRealtimePlay(currentPlayIndex);
		Intent intent = new Intent(NvrFourChannelRealtimePreviewActivity.this, DeviceSettingActivity.class);
		intent.putExtra("versionname", getIntent().getStringExtra("versionname"));
		intent.putExtra("devicename", nvrPresenter.getCurrentDevice().getDeviceName());
		intent.putExtra("channelnum", getIntent().getIntExtra("channelnum", 0));
		// The share flag is derived from the device owner, not from the intent extra.
		intent.putExtra("issharedevice", nvrPresenter.getCurrentDevice().getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Share);
		intent.putExtra("isnvr", true);
		startActivityForResult(intent, REQUEST_ID_SET);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes resume the current page if it has a list.
		switch (requestCode) {
		case REQUEST_ID_SET:
			if (hashMap.get(currentPlayIndex) != null) {
				nvrPresenter.livePlay(hashMap.get(currentPlayIndex));
			}
			break;

		case REQUEST_ID_PLAY:
			if (hashMap.get(currentPlayIndex) != null) {
				nvrPresenter.livePlay(hashMap.get(currentPlayIndex));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			quitFourChannelRealtimePlay(currentPlayIndex);
			finish();
			break;
		case R.id.imgSet:
			nvrSet();
			break;
		default:
			break;
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Runs in this order: dots, current key, stopping the previous page, showing progress
		 * bars, playing the new page, then recording the position. For example, a swipe from
		 * position 0 to 1 stops key 1 and plays key 2.
		 */
		@Override
		public void onPageSelected(int position) {
			setBottomBtnIndex(position);
			currentPlayIndex = position + 1;
			Utils.printLog("dd", " position=" + position + " prevCurrentPlayIndex=" + prevCurrentPlayIndex);
			if (position > prevCurrentPlayIndex) {
				Utils.printLog("dd", " 向左滑动");
			} else if (position < prevCurrentPlayIndex) {
				Utils.printLog("dd", " 向右滑动");
			}
			Utils.printLog("dd", "退出map中索引：" + (prevCurrentPlayIndex + 1));
			Utils.printLog("dd", "播放map中索引：" + (position + 1));
			quitFourChannelRealtimePlay(prevCurrentPlayIndex + 1);
			showProgress(hashMap.get(position + 1));
			if (hashMap.get(position + 1) != null) {
				nvrPresenter.livePlay(hashMap.get(position + 1));
			}
			prevCurrentPlayIndex = position;
		}
	}

	/**
	 * Marks the dot at index as selected and every other dot as not selected.
	 */
	private void setBottomBtnIndex(int index) {
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[index].setBackgroundResource(R.mipmap.selected);
			if (index != i) {
				imageViews[i].setBackgroundResource(R.mipmap.noselect);
			}
		}
	}

	/**
	 * Set to false after the first automatic start in onEventMainThread(NvrFourBean).
	 */
	private boolean isFirst = true;

	/**
	 * Shows the loading bar only on online cells; the key-frame handler hides it again per
	 * channel.
	 */
	private void showProgress(List<NvrFourChannelPlayBean> list) {
		if (list != null && list.size() > 0) {
			int len = list.size();

			for (int i = 0; i < len; i++) {
				if (list.get(i).isOnLine) {
					Utils.printLog("dd", "show progress index=" + i);
					list.get(i).progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
