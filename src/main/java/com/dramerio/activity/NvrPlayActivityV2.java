/*
 * Plays live video from a multi-channel recorder device, either one channel in a large surface or
 * up to four channels in a grid of four tiles. onCreate registers for events, binds views and
 * starts a device query. The query result comes back through onEvent(DeviceInfoBean) and the
 * handler, which builds the channel list from the device's channel mask and plays the first online
 * channel. Playback callbacks arrive in onEventMainThread and update the speed text, the loading
 * indicators and the list's playing marks. The isFourPlay flag decides which presenter is stopped
 * when leaving the screen and restarted in onActivityResult: videoPresenter for one channel, or
 * nvrPresenter with fourPlayList for the grid.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.adapter.NvrChannelAdapter;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.DeviceSetFragment;
import com.dramerio.fragment.SelectNvrChannelFragment;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.NvrFourChannelRealTimePlayPresenter;
import com.dramerio.presenter.VideoPresenter;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

/**
 * Listens for clicks on the controls and tiles, and for long presses on the four tiles, which
 * select a tile for channel replacement.
 */
public class NvrPlayActivityV2 extends AbstractBaseActivity implements View.OnClickListener ,View.OnLongClickListener{
	private RelativeLayout relPlayError, relPlayLoading, relSurfacePlayVideo;
	private ImageView imgBack, imgLoading, imgSet, imgChangeScreenOrientation;
	private TextView tvTitle;
	private SurfaceView surfaceView;
	private RelativeLayout lay_query_fail;
	private LinearLayout layOnePlay, layFourPlay, laySelectPlay, layDownloadSpeed, layFourPlayLayout;
	private RelativeLayout layBottom;
	
	private ListView nvrChannelListView;
	private NvrChannelAdapter nvrChannelAdapter;
	private List<VideoBean> nvrChannelList;
	
	private DeviceDetailPresenter deviceDetailPresenter;
	
	private DeviceSetFragment fragmentDeviceSet ;
	
	
	// 切换四路监控播放
	private NvrFourChannelRealTimePlayPresenter nvrPresenter;
	
	/**
	 * Beans for the grid tiles that are currently playing. Each bean's surfaceView reference
	 * identifies its tile, which findTilePlayBean relies on.
	 */
	private List<NvrFourChannelPlayBean> fourPlayList;
	
	// loading anim
	private Animation loadingAnim;
	
	/**
	 * Sizes the per-tile view arrays; array index 0 to 3 stands for tile 1 to 4 in every array
	 * below.
	 */
	private final int ARRAY_LEN = 4;
	
	private final int MAX_PLAY_CHANNEL = 4;
	
	private TextView tvDownState;
	private TextView tvDownSpeed;
	
	private TextView tvDownSpeed1, tvDownSpeed2, tvDownSpeed3, tvDownSpeed4;
	private TextView[] tvDownSpeedArr = new TextView[ARRAY_LEN];
	
	
	private SurfaceView surView1, surView2, surView3, surView4;
	private SurfaceView[] surface = new SurfaceView[ARRAY_LEN];
	
	private RelativeLayout relPlay1, relPlay2, relPlay3, relPlay4;
	
	private RelativeLayout relOffline1, relOffline2, relOffline3, relOffline4;
	private RelativeLayout[] relOfflineArr = new RelativeLayout[ARRAY_LEN];
	
	private ProgressBar proBar1, proBar2, proBar3, proBar4;
	private ProgressBar[] proBar = new ProgressBar[ARRAY_LEN];
	
	private RelativeLayout relOverLayer1, relOverLayer2, relOverLayer3, relOverLayer4;
	private RelativeLayout[] relOverLayerArr = new RelativeLayout[ARRAY_LEN];
	
	private SelectNvrChannelFragment selectNvrChannelFragment;

	private static final int QUERY_DEVICE_DETAILS_SUCCESS = 1;

	private static final int QUERY_DEVICE_DETAILS_FAILE = 2;

	private static final int SHOW_SPEED = 3;

	private static final int VIDEO_LOADING_SUCCESS = 4;
	
	/**
	 * Index into the rate list used for every play call, so the first rate entry is always chosen.
	 */
	private static final int defaultPix = 0;
	
	private final int REQUEST_ID_FOR_SET_INFO = 5;
	
	private final int REQUEST_ID_FOR_PLAY = 6;
	
	private final int SHOW_FOUR_CHANEL_SPEED = 7;
	
	private final int REQUEST_ID_FOR_FOUR_CHANNEL = 8;
	
	/**
	 * Height of the single-play container in portrait, converted with UIHelper.dp2px in
	 * initSurviewSize.
	 */
	private final int ONE_CHANNEL_SURFACE_HEIGHT_DP = 211;

	/**
	 * Per-tile size in portrait grid mode, used by initFourPlaySurfaceViewSize.
	 */
	private final float FOUR_CHANNEL_SURFACE_HEIGHT_DP = 103.5f;

	private final int FOUR_CHANNEL_SURFACE_WIDTH_DP = 185;
	private VideoPresenter videoPresenter;
	
	/**
	 * True while the grid is shown; back, settings, activity results and the list click handler
	 * all branch on it.
	 */
	private boolean isFourPlay = false;
	
	/**
	 * Set by a long press and cleared when a speed callback reports a channel above 4.
	 */
	private boolean isChangePlayChannel = false;
	
	/**
	 * Counter for the list row labels; it advances by one per mask character and keeps its value
	 * across calls to getNvrChannelList.
	 */
	private int channelIndex = 1;

	/**
	 * Number of '1' characters seen in the channel mask; initPlayData starts playback only when it
	 * is positive.
	 */
	private int onLineCount = 0;
	
	/**
	 * 1-based channel of the first online channel found in the mask, set once through
	 * setFristPlayIndex.
	 */
	private int firstPlayIndex = 1;
	
	/**
	 * 1-based channel shown in the single surface; its list row is currentPlayIndex - 1. It stays
	 * 0 until an online channel is found.
	 */
	private int currentPlayIndex = 0;
	
	/**
	 * Tile (1 to 4) chosen by the last long press; 0 means no tile is selected, which makes
	 * changePlayChannel do nothing.
	 */
	private int currentSelectChannelIndex = 0;
	
	/**
	 * Latch so that only the first online channel sets firstPlayIndex and currentPlayIndex.
	 */
	private boolean isSetFirstPlayIndex = false;
	
	/**
	 * Built while the activity is constructed, so it runs on that thread's looper. The event
	 * callbacks post messages here so that view changes happen in handleMessage.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Closes the dialog and hides the fail layout first, then builds the channel list and
			// starts the first online channel.
			case QUERY_DEVICE_DETAILS_SUCCESS:
				queryDeviceSuccess();
				initPlayData();
				break;
			// A failed or empty device query shows the query-fail layout, where a tap starts the
			// query again.
			case QUERY_DEVICE_DETAILS_FAILE:
				queryDeviceFail();
				break;
			case SHOW_SPEED:
				String str = (String) msg.obj;
				showSpeed(str);
				break;
			// Posted on the first key frame, or when switching to the grid, to stop the spinner
			// and hide the layouts that videoLoadingAnim made visible.
			case VIDEO_LOADING_SUCCESS:
				cleanLoadingAnim();
				hideLoadingLayout();
				hideAllLayout();
				break;
			case SHOW_FOUR_CHANEL_SPEED:
				PlayVideoCallbackBean notify = (PlayVideoCallbackBean)msg.obj;
				showFourChannelSpeed(notify);
				break;
			default:
				break;
			}
		}

	};
	
	
	/**
	 * Creates the lists and presenters before the query is sent, because the handler later reads
	 * the current device from videoPresenter. setPlayChannel needs the list view, so it must run
	 * after initView.
	 */
	private void initData() {
		nvrChannelList = new ArrayList<VideoBean>();
		fourPlayList = new ArrayList<NvrFourChannelPlayBean>(MAX_PLAY_CHANNEL);
		videoPresenter = new VideoPresenter();
		nvrPresenter = new NvrFourChannelRealTimePlayPresenter();
		queryDeviceDetails();
		setPlayChannel();
	}
	
	
	private void setTitle(String str){
		tvTitle.setText(str);
	}
	
	/**
	 * Builds the rows from the mask and starts playback at the first rate entry's rateValue, or 0
	 * when there is no rate list. For example, with mask "0110", rows 1 to 4 are built, channels 2
	 * and 3 are online, firstPlayIndex becomes 2, and play(rate, 2) runs.
	 */
	private void initPlayData(){
		nvrChannelList = this.getNvrChannelList();
		if(nvrChannelList != null && nvrChannelList.size() > 0){
			nvrChannelAdapter = new NvrChannelAdapter(this, nvrChannelList);
			nvrChannelListView.setAdapter(nvrChannelAdapter);
		} else {
			setEmptyLayout();
		}
		if(onLineCount > 0){
			play(videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0 ? videoPresenter.getRateList().get(defaultPix).rateValue : 0, firstPlayIndex);
		}
	}
	
	/**
	 * Shows the loading animation, titles the screen "deviceName-channel" and asks videoPresenter
	 * to stream into the single surface. The animation is cleared later by the
	 * VIDEO_LOADING_SUCCESS message.
	 */
	private void play(int rateIndex, int channel){
		Utils.printLog("hb", "播放码率：" + rateIndex + " 播放通道：" + channel);
		videoLoadingAnim();
		setTitle(videoPresenter.getCurrentDevice().getDeviceName() + "-" + channel);
		videoPresenter.play(surfaceView, rateIndex, channel);
	}

	private void setEmptyLayout(){
	}
	
	/**
	 * Only the first call with an index of at least 1 takes effect, so later online channels
	 * cannot move the starting channel.
	 */
	private void setFristPlayIndex(int index){
		if(index >= 1 && !isSetFirstPlayIndex){
			isSetFirstPlayIndex = true;
			firstPlayIndex = index;
			currentPlayIndex = index;
		}
	}

	/**
	 * Returns null when there is no current device or the mask is empty. Otherwise it returns one
	 * row per mask character with a 1-based channelIndex, and a row is online only when its
	 * character is '1'. onLineCount accumulates across calls.
	 */
	private List<VideoBean> getNvrChannelList() {
		List<VideoBean> list = null;
		String channelState = null;
		if (videoPresenter.getCurrentDevice() != null) {
			if (!TextUtils.isEmpty(videoPresenter.getCurrentDevice().getChannelMask())) {
				channelState = videoPresenter.getCurrentDevice().getChannelMask();
				char[] chars = channelState.toCharArray();
				if (chars != null && chars.length > 0) {
					list = new ArrayList<VideoBean>();
					int len = chars.length;
					for (int i = 0; i < len; i++) {
						VideoBean bean = new VideoBean();
						bean.channelIndex = i + 1;
						bean.deviceName =  channelIndex + "通道";
						// '1' in the channel mask marks an online channel
						if(chars[i] == '1'){
							bean.isOnLine = true;
							onLineCount++;
							setFristPlayIndex(i+1);
						} 
						list.add(bean);
						channelIndex++;
					}
					Utils.printLog("hb", "当前NVR设备共有 " + len + " 通道 在线设备：" + onLineCount + " 个 通道状态：" + videoPresenter.getCurrentDevice().getChannelMask());
				}
				setEmptyLayout();
			}
			setEmptyLayout();
		}
		setEmptyLayout();
		return list;
	}

	/**
	 * Shows a blocking dialog until onEvent(DeviceInfoBean) posts success or failure; both handler
	 * paths cancel it. A tap on the fail layout calls this again and reuses the presenter.
	 */
	private void queryDeviceDetails() {
		showDialog(false, getResources().getString(R.string.query_device_details));
		if (deviceDetailPresenter == null)
			deviceDetailPresenter = new DeviceDetailPresenter();
		deviceDetailPresenter.getDeviceDetailInfo();
	}
	
	/**
	 * Uses the idle icon when the text is empty or starts with "0.0B/S". In portrait a newline is
	 * inserted before each "(", so "12KB/S(x)" is shown as "12KB/S" with "(x)" on a second line.
	 * Empty text is shown as "0.0B/S".
	 */
	private void showSpeed(String str) {
		if (TextUtils.isEmpty(str)) {
			tvDownState.setBackgroundResource(R.mipmap.downloadspeed_nomal);
		} else {
			if (str.startsWith("0.0B/S")) {
				tvDownState.setBackgroundResource(R.mipmap.downloadspeed_nomal);
			} else {
				tvDownState.setBackgroundResource(R.mipmap.downloadspeed);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (str.contains("(")) {
					str = str.replaceAll("\\(", "\n" + "\\(");
				}
			}
		}
		str = TextUtils.isEmpty(str) ? "0.0B/S" : str;
		tvDownSpeed.setText("" + str);
	}
	
	/**
	 * A channel from 1 to 4 writes into its own tile's text (channel 3 goes to tvDownSpeedArr[2]).
	 * A higher channel, which can only be on screen through replacement, writes into the
	 * long-pressed tile's text. Any exception, such as an index of -1 when no tile is selected, is
	 * caught and printed.
	 */
	private void showFourChannelSpeed(PlayVideoCallbackBean bean){
		if(bean != null && bean.channelIndex > 0){
			try {
				if(bean.channelIndex > 4){
					tvDownSpeedArr[currentSelectChannelIndex-1].setText(bean.downloadSpeed);
					isChangePlayChannel = false;
				} else {
					this.tvDownSpeedArr[bean.channelIndex-1].setText(bean.downloadSpeed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the per-tile arrays so that index i refers to tile i + 1 in the surfaces, progress
	 * bars, offline covers, overlays and speed texts. Tiles get both click and long-click
	 * listeners.
	 */
	private void initView() {
		relOverLayer1 = (RelativeLayout)findViewById(R.id.layOverLayer1);
		relOverLayerArr[0] = relOverLayer1;
		relOverLayer2 = (RelativeLayout)findViewById(R.id.layOverLayer2);
		relOverLayerArr[1] = relOverLayer2;
		relOverLayer3 = (RelativeLayout)findViewById(R.id.layOverLayer3);
		relOverLayerArr[2] = relOverLayer3;
		relOverLayer4 = (RelativeLayout)findViewById(R.id.layOverLayer4);
		relOverLayerArr[3] = relOverLayer4;
		
		relSurfacePlayVideo = (RelativeLayout) findViewById(R.id.relSurfacePlayVideo);
		tvDownState = (TextView) findViewById(R.id.tvDownState);
		tvDownSpeed = (TextView) findViewById(R.id.tvDownSpeed);
		tvDownSpeed1 = (TextView)findViewById(R.id.tvDownSpeed1);
		tvDownSpeedArr[0] = tvDownSpeed1;
		tvDownSpeed2 = (TextView)findViewById(R.id.tvDownSpeed2);
		tvDownSpeedArr[1] = tvDownSpeed2;
		tvDownSpeed3 = (TextView)findViewById(R.id.tvDownSpeed3);
		tvDownSpeedArr[2] = tvDownSpeed3;
		tvDownSpeed4 = (TextView)findViewById(R.id.tvDownSpeed4);
		tvDownSpeedArr[3] = tvDownSpeed4;
		
		
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		
		imgSet = (ImageView) findViewById(R.id.imgNvrSetPage);
		imgSet.setOnClickListener(this);
		
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		imgChangeScreenOrientation = (ImageView) findViewById(R.id.imgChangeScreenOrientation);
		imgChangeScreenOrientation.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tvDeviceTitle);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceOnePlayVideo);
		surfaceView.setOnClickListener(this);

		surView1 = (SurfaceView)findViewById(R.id.surView1);
		surView1.setOnClickListener(this);
		surView1.setOnLongClickListener(this);
		surface[0] = surView1;

		surView2 = (SurfaceView)findViewById(R.id.surView2);
		surView2.setOnClickListener(this);
		surView2.setOnLongClickListener(this);
		surface[1] = surView2;

		surView3 = (SurfaceView)findViewById(R.id.surView3);
		surView3.setOnClickListener(this);
		surView3.setOnLongClickListener(this);
		surface[2] = surView3;

		surView4 = (SurfaceView)findViewById(R.id.surView4);
		surView4.setOnClickListener(this);
		surView4.setOnLongClickListener(this);
		surface[3] = surView4;
		
		relPlayLoading = (RelativeLayout) findViewById(R.id.relPlayLoading);
		relPlayError = (RelativeLayout) findViewById(R.id.relPlayError);

		relPlay1 = (RelativeLayout)findViewById(R.id.relPlay1);
		relPlay2 = (RelativeLayout)findViewById(R.id.relPlay2);
		relPlay3 = (RelativeLayout)findViewById(R.id.relPlay3);
		relPlay4 = (RelativeLayout)findViewById(R.id.relPlay4);
		
		relOffline1 = (RelativeLayout)findViewById(R.id.relOffline1);
		relOfflineArr[0] = relOffline1;
		relOffline2 = (RelativeLayout)findViewById(R.id.relOffline2);
		relOfflineArr[1] = relOffline2;
		relOffline3 = (RelativeLayout)findViewById(R.id.relOffline3);
		relOfflineArr[2] = relOffline3;
		relOffline4 = (RelativeLayout)findViewById(R.id.relOffline4);
		relOfflineArr[3] = relOffline4;
		
		proBar1 = (ProgressBar)findViewById(R.id.proBar1);
		proBar[0] = proBar1;
		proBar2 = (ProgressBar)findViewById(R.id.proBar2);
		proBar[1] = proBar2;
		proBar3 = (ProgressBar)findViewById(R.id.proBar3);
		proBar[2] = proBar3;
		proBar4 = (ProgressBar)findViewById(R.id.proBar4);
		proBar[3] = proBar4;
		
		nvrChannelListView = (ListView)findViewById(R.id.nvrChannelListView);
		layBottom = (RelativeLayout)findViewById(R.id.layBottom);

		lay_query_fail = (RelativeLayout) findViewById(R.id.relQueryFail);
		lay_query_fail.setOnClickListener(this);
		
		layOnePlay = (LinearLayout)findViewById(R.id.layOnePlay);
		layOnePlay.setOnClickListener(this);
		layFourPlay = (LinearLayout)findViewById(R.id.layFourPlay);
		layFourPlay.setOnClickListener(this);
		laySelectPlay = (LinearLayout)findViewById(R.id.laySelectPlay);
		laySelectPlay.setOnClickListener(this);
		
		layDownloadSpeed = (LinearLayout)findViewById(R.id.layDownloadSpeed);
		layFourPlayLayout = (LinearLayout)findViewById(R.id.layFourPlayLayout);

	}
	
	/**
	 * In single mode the tap is passed on. In grid mode offline channels and channels already
	 * playing are refused with a toast, and any other channel replaces the selected tile's stream.
	 * Exceptions from a bad position are caught.
	 */
	private void setPlayChannel(){
		if(nvrChannelListView != null){
			nvrChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					try {
						if(!isFourPlay){
							handleOneChannelPlay(position);
						} else {
							if(!isOnLine(position)){
								Toast.makeText(NvrPlayActivityV2.this, R.string.device_offline, Toast.LENGTH_SHORT).show();
							} else {
								if(nvrChannelList.get(position).isPlay){
									Toast.makeText(NvrPlayActivityV2.this, R.string.device_play, Toast.LENGTH_SHORT).show();
								} else {
									changePlayChannel(position);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * position is the 0-based row and position + 1 the channel. For example, with channel 2
	 * playing and row 0 tapped, row 1's icon is cleared, channel 2 is stopped, currentPlayIndex
	 * becomes 1 and channel 1 starts. Row 0's icon is set on its first key frame.
	 */
	private void handleOneChannelPlay(int position){
		if(isOnLine(position)){
			if(currentPlayIndex == position + 1){
				Toast.makeText(NvrPlayActivityV2.this, R.string.device_play, Toast.LENGTH_SHORT).show();
			} else {
				nvrChannelAdapter.setPlayStatusIcon(currentPlayIndex - 1, false);
				videoPresenter.quit(true, currentPlayIndex);
				currentPlayIndex = position + 1;
				play(videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0 ? videoPresenter.getRateList().get(defaultPix).rateValue : 0, currentPlayIndex);
			}
		} else {
			Toast.makeText(NvrPlayActivityV2.this, R.string.device_offline, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reuses the bean of the long-pressed tile, or creates one for an offline tile, so the new
	 * channel plays in that tile's surface and progress bar. The old channel is stopped and
	 * unmarked in the list before the bean is
	 * rewritten and started again. Nothing happens until a tile has been selected
	 * (currentSelectChannelIndex > 0).
	 */
	private void changePlayChannel(int position){
		if (currentSelectChannelIndex > 0) {
			NvrFourChannelPlayBean playBean = findTilePlayBean(currentSelectChannelIndex);
			if (playBean == null) {
				playBean = new NvrFourChannelPlayBean();
				playBean.surfaceView = surface[currentSelectChannelIndex - 1];
				playBean.progressBar = proBar[currentSelectChannelIndex - 1];
				// A tile without a bean is showing its offline cover, which must be hidden before
				// video is drawn there.
				relOfflineArr[currentSelectChannelIndex - 1].setVisibility(View.GONE);
				fourPlayList.add(playBean);
			} else {
				nvrPresenter.quitPlay(playBean);

				setPlayStatus(playBean.channelIndex, false);
			}

			// Only an online row fills in the stream fields; the list click handler has already
			// refused offline rows.
			if (nvrChannelList != null && nvrChannelList.get(position) != null) {
				if (nvrChannelList.get(position).isOnLine) {
					playBean.progressBar.setVisibility(View.VISIBLE);
					playBean.isOnLine = nvrChannelList.get(position).isOnLine;
					playBean.deviceSn = videoPresenter.getCurrentDevice().getDeviceSN();
					playBean.channelIndex = nvrChannelList.get(position).channelIndex;
					playBean.rate = videoPresenter.getRateList().get(defaultPix).rateValue;
					playBean.token = videoPresenter.getCurrentDevice().getToken();
				}
			}
			nvrPresenter.livePlay(playBean);
		}
	}

	/**
	 * Returns the play bean drawn on the given tile (1 to 4), or null if that tile has none.
	 */
	private NvrFourChannelPlayBean findTilePlayBean(int tile){
		for (NvrFourChannelPlayBean bean : fourPlayList) {
			// Tiles are matched by surface reference, not by channel, because a replaced tile can
			// show any channel.
			if (bean.surfaceView == surface[tile - 1]) {
				return bean;
			}
		}
		return null;
	}
	
	/**
	 * Returns false when the list is null or empty. Otherwise position must be a valid row, or get
	 * throws.
	 */
	private boolean isOnLine(int position){
		return (nvrChannelList != null && nvrChannelList.size() > 0) ? nvrChannelList.get(position).isOnLine : false;
	}

	/**
	 * Makes the error layout and the loading layout visible, then starts both animations. It needs
	 * initAnim to have run, which holds because play is reached only after onCreate returns.
	 */
	private void videoLoadingAnim() {
		showAllLayout();
		showLoadingLayout();
		imgLoading.startAnimation(loadingAnim);
		relPlayLoading.startAnimation(showAnim);
	}

	private void cleanLoadingAnim() {
		imgLoading.clearAnimation();
		relPlayLoading.clearAnimation();
		hideLoadingLayout();
	}

	/**
	 * Posts instead of hiding views directly, so it can be called from the event callbacks.
	 */
	private void videoLoadingSuccess() {
		Message msg = new Message();
		msg.what = VIDEO_LOADING_SUCCESS;
		handler.sendMessage(msg);
	}

	private void hideAllLayout() {
		relPlayError.setVisibility(View.GONE);
	}

	private void hideLoadingLayout() {
		relPlayLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
	}

	private Animation showAnim;

	/**
	 * The linear interpolator keeps the loading animation at a constant rate.
	 */
	private void initAnim() {
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnim.setInterpolator(lin);
		showAnim = AnimationUtils.loadAnimation(this, R.anim.video_play_alpha);
	}

	private void showAllLayout() {
		relPlayError.setVisibility(View.VISIBLE);
	}

	private void showLoadingLayout() {
		relPlayLoading.setVisibility(View.VISIBLE);
		imgLoading.setVisibility(View.VISIBLE);
	}

	private void queryDeviceSuccess() {
		cancelDialog();
		lay_query_fail.setVisibility(View.GONE);
	}

	private void queryDeviceFail() {
		cancelDialog();
		lay_query_fail.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Single mode: each callback posts its speed, and a key frame hides the spinner and marks row
	 * currentPlayIndex - 1 as playing. Grid mode: the speed goes to a tile, and a key frame hides
	 * that channel's progress bar, marks its row as playing and removes the selected tile's
	 * overlay.
	 */
	public void onEventMainThread(PlayVideoCallbackBean bean) {
		if (bean != null) {
			if(!isFourPlay){
				setDownSpeed(bean.downloadSpeed);
				if (bean.isReceKeyFrame) {
					videoLoadingSuccess();
					nvrChannelAdapter.setPlayStatusIcon(currentPlayIndex-1, true);
				}
			} else {
				setFourChannelSpeed(bean);
				if (bean.isReceKeyFrame) {
					handleFourChannelPlayInfo(bean);
					setPlayStatus(bean.channelIndex, true);
					if(currentSelectChannelIndex > 0 && relOverLayerArr[currentSelectChannelIndex - 1].getVisibility() == View.VISIBLE){
						setOverLayer(currentSelectChannelIndex, false);
					}
				}
			}
		}
	}
	
	private void handleFourChannelPlayInfo(PlayVideoCallbackBean bean){
		if(bean != null){
			// Checks at most the first min(4, list size) beans, so a bean added past that range
			// keeps its progress bar.
			int len = Math.min(getPlayChannelCount(), fourPlayList.size());
			for(int i = 0; i < len; i++){
				if (fourPlayList.get(i).isOnLine && fourPlayList.get(i).channelIndex == bean.channelIndex) {
					fourPlayList.get(i).progressBar.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Marks every row whose channel matches, then refreshes the list. A channel of 0 or below is
	 * ignored.
	 */
	private void setPlayStatus(int channelIndex, boolean isPlay){
		if(channelIndex > 0 && nvrChannelList != null){
			int len = nvrChannelList.size();
			for(int i = 0; i < len; i++){
				if(channelIndex == nvrChannelList.get(i).channelIndex){
					nvrChannelList.get(i).isPlay = isPlay;
					Utils.printLog("hb", "设备ChannelIndex:" + channelIndex + " 播放状态：" + isPlay);
				}
			}
			nvrChannelAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Passes the callback to the handler, where showFourChannelSpeed picks the tile.
	 */
	private void setFourChannelSpeed(PlayVideoCallbackBean bean){
		Message msg = new Message();
		msg.what = SHOW_FOUR_CHANEL_SPEED;
		msg.obj = bean;
		handler.sendMessage(msg);
	}

	private void setDownSpeed(String str) {
		Message msg = new Message();
		msg.what = SHOW_SPEED;
		msg.obj = str;
		handler.sendMessage(msg);
	}
	
	/**
	 * A null bean is treated the same as an unsuccessful query. The result is posted so the views
	 * change in handleMessage.
	 */
	public void onEvent(DeviceInfoBean bean) {
		Message msg = new Message();
		if (bean != null) {
			if (bean.isSuccess) {
				msg.what = QUERY_DEVICE_DETAILS_SUCCESS;
			} else {
				msg.what = QUERY_DEVICE_DETAILS_FAILE;
			}
		} else {
			msg.what = QUERY_DEVICE_DETAILS_FAILE;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Landscape goes fullscreen and hides the list and bottom bar; portrait restores them. In both
	 * cases the containers are then resized for the new screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utils.printLog("hb", "onConfigurationChanged....");
		if (isLandScapeOrientation()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			// 设置横屏
			handleOrientationLandscape();
		} else if (isPortraitOrientation()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 设置竖屏
			handleOrientationPortrait();
		}
		initSurviewSize();
	}
	
	/**
	 * In portrait each tile gets the fixed dp size. In landscape each tile takes half the screen
	 * width and half its height, so four tiles fill the screen; on a 1920x1080 display each tile
	 * is 960x540.
	 */
	private void initFourPlaySurfaceViewSize(){
		WindowManager wm = this.getWindowManager();  
		Display display = wm.getDefaultDisplay();  
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();
		int len = surface.length;
		if (isPortraitOrientation()) {
			for(int i = 0; i < len; i++){
				ViewGroup.LayoutParams layoutParams = surface[i].getLayoutParams();
				layoutParams.height = UIHelper.dp2px(this, FOUR_CHANNEL_SURFACE_HEIGHT_DP);
				layoutParams.width = UIHelper.dp2px(this, FOUR_CHANNEL_SURFACE_WIDTH_DP);
				surface[i].setLayoutParams(layoutParams);
			}
		} else if (isLandScapeOrientation()) {
			for(int i = 0; i < len; i++){
				ViewGroup.LayoutParams layoutParams = surface[i].getLayoutParams();
				layoutParams.height = screenHeight/2;
				layoutParams.width = screenWidth/2;
				surface[i].setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * In portrait the container spans the screen width at the fixed dp height; in landscape it
	 * takes the whole display. Tile sizes are recomputed only in grid mode.
	 */
	public void initSurviewSize() {
		WindowManager wm = this.getWindowManager();  
		Display display = wm.getDefaultDisplay();  
		ViewGroup.LayoutParams for_summary_layout = relSurfacePlayVideo.getLayoutParams();
		if (isPortraitOrientation()) {
			int screenWidth = display.getWidth();
			for_summary_layout.height = UIHelper.dp2px(this, ONE_CHANNEL_SURFACE_HEIGHT_DP);
			for_summary_layout.width = screenWidth;
		} else if (isLandScapeOrientation()) {
			int screenHeight = display.getHeight();
			int screenWidth = display.getWidth();
			for_summary_layout.height = screenHeight;
			for_summary_layout.width = screenWidth;
		}
		relSurfacePlayVideo.setLayoutParams(for_summary_layout);
		if(isFourPlay){
			initFourPlaySurfaceViewSize();
		}
	}

	private void handleOrientationPortrait() {
		nvrChannelListView.setVisibility(View.VISIBLE);
		layBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * In single mode the grid layout is also hidden, leaving the single surface full screen.
	 */
	private void handleOrientationLandscape() {
		nvrChannelListView.setVisibility(View.GONE);
		layBottom.setVisibility(View.GONE);
		if(!isFourPlay){
			// 全屏
			layFourPlayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests landscape only when it is not already the requested orientation; the later
	 * configuration change does the layout work.
	 */
	private void setLandscape() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//选择横屏

		}
	}

	public void setPortrait() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//选择竖屏
		}
	}

	public boolean isLandScapeOrientation() {
		return (Configuration.ORIENTATION_LANDSCAPE == getResources()
				.getConfiguration().orientation);
	}

	private boolean isPortraitOrientation() {
		return (Configuration.ORIENTATION_PORTRAIT == getResources()
				.getConfiguration().orientation);
	}
	
	/**
	 * The single surface opens the full player only in portrait. The mode buttons do nothing when
	 * their mode is already active.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				videoPresenter.quit(true, currentPlayIndex);
				finish();
				break;
			case R.id.imgChangeScreenOrientation:
				setLandscape();
				break;
			case R.id.imgNvrSetPage:
				goSetPage();
				break;
			case R.id.surfaceOnePlayVideo:
				if(isPortraitOrientation()){
					goPlay(currentPlayIndex);
				}
				break;
			case R.id.surView1:
				goPlayForFourChannelPlay(1);
				break;
			case R.id.surView2:
				goPlayForFourChannelPlay(2);
				break;
			case R.id.surView3:
				goPlayForFourChannelPlay(3);
				break;
			case R.id.surView4:
				goPlayForFourChannelPlay(4);
				break;
			case R.id.layOnePlay:
				// Starts the single channel at currentPlayIndex, then stops the grid streams if
				// any beans exist.
				if(isFourPlay){
					isFourPlay = false;
					oneChannelPlay();
					if (fourPlayList != null && fourPlayList.size() > 0) {
						nvrPresenter.quitPlay(fourPlayList);
					}
				}
				break;
			case R.id.layFourPlay:
				if(!isFourPlay){
					isFourPlay = true;
					fourChannelPlay();
					startPlayFourChannel();
				}
				break;
			case R.id.relQueryFail:
				queryDeviceDetails();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Stops the single stream and posts the loading-success message to clear its spinner, then
	 * hides the single surface and its speed bar and shows the grid.
	 */
	private void fourChannelPlay(){
		videoPresenter.quit(true, currentPlayIndex);
		videoLoadingSuccess();
		surfaceView.setVisibility(View.INVISIBLE);
		layFourPlayLayout.setVisibility(View.VISIBLE);
		layDownloadSpeed.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the list size capped at 4, or 0 when there is no list; a 16-channel device gives 4.
	 */
	private int getPlayChannelCount(){
		int len = 0;
		if(nvrChannelList != null){
			len = nvrChannelList.size();
			len = len > 4 ? 4 : len;
		}
		return len;
	}
	
	private void initNvrChannelData(){
		if(fourPlayList != null){
			fourPlayList.clear();
		}
	}
	
	/**
	 * Clears the old beans, then builds beans from the first four rows only, with row i drawn on
	 * tile i. Offline rows get no bean and keep their offline cover; with mask "1011", tiles 1, 3
	 * and 4 play. Nothing is sent when no row is online.
	 */
	private void startPlayFourChannel(){
		if (nvrChannelList != null && nvrChannelList.size() > 0) {
			initNvrChannelData();
			int len = getPlayChannelCount();
			for (int i = 0; i < len; i++) {
				NvrFourChannelPlayBean bean = new NvrFourChannelPlayBean();
				if (nvrChannelList.get(i).isOnLine) {
					relOfflineArr[i].setVisibility(View.GONE);
					proBar[i].setVisibility(View.VISIBLE);
					bean.surfaceView =  surface[i];
					bean.progressBar = proBar[i];
					bean.isOnLine = nvrChannelList.get(i).isOnLine;
					bean.deviceSn = videoPresenter.getCurrentDevice().getDeviceSN();
					bean.channelIndex = nvrChannelList.get(i).channelIndex;
					bean.rate = videoPresenter.getRateList().get(defaultPix).rateValue;
					bean.token = videoPresenter.getCurrentDevice().getToken();
					bean.surfaceView = surface[i];
					fourPlayList.add(bean);
				}
			}
			if (fourPlayList != null && fourPlayList.size() > 0) {
				nvrPresenter.livePlay(fourPlayList);
			}
		}
	}
	
	/**
	 * Shows the single surface and its speed bar, hides the grid and replays currentPlayIndex at
	 * the default rate.
	 */
	private void oneChannelPlay(){
		surfaceView.setVisibility(View.VISIBLE);
		layDownloadSpeed.setVisibility(View.VISIBLE);
		layFourPlayLayout.setVisibility(View.GONE);
		
		play(videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0 ? videoPresenter.getRateList().get(defaultPix).rateValue : 0, currentPlayIndex);
	}

	/**
	 * Stops whichever playback is active before opening settings; the REQUEST_ID_FOR_SET_INFO
	 * result restarts it. The version name and channel count are passed on from this activity's
	 * own intent.
	 */
	private void goSetPage() {
		if(isFourPlay){
			Utils.printLog("hb", "退出四路nvr");
			nvrPresenter.quitPlay(fourPlayList);
		} else {
			Utils.printLog("hb", "退出单通道nvr");
			videoPresenter.quit(true, currentPlayIndex);
		}
		Intent intent = new Intent(this, DeviceSettingActivity.class);
		intent.putExtra("versionname", getIntent().getStringExtra("versionname"));
		intent.putExtra("devicename", videoPresenter.getCurrentDevice().getDeviceName());
		intent.putExtra("channelnum", getIntent().getIntExtra("channelnum", 0));
		intent.putExtra("issharedevice", videoPresenter.getCurrentDevice().getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Share ? true : false);
		intent.putExtra("isnvr", true);
		startActivityForResult(intent, REQUEST_ID_FOR_SET_INFO);
	}
	
	/**
	 * index is 1-based, so it reads row index - 1, or row 0 when index is 0. The channel is
	 * stopped before the full player opens and replayed in onActivityResult.
	 */
	private void goPlay(int index){
		videoPresenter.quit(true, index);
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("channelIndex", index);
		intent.putExtra("is_online", nvrChannelList.get(index != 0 ? index-1 : index).isOnLine);
		intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
		startActivityForResult(intent, REQUEST_ID_FOR_PLAY);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
	
	/**
	 * Stops all tiles. The channel comes from the tile's bean, or from list row tile - 1 for a
	 * tile without one. The same beans are restarted when the player returns.
	 */
	private void goPlayForFourChannelPlay(int channelIndex){
		if(channelIndex > 0){
			nvrPresenter.quitPlay(fourPlayList);
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			NvrFourChannelPlayBean playBean = findTilePlayBean(channelIndex);
			if(playBean != null){
				intent.putExtra("channelIndex", playBean.channelIndex);
				intent.putExtra("is_online", playBean.isOnLine);
			} else {
				intent.putExtra("channelIndex", nvrChannelList.get(channelIndex-1).channelIndex);
				intent.putExtra("is_online", nvrChannelList.get(channelIndex-1).isOnLine);
			}
			intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
			startActivityForResult(intent, REQUEST_ID_FOR_FOUR_CHANNEL);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}


	/**
	 * In landscape, back rotates to portrait instead of leaving. In portrait it stops the active
	 * playback and finishes. Back returns false; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Utils.printLog("hb", "onKeyDown");
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isLandScapeOrientation()) {
				Utils.printLog("hb", "onKeyDown--设置竖屏方向");
				setPortrait();
			} else {
				Utils.printLog("hb", "onkeyDown call quit");
				if(!isFourPlay){
					videoPresenter.quit(true, currentPlayIndex);
				} else {
					nvrPresenter.quitPlay(fourPlayList);
				}
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	/**
	 * Each request code restarts what was stopped before leaving. resultCode and data are not
	 * read.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_ID_FOR_SET_INFO:
				Utils.printLog("hb", "调用play重新播放");
				if(isFourPlay){
					Utils.printLog("hb", "播放四路nvr");
					nvrPresenter.livePlay(fourPlayList);
				} else {
					Utils.printLog("hb", "播放单通道NVR");
					play(videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0 ? videoPresenter.getRateList().get(defaultPix).rateValue : 0, currentPlayIndex);
				}
				break;
			case REQUEST_ID_FOR_PLAY:
				Utils.printLog("hb", "调用play重新播放");
				play(videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0 ? videoPresenter.getRateList().get(defaultPix).rateValue : 0, currentPlayIndex);
				break;
			case REQUEST_ID_FOR_FOUR_CHANNEL:
				if(fourPlayList != null && fourPlayList.size() > 0){
					nvrPresenter.livePlay(fourPlayList);
				}
				break;
			default:
				break;

		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Utils.printLog("hb", "NvrPlayFragment--onSaveInstanceState");
	}

	/**
	 * Registers for events before initData sends the device query, so the result is not missed.
	 * initView must come before initData because setPlayChannel uses the list view. The screen is
	 * kept on while this activity is shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nvrplay);
		EventBus.getDefault().register(this);
		initView();
		initData();
		initAnim();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Unregisters so that no further events reach this activity once it is destroyed.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	/**
	 * Takes a 1-based tile; the overlay is shown at half alpha or removed. Values outside 1 to 4
	 * are ignored.
	 */
	private void setOverLayer(int index, boolean isVisiblity){
		if(index > 0 && index <= 4){
			if(isVisiblity){
				relOverLayerArr[index-1].setVisibility(View.VISIBLE);
				relOverLayerArr[index-1].setAlpha(0.5f);
			}
			else {
				relOverLayerArr[index-1].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hides every overlay except the selected tile's, so at most one tile appears selected.
	 */
	private void setOverLayerInVisible(int selectChannelIndex){
		if(selectChannelIndex > 0 && selectChannelIndex <= 4){
			int len = relOverLayerArr.length;
			for(int i = 0; i < len; i++){
				if(i != selectChannelIndex - 1){
					relOverLayerArr[i].setVisibility(View.GONE);
				}
			}			
		}
	}
	
	private final float alpha = 0.5f;

	/**
	 * Records which tile was pressed and marks it with the only visible overlay; the next list tap
	 * in grid mode replaces that tile's channel. Returning true consumes the long press, so no
	 * click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		isChangePlayChannel = true;
		switch (v.getId()) {
			case R.id.surView1:
				currentSelectChannelIndex = 1;
				break;
			case R.id.surView2:
				currentSelectChannelIndex = 2;
				break;
			case R.id.surView3:
				currentSelectChannelIndex = 3;
				break;
			case R.id.surView4:
				currentSelectChannelIndex = 4;
				break;
			default:
				break;
		}
		setOverLayerInVisible(currentSelectChannelIndex);
		setOverLayer(currentSelectChannelIndex, true);
		Utils.printLog("hb", "当前替换通道：" + currentSelectChannelIndex);
		return true;
	}
}
