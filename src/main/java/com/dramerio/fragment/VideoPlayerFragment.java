/*
 * Drives a camera's live view and recorded playback screen. The fragment sends playback, rate
 * changes, recording, talk-back, pan/tilt, presets, flips and share links to VideoPresenter and
 * DeviceDetailPresenter. It reacts to their results through EventBus onEvent/onEventMainThread
 * methods. Worker threads, Timer tasks and EventBus onEvent callbacks return to the UI through the
 * `handler` message codes, so view changes happen on the handler's looper. onCreateView must
 * inflate the landscape overlays before initData, because initData writes to the "_2" widgets.
 * Shared flags such as isStartRecord, isBackPlay, isTimeOut and startTime link the play, timeout,
 * record and seek paths, and onDestroy clears them before quitting the stream.
 */
package com.dramerio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.JShareThird;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.CloudStorageVideoPlayActivity;
import com.dramerio.activity.VideoPlayerActivity;
import com.dramerio.adapter.MyVideoplayerGuideAdapter;
import com.dramerio.adapter.ShowPositionAdapterNew;
import com.dramerio.cache.CacheManager;
import com.dramerio.cache.SerializableFactory;
import com.dramerio.common.GetAccountStatusRunnable;
import com.dramerio.common.IOnKeyDown;
import com.dramerio.common.MyApplication;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.ConnectionChangeBean;
import com.dramerio.entity.DeviceAndShareDeviceRefreshStateBean;
import com.dramerio.entity.DeviceSetSPOrCzRotateStateBean;
import com.dramerio.entity.DeviceTurnHorizontalOrVerticalBean;
import com.dramerio.entity.FacilityBean;
import com.dramerio.entity.GetUserInfoBean;
import com.dramerio.entity.LanDeviceBean;
import com.dramerio.entity.LocationBean;
import com.dramerio.entity.NvrBean;
import com.dramerio.entity.PauseInfoBean;
import com.dramerio.entity.PlayLoadingBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.PrivacyPatternBean;
import com.dramerio.entity.QuitInfoBean;
import com.dramerio.entity.RecordBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.SwitchPixelBean;
import com.dramerio.entity.TFCardBackPlayBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.entity.ZoomBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.gesturemultitouch.MoveGestureDetector;
import com.dramerio.gesturemultitouch.RotateGestureDetector;
import com.dramerio.gesturemultitouch.ShoveGestureDetector;
import com.dramerio.media.RecordRenderer;
import com.dramerio.presenter.CloundInfoPresenter;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.UserInfoPresenter;
import com.dramerio.presenter.VideoPresenter;
import com.dramerio.receiver.ConnectionChangeReceiver;
import com.dramerio.xview.ShareUtil;
import com.dramerio.xview.calendar.CalendarView;
import com.dramerio.xview.layout.DefineLinearLayout;
import com.dramerio.xview.layout.DefineRelativeLayout;
import com.dramerio.xview.timebar.TimeBarFragment;
import com.dramerio.xview.xdialog.CustomVideoSharePopupWindow;
import com.dramerio.xview.xdialog.ResolutionPopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dramerio.tallanor.R;

/**
 * The fragment is its own listener for clicks, checkboxes, touch, gestures, the time bar, the
 * resolution popup, the preset adapter, audio recording and the host activity's
 * register/unregister calls, so every callback reaches this one instance and its shared fields.
 */
public class VideoPlayerFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ResolutionPopupWindow.OnDefinitionClickListener,
		TimeBarFragment.TimeBarListener, IOnKeyDown, View.OnTouchListener,
		RecordRenderer.OnAudioRecordListener, GestureDetector.OnGestureListener,
		ShowPositionAdapterNew.SetLocationPhotoListener,
		VideoPlayerActivity.CallBack {
	/**
	 * Channel passed to every play, quit, refresh and playback call; for NVR devices setTitle also
	 * appends it to the device name.
	 */
	private int channelIndex;
	/**
	 * Fixed at creation; initData starts playback only when true, and onClick ignores its second
	 * switch when false.
	 */
	private boolean is_online;
	private String deviceName;
	private ImageView imgBack, imgDeviceSet, imgDeviceShare, imgBackPause,
			imgPlayVoice, imgPause;
	private Button btnIPCBackPlayer;
	private ImageView imgReturn, imgDeviceOpenSet;
	private TextView tv_privatemodel;
	private ImageView imgPlayVoice_2;
	private RelativeLayout rel_move_camera;
	private TextView tvErrorTip2;
	private RelativeLayout lay_guide_layout;
	private CloundInfoPresenter cloundInfoPresenter;
	/**
	 * Created and registered only once, on the first LanDeviceBean event; unregisterReceiver skips
	 * the call while it is still null.
	 */
	ConnectionChangeReceiver connectionChangeReceiver;
	private ViewPager vp_first;
	MyVideoplayerGuideAdapter guideAdapter;
	// 定义一个CalendarView用来显示日历
	private Button btnTimeLast, btnTimeNext;
	/**
	 * Assigned only in initCalendarView, so it is null until the calendar popup has been opened
	 * once.
	 */
	private SimpleDateFormat format;
	private CalendarView calSelectTimeView;
	private TextView tvYearMonth;
	private SurfaceView surfacePlayVideo;
	private RelativeLayout _rel_surfacePlayVideo;
	/**
	 * Passed to quit; it becomes true only in back() while online, so every other quit call sends
	 * its initial false value.
	 */
	private boolean isPrintScreen = false;
	private UserInfoPresenter userInfoPresenter;
	private VideoPresenter videoPresenter;
	LanDeviceBean lanDeviceBean;
	private TextView tvErrorTip, tvRecordTip, tvPlayBackTime;
	private RelativeLayout relHeaderLayout, relBottomTool;
	private DefineRelativeLayout relPlayBackTimeSelectRoot;

	private DeviceSetFragment deviceSetFragment;
	/**
	 * startTime is reset at each new play attempt and endTime is taken on each non-key-frame
	 * callback; their difference in whole seconds drives the key-frame timeout in monitorKeyFrame.
	 */
	private long startTime, endTime;
	private MoveGestureDetector mMoveDetector;
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private ShoveGestureDetector mShoveDetector;
	private GestureDetector gestureScanner;

	/**
	 * Child time-axis fragment added into layBackPlayTime; it reports drag events back through the
	 * TimeBarListener methods below.
	 */
	private TimeBarFragment timeBar;

	private Button btnRefresh, cbZoom;
	private Button btnTalk, btnCaptureScreen;
	private CheckBox cbPlayState;
	private TextView tvCalendar, tvSelectPIX;
	private RelativeLayout relDeviceOffLine, relRoot;
	private DefineLinearLayout layParent;
	private LinearLayout layLoadError;
	private LinearLayout layBackPlayTime;
	private ImageView imgPlayTimeBg;
	private LinearLayout layProgress;
	private LinearLayout layBottom;
	private GridView gvShowPosition;
	private LinearLayout layAddPositionProgress;
	private HorizontalScrollView hsvAddPosition;
	private LinearLayout layAddPosition;
	private TextView tvDeviceTitle;
	private ImageView imgZommAdd, imgZoomSub, imgMoveUp, imgMoveLeft,
			imgMoveDown, imgMoveRight, imgOtherMore, imgFlipRightAndLeft,
			imgFlipUpandDown;

	private LinearLayout layCaptureScreen;
	private CheckBox check_AddPosition;
	private RelativeLayout relPlayDeviceControl, relPlayError, relPlayLoading,
			relPlayInitFail;
	private RelativeLayout relPrivateModel;
	private ImageView imgLoading;
	private RelativeLayout relPlayTimeSelect, relPlayControlTab;
	private TextView tvDownSpeed, device_player_downstate;

	private LinearLayout lay_tvTalk;
	private TextView tvTalk_tip_portrait;
	private NvrBean currentNvrBean;

	private RelativeLayout layMove;
	private LinearLayout layMoreOp;
	private LinearLayout layDownloadSpeed;

	/** 录制按钮,录制时间 */
	private Button btnStartRecord;
	private LinearLayout layRecordTime;
	private TextView tvRecordTime;

	/** 横屏显示的自定义视图 */
	private View landscapeTitleView, landscapeRightToolView,
			landscapeDownloadSpeedView;

	/**
	 * Message codes for `handler`. The MOVE_* codes are only ever sent to myMoveCameraHandler, so
	 * MOVE_LEFT_ANIMATION sharing the value 14 with SHOW_CUSTOM_POPWINDUW does not clash: each
	 * handler only sees its own messages.
	 */
	private final int SHOW_SPEED = 0;
	private final int VIDEO_LOADING_SUCCESS = 1;
	private final int VIDEO_LOADING_FAIL = 2;
	private final int SET_PLAY_STATE = 3;
	private final int CAPTURE_SUCCESS = 4;
	private final int CAPTURE_FAIL = 5;
	private final int RECORED_SEND = 6;
	private final int SHOW_SHARE_POPWINDOW = 7;
	private final int NVR_DEVICE_PLAY_BACK = 8;
	private final int QUERY_NVR_BACK_TIME = 9;
	private final int START_RECORD = 10;
	private final int STOP_RECORD = 11;
	private final int QUERY_PRESETTING_BIT_TIMEOUT = 12;
	private final int SHOW_SHARE_FAIL = 13;
	private final int SHOW_CUSTOM_POPWINDUW = 14;
	private final int MOVE_LEFT_ANIMATION = 14;
	private final int MOVE_RIGHT_ANIMATION = 15;
	private final int MOVE_UP_ANIMATION = 16;
	private final int MOVE_BOTTOM_ANIMATION = 17;
	private final int HIDE_CAPESURE = 18;
	/**
	 * Request code for startActivityForResult in cloudStorageVideoPlay; onActivityResult matches
	 * it to resume the earlier stream.
	 */
	private final int REQUEST_ID_FOR_CLOUD_SORAGE_PLAY = 19;
	/** 声音控制按钮点击次数 */
	private int voiceControlClickCount = 0;
	/** 扬声器操作时间 */
	private final int SpeakerTime = 50;

	/**
	 * Step passed to the move calls from the direction buttons; onFling passes the literal 5, the
	 * same value.
	 */
	private final int MOVE_CAMERA_STEP = 5;
	/** 倒计时 */
	private int waitTime = SpeakerTime, playBackTime = 0;
	/** 小圆点x轴移动距离 */
	private int progress_width = 0, progress_step = 0;
	/** 是否在说话 */
	private boolean isSendTalk = false;
	/** 回放时间 */
	private Date playBackTimeDate = new Date();
	/**
	 * Built by overChangeTime from the selected day plus the dragged hour and minute; reused to
	 * resume playback at that moment after returning from cloud playback or device settings.
	 */
	private Calendar calPlayBackTime = Calendar.getInstance();
	/** 录音文件名 */
	private final String recordFileName = Utils.getAudioSavePath()
			+ "record.amr";
	private RecordRenderer mRecordRenderer;
	/** 当前系统日历 */
	private final SimpleDateFormat currentDate = new SimpleDateFormat(
			"dd/MM/yyyy");
	/** 点击次数 */
	private int clickCount = 0;
	/** 播放是否超时 */
	private boolean isTimeOut = false;
	/** 判断是否开通ipc云存储 */
	private boolean isOpenIPCCloudStorage = false;
	/** IPC 切换TF卡或者云存储回放点击次数 */
	private int ipcClickCount = 0;
	/** 是否支持TF卡回放 */
	private boolean isSupportTFCardBackPlay = false;
	/** 超时时间 */
	private final int MAX_TIMEOUT = 30;
	/** 是否是云存储回放 */
	private boolean isCloudBackPlay = true;
	/** 判断当前是否录制视频 */
	private boolean isStartRecord = false;
	/** 视频录制时间 */
	private int recordVideoCount = 1;
	/** 视频录制按钮点击次数 */
	private int recordBtnClickCount = 0;
	private Timer timer;
	/** 视频录制保存路径 */
	private String recordVideoFilePath;
	/** 保存码率默认值 */
	private int defaultRateValue = 0;
	private ResolutionPopupWindow popupWindowRate;
	/** 当前设备是否支持物理变焦 */
	private boolean isSupportPhysicsZoom = false;
	private boolean isMultiPointTouch = false;

	public void setIsShare(boolean isshare) {
		this.isshare = isshare;
	}

	private boolean isshare;
	private MediaRecorder recorder;

	/**
	 * Digital-zoom state: the gesture listeners update scale, rotation, focus and alpha, and
	 * setDigitalZoom composes them into mMatrix.
	 */
	private Matrix mMatrix = new Matrix();
	private float mScaleFactor = .4f;
	private float mRotationDegrees = 0.f;
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	private int mAlpha = 255;
	private int mImageWidth, mImageHeight;
	private float scale;
	/**
	 * Becomes true on the first key frame; onDestroy reports it as the refresh flag for the device
	 * list (the own or shared list, depending on the device).
	 */
	boolean isCanPlay = false;
	/**
	 * Rate value chosen in initData from the resolution list; play, playReal, onActivityResult and
	 * the settings callback all reuse it to restart live view.
	 */
	int defaultPix = 0;

	public final boolean Spfz_flag = true;
	public final boolean Czfz_flag = false;

	/**
	 * Sets the three fields directly on the new instance; they must be set before onCreateView,
	 * because initView and initData branch on is_online.
	 */
	public static VideoPlayerFragment newInstance(int channelIndex,
			boolean is_online, String deviceName) {
		VideoPlayerFragment fragment = new VideoPlayerFragment();
		fragment.channelIndex = channelIndex;
		fragment.is_online = is_online;
		fragment.deviceName = deviceName;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the root's layout params come from the
		// container the host places it in.
		view = inflater.inflate(R.layout.fragment_video_player_new, null);
		Utils.printLog("hb", "VideoPlayerFragment onCreateView");
		// Registration comes before initData, so events produced by the play request started there
		// can be delivered to this instance.
		EventBus.getDefault().register(this);
		// 初始化横屏布局
		initOrientationLandscapeLayout();
		initView();
		// Must precede initData: play() calls videoLoadingAnim, which starts loadingAnim and
		// showAnim.
		initAnim();
		initData();
		return view;
	}

	/**
	 * Posts a PrivacyPatternBean that this registered fragment receives itself in
	 * onEventMainThread(PrivacyPatternBean); that handler shows or hides the privacy overlay and
	 * blocks touches. Then it chooses the tip text by whether the device is shared.
	 */
	private void initDeviceOpen(boolean isOpen) {
		PrivacyPatternBean privacyPatternBean = new PrivacyPatternBean();
		privacyPatternBean.isPrivacyPattern = true;
		privacyPatternBean.isOpen = isOpen;
		EventBus.getDefault().post(privacyPatternBean);
		if (videoPresenter.isShareDevice()) {
			tv_privatemodel.setText(getString(R.string.private_tip3));
		} else {
			tv_privatemodel.setText(getString(R.string.private_tip2));
		}
	}

	/**
	 * 注销
	 */
	private void destory() {
		isStartRecord = false;
		IsRunQueryPresettingBitIs = false;
	}

	@Override
	public void onSelfBack(View view) {
		super.onSelfBack(view);
	}

	@Override
	public void onDestroy() {
		if (popupwindow != null) {
			popupwindow.dismiss();
		}
		popupwindow = null;
		if (popupWindowRate != null) {
			popupWindowRate.dismiss();
		}
		popupWindowRate = null;
		endMonitorAccountState();
		DeviceAndShareDeviceRefreshStateBean deviceFresh = new DeviceAndShareDeviceRefreshStateBean();
		if (videoPresenter.isShareDevice()) {
			deviceFresh.sharedevicerefresh = isCanPlay;
		} else {
			deviceFresh.mydevicerefresh = isCanPlay;
		}
		EventBus.getDefault().post(deviceFresh);
		destory();
		destoryMoveCameraAnimation();
		stopTimer();
		quitVideo();
		unregisterReceiver();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 显示录制进度条
	 */
	private void showRecordProgress() {

		if (waitTime <= 0) {
			if (mRecordRenderer != null) {
				Utils.printLog("hb", "showRecordProgress() 调用stopRecord");
				mRecordRenderer.stopRecord();
			}
			if (progressbar != null)
				progressbar.setVisibility(View.INVISIBLE);
			if (lay_tvTalk != null)
				lay_tvTalk.setVisibility(View.INVISIBLE);
			isSendTalk = true;
		} else {
			setWaitSpeakTime();
			tvTalk.setText(waitTime + "S");
		}

		waitTime--;
	}

	public void quitVideo() {
		videoPresenter.quit(false, channelIndex);
	}

	/**
	 * progressbar is the talk-back countdown bar bound in initView; initProcessBar and
	 * setWaitSpeakTime resize it.
	 */
	private ProgressBar progressBar, progressbar;

	/**
	 * EventBus onEvent runs on the posting thread, so the bean is only stored here and handed to
	 * the handler through playBack, which moves the UI work to the handler's looper.
	 */
	public void onEvent(NvrBean bean) {
		Utils.printLog("hb-2", "收到回放事件onEvent");
		currentNvrBean = bean;
		playBack(bean);
	}

	/**
	 * Privacy mode is handled only for devices that are neither NVR nor shared NVR, and only when
	 * UIHelper.isLgApp is false. Opening privacy mode also ends the loading state, because the
	 * stream will not deliver frames.
	 */
	@Override
	public void onEventMainThread(StatusBean statusBean) {
		if (statusBean != null) {
			Utils.printLog("hb", "onEventMainThread======StatusBean==="
					+ statusBean.errorCode);
			if (!videoPresenter.isNVRDevice()
					&& !videoPresenter.isShareNVRDevice()
					&& !UIHelper.isLgApp(getActivity())) {
				if (statusBean.errorCode == AYClientSDKCallBack.MessageNum.AY_SESSION_PRIVATE_MODE_OPEN) {
					videoLoadingSuccess();
					Utils.printLog("hb", "关闭了,不能看=========");
					initDeviceOpen(true);
				} else if (statusBean.errorCode == AYClientSDKCallBack.MessageNum.AY_SESSION_PRIVATE_MODE_CLOSE) {
					initDeviceOpen(false);
					Utils.printLog("hb", "打开了，可以看=========");
				}
			}
		}
	}

	/**
	 * 开始回放
	 * 
	 * @param bean
	 */
	private void playBack(NvrBean bean) {
		Utils.printLog("hb-2", "发送回放消息");
		Message msg = new Message();
		msg.what = NVR_DEVICE_PLAY_BACK;
		msg.obj = bean;
		handler.sendMessage(msg);
	}

	/**
	 * 设置NVR回放区间
	 * 
	 * @param bean
	 */
	private void setPlayBackTimeArea(NvrBean bean) {
		if (bean != null && bean.startTimeArr != null && bean.endTimeArr != null) {
			int startTimeArrLen = bean.startTimeArr.length;
			int endTimeArrLen = bean.endTimeArr.length;
			int[] timeArr = new int[startTimeArrLen + endTimeArrLen];
			String[] dateTimeArr = new String[startTimeArrLen + endTimeArrLen];
			Arrays.fill(timeArr, 0);
			int dateTimeArrLen = dateTimeArr.length;
			int startDay, endDay, backPlayDay;
			// Any parse or index error stops the adjustment loop; segments already handled keep
			// their new end times and the rest are drawn unchanged.
			try {
				for (int i = 0; i < bean.startTimeArr.length; i++) {
					String startMMdd = TimeModel
							.formatYMDhms(bean.startTimeArr[i]);
					String endMMdd = TimeModel
							.formatYMDhms(bean.endTimeArr[i]);
					Utils.printLog("hb-3", "回放day=" + getBackPlayDay(playBackTimeDate)
							+ " 返回回放开始时间day="
							+ TimeModel.formatYMDhms(bean.startTimeArr[i])
							+ " 回放结束时间day："
							+ TimeModel.formatYMDhms(bean.endTimeArr[i]));

					startDay = Integer.parseInt(startMMdd.substring(8, 10));
					endDay = Integer.parseInt(endMMdd.substring(8, 10));
					backPlayDay = Integer.parseInt(getBackPlayDay(playBackTimeDate));
					// 当前选择的天数与返回的开始回放的天数一样
					if (backPlayDay == startDay) {
						if (startDay != endDay) {
							Calendar nowTime = Calendar.getInstance();
							nowTime.setTimeInMillis(bean.startTimeArr[i] * 1000L);
							nowTime.set(nowTime.get(Calendar.YEAR),
									nowTime.get(Calendar.MONTH),
									nowTime.get(Calendar.DATE), 23, 59, 59);
							bean.endTimeArr[i] = (int) (nowTime
									.getTimeInMillis() / 1000);
						}
					} else {
						// 如果选择的天数不存在,把开始回放时间赋值给结束回放时间
						bean.endTimeArr[i] = bean.startTimeArr[i];
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// System.arraycopy of length 1 places start i at index 2i and end i at 2i+1; for
			// starts [A,B] and ends [C,D] timeArr becomes [A,C,B,D].
			for (int i = 0; i < startTimeArrLen; i++) {
				Utils.printLog("hb-3", "回放开始时间=" + bean.startTimeArr
						+ "  回放结束时间=" + bean.endTimeArr);
				System.arraycopy(bean.startTimeArr, i, timeArr, i * 2, 1);
				System.arraycopy(bean.endTimeArr, i, timeArr, (i * 2 + 1), 1);
			}
			for (int i = 0; i < dateTimeArrLen; i++) {
				dateTimeArr[i] = timeArr[i] + "";
			}
			for (int i = 0; i < dateTimeArrLen; i++) {
				if (!TextUtils.isEmpty(dateTimeArr[i])) {
					// Values are epoch seconds, so they are multiplied by 1000 for Date; the
					// output shows only hours and minutes in the default time zone.
					dateTimeArr[i] = new SimpleDateFormat("HH:mm")
							.format(new Date(Long.parseLong(dateTimeArr[i]) * 1000));
					Utils.printLog("hb-3", "转换后时间数组：" + dateTimeArr[i]);
				}
			}
			timeBar.setRecvNvrHistory(dateTimeArr);
		}
	}

	/**
	 * 按对讲剩余时间更新进度条边距
	 */
	public void setWaitSpeakTime() {
		int n = SpeakerTime - waitTime;
		if (progress_width > 0 && progress_step > 0 && n >= 0) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 3);
			p.leftMargin = progress_step * n;
			p.rightMargin = progress_step * n;
			progressbar.setLayoutParams(p);
		}
	}

	/**
	 * Central message pump. It is created with the no-argument Handler constructor, so it runs on
	 * the looper of the thread that builds the fragment. Timer tasks, worker threads and EventBus
	 * posting-thread callbacks all route their UI changes through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_SPEED:
				String str = (String) msg.obj;
				showSpeed(str);
				break;

			case VIDEO_LOADING_SUCCESS:// 视频加载成功
				cleanLoadingAnim();
				hideLoadingLayout();
				hideAllLayout();
				break;

			case VIDEO_LOADING_FAIL:// 视频加载失败
				hideLoadingLayout();
				videpLoadingFail();
				imgDeviceSet.setEnabled(true);
				break;
			case SET_PLAY_STATE:
				setPlayStateIsEnable(true);
				break;

			// In portrait the capture badge shows for 2 s. A pending HIDE_CAPESURE is removed
			// first, so a second capture restarts the full 2 s instead of being hidden early by
			// the older message.
			case CAPTURE_SUCCESS:
				refreshPhotoAlbum((String) msg.obj);
				if (isPortraitOrientation()) {
					handler.removeMessages(HIDE_CAPESURE);
					layCaptureScreen.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(HIDE_CAPESURE, 2000);
				} else {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.capture_success), Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case CAPTURE_FAIL:

				break;

			case RECORED_SEND:
				showRecordProgress();
				break;

			// msg.obj must be a JShareThird; its URL feeds the generic share sheet after the
			// progress dialog closes.
			case SHOW_SHARE_POPWINDOW:
				cancelDialog();
				JShareThird jShare = (JShareThird) msg.obj;
				ShareUtil shareUtil = new ShareUtil(getActivity());
				shareUtil.showSharePop(getString(R.string.message_helper_70),
						getString(R.string.message_helper_71), jShare.getUrl());
				break;
			case SHOW_SHARE_FAIL:
				cancelDialog();
				((AbstractBaseActivity) getActivity()).showErrorDetail();
			case NVR_DEVICE_PLAY_BACK:// NVR设备开始回放
				NvrBean bean = (NvrBean) msg.obj;
				if (bean != null) {
					Utils.printLog("hb-2", "回放状态：" + bean.isSuccess);
					if (bean.isSuccess) {
						playNVRVideo(bean);
					}
				}
				break;
			// The time selector is shown at once, but its slide-in animation runs only when
			// TF-card playback is unsupported. The history query then covers from 00:00:01 today
			// up to now. Each bound gets its own new Date, because getNVRDevicePlayBackStartTime
			// changes the Date it is given.
			case QUERY_NVR_BACK_TIME:
				relPlayTimeSelect.setVisibility(View.VISIBLE);
				if (showAnimPlayBack == null) {
					showAnimPlayBack = AnimationUtils.loadAnimation(activity,
							R.anim.slide_in_from_bottom_rel_play_back);
				}
				if (!isSupportTFCardBackPlay) {
					relPlayTimeSelect.startAnimation(showAnimPlayBack);
				}
				handleNVRDevice(getNVRDevicePlayBackStartTime(new Date()),
						getNVRDevicePlayBackEndTime(new Date()));
				break;
			// arg1 carries the elapsed recording second, 1 to 30, from the loop in
			// startRecordVideo.
			case START_RECORD:
				int recordTime = msg.arg1;
				showRecordInfo(recordTime);
				break;
			case STOP_RECORD:
				recordVideoSuccess();
				break;
			// Hides the spinner and clears the flag so the polling thread that posted this, and
			// any other one still running, stops.
			case QUERY_PRESETTING_BIT_TIMEOUT:
				layAddPositionProgress.setVisibility(View.GONE);
				// 停止定时器
				IsRunQueryPresettingBitIs = false;
				break;

			// A new share-duration window is built on each request and anchored at the bottom
			// centre of the activity's relHeaderLayout; itemsOnClick handles its selection.
			case SHOW_CUSTOM_POPWINDUW:
				menuWindow = new CustomVideoSharePopupWindow(getActivity(),
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) getActivity().findViewById(R.id.relHeaderLayout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			/** 隐藏截屏图标 */
			case HIDE_CAPESURE:
				if (layCaptureScreen != null
						&& layCaptureScreen.getVisibility() == View.VISIBLE) {
					layCaptureScreen.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Routes the speed text to the landscape overlay or the portrait label, since each orientation
	 * shows its own views.
	 */
	private void showSpeed(String str) {
		if (isLandScapeOrientation()) {
			showLandscapeSpeed(str);
		} else {
			showPortraitSpeed(str);
		}
	}

	/**
	 * Picks the icon in three cases: empty text or text starting "0.0b/s" gets the idle icon;
	 * otherwise LAN playback gets the LAN icon and anything else the normal one. In portrait
	 * (orientation value 1), a bracketed part is moved onto a new line, so "a(b)" becomes "a" and
	 * "(b)" on two lines. Empty input is shown as "0.0b/s".
	 */
	private void showLandscapeSpeed(String str) {
		if (TextUtils.isEmpty(str)) {
			tvDownloadSpeedIcon
					.setBackgroundResource(R.mipmap.downloadspeed_nomal);
		} else {
			if (str.startsWith("0.0b/s")) {
				tvDownloadSpeedIcon
						.setBackgroundResource(R.mipmap.downloadspeed_nomal);
			} else {
				if (lanDeviceBean != null && lanDeviceBean.isLanDevice) {
					tvDownloadSpeedIcon
							.setBackgroundResource(R.mipmap.downloadspeed_lan);
				} else {
					tvDownloadSpeedIcon
							.setBackgroundResource(R.mipmap.downloadspeed);
				}
			}
			if (getActivity().getResources().getConfiguration().orientation == 1
					&& str.contains("(")) {
				str = str.replaceAll("\\(", "\n\\(");
			}
		}
		if (TextUtils.isEmpty(str)) {
			str = "0.0b/s";
		}
		tvDownloadSpeedText.setText("".concat("" + str));
	}

	/**
	 * Same icon and text rules as showLandscapeSpeed, but written to the portrait label
	 * device_player_downstate and tvDownSpeed.
	 */
	private void showPortraitSpeed(String str) {
		if (TextUtils.isEmpty(str)) {
			device_player_downstate
					.setBackgroundResource(R.mipmap.downloadspeed_nomal);
		} else {
			if (str.startsWith("0.0b/s")) {
				device_player_downstate
						.setBackgroundResource(R.mipmap.downloadspeed_nomal);
			} else {
				if (lanDeviceBean != null && lanDeviceBean.isLanDevice) {
					device_player_downstate
							.setBackgroundResource(R.mipmap.downloadspeed_lan);
				} else {
					device_player_downstate
							.setBackgroundResource(R.mipmap.downloadspeed);
				}
			}
			if (getActivity().getResources().getConfiguration().orientation == 1
					&& str.contains("(")) {
				str = str.replaceAll("\\(", "\n\\(");
			}

		}
		if (TextUtils.isEmpty(str)) {
			str = "0.0b/s";
		}
		tvDownSpeed.setText("".concat("" + str));
	}

	/**
	 * 显示视频录制时间
	 * 
	 * @param recordTime
	 */
	private void showRecordInfo(int recordTime) {
		if (isLandScapeOrientation()) {
			tvRecordTime_2.setText(recordTime + "S");
		}
		tvRecordTime.setText(recordTime + "S");
	}

	/**
	 * 录制视频成功,修改背景图：
	 */
	private void recordVideoSuccess() {
		isStartRecord = false;
		recordBtnClickCount = 0;
		recordVideoCount = 1;
		ToastUtil.shortToast(activity, R.string.record_video_finish);
		videoPresenter.stopRecord();
		// 通知系统相册刷新文件
		refreshPhotoAlbum(recordVideoFilePath);
		changeRecordBtnBg(false);
	}

	/**
	 * 设置NVR回放(NVR设备、IPC)
	 * 
	 * @param bean
	 */
	private void playNVRVideo(NvrBean bean) {
		Utils.printLog("hb-2", "设置NVR回放生效");
		if (bean.startTimeArr == null || bean.endTimeArr == null) {
			layProgress.setVisibility(View.GONE);
			layLoadError.setVisibility(View.VISIBLE);
		} else if (bean.startTimeArr != null && bean.endTimeArr != null) {
			layLoadError.setVisibility(View.GONE);
			layBackPlayTime.setVisibility(View.VISIBLE);
			imgPlayTimeBg.setVisibility(View.VISIBLE);
			layProgress.setVisibility(View.GONE);
			setPlayBackTimeArea(bean);
		}
	}

	/**
	 * 初始化定时器，用来显示录音进度
	 */
	private void initTimer() {
		stopTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(RECORED_SEND);
			}
		};
		timer.schedule(task, 100, 1000);
	}

	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		if (timer != null)
			timer.cancel();
	}

	/**
	 * 通知系统相册刷新
	 * 
	 */
	private void refreshPhotoAlbum(String fileName) {
		Utils.printLog("hb", "系统相册刷新文件名：" + fileName);
		if (!TextUtils.isEmpty(fileName)) {
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(fileName));
			intent.setData(uri);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * The linear interpolator keeps the loading spinner turning at constant speed instead of
	 * easing at each cycle.
	 */
	private void initAnim() {
		loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnim.setInterpolator(lin);
		showAnim = AnimationUtils.loadAnimation(activity,
				R.anim.video_play_alpha);
	}

	private Animation loadingAnim, showAnim;
	private ImageView imgBack_2;

	private void showLoadingLayout() {
		relPlayLoading.setVisibility(View.VISIBLE);
		imgLoading.setVisibility(View.VISIBLE);
	}

	private void showAllLayout() {
		relPlayError.setVisibility(View.VISIBLE);
	}

	private void hideAllLayout() {
		relPlayError.setVisibility(View.GONE);
	}

	private void hideLoadingLayout() {
		relPlayLoading.setVisibility(View.GONE);
		imgLoading.setVisibility(View.GONE);
	}

	/**
	 * Enters the loading state for every play, refresh, rate change or playback. It blocks touches
	 * on the landscape tool panel, shows the overlay and spinner, and disables settings and share.
	 * The key-frame path enables them again in setBtnEnable.
	 */
	private void videoLoadingAnim() {
		setIsInterceptTouchEvent(true);
		showAllLayout();
		showLoadingLayout();
		imgLoading.startAnimation(loadingAnim);
		relPlayLoading.startAnimation(showAnim);
		setBtnInvalid();
	}

	private void setBtnInvalid() {
		imgDeviceSet.setEnabled(false);
		imgDeviceShare.setEnabled(false);
	}

	private void setBtnEnable() {
		imgDeviceSet.setEnabled(true);
		imgDeviceShare.setEnabled(true);
	}

	/**
	 * Stops both animations before hiding, so the views don't keep animating while gone.
	 */
	private void cleanLoadingAnim() {
		imgLoading.clearAnimation();
		relPlayLoading.clearAnimation();
		hideLoadingLayout();
	}

	/**
	 * Binds the portrait views and listeners. The video surface gets touch, long-click and click
	 * handling only when the device is online, so an offline screen never reaches the gesture
	 * detectors that initData leaves unset. Preset visibility here comes from the app's
	 * "preset_position" setting alone; initData and the key-frame callback refine it per device.
	 */
	private void initView() {
		layMoreOp = (LinearLayout) view.findViewById(R.id.layMoreOp);
		tvErrorTip = (TextView) view.findViewById(R.id.tvErrorTip);
		tvErrorTip2 = (TextView) view.findViewById(R.id.tvErrorTip2);
		tv_privatemodel = (TextView) view.findViewById(R.id.tv_privatemodel);
		relPlayBackTimeSelectRoot = (DefineRelativeLayout) view
				.findViewById(R.id.relPlayBackTimeSelectRoot);
		relPlayBackTimeSelectRoot.setIntercept(false);

		lay_guide_layout = (RelativeLayout) view
				.findViewById(R.id.lay_guide_layout);
		vp_first = (ViewPager) view.findViewById(R.id.vp_first);
		layParent = (DefineLinearLayout) view.findViewById(R.id.layParent);
		layParent.setIntercept(false);
		layAddPositionProgress = (LinearLayout) view
				.findViewById(R.id.layAddPositionProgress);
		btnStartRecord = (Button) view.findViewById(R.id.btnStartRecord);
		btnStartRecord.setOnClickListener(this);

		layRecordTime = (LinearLayout) view.findViewById(R.id.layRecordTime);
		tvRecordTime = (TextView) view.findViewById(R.id.tvRecordTime);
		btnIPCBackPlayer = (Button) view.findViewById(R.id.btnIPCBackPlayer);
		btnIPCBackPlayer.setOnClickListener(this);

		imgPlayVoice = (ImageView) view.findViewById(R.id.imgPlayVoice);
		imgPlayVoice.setOnClickListener(this);

		imgReturn = (ImageView) view.findViewById(R.id.imgReturn);
		imgReturn.setOnClickListener(this);

		imgDeviceOpenSet = (ImageView) view.findViewById(R.id.imgDeviceOpenSet);
		imgDeviceOpenSet.setOnClickListener(this);

		imgPause = (ImageView) view.findViewById(R.id.imgPause);
		imgPause.setOnClickListener(this);

		imgZommAdd = (ImageView) view.findViewById(R.id.imgZommAdd);
		imgZommAdd.setOnClickListener(this);

		imgZoomSub = (ImageView) view.findViewById(R.id.imgZoomSub);
		imgZoomSub.setOnClickListener(this);

		imgFlipUpandDown = (ImageView) view.findViewById(R.id.imgFlipUpandDown);
		imgFlipUpandDown.setOnClickListener(this);

		imgFlipRightAndLeft = (ImageView) view
				.findViewById(R.id.imgFlipRightAndLeft);
		imgFlipRightAndLeft.setOnClickListener(this);

		relDeviceOffLine = (RelativeLayout) view
				.findViewById(R.id.relDeviceOffLine);

		relRoot = (RelativeLayout) view.findViewById(R.id.relRoot);

		layMove = (RelativeLayout) view.findViewById(R.id.layMove);

		tvDeviceTitle = (TextView) view.findViewById(R.id.tvDeviceTitle);
		layLoadError = (LinearLayout) view.findViewById(R.id.layLoadError);
		layBackPlayTime = (LinearLayout) view.findViewById(R.id.layBackPlayTime);
		imgPlayTimeBg = (ImageView) view.findViewById(R.id.imgPlayTimeBg);

		layProgress = (LinearLayout) view.findViewById(R.id.layProgress);

		gvShowPosition = (GridView) view.findViewById(R.id.gridPosition);
		hsvAddPosition = (HorizontalScrollView) view
				.findViewById(R.id.hsvShowPosition);
		layAddPosition = (LinearLayout) view.findViewById(R.id.layAddPosition);
		layBottom = (LinearLayout) view.findViewById(R.id.layBottom);
		progressbar = (ProgressBar) view.findViewById(R.id.progressVoice);

		tvRecordTip = (TextView) view.findViewById(R.id.tvRecordTip);
		tvSelectPIX = (TextView) view.findViewById(R.id.tvSelectPIX);
		tvSelectPIX.setOnClickListener(this);
		tvPlayBackTime = (TextView) view.findViewById(R.id.tvPlayBackTime);
		tvCalendar = (TextView) view.findViewById(R.id.tvCalendar);
		tvCalendar.setOnClickListener(this);

		layDownloadSpeed = (LinearLayout) view
				.findViewById(R.id.layDownloadSpeed);
		relPrivateModel = (RelativeLayout) view
				.findViewById(R.id.relPrivateModel);
		relPlayDeviceControl = (RelativeLayout) view
				.findViewById(R.id.relPlayDeviceControl);
		relPlayError = (RelativeLayout) view.findViewById(R.id.relPlayError);
		relPlayLoading = (RelativeLayout) view
				.findViewById(R.id.relPlayLoading);
		relPlayInitFail = (RelativeLayout) view
				.findViewById(R.id.relPlayInitFail);
		relPlayInitFail.setOnClickListener(this);

		relHeaderLayout = (RelativeLayout) view
				.findViewById(R.id.relHeaderLayout);
		relBottomTool = (RelativeLayout) view.findViewById(R.id.relBottomTool);

		img_move_left = (ImageView) view.findViewById(R.id.img_move_left);
		img_move_right = (ImageView) view.findViewById(R.id.img_move_right);
		img_move_up = (ImageView) view.findViewById(R.id.img_move_up);
		img_move_bottom = (ImageView) view.findViewById(R.id.img_move_bottom);

		imgOtherMore = (ImageView) view.findViewById(R.id.imgOtherMore);
		imgOtherMore.setOnClickListener(this);

		imgMoveUp = (ImageView) view.findViewById(R.id.imgMoveUp);
		imgMoveUp.setOnClickListener(this);

		imgMoveLeft = (ImageView) view.findViewById(R.id.imgMoveLeft);
		imgMoveLeft.setOnClickListener(this);

		imgMoveDown = (ImageView) view.findViewById(R.id.imgMoveDown);
		imgMoveDown.setOnClickListener(this);

		imgMoveRight = (ImageView) view.findViewById(R.id.imgMoveRight);
		imgMoveRight.setOnClickListener(this);

		rel_move_camera = (RelativeLayout) view
				.findViewById(R.id.rel_move_camera);

		surfacePlayVideo = (SurfaceView) view
				.findViewById(R.id.surfacePlayVideo);

		layCaptureScreen = (LinearLayout) view
				.findViewById(R.id.layCaptureScreen);
		check_AddPosition = (CheckBox) view.findViewById(R.id.check_AddPosition);
		device_player_downstate = (TextView) view
				.findViewById(R.id.device_player_downstate);
		lay_tvTalk = (LinearLayout) view.findViewById(R.id.lay_tvTalk);
		_rel_surfacePlayVideo = (RelativeLayout) view
				.findViewById(R.id._rel_surfacePlayVideo);
		tvTalk = (TextView) view.findViewById(R.id.tvTalk);
		tvTalk_tip_portrait = (TextView) view
				.findViewById(R.id.tvTalk_tip_portrait);
		check_AddPosition.setOnCheckedChangeListener(this);

		// 必须显示
		rel_move_camera.setVisibility(View.VISIBLE);
		if (is_online) {
			surfacePlayVideo.setOnTouchListener(this);
			surfacePlayVideo.setLongClickable(true);
			surfacePlayVideo.setOnClickListener(this);
		}
		imgLoading = (ImageView) view.findViewById(R.id.imgLoading);
		imgDeviceShare = (ImageView) view.findViewById(R.id.imgDeviceShare);
		imgDeviceShare.setOnClickListener(this);
		imgBackPause = (ImageView) view.findViewById(R.id.imgBackPause);
		imgBackPause.setOnClickListener(this);
		imgBack = (ImageView) view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		imgDeviceSet = (ImageView) view.findViewById(R.id.imgDeviceSet);
		imgDeviceSet.setOnClickListener(this);

		cbPlayState = (CheckBox) view.findViewById(R.id.cbPlayState);
		cbPlayState.setOnCheckedChangeListener(this);

		cbZoom = (Button) view.findViewById(R.id.cbZoom);
		cbZoom.setOnClickListener(this);

		btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);

		btnTalk = (Button) view.findViewById(R.id.btnTalk);
		btnTalk.setOnTouchListener(this);

		btnCaptureScreen = (Button) view.findViewById(R.id.btnCaptureScreen);
		btnCaptureScreen.setOnClickListener(this);

		relPlayTimeSelect = (RelativeLayout) view
				.findViewById(R.id.relPlayTimeSelect);
		relPlayControlTab = (RelativeLayout) view
				.findViewById(R.id.relPlayControlTab);

		if (!UIHelper.getIsSupport(activity.getApplicationContext(),
				"preset_position"))
			layAddPosition.setVisibility(View.GONE);
		else
			layAddPosition.setVisibility(View.VISIBLE);
		tvDownSpeed = (TextView) view.findViewById(R.id.tvDownSpeed);

		// The time-bar fragment and gesture detector are created last, after all views they depend
		// on are bound.
		initTimeBar();
		initGesture();
	}

	/**
	 * 获取屏幕宽
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int getScreenWidth() {
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		Utils.printLog("hb", "screen width=" + display.getWidth());
		return display.getWidth();
	}

	/**
	 * 获取屏幕高
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int getScreenHeight() {
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		Utils.printLog("hb", "screen height=" + display.getHeight());
		return display.getHeight();
	}

	/**
	 * Resizes the video container after a rotation. Orientation value 1 (portrait) gives full
	 * screen width by 211 dp. Value 2 (landscape) gives the full display size.
	 */
	@SuppressWarnings("deprecation")
	public void initSurviewSize() {
		if (getResources().getConfiguration().orientation == 1) {
			WindowManager wm = getActivity()
					.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();

			LayoutParams linearParams = _rel_surfacePlayVideo.getLayoutParams();
			linearParams.height = UIHelper.dp2px(getActivity(), 211);
			linearParams.width = width;
			_rel_surfacePlayVideo.setLayoutParams(linearParams);
		} else if (getResources().getConfiguration().orientation == 2) {
			WindowManager wm = getActivity()
					.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			LayoutParams linearParams = _rel_surfacePlayVideo.getLayoutParams();
			linearParams.height = height;
			linearParams.width = width;
			_rel_surfacePlayVideo.setLayoutParams(linearParams);
		}

	}

	/**
	 * Shows the first-use guide pager once per app version, because the cache key includes the
	 * version code. The settings icon is hidden while the guide shows and restored to its earlier
	 * visibility on dismissal. Both the adapter's disappear callback and the close icon store
	 * false under the same key. A second page is added when the app supports "physical_zoom".
	 */
	private void initVideoGuideLayout() {
		final CacheManager mcachemanager = new CacheManager(getActivity());
		Boolean isFirstIn = mcachemanager.getBooleanValue(
				"isFirstVideoPlayerIn_" + UIHelper.getVersionCode(getActivity()),
				true);
		if (isFirstIn) {
			/** 设置按钮是否可见 */
			final int isVisibleImgSet = imgDeviceSet.getVisibility();
			if (isVisibleImgSet == View.VISIBLE) {
				imgDeviceSet.setVisibility(View.INVISIBLE);
			}
			lay_guide_layout.setVisibility(View.VISIBLE);
			List<View> views = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View guideView = inflater.inflate(R.layout.item_videoplayer_guide2,
					null);
			views.add(guideView);
			if (UIHelper.getIsSupport(activity.getApplicationContext(),
					"physical_zoom")) {
				View guideView2 = inflater.inflate(
						R.layout.item_videoplayer_guide3, null);
				views.add(guideView2);
			}
			guideAdapter = new MyVideoplayerGuideAdapter(views,
					getActivity());
			guideAdapter
					.setDisappearListener(new MyVideoplayerGuideAdapter.DisappearListener() {

						@Override
						public void disappear() {
							imgDeviceSet.setVisibility(isVisibleImgSet);
							lay_guide_layout.setVisibility(View.GONE);
							mcachemanager.setBooleanValue(
									"isFirstVideoPlayerIn_"
											+ UIHelper
													.getVersionCode(getActivity()),
									false);
						}
					});
			ImageView img_close_guide = (ImageView) view
					.findViewById(R.id.img_close_guide);
			img_close_guide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imgDeviceSet.setVisibility(isVisibleImgSet);
					lay_guide_layout.setVisibility(View.GONE);
					mcachemanager
							.setBooleanValue(
									"isFirstVideoPlayerIn_"
											+ UIHelper
													.getVersionCode(getActivity()),
									false);
				}
			});
			vp_first.setAdapter(guideAdapter);
		}
	}

	/**
	 * The double-tap callbacks all return false, so taps are not consumed there; flings reach
	 * onFling through the fragment's OnGestureListener.
	 */
	private void initGesture() {
		gestureScanner = new GestureDetector(getActivity(), this);
		gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}
		});
		gestureScanner.setIsLongpressEnabled(true);
	}

	/**
	 * True after the user seeks on the time bar. Returning from cloud playback or device settings
	 * then resumes at calPlayBackTime; otherwise live view restarts. Refresh, resolution selection
	 * and playrealtime set it back to false.
	 */
	private boolean isBackPlay = false;

	/**
	 * Added through getFragmentManager with an ordinary commit, which runs asynchronously. This is
	 * why timeBar calls made during initData go to an instance that may not be attached yet.
	 */
	private void initTimeBar() {
		timeBar = new TimeBarFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.layBackPlayTime, timeBar);
		ft.commit();
	}

	/**
	 * Prefers the presenter's current device name and falls back to the name passed to
	 * newInstance. NVR titles append the channel, so channel 3 of a device named Door shows
	 * "Door-3". Portrait and landscape titles are kept equal.
	 */
	private void setTitle(VideoPresenter vPresenter) {
		if (vPresenter != null) {
			String deviceName;
			if (vPresenter.getCurrentDevice() != null) {
				deviceName = vPresenter.getCurrentDevice().getDeviceName();
			} else {
				deviceName = this.deviceName;
			}
			if (vPresenter.isNVRDevice()) {
				tvDeviceTitle.setText(deviceName + "-" + channelIndex);
				tvDeviceTitle_2.setText(deviceName + "-" + channelIndex);
			} else {
				tvDeviceTitle.setText(deviceName);
				tvDeviceTitle_2.setText(deviceName);
			}
			Utils.printLog("dd", "当前设备名：" + deviceName + " deviceName="
					+ this.deviceName);
		}
	}

	private void deviceOffLine() {
		relDeviceOffLine.setVisibility(View.VISIBLE);
		relPlayTimeSelect.setVisibility(View.GONE);
		imgDeviceSet.setVisibility(View.VISIBLE);
		imgDeviceShare.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets the time bar to today in dd/MM/yyyy, the same format the calendar path uses.
	 */
	private void initTimeData() {
		SimpleDateFormat currentTime = new SimpleDateFormat("dd/MM/yyyy");
		String time = currentTime.format(new Date());
		timeBar.setDate(time);
	}

	/**
	 * Pins the share icon to the header's right edge, vertically centred with a 14 dp margin; it
	 * is used on NVR devices, where the settings icon is made invisible.
	 */
	private void changeSetBtnLayout() {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgDeviceShare
				.getLayoutParams();
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.rightMargin = UIHelper.dp2px(activity, 14);
		imgDeviceShare.setLayoutParams(param);
	}

	/**
	 * Updates both resolution labels only when the saved index fits the rate list. With three
	 * rates, index 3 is skipped and the labels keep their layout text.
	 */
	private void setDefaultRateValue(int defaultRateValue) {
		if (videoPresenter.getRateList() != null
				&& videoPresenter.getRateList().size() > 0) {
			int len = videoPresenter.getRateList().size();
			if (defaultRateValue <= len - 1) {
				String rateName = videoPresenter.getRateList()
						.get(defaultRateValue).name;
				tvSelectPIX.setText(rateName);
				tvSelectPIX_2.setText(rateName);
				Utils.printLog("hb", "已保存码率索引：" + this.defaultRateValue + " 码率："
						+ rateName);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private DeviceDetailPresenter deviceDetailPresenter;

	/**
	 * Builds the presenters and sets up the screen according to online status and device kind. An
	 * offline device gets only the offline layout, title and date. An online device gets account
	 * monitoring, the audio recorder, gesture detectors, the saved resolution, and a play request.
	 * Per-device restrictions then follow for NVR, shared and shared-IPC devices.
	 */
	private void initData() {
		((VideoPlayerActivity) activity).setListener(this);
		videoPresenter = new VideoPresenter();
		deviceDetailPresenter = new DeviceDetailPresenter();
		// Cloud-storage info is requested only for the user's own IPC devices; the reply arrives
		// in onEventMainThread(CloundInfoBean).
		if (videoPresenter.isIPCDevice() && !videoPresenter.isShareDevice()) {
			cloundInfoPresenter = new CloundInfoPresenter();
			cloundInfoPresenter.getCloundInfo();
		}
		// Offline devices never get mRecordRenderer or the gesture detectors, so
		// handleRecorderEvent returns early and the surface keeps no touch listener.
		if (!is_online) {
			deviceOffLine();
			setTitle(videoPresenter);
			setSelectDate(new Date());
			if (videoPresenter.isNVRDevice()) {
				imgDeviceSet.setVisibility(View.INVISIBLE);
			}
		} else {
			userInfoPresenter = new UserInfoPresenter();
			startMonitorAccountState();
			mRecordRenderer = new RecordRenderer(this);
			if (UIHelper.getIsSupport(activity.getApplicationContext(),
					"preset_position") && !videoPresenter.isShareDevice()) {
				layAddPosition.setVisibility(View.VISIBLE);
			} else
				layAddPosition.setVisibility(View.GONE);
			tvErrorTip.setText(R.string.refresh_tip1);
			tvErrorTip2.setText(R.string.refresh_tip2);
			// The digital-zoom focus starts at the display centre, in pixels.
			Display display = activity.getWindowManager().getDefaultDisplay();
			mFocusX = display.getWidth() / 2f;
			mFocusY = display.getHeight() / 2f;
			defaultRateValue = CacheManager.getRateValue(
					videoPresenter.getDeviceSN(), activity);
			setDefaultRateValue(defaultRateValue);

			mScaleDetector = new ScaleGestureDetector(activity,
					new ScaleListener());
			mMoveDetector = new MoveGestureDetector(activity,
					new MoveListener());
			startTime = System.currentTimeMillis();
			showAnimPlayBack = AnimationUtils.loadAnimation(activity,
					R.anim.slide_in_from_bottom_rel_play_back);
			setTitle(videoPresenter);
			initTimeData();
			// With no list or only one rate there is nothing to choose, so the portrait picker's
			// click listener is removed.
			if (videoPresenter.getRateList() == null
					|| videoPresenter.getRateList().size() == 1) {
				tvSelectPIX.setOnClickListener(null);
			}
			if (videoPresenter.isShareDevice()) {
				hideAddPosition(false);
			}
			if (videoPresenter.isIPCDevice()) {
				hidePlayBackControl(false);// 隐藏回放控件和日历
			}
			if (videoPresenter.isNVRDevice()
					|| videoPresenter.isShareNVRDevice()) {
				btnTalk.setBackgroundResource(R.mipmap.notalk);
				btnTalk.setOnTouchListener(null);
				btnTalk_2.setBackgroundResource(R.mipmap.notalk);
				btnTalk_2.setOnTouchListener(null);
				imgDeviceSet.setVisibility(View.INVISIBLE);
				changeSetBtnLayout();
			}
			// Maps the saved index to a rate value. An index past the end falls back to the first
			// entry, so index 2 in a two-entry list plays entry 0. An empty or missing list leaves
			// defaultPix at 0.
			if (videoPresenter.getResolutionList() == null
					|| videoPresenter.getResolutionList().size() <= 0) {
			} else {
				if (defaultRateValue >= videoPresenter.getResolutionList()
						.size()) {
					defaultPix = videoPresenter
							.getResolutionList().get(0).rate_value;
				} else {
					defaultPix = videoPresenter
							.getResolutionList().get(defaultRateValue).rate_value;
				}
				Utils.printLog("hb", "默认分辨率:" + defaultPix);
			}
			play(defaultPix, channelIndex);
			if (videoPresenter.isNVRDevice()) {
				relPlayTimeSelect.setVisibility(View.GONE);
			}
			// Stores the serial under "device_id" in CacheManager.
			CacheManager mcachemanager = new CacheManager(getActivity());
			mcachemanager.setStringValue("device_id",
					videoPresenter.getDeviceSN());
			timeBar.setTimeBarListener(this);
			setSelectDate(new Date());
			// Shared-device restrictions are applied after play starts; they change only
			// visibility and listeners, not the stream request.
			handleDifferentDevice();
			if (videoPresenter.isShareDevice()) {
				tvSelectPIX.setVisibility(View.GONE);
				tvSelectPIX_2.setVisibility(View.GONE);
				btnTalk.setBackgroundResource(R.mipmap.notalk);
				btnTalk_2.setBackgroundResource(R.mipmap.notalk);
				btnTalk.setOnTouchListener(null);
				btnTalk_2.setOnTouchListener(null);
			}
		}
	}

	/**
	 * NVR设备回放
	 * 
	 * @param startTime
	 * @param endTime
	 */
	private void handleNVRDevice(int startTime, int endTime) {
		// IPC设备显示回放
		if (videoPresenter.isNVRDevice()
				|| (videoPresenter.isIPCDevice() && (isSupportTFCardBackPlay || isOpenIPCCloudStorage))) {
			if (videoPresenter.isNVRDevice()) {
				btnTalk.setBackgroundResource(R.mipmap.notalk);
				btnTalk.setOnTouchListener(null);
				btnTalk_2.setBackgroundResource(R.mipmap.notalk);
				btnTalk_2.setOnTouchListener(null);
				imgDeviceSet.setVisibility(View.INVISIBLE);
			}
			Utils.printLog("hb-1", "当前设备为NVR或者IPC正在查询回放历史..");
			videoPresenter.queryNVRHistory(startTime, endTime, surfacePlayVideo);
		}

	}

	// 共享设备处理
	private void handleShareNVRDevice() {
		if (videoPresenter.isShareNVRDevice()) {
			imgDeviceSet.setVisibility(View.INVISIBLE);
			imgDeviceShare.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shared IPC devices lose sharing and the whole playback selector, including both calendar
	 * buttons.
	 */
	private void handleShareIPCDevice() {
		// 共享IPC
		if (videoPresenter.isShareIPCDevice()) {
			imgDeviceShare.setVisibility(View.INVISIBLE);
			relPlayTimeSelect.setVisibility(View.GONE);
			tvCalendar.setVisibility(View.GONE);
			tvCalendar_2.setVisibility(View.GONE);
		}
	}

	private void handleDifferentDevice() {
		handleShareNVRDevice();
		handleShareIPCDevice();
	}

	// 初始化录音进度条
	private void initProcessBar() {
		progressbar.setMax(100);
		progressbar.setProgress(100);
		progressbar.setBackgroundColor(Color.TRANSPARENT);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		progress_width = outMetrics.widthPixels;
		progress_step = progress_width / SpeakerTime / 2;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3);
		p.leftMargin = 0;
		p.rightMargin = 0;
		progressbar.setLayoutParams(p);
	}

	/**
	 * MediaRecorder must be set up in this order: source, output format, encoder, output file.
	 * prepare and start follow in startRecording.
	 */
	@Deprecated
	private void initAudio() {
		recorder = new MediaRecorder();// 创建MediaRecorder对象
		// 设置audio采集来源,设置audio输出格式,设置audio编码格式,设置audio输出的路径
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		recorder.setOutputFile(recordFileName);
		Utils.printLog("hb", "录音文件名：" + recordFileName);
	}

	/**
	 * Failures in prepare or start are only printed, so a failed start leaves recorder unstarted
	 * and stopRecord would then be called on it.
	 */
	@Deprecated
	private void startRecording() {
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Deprecated
	private void stopRecord() {
		recorder.stop();
		recorder.release();
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	private PopupWindow popupwindow;

	/**
	 * 初始化CalendarVIew
	 * 
	 * @param calendarView
	 */
	@SuppressLint("SimpleDateFormat")
	private void initCalendarView(View calendarView) {
		format = new SimpleDateFormat("yyyy-MM-dd");
		btnTimeLast = (Button) calendarView.findViewById(R.id.btnTimeLast);
		btnTimeLast.setOnClickListener(this);

		btnTimeNext = (Button) calendarView.findViewById(R.id.btnTimeNext);
		btnTimeNext.setOnClickListener(this);

		tvYearMonth = (TextView) calendarView.findViewById(R.id.tvYearMonth);
		calSelectTimeView = (CalendarView) calendarView
				.findViewById(R.id.calSelectTimeView);
	}

	/**
	 * 显示日历
	 * 
	 */
	private void showCalendar() {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.select_calendar, null);
		initCalendarView(contentView);
		popupwindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow外部区域是否可触摸
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);

		// 设置位置
		popupwindow.showAsDropDown(relHeaderLayout);

		popupwindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View viewObj, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupwindow.dismiss();
					return true;
				}
				return false;
			}
		});
		try {
			Date date = format.parse("2015-01-01");
			calSelectTimeView.setCalendarData(date);
			tvYearMonth.setText(calSelectTimeView.getYearAndmonth());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A chosen day in a future year, month or day is ignored. Today queries history from
		// 00:00:01 up to now. Any earlier day queries 00:00:01–23:59:59 of that day. Java
		// evaluates arguments left to right, so the start time is taken before
		// getNVRDevicePlayBackEndTimeV2 moves the same Date to 23:59:59.
		calSelectTimeView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				popupwindow.dismiss();
				if (!isMoreThanCurrentYear(selectedStartDate)) {// 日期不超过当前年
					if (isCurrentYear(selectedStartDate)) {
						if (!isMoreThanCurrentMonth(selectedStartDate)) {
							if (isCurrentMonth(selectedStartDate)) {
								if (!(selectedStartDate.getDate() > Calendar
										.getInstance().get(Calendar.DAY_OF_MONTH))) {
									if (selectedStartDate.getDate() == Calendar
											.getInstance().get(
													Calendar.DAY_OF_MONTH)) {
										playBackTimeDate = downDate;
										String date = currentDate.format(downDate);
										timeBar.setDate(date);
										setSelectDate(downDate);
										handleNVRDevice(
												getNVRDevicePlayBackStartTime(new Date()),
												getNVRDevicePlayBackEndTime(new Date()));
									} else {
										playBackTimeDate = downDate;
										String date = currentDate.format(downDate);
										timeBar.setDate(date);
										setSelectDate(downDate);
										handleNVRDevice(
												getNVRDevicePlayBackStartTime(selectedStartDate),
												getNVRDevicePlayBackEndTimeV2(selectedStartDate));
									}
								}
							} else {
								playBackTimeDate = downDate;
								String date = currentDate.format(downDate);
								timeBar.setDate(date);
								setSelectDate(downDate);
								handleNVRDevice(
										getNVRDevicePlayBackStartTime(selectedStartDate),
										getNVRDevicePlayBackEndTimeV2(selectedStartDate));
							}
						}
					} else {
						playBackTimeDate = downDate;
						String date = currentDate.format(downDate);
						timeBar.setDate(date);
						setSelectDate(downDate);
						handleNVRDevice(
								getNVRDevicePlayBackStartTime(selectedStartDate),
								getNVRDevicePlayBackEndTimeV2(selectedStartDate));
					}
				}
			}
		});

	}

	/**
	 * Reads the year through a "yyyy" format and reports true only for years after the current
	 * one; null gives false.
	 */
	private boolean isMoreThanCurrentYear(Date date) {
		boolean isMoreThenCurrentYear = false;
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy");
			int year = Integer.parseInt(df.format(date));
			if (year > Calendar.getInstance().get(Calendar.YEAR)) {
				isMoreThenCurrentYear = true;
			}
		}
		return isMoreThenCurrentYear;
	}

	/**
	 * Date.getMonth and Calendar.MONTH are both zero-based, so they compare directly. It is only
	 * consulted after isCurrentYear has matched.
	 */
	private boolean isMoreThanCurrentMonth(Date date) {
		boolean isMoreThenCurrentMonth = false;
		if (date != null) {
			if (date.getMonth() > Calendar.getInstance().get(Calendar.MONTH)) {
				isMoreThenCurrentMonth = true;
			}
		}
		return isMoreThenCurrentMonth;
	}

	private boolean isCurrentYear(Date date) {
		boolean isCurrentYear = false;
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy");
			String year = df.format(date);
			if (!TextUtils.isEmpty(year)) {
				int currentYear = Integer.parseInt(year);
				if (currentYear == Calendar.getInstance()
						.get(Calendar.YEAR)) {
					isCurrentYear = true;
				}
			}
		}
		return isCurrentYear;
	}

	private boolean isCurrentMonth(Date date) {
		boolean isCurrentMonth = false;
		if (date != null) {
			if (date.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
				isCurrentMonth = true;
			}
		}
		return isCurrentMonth;
	}

	/**
	 * Compares only the day of month, so the same day number in another month also matches.
	 */
	private boolean isCurrentDate(Date date) {
		boolean isCurrentDate = false;
		if (date != null) {
			if (date.getDate() == Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH)) {
				isCurrentDate = true;
			}
		}
		return isCurrentDate;
	}

	/**
	 * 回放日期是否与今天是同一天
	 * 
	 * @return
	 */
	private boolean isCurrentDay() {
		Calendar today = Calendar.getInstance();
		Calendar playBackDay = Calendar.getInstance();
		playBackDay.setTime(playBackTimeDate);
		if (playBackDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& playBackDay.get(Calendar.DAY_OF_YEAR) == today
						.get(Calendar.DAY_OF_YEAR))
			return true;
		return false;
	}

	/**
	 * 设置日期
	 * 
	 * @param date
	 */
	private void setSelectDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		tvCalendar.setText(year + "-" + month + "-" + day);
		tvCalendar_2.setText(year + "-" + month + "-" + day);
	}

	/**
	 * Returned as text and parsed back to an int in setPlayBackTimeArea, where it is compared with
	 * each segment's start and end day.
	 */
	private String getBackPlayDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 回放开始时间,从当天00:00:01起,获取时间戳,单位:秒
	 * 
	 * @param startDate
	 * @return
	 */
	private int getNVRDevicePlayBackStartTime(Date startDate) {
		int startTime = 0;
		if (startDate != null) {
			startDate.setHours(00);
			startDate.setMinutes(00);
			startDate.setSeconds(1);
			startTime = (int) (startDate.getTime() / 1000);
		}
		return startTime;
	}

	/**
	 * 回放结束时间,单位:秒
	 * 
	 * @param endDate
	 * @return
	 */
	private int getNVRDevicePlayBackEndTime(Date endDate) {
		return endDate != null ? (int) (endDate.getTime() / 1000) : 0;
	}

	/**
	 * Changes the given Date to 23:59:59 of its day and returns epoch seconds; null returns 0.
	 */
	private int getNVRDevicePlayBackEndTimeV2(Date endDate) {
		int endTime = 0;
		if (endDate != null) {
			endDate.setHours(23);
			endDate.setMinutes(59);
			endDate.setSeconds(59);
			endTime = (int) (endDate.getTime() / 1000);
		}
		return endTime;
	}

	/**
	 * Restarts live view with rate 0 instead of defaultPix. It restarts the timeout clock, resets
	 * the selected date and time bar to today, and turns the voice control back to off.
	 */
	private void refreshVideo() {
		startTime = System.currentTimeMillis();
		isTimeOut = false;
		tvSelectPIX.setVisibility(View.VISIBLE);
		setIsInterceptTouchEvent(true);
		refresh(0, channelIndex);
		Utils.printLog("hb", "NVR通道：" + channelIndex);
		setSelectDate(new Date());
		initTimeData();
		playBackTimeDate = new Date();
		setVoiceBg();
	}

	/**
	 * isPause true resumes the stream and clears the touch block; false pauses it. A null bean
	 * does nothing.
	 */
	public void onEventMainThread(PauseInfoBean bean) {
		if (bean != null && bean.isPause) {
			Utils.printLog("hb", "恢复重新播放.....");
			layParent.setIntercept(false);
			imgPause.setVisibility(View.GONE);
			videoPresenter.resumePlay();
		} else if (bean != null && !bean.isPause) {
			pause();
		}
	}

	/**
	 * Both EventBus delivery paths store the bean. isFirstConnectionChange makes sure the
	 * connectivity receiver is registered only once, whichever path fires first.
	 */
	public void onEventMainThread(LanDeviceBean lanDeviceBean) {
		if (lanDeviceBean != null) {
			Utils.printLog("hbb", "本地局域网播放....." + lanDeviceBean.isLanDevice);
			this.lanDeviceBean = lanDeviceBean;
			if (isFirstConnectionChange) {
				registerReceiver();
				isFirstConnectionChange = false;
			}
		}
	}

	public void onEvent(LanDeviceBean lanDeviceBean) {
		if (lanDeviceBean != null) {
			Utils.printLog("hbb", "本地局域网播放....." + lanDeviceBean.isLanDevice);
			this.lanDeviceBean = lanDeviceBean;
			if (isFirstConnectionChange) {
				registerReceiver();
				isFirstConnectionChange = false;
			}
		}
	}

	@Override
	public void onStop() {
		Utils.printLog("hb", "VideoPlayerFragment onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Utils.printLog("hb", "VideoPlayerFragment onDestroyView");
		super.onDestroyView();
	}

	/**
	 * 打开云存储回放页面
	 */
	private void cloudStorageVideoPlay() {
		videoPresenter.quit(isPrintScreen, channelIndex);
		Intent intent = new Intent(activity, CloudStorageVideoPlayActivity.class);
		intent.putExtra("currentDeviceSN", videoPresenter.getDeviceSN());
		intent.putExtra("currentChannel", videoPresenter.getCurrentDevice()
				.getChannelNum());
		intent.putExtra("currentDeviceName", videoPresenter.getDeviceName());
		intent.putExtra("currentVersion", videoPresenter.getCurrentDevice()
				.getVersion());
		startActivityForResult(intent, REQUEST_ID_FOR_CLOUD_SORAGE_PLAY);
		activity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	/**
	 * Coming back from cloud playback resumes the last seek point if one was active, otherwise
	 * live view at defaultPix.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ID_FOR_CLOUD_SORAGE_PLAY:
			// 从云存储回放返回后恢复之前的播放
			if (isBackPlay) {
				playBackCurVideo(calPlayBackTime.getTime().getTime(), false);
			} else {
				play(defaultPix, channelIndex);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Odd click counts select cloud playback. Even counts select TF card only when it is
	 * supported; otherwise the earlier choice stays.
	 */
	@Deprecated
	private void tfCardAndCloudStorageSwitch() {
		if (isOpenIPCCloudStorage) {
			ipcClickCount++;
			if (ipcClickCount % 2 != 0) {
				btnIPCBackPlayer.setBackgroundResource(R.mipmap.ipccloud);
				btnIPCBackPlayer_2.setBackgroundResource(R.mipmap.ipccloud);
				isCloudBackPlay = true;
			} else if (isSupportTFCardBackPlay) {
				isCloudBackPlay = false;
				btnIPCBackPlayer.setBackgroundResource(R.mipmap.ipctf);
				btnIPCBackPlayer_2.setBackgroundResource(R.mipmap.ipctf);
			}
		}
	}

	private DeviceTurnHorizontalOrVerticalBean queryDeviceHorVBean;

	/**
	 * Marks the rotation state as received and keeps the latest bean.
	 */
	public void onEventMainThread(
			DeviceTurnHorizontalOrVerticalBean queryDeviceHorVBean) {
		queryImgState = true;
		this.queryDeviceHorVBean = queryDeviceHorVBean;
		if (!TextUtils.isEmpty(queryDeviceHorVBean.mTrunV)
				&& queryDeviceHorVBean.mTrunV.equals("1")) {
		}
		if (!TextUtils.isEmpty(queryDeviceHorVBean.mTurnH)
				&& queryDeviceHorVBean.mTurnH.equals("1")) {
		}
	}

	/**
	 * Shows a failure or success toast for the flip request sent by setRotate.
	 */
	public void onEventMainThread(
			DeviceSetSPOrCzRotateStateBean spOrCzSetRotateStateBean) {
		if (!spOrCzSetRotateStateBean.isSuccess) {
			ToastUtil.shortToast(getActivity(), getString(R.string.do_fail));
			if (spOrCzSetRotateStateBean.isSpOrCz
					|| spOrCzSetRotateStateBean.isSpOrCz) {
			}
		} else {
			ToastUtil.shortToast(getActivity(),
					getString(R.string.message_helper_35));
		}
	}

	/**
	 * The first switch handles navigation that works even offline: back, settings, and cloud
	 * playback. The second switch runs only for online devices and covers all stream controls.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			back();
			break;
		case R.id.imgDeviceSet:
			MyApplication.getInstance().isQuit = false;
			setDeviceInfo();
			break;
		case R.id.btnIPCBackPlayer:
			Utils.printLog("hb", "isOpenIPCCloudStorage=" + isOpenIPCCloudStorage);
			// Online, cloud playback opens only when cloud storage is active; offline, it always
			// opens.
			if (is_online) {
				if (isOpenIPCCloudStorage) {
					cloudStorageVideoPlay();
				}
			} else {
				cloudStorageVideoPlay();
			}
			break;
		case R.id.imgReturn:// 返回
			back();
			break;

		case R.id.imgDeviceOpenSet:
			setDeviceInfo();
			break;
		case R.id.imgback_2:
			imgBack.performClick();
			break;
		default:
			break;
		}
		if (is_online) {
			switch (view.getId()) {
			// In landscape, each tap on the video toggles the overlay tools by the parity of
			// clickCount.
			case R.id.surfacePlayVideo:
				if (isLandScapeOrientation()) {
					hideLandScapeTool(clickCount);
					clickCount++;
				}
				break;

			case R.id.tvCalendar:
				showCalendar();
				break;
			case R.id.tvSelectPIX:
				isBackPlay = false;
				showSelectResolutionDialog(view);
				break;
			// The first click makes the count 1 (odd), so it opens voice; the second makes it 2
			// and closes it. setVoiceBg resets the count to 0.
			case R.id.imgPlayVoice:
				voiceControlClickCount++;
				if (voiceControlClickCount % 2 == 0) {
					setVoiceControlBg(false);
					closeVoice();
				} else {
					setVoiceControlBg(true);
					openVoice();
				}
				break;

			case R.id.cbZoom:
				setLandscape();
				break;

			// isCanShare is cleared while playback is paused through cbPlayState, so sharing is
			// refused until it resumes.
			case R.id.imgDeviceShare:
				if (!isCanShare) {
					ToastUtil.shortToast(activity, R.string.share_status);
					return;
				}
				sentShowSharePopWindow();
				break;
			case R.id.btnRefresh:
				isBackPlay = false;
				refreshVideo();
				break;
			// Recording is chosen by click parity, not by isStartRecord, because isStartRecord is
			// also cleared by the worker thread at the 30 s limit.
			case R.id.btnStartRecord:
				if (recordBtnClickCount % 2 == 0) {
					isStartRecord = true;
					startRecordVideo();
				} else {
					isStartRecord = false;
					stopRecordVideo();
				}
				recordBtnClickCount++;
				changeRecordBtnBg(isStartRecord);
				break;
			case R.id.btnCaptureScreen:
				captureScreen();
				break;

			case R.id.imgPause:
				imgPause.setVisibility(View.GONE);
				videoPresenter.resumePlay();
				break;

			case R.id.imgBackPause:
				back();
				break;

			case R.id.imgZommAdd:// 放大
				if (isSupportZoom()) {// 检查权限
					videoPresenter.zoomIn();
				}
				break;

			case R.id.imgZoomSub:// 缩小
				if (isSupportZoom()) {// 检查权限
					videoPresenter.zoomOut();
				}
				break;

			// Each flip button inverts its own flag and sends both current flags; the first
			// argument tells which axis changed.
			case R.id.imgFlipUpandDown:
				isVertical = isVertical ? false : true;
				setRotate(false, isHorizontal, isVertical);
				break;
			case R.id.imgFlipRightAndLeft:
				isHorizontal = isHorizontal ? false : true;
				setRotate(true, isHorizontal, isVertical);
				break;

			case R.id.imgMoveUp:// 上
				if (isSupportControlTurn()) {// 检查权限
					videoPresenter.moveUp(MOVE_CAMERA_STEP);
					startMoveAnimation(MOVE_UP_ANIMATION);
				}
				break;

			case R.id.imgMoveLeft:// 左
				if (isSupportControlTurn()) {// 检查权限
					videoPresenter.moveLeft(MOVE_CAMERA_STEP);
					startMoveAnimation(MOVE_LEFT_ANIMATION);
				}
				break;

			case R.id.imgMoveDown:// 下
				if (isSupportControlTurn()) {// 检查权限
					videoPresenter.moveDown(MOVE_CAMERA_STEP);
					startMoveAnimation(MOVE_BOTTOM_ANIMATION);
				}
				break;

			case R.id.imgMoveRight:// 右
				if (isSupportControlTurn()) {// 检查权限
					videoPresenter.moveRight(MOVE_CAMERA_STEP);
					startMoveAnimation(MOVE_RIGHT_ANIMATION);
				}
				break;

			// Alternates between the more-operations panel and the bottom toolbar by click parity;
			// queryImgState is reset, so queryImgState() would query the rotation state again.
			case R.id.imgOtherMore:
				queryImgState = false;
				if (clickMoreBtn % 2 == 0) {
					layMoreOp.setVisibility(View.VISIBLE);
					relBottomTool.setVisibility(View.GONE);
					imgOtherMore.setImageResource(R.mipmap.closemore);
				} else {
					layMoreOp.setVisibility(View.GONE);
					relBottomTool.setVisibility(View.VISIBLE);
					imgOtherMore.setImageResource(R.mipmap.othermore);
				}
				clickMoreBtn++;
				break;

			case R.id.relPlayInitFail:
				refreshVideo();
				break;

			case R.id.btnTimeLast:
				setLastTime();
				break;

			case R.id.btnTimeNext:
				setNextTime();
				break;

			case R.id.btnCaptureScreen_2:
				captureScreen();
				break;
			case R.id.btnStartRecord_2:
				btnStartRecord.performClick();
				break;
			case R.id.tvCalendar_2:
				tvCalendar.performClick();
				break;
			case R.id.btnIPCBackPlayer_2:
				btnIPCBackPlayer.performClick();
				break;
			case R.id.imgPlayVoice_2:
				imgPlayVoice.performClick();
				break;
			// Sets clickCount to 1, so the next landscape tap calls hideLandScapeTool(1) and shows
			// the overlays that the V2 popup hid.
			case R.id.tvSelectPIX_2:
				clickCount = 1;
				showSelectResolutionDialogWhenLandScapeV2(view);
				break;
			default:
				break;
			}
		}
	}

	private int clickMoreBtn = 0;
	private boolean queryImgState = false, isVertical = false,
			isHorizontal = false;

	/**
	 * 设置更多的操作
	 */
	private void setMoreOperation() {
		if (!isSupportZoom()) {
			imgZommAdd.setImageResource(R.mipmap.nozoomda);
			imgZoomSub.setImageResource(R.mipmap.nozoomxiao);
		}
		if (!isSupportControlTurn()) {
			layMove.setBackgroundResource(R.mipmap.noyt);
			imgMoveUp.setVisibility(View.GONE);
			imgMoveDown.setVisibility(View.GONE);
			imgMoveLeft.setVisibility(View.GONE);
			imgMoveRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置设备画面水平或垂直翻转
	 */
	private void setRotate(boolean isSpOrCz, boolean Spfz_flag2,
			boolean Czfz_flag2) {
		deviceDetailPresenter.setDeviceCzOrSpRotate(isSpOrCz, Spfz_flag2,
				Czfz_flag2);
	}

	private void queryImgState() {
		if (!queryImgState) {
			deviceDetailPresenter.queryDeviceRotateState();
		}
	}

	/**
	 * 取消录制视频
	 */
	private void cancelRecordVideo() {
		isStartRecord = false;
		stopRecordVideo();
		recordBtnClickCount++;
		changeRecordBtnBg(isStartRecord);
	}

	/**
	 * 设置录制按钮背景状态
	 * 
	 * @param isStartRecord
	 */
	private void changeRecordBtnBg(boolean isStartRecord) {
		changeRecordBtnBgWhenLandSpace(isStartRecord);
		changeRecordBtnbgWhenPortrait(isStartRecord);
	}

	private void changeRecordBtnBgWhenLandSpace(boolean isStartRecord) {
		if (tvRecordTime_2 != null && btnStartRecord_2 != null) {
			if (isStartRecord) {
				tvRecordTime_2.setVisibility(View.VISIBLE);
				btnStartRecord_2.setBackgroundResource(R.mipmap.stop_recording);
			} else {
				tvRecordTime_2.setVisibility(View.INVISIBLE);
				btnStartRecord_2.setBackgroundResource(R.mipmap.start_record);
			}
		}
	}

	/**
	 * 竖屏情况下录制视频按钮,时间显示
	 * 
	 * @param isStartRecord
	 */
	private void changeRecordBtnbgWhenPortrait(boolean isStartRecord) {
		if (isStartRecord) {
			layRecordTime.setVisibility(View.VISIBLE);
			btnStartRecord.setBackgroundResource(R.mipmap.stop_recording);
		} else {
			layRecordTime.setVisibility(View.INVISIBLE);
			btnStartRecord.setBackgroundResource(R.mipmap.start_record);
		}
	}

	/**
	 * 开始录制视频
	 */
	private void startRecordVideo() {
		recordVideoCount = 1;
		recordVideoFilePath = Utils.getVideoSavePath() + File.separator
				+ Utils.getTimeString() + "_" + videoPresenter.getDeviceSN()
				+ ".mp4";
		Utils.printLog("hb", "视频录制文件名：" + recordVideoFilePath);
		videoPresenter.startRecord(recordVideoFilePath);
		new Thread() {
			public void run() {
				while (true) {
					if (!isStartRecord) {
						break;
					} else {
						Message msg = new Message();
						if (recordVideoCount == (MAX_TIMEOUT + 1)) {
							msg.what = STOP_RECORD;
						} else {
							msg.what = START_RECORD;
							msg.arg1 = recordVideoCount;
						}
						handler.sendMessage(msg);
						if (recordVideoCount <= MAX_TIMEOUT) {
							try {
								recordVideoCount = recordVideoCount + 1;
								Utils.printLog("dd", "录制视频中.." + "第 "
										+ recordVideoCount + " S");
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							isStartRecord = false;
							break;
						}
					}
				}
			};
		}.start();
	}

	/**
	 * 停止录制视频
	 */
	private void stopRecordVideo() {
		isStartRecord = false;
		Message msg = new Message();
		msg.what = STOP_RECORD;
		handler.sendMessage(msg);
	}

	private void hideTool(int clickCount) {
		if (clickCount % 2 == 0) {
		}
	}

	/**
	 * Odd counts show the landscape title, right toolbar and playback selector; even counts hide
	 * all three.
	 */
	private void hideLandScapeTool(int clickCount) {
		boolean isVisible = clickCount % 2 == 0 ? false : true;
		relPlayBackTimeSelectRoot.setVisibility(isVisible ? View.VISIBLE
				: View.GONE);
		landscapeTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		landscapeRightToolView
				.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Changes preset visibility only when the app enables presets and the device supports pan or
	 * tilt.
	 */
	private void hidePositionTool(int clickCount) {
		if (UIHelper.getIsSupport(activity.getApplicationContext(),
				"preset_position") && isSupportPresettingBit()) {
			boolean isVisible = clickCount % 2 == 0 ? false : true;
			layAddPosition.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Deprecated
	private void saveObjToSDCard(Object obj, String sn) {
		if (obj != null) {
			CacheManager ctm = new CacheManager(getActivity());
			StringBuilder fileName = new StringBuilder();
			fileName.append(sn).append(
					ctm.getStringValue("loginUserName", ""));
			Utils.printLog("hb", "当前序列化文件名：" + fileName);
			SerializableFactory.SaveSerializableObject(obj, "" + fileName);
		}
	}

	/**
	 * 控制语音按钮背景
	 * 
	 * @param isOpen
	 */
	private void setVoiceControlBg(boolean isOpen) {
		setVoiceControlBgWhenLandSpance(isOpen);
		setVoiceControlBgWhenPortrait(isOpen);
	}

	private void setVoiceControlBgWhenLandSpance(boolean isOpen) {
		if (imgPlayVoice_2 != null) {
			if (isOpen) {
				imgPlayVoice_2.setImageResource(R.mipmap.icon_voice_open);
			} else {
				imgPlayVoice_2.setImageResource(R.mipmap.icon_voice_close);
			}
		}

	}

	private void setVoiceControlBgWhenPortrait(boolean isOpen) {
		if (isOpen) {
			imgPlayVoice.setImageResource(R.mipmap.icon_voice_open);
		} else {
			imgPlayVoice.setImageResource(R.mipmap.icon_voice_close);
		}
	}

	private void hideAddPosition(boolean isVisible) {
		if (UIHelper.getIsSupport(activity.getApplicationContext(),
				"preset_position") && isSupportPresettingBit()) {
			layAddPosition.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	private void showPositionLayout(boolean isVisible) {
		if (UIHelper.getIsSupport(activity.getApplicationContext(),
				"preset_position") && isSupportPresettingBit()) {
			hsvAddPosition.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/** 是否在运行 */
	private boolean IsRunQueryPresettingBitIs = true;
	/** 查询预置位超时 */
	private final int QUERY_PRESETTING_BIT_MAX_TIMEOUT = 7000;
	/** 睡眠时间 */
	private final int SLEEP = 1000;
	private int sleepCount = 0;
	/**
	 * Incremented on each query start; an older polling thread sees a newer value and exits, so
	 * only the latest query can post a timeout.
	 */
	private volatile int presettingBitGeneration = 0;

	/**
	 * Waits up to 7000 ms in 1000 ms sleeps for the preset list. After seven sleeps the count
	 * reaches 7000 and QUERY_PRESETTING_BIT_TIMEOUT is posted. A FacilityBean arriving first
	 * clears the flag and ends the loop silently.
	 */
	private void queryPresettingBitTimer() {
		IsRunQueryPresettingBitIs = true;
		sleepCount = 0;
		final int generation = ++presettingBitGeneration;
		new Thread() {
			public void run() {
				int count = 0;
				while (IsRunQueryPresettingBitIs
						&& generation == presettingBitGeneration) {
					if (count < QUERY_PRESETTING_BIT_MAX_TIMEOUT) {
						try {
							Thread.sleep(SLEEP);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						count = count + SLEEP;
					} else {
						IsRunQueryPresettingBitIs = false;
						Message msg = new Message();
						msg.what = QUERY_PRESETTING_BIT_TIMEOUT;
						handler.sendMessage(msg);
						Utils.printLog("hb", "查询预置位超时:");
						break;
					}
				}
			};
		}.start();

	}

	/**
	 * Shows the preset spinner and asks for the device's preset list;
	 * onEventMainThread(FacilityBean) hides the spinner.
	 */
	private void queryBookingPsition() {
		layAddPositionProgress.setVisibility(View.VISIBLE);
		videoPresenter.queryFacility();
	}

	private ShowPositionAdapterNew showPositionAdapter;
	private List<LocationBean> locationImgList;
	private boolean isCanShare = true;

	/**
	 * With no list yet, eight placeholders with positions 0–7 are shown and the real list is
	 * queried. An existing list is kept as it is. The adapter gets an unmodifiable view, but
	 * refreshLocationImg still changes fields inside the bean objects.
	 */
	private void showPositionList() {
		if (locationImgList == null || locationImgList.size() == 0) {
			locationImgList = new ArrayList<LocationBean>();
			for (int i = 0; i < 8; i++) {
				LocationBean bean = new LocationBean();
				bean.position = i;
				locationImgList.add(bean);
			}
			setGradViewStyle(locationImgList.size());
			showPositionAdapter = new ShowPositionAdapterNew(activity,
					Collections.unmodifiableList(locationImgList), this);
			gvShowPosition.setAdapter(showPositionAdapter);
			Utils.printLog("hb", "关键帧返回后未查询到预置位列表..");
			queryBookingPsition();
		} else {
			Utils.printLog("hb", "预置位已经预加载成功共 " + locationImgList.size()
					+ " 个");
		}
	}

	/**
	 * 设置预置位显示样式
	 * 
	 * @param size
	 */
	private void setGradViewStyle(int size) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (104) * density);
		int itemWidth = (int) (100 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LayoutParams.WRAP_CONTENT);
		gvShowPosition.setLayoutParams(params);
		gvShowPosition.setColumnWidth(itemWidth);
		gvShowPosition.setHorizontalSpacing(2);
		gvShowPosition.setStretchMode(GridView.NO_STRETCH);
		gvShowPosition.setNumColumns(size);
	}

	/**
	 * Nothing opens without rates; otherwise the popup variant matches the current orientation.
	 */
	private void showSelectResolutionDialog(View view) {
		if (videoPresenter.getRateList() == null
				|| videoPresenter.getRateList().size() == 0) {
			return;
		}
		if (isLandScapeOrientation()) {
			showSelectResolutionDialogWhenLandScape(view);
		} else {
			showSelectResolutionDialogWhenPortrait(view);
		}
	}

	/**
	 * 横屏分辨率选择框
	 * 
	 * @param view
	 */
	private void showSelectResolutionDialogWhenLandScape(View view) {
		int rateSize = videoPresenter.getRateList().size();
		int popHeight = 0;
		if (rateSize > 0) {
			int[] location = new int[2];
			int[] location2 = new int[2];
			landscapeTitleView.getLocationOnScreen(location);
			popHeight = view.getHeight() + UIHelper.dp2px(activity, 10);
			popupWindowRate = new ResolutionPopupWindow(getActivity(),
					view.getWidth() * 2, popHeight * rateSize,
					videoPresenter.getRateList());
			popupWindowRate.setListener(this);
			popupWindowRate.showAtLocation(view, Gravity.NO_GRAVITY, location2[0]
					- view.getWidth() / 2, location[1]
					+ (view.getHeight() * rateSize) + 40);
		}
	}

	/**
	 * 横屏分辨率选择框 V2
	 * 
	 * @param view
	 */
	private void showSelectResolutionDialogWhenLandScapeV2(View view) {
		if (videoPresenter.getRateList() == null
				|| videoPresenter.getRateList().size() == 0) {
			return;
		}
		landscapeTitleView.setVisibility(View.INVISIBLE);
		landscapeRightToolView.setVisibility(View.INVISIBLE);
		relPlayBackTimeSelectRoot.setVisibility(View.INVISIBLE);
		int rateSize = videoPresenter.getRateList().size();
		if (rateSize > 0) {
			int[] location = new int[2];
			int[] location2 = new int[2];
			landscapeTitleView.getLocationOnScreen(location);
			view.getLocationOnScreen(location2);
			popupWindowRate = new ResolutionPopupWindow(getActivity(),
					view.getWidth() * 4, getScreenHeight(),
					videoPresenter.getRateList());
			popupWindowRate.setListener(this);
			popupWindowRate.showAtLocation(view, Gravity.BOTTOM,
					getScreenWidth(), getScreenHeight());
		}
	}

	/**
	 * 竖屏分辨率弹出框
	 * 
	 * @param view
	 */
	private void showSelectResolutionDialogWhenPortrait(View view) {
		int rateSize = videoPresenter.getRateList().size();
		int popHeight = 0;
		if (rateSize > 0) {
			int[] location = new int[2];
			int[] location2 = new int[2];
			relPlayControlTab.getLocationOnScreen(location);
			popHeight = view.getHeight() + UIHelper.dp2px(activity, 10);
			view.getLocationOnScreen(location2);
			popupWindowRate = new ResolutionPopupWindow(getActivity(),
					view.getWidth() * 2, popHeight * rateSize,
					videoPresenter.getRateList());
			popupWindowRate.setListener(this);
			popupWindowRate.showAtLocation(view, Gravity.NO_GRAVITY, location2[0]
					- view.getWidth() / 2, location[1] - (view.getHeight()
					+ view.getTop() + 25));
		}
	}

	/**
	 * A resolution switch is in progress, so touches on the landscape tool panel are blocked until
	 * PlayLoadingBean ends the loading.
	 */
	public void onEventMainThread(SwitchPixelBean bean) {
		if (bean != null) {
			setIsInterceptTouchEvent(true);
		}
	}

	/**
	 * 设置语音背景
	 */
	private void setVoiceBg() {
		setVoiceControlBg(false);
		voiceControlClickCount = 0;
	}

	/**
	 * Stores the chosen value under the device serial in the cache that initData reads back as the
	 * saved index. It then restarts the timeout clock, resets voice, updates the labels and
	 * reloads the stream at the new rate.
	 */
	@Override
	public void onDefinitionClick(int value, String name) {
		if (isLandScapeOrientation()) {
			landscapeTitleView.setVisibility(View.VISIBLE);
			landscapeRightToolView.setVisibility(View.VISIBLE);
			relPlayBackTimeSelectRoot.setVisibility(View.VISIBLE);
		}
		CacheManager.setRateValue(videoPresenter.getDeviceSN(), value, activity);
		initTimeData();
		startTime = System.currentTimeMillis();
		isTimeOut = false;
		setVoiceBg();
		setCurrentRate(name);
		changeRate(value);
	}

	private void setCurrentRate(String currentRate) {
		tvSelectPIX.setText(currentRate);
		tvSelectPIX_2.setText(currentRate);
	}

	/**
	 * The current stream is quit before the presenter switches rate on the same surface.
	 */
	private void changeRate(int rateValue) {
		videoLoadingAnim();
		videoPresenter.quit(false, channelIndex);
		videoPresenter.changeRate(rateValue, surfacePlayVideo);
	}

	/**
	 * 初始化横屏视图
	 */
	private void initOrientationLandscapeLayout() {
		landscapeTitleView = activity.getLayoutInflater().inflate(
				R.layout.video_land_top_title, null);
		tvDeviceTitle_2 = (TextView) landscapeTitleView
				.findViewById(R.id.tvDeviceTitle_2);
		imgBack_2 = (ImageView) landscapeTitleView.findViewById(R.id.imgback_2);
		imgBack_2.setOnClickListener(this);
		imgPlayVoice_2 = (ImageView) landscapeTitleView
				.findViewById(R.id.imgPlayVoice_2);
		imgPlayVoice_2.setOnClickListener(this);
		tvSelectPIX_2 = (TextView) landscapeTitleView
				.findViewById(R.id.tvSelectPIX_2);
		tvSelectPIX_2.setOnClickListener(this);
		btnIPCBackPlayer_2 = (Button) landscapeTitleView
				.findViewById(R.id.btnIPCBackPlayer_2);
		btnIPCBackPlayer_2.setOnClickListener(this);
		tvCalendar_2 = (TextView) landscapeTitleView
				.findViewById(R.id.tvCalendar_2);
		tvCalendar_2.setOnClickListener(this);

		// 设置右边工具视图
		landscapeRightToolView = activity.getLayoutInflater().inflate(
				R.layout.video_land_right_tool, null);
		btnCaptureScreen_2 = (Button) landscapeRightToolView
				.findViewById(R.id.btnCaptureScreen_2);
		btnCaptureScreen_2.setOnClickListener(this);
		btnTalk_2 = (Button) landscapeRightToolView.findViewById(R.id.btnTalk_2);
		btnTalk_2.setOnTouchListener(this);
		btnStartRecord_2 = (Button) landscapeRightToolView
				.findViewById(R.id.btnStartRecord_2);
		btnStartRecord_2.setOnClickListener(this);
		tvRecordTime_2 = (TextView) landscapeRightToolView
				.findViewById(R.id.tvRecordTime_2);
		landscapeDownloadSpeedView = activity.getLayoutInflater().inflate(
				R.layout.video_land_downloadspeed_layout, null);
		tvDownloadSpeedIcon = (TextView) landscapeDownloadSpeedView
				.findViewById(R.id.tvDownloadSpeedIcon);
		tvDownloadSpeedText = (TextView) landscapeDownloadSpeedView
				.findViewById(R.id.tvDownloadSpeedText);
	}

	private TextView tvDownloadSpeedIcon, tvDownloadSpeedText;

	/**
	 * Adds the three overlays to relRoot (title 50 dp high, toolbar on the right, speed below the
	 * title), and moves the playback selector from layBottom to the bottom of relRoot.
	 */
	private void handleOrientationLandscape() {
		if (landscapeTitleView != null) {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.height = UIHelper.dp2px(activity, 50);
			relRoot.addView(landscapeTitleView, param);
		}
		if (landscapeRightToolView != null) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			p.rightMargin = UIHelper.px2dp(activity, 10);
			relRoot.addView(landscapeRightToolView, p);
		}
		if (landscapeDownloadSpeedView != null) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.leftMargin = UIHelper.dp2px(activity, 10);
			p.topMargin = UIHelper.dp2px(activity, 50 + 10);
			relRoot.addView(landscapeDownloadSpeedView, p);
		}

		layBottom.removeView(relPlayBackTimeSelectRoot);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		relRoot.addView(relPlayBackTimeSelectRoot, p);
	}

	/**
	 * Undoes the landscape moves and puts the playback selector back at index 1 of layBottom. It
	 * first detaches each view from whatever parent holds it, since a view with a parent cannot be
	 * added again.
	 */
	private void handleOrientationPortrait() {
		try {
			// 移除视图
			relRoot.removeView(landscapeTitleView);
			relRoot.removeView(landscapeRightToolView);
			relRoot.removeView(relPlayBackTimeSelectRoot);
			ViewGroup oldSpeedLayout = (ViewGroup) landscapeDownloadSpeedView
					.getParent();
			if (oldSpeedLayout != null) {
				oldSpeedLayout.removeView(landscapeDownloadSpeedView);
			}
			relRoot.removeView(landscapeDownloadSpeedView);
			ViewGroup root = (ViewGroup) relPlayBackTimeSelectRoot.getParent();
			if (root != null) {
				root.removeView(relPlayBackTimeSelectRoot);
			}
			layBottom.addView(relPlayBackTimeSelectRoot, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变布局时，调用方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utils.printLog("hb-3", "onConfigurationChanged....");
		if (isLandScapeOrientation()) {
			Utils.printLog("hb-3", "横屏");
			imgOtherMore.setVisibility(View.GONE);
			activity.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			relHeaderLayout.setVisibility(View.GONE);
			handleOrientationLandscape();
		} else if (isPortraitOrientation()) {
			Utils.printLog("hb-3", "竖屏");
			imgOtherMore.setVisibility(View.VISIBLE);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			relHeaderLayout.setVisibility(View.VISIBLE);
			handleOrientationPortrait();
			if (isSelectBackPlayTimeList()) {
				relPlayBackTimeSelectRoot.setVisibility(View.VISIBLE);
			}
		}
		resetTimeBar();
		initSurviewSize();
	}

	/**
	 * 重绘回放进度条，防止发生横竖屏之间切换时，时间选中问题
	 */
	private void resetTimeBar() {
		final int hour = timeBar.getHour();
		final int minute = timeBar.getMinute();
		if (timeBar != null) {
			timeBar.setTimeAxisScreenWidth();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					timeBar.setTime(hour, minute);
				}
			}, 500);
		}
	}

	/**
	 * 是否是横向屏幕
	 * 
	 * @return
	 */
	private boolean isLandScapeOrientation() {
		return isAdded()
				&& (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * 是否是竖向屏幕
	 * 
	 * @return
	 */
	private boolean isPortraitOrientation() {
		return isAdded() ? (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				: false;
	}

	/**
	 * 显示上个月
	 */
	private void setLastTime() {
		tvYearMonth.setText(calSelectTimeView.clickLeftMonth());
		calSelectTimeView.curPointMonth("");
	}

	/**
	 * 显示下个月
	 */
	private void setNextTime() {
		tvYearMonth.setText(calSelectTimeView.clickRightMonth());
		calSelectTimeView.curPointMonth("");
	}

	/**
	 * 选择设备设置
	 */
	private void setDeviceInfo() {
		videoPresenter.quit(isPrintScreen, channelIndex);
		deviceSetFragment = DeviceSetFragment.newInstance();
		deviceSetFragment.DeviceVersionName(
				videoPresenter.getCurrentDeviceVersion(),
				videoPresenter.getDeviceName());
		deviceSetFragment.setchannelNum(ClientModel.getClientModel()
				.mCurDevice.getChannelNum());
		deviceSetFragment.isShareDevice(isshare);
		deviceSetFragment
				.setDeviceIsOpenListenter(new DeviceSetFragment.DeviceIsOpenListenter() {

					@Override
					public void getDeviceOpen(boolean isDeviceOpen) {
					}

					@Override
					public void callPlay(boolean isDeviceOpen) {
						if (isDeviceOpen) {// 要打开视频播放
							if (isBackPlay) {
								playBackCurVideo(calPlayBackTime.getTime()
										.getTime(), false);
							} else {
								play(defaultPix, channelIndex);
							}
						}
					}
				});
		Utils.hideAndAddFragment(getFragmentManager(),
				VideoPlayerFragment.this, deviceSetFragment,
				android.R.id.content, "deviceSetFragment", true);
	}

	/**
	 * true blocks touches on the landscape right toolbar while video loads; PlayLoadingBean and a
	 * resumed play state set it back to false.
	 */
	private void setIsInterceptTouchEvent(boolean isInterceptTouchEvent) {
		Utils.printLog("dd", "setIsInterceptTouchEvent:" + isInterceptTouchEvent);
		((DefineRelativeLayout) landscapeRightToolView)
				.setIntercept(isInterceptTouchEvent);
	}

	/**
	 * Arrives after a preset image is added; the spinner is hidden even when refreshLocationImg
	 * returns early.
	 */
	public void onEventMainThread(LocationBean bean) {
		layAddPositionProgress.setVisibility(View.GONE);
		refreshLocationImg(bean);
	}

	/**
	 * Stops the polling thread and replaces the placeholders only when the reply holds at least
	 * one preset; an empty reply keeps the current grid.
	 */
	public void onEventMainThread(FacilityBean bean) {
		layAddPositionProgress.setVisibility(View.GONE);
		IsRunQueryPresettingBitIs = false;
		if (bean != null && bean.list != null && bean.list.size() != 0) {
			locationImgList = bean.list;
			Utils.printLog("hb", "查询预置位返回：" + locationImgList.size());
			setGradViewStyle(locationImgList.size());
			showPositionAdapter = new ShowPositionAdapterNew(activity,
					Collections.unmodifiableList(locationImgList), this);
			gvShowPosition.setAdapter(showPositionAdapter);
		}
	}

	public void onEventMainThread(QuitInfoBean bean) {
		if (bean != null && bean.isQuit) {
			quitVideo();
		}
	}

	/**
	 * 添加预置位成功刷新图片
	 * 
	 */
	private void refreshLocationImg(LocationBean locationBean) {
		if (locationBean == null || !locationBean.isSuccess
				|| locationImgList == null || locationImgList.size() == 0) {
			return;
		}
		int len = locationImgList.size();
		LocationBean bean;
		for (int i = 0; i < len; i++) {
			bean = locationImgList.get(i);
			Utils.printLog("hb", "预置位添加成功返回 bean.position="
					+ bean.position + " locationBean.index="
					+ locationBean.index);
			if (bean.position == locationBean.index) {
				bean.imgUrl = locationBean.imgUrl;
				Utils.printLog("hb", "当前预置位添加图片：" + bean.imgUrl + " 大小："
						+ new File(bean.imgUrl).length());
				bean.isAddLocation = true;
				break;
			}
		}
		showPositionAdapter.setList(locationImgList);
		showPositionAdapter.notifyDataSetChanged();
		videoPresenter.setFacility("1", locationBean.index + "", null, null,
				null);
	}

	/**
	 * isLoadingTimeList lets the TF-card controls be set up only once. Shared devices never get
	 * them.
	 */
	public void onEventMainThread(TFCardBackPlayBean bean) {
		if (bean != null) {
			isSupportTFCardBackPlay = bean.isSupportTFCardBackPlay;
			Utils.printLog("hb", "是否支持TF卡回放：" + isSupportTFCardBackPlay);
			if (isSupportTFCardBackPlay && !videoPresenter.isShareDevice()
					&& !isLoadingTimeList) {
				tvCalendar.setVisibility(View.VISIBLE);
				tvCalendar_2.setVisibility(View.VISIBLE);
				ShowTFOrCloudIconWhenPortrait();
				ShowTFOrCloudIconWhenLandScape();
				hidePlayBackControl(true);
				btnIPCBackPlayer.setVisibility(View.VISIBLE);
				btnIPCBackPlayer.setBackgroundResource(R.mipmap.ipctf);
				btnIPCBackPlayer_2.setVisibility(View.VISIBLE);
				btnIPCBackPlayer_2.setBackgroundResource(R.mipmap.ipctf);
				isLoadingTimeList = true;
			}
		}
	}

	/**
	 * 横屏时显示TF卡回放或者云存储回放图标
	 */
	private void ShowTFOrCloudIconWhenLandScape() {
		btnIPCBackPlayer_2.setVisibility(View.VISIBLE);
		tvCalendar_2.setVisibility(View.VISIBLE);
	}

	private boolean isLoadingTimeList = false;

	/**
	 * 竖屏时显示TF卡回放或者云存储回放图标
	 */
	private void ShowTFOrCloudIconWhenPortrait() {
		btnIPCBackPlayer.setVisibility(View.VISIBLE);
		tvCalendar.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示隐私模式弹出框
	 */
	public void onEventMainThread(PrivacyPatternBean bean) {
		if (bean != null && bean.isPrivacyPattern) {
			Utils.printLog("hb", "设备进入隐私模式!");
			if (bean.isOpen) {
				layParent.setIntercept(true);
				relPrivateModel.setVisibility(View.VISIBLE);
				relPrivateModel.setAlpha(0.5f);
			} else {
				layParent.setIntercept(false);
				relPrivateModel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * endBuyTime is epoch seconds; the cloud button is shown only while it is still later than
	 * now.
	 */
	public void onEventMainThread(CloundInfoBean bean) {
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.endBuyTime)) {
				Calendar calendar = Calendar.getInstance();
				int currentDate = (int) (calendar.getTimeInMillis() / 1000);
				int endBuyTime = Integer.parseInt(bean.endBuyTime);
				if (endBuyTime > currentDate) {
					btnIPCBackPlayer.setVisibility(View.VISIBLE);
					btnIPCBackPlayer.setBackgroundResource(R.mipmap.ipccloud);
				}
			}
			Utils.printLog("hb", "云存储开始购买时间：" + bean.startBuyTime + " 结束时间："
					+ bean.endBuyTime + " 购买周期=：" + bean.iCycle);
		}

	}

	public void onEventMainThread(GetUserInfoBean bean) {
	}

	private void setMoreLayoutParam() {
		LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layMoreOp
				.getLayoutParams();
		ps.topMargin = UIHelper.dp2px(activity, 35);
		layMoreOp.setLayoutParams(ps);
	}

	/**
	 * Called for each frame report. Every call updates the speed label. The first call sets up the
	 * cloud/TF playback buttons for non-NVR devices. The first key frame enables the controls,
	 * reads zoom support, stops the timeout check and triggers the history query once. Before a
	 * key frame, each callback checks the timeout.
	 */
	public void onEventMainThread(PlayVideoCallbackBean playVideoCallbackBean) {
		if (playVideoCallbackBean != null) {
			setDownSpeed(playVideoCallbackBean.downloadSpeed);
			if (!isHidePlayTime) {
				if (!videoPresenter.isNVRDevice()) {
					isOpenIPCCloudStorage = videoPresenter.isOpenCloudStorage();
					Utils.writeLog(Utils.getLogSavePath(activity),
							"isOpenIPCCloudStorage=" + isOpenIPCCloudStorage);
					if (!isOpenIPCCloudStorage) {
						isCloudBackPlay = false;
						btnIPCBackPlayer
								.setBackgroundResource(R.mipmap.ipctf);
						btnIPCBackPlayer_2
								.setBackgroundResource(R.mipmap.ipctf);
					}
					Utils.printLog("hb", "当前IPC设备是否开通云存储：" + isOpenIPCCloudStorage);
					if (!videoPresenter.isOpenCloudStorage()) {
						hidePlayBackControl(false);
						setMoreLayoutParam();
					} else if (videoPresenter.isShareIPCDevice()) { // 如果是共享IPC,隐藏选择日历和回放图标
						hidePlayBackControl(false);
						setMoreLayoutParam();
					} else if (videoPresenter.isIPCDevice()
							&& videoPresenter.isOpenCloudStorage()) {
						btnIPCBackPlayer.setVisibility(View.VISIBLE);
						btnIPCBackPlayer
								.setBackgroundResource(R.mipmap.ipccloud);
						btnIPCBackPlayer_2.setVisibility(View.VISIBLE);
						btnIPCBackPlayer_2
								.setBackgroundResource(R.mipmap.ipccloud);
						ipcClickCount = 1;
					}
				}
				isHidePlayTime = true;
			}
			if (playVideoCallbackBean.isReceKeyFrame) {
				Utils.printLog("hb", "关键帧已返回.....");
				Utils.printLog("hb",
						"语音对讲权限是否打开："
								+ videoPresenter.getCurrentDevice()
										.getSharedIntercomSwitch());
				// Shared devices get talk-back only when the owner's intercom switch equals 1.
				if (videoPresenter.isShareDevice()
						&& videoPresenter.getCurrentDevice()
								.getSharedIntercomSwitch() == 1) {
					btnTalk.setBackgroundResource(R.drawable.select_device_player_talk);
					btnTalk.setOnTouchListener(this);
					btnTalk_2.setBackgroundResource(R.drawable.select_device_player_talk);
					btnTalk_2.setOnTouchListener(this);
				}
				if (!UIHelper.getIsSupport(
						activity.getApplicationContext(), "preset_position")
						|| videoPresenter.isShareDevice()) {
					layAddPosition.setVisibility(View.GONE);
				}
				isCanPlay = true;
				setBtnEnable();
				if (UIHelper.getIsSupport(activity.getApplicationContext(),
						"preset_position") && isSupportPresettingBit()) {
					// 查询预置位详细信息
					videoPresenter.queryFacility();
				}
				// 该设备是否支持物理变焦
				isSupportPhysicsZoom = videoPresenter.getCurrentDevice().getZoomState() == 1 ? true
						: false;
				if (isPortraitOrientation()) {
					imgOtherMore.setVisibility(View.VISIBLE);
					setMoreOperation();
				}
				Utils.printLog("hb", "是否支持物理变焦 " + this.isSupportPhysicsZoom
						+ " 设备SN:"
						+ videoPresenter.getCurrentDevice().getDeviceSN());
				// From here on monitorKeyFrame is no longer called for this stream, until a new
				// play attempt resets isTimeOut.
				isTimeOut = true;
				if (!videoPresenter.isShareDevice()) {
					Utils.printLog("hb", "图层显示...");
					initVideoGuideLayout();
				}
				if (!isReceKeyFrame && isSelectBackPlayTimeList()) {
					Utils.printLog("hb-1",
							"查询NVR,IPC回放历史列表是否支持TF卡回放：" + isSupportTFCardBackPlay);
					sendQueryNvrBackTimeRequest();
					isReceKeyFrame = true;
				}
			} else {
				// endTime is taken from this callback, so the timeout is only found when a frame
				// report arrives; with no callbacks at all, no failure is shown.
				if (!isTimeOut) {
					endTime = System.currentTimeMillis();
					monitorKeyFrame(playVideoCallbackBean);
				}
			}
		}
	}

	/**
	 * 当前是否选择了回放时间列表(1. NVR设备直接显示回放 2.IPC设备,只有支持TF卡时显示回放
	 * 3.共享IPC不显示;4,共享NVR不显示)
	 * 
	 * @return
	 */
	private boolean isSelectBackPlayTimeList() {
		return (videoPresenter.isNVRDevice() || ((videoPresenter
				.isIPCDevice() && isSupportTFCardBackPlay)))
				&& !videoPresenter.isShareDevice();
	}

	/**
	 * Ends the loading state: touches are allowed again and VIDEO_LOADING_SUCCESS is posted.
	 */
	public void onEventMainThread(PlayLoadingBean loadingBean) {
		Utils.printLog("hb-2", "视频loading结束");
		if (loadingBean != null && loadingBean.isLoadingEnd) {
			setIsInterceptTouchEvent(false);
			videoLoadingSuccess();
		}
	}

	private GetAccountStatusRunnable getAccountStatusRunnable;

	/**
	 * A new GetAccountStatusRunnable is created on each call; endMonitorAccountState stops the one
	 * the field refers to by clearing isRun.
	 */
	private void startMonitorAccountState() {
		getAccountStatusRunnable = new GetAccountStatusRunnable(
				userInfoPresenter, true);
		getAccountStatusRunnable.start();
	}

	private void endMonitorAccountState() {
		if (getAccountStatusRunnable != null) {
			getAccountStatusRunnable.isRun = false;
		}
	}

	/**
	 * 是否是局域网
	 * 
	 * @return
	 */
	private boolean isLocalNetWork() {
		return lanDeviceBean != null && lanDeviceBean.isLanDevice;
	}

	/**
	 * 监听关键帧
	 * 
	 * @param bean
	 */
	private void monitorKeyFrame(PlayVideoCallbackBean bean) {
		long execTime = (endTime - startTime) / 1000;
		Utils.printLog("hb", "开始时间：" + startTime + " 结束时间：" + endTime + " 超时时间："
				+ execTime);
		if (execTime >= MAX_TIMEOUT) {
			sendInitFailMsg();
			isTimeOut = true;
		}
	}

	/**
	 * 是否显示播放设置栏
	 * 
	 * @param isShow
	 */
	private void hidePlayBackControl(boolean isShow) {
		if (isSupportTFCardBackPlay) {
			tvCalendar.setVisibility(View.VISIBLE);
			tvCalendar_2.setVisibility(View.VISIBLE);
		} else {
			tvCalendar.setVisibility(isShow ? View.VISIBLE : View.GONE);
			tvCalendar_2.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		if (isShow) {
			relPlayTimeSelect.setVisibility(View.VISIBLE);
			relPlayTimeSelect.startAnimation(showAnimPlayBack);
		} else {
			relPlayTimeSelect.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes sure the history query after the first key frame runs only once per fragment.
	 */
	private boolean isReceKeyFrame = false;
	/** 对讲倒计时显示 */
	private TextView tvTalk;
	private Animation showAnimPlayBack;
	/** 是否已处理过回放控件的显示 */
	private boolean isHidePlayTime = false;

	/**
	 * stopAction is sent 500 ms after the zoom request completes. The wait runs on a new thread so
	 * the main thread is not blocked.
	 */
	public void onEventMainThread(ZoomBean zoomBean) {
		if (zoomBean != null && zoomBean.isZoom) {
			Utils.printLog("hb", "手势缩放请求已完成!");
			new Thread() {
				public void run() {
					try {
						Thread.sleep(500);
						videoPresenter.stopAction();
						Utils.printLog("hb", "发送stop命令!");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

	}

	/** 当前设备日历 */
	private TextView tvCalendar_2;
	/** 当前设备名称 */
	private TextView tvDeviceTitle_2, tvSelectPIX_2;
	private Button btnCaptureScreen_2, btnTalk_2, btnStartRecord_2,
			btnIPCBackPlayer_2;
	private TextView tvRecordTime_2;

	/**
	 * Runs on the posting thread. A "capturescreen" request forwards the file name to the handler.
	 * A share reply opens the platform matching the share item clicked in itemsOnClick, or posts
	 * the failure message when no URL flag or clicked view is present. jShareThird is cleared so
	 * the same bean is not handled again. An unsuccessful bean posts the init-fail message.
	 */
	public void onEvent(VideoBean bean) {
		if (bean != null && !TextUtils.isEmpty(bean.requestId)) {
			if (bean.requestId.equals("capturescreen")) {
				Utils.printLog("hb", "onEvent--当前截图文件名：" + bean.fileName);
				sendCaptureMsg(bean.fileName);
			}
			if (bean.jShareThird != null) {
				JShareThird jShare = bean.jShareThird;
				if (bean.isShareUrl && popupwindowview != null) {
					cancelDialog();
					switch (popupwindowview.getId()) {
					case R.id.video_share_weixin:
						if (jShare != null) {
							ShareUtil shareUtil = new ShareUtil(getActivity());
							shareUtil.showSharePopInPlatform(
									getString(R.string.message_helper_70),
									getString(R.string.message_helper_71),
									jShare.getUrl(), SHARE_MEDIA.WEIXIN);
						}
						break;
					case R.id.video_share_moment:
						if (jShare != null) {
							ShareUtil shareUtil = new ShareUtil(getActivity());
							shareUtil.showSharePopInPlatform(
									getString(R.string.message_helper_70),
									getString(R.string.message_helper_71),
									jShare.getUrl(), SHARE_MEDIA.WEIXIN_CIRCLE);
						}
						break;
					case R.id.video_share_qqfriend:
						if (jShare != null) {
							ShareUtil shareUtil = new ShareUtil(getActivity());
							shareUtil.showSharePopInPlatform(
									getString(R.string.message_helper_70),
									getString(R.string.message_helper_71),
									jShare.getUrl(), SHARE_MEDIA.QQ);
						}
						break;
					case R.id.video_share_qzone:
						if (jShare != null) {
							ShareUtil shareUtil = new ShareUtil(getActivity());
							shareUtil.showSharePopInPlatform(
									getString(R.string.message_helper_70),
									getString(R.string.message_helper_71),
									jShare.getUrl(), SHARE_MEDIA.QZONE);
						}
						break;
					default:
						break;
					}
				}else{
					setShareUrlFail();
				}
				bean.jShareThird = null;
			}
			if (!bean.isSuccess) {
				sendInitFailMsg();
			}
		}
	}

	/**
	 * 发送请求NVR回放时间
	 * 
	 */
	private void sendQueryNvrBackTimeRequest() {
		Message msg = new Message();
		msg.what = QUERY_NVR_BACK_TIME;
		handler.sendMessage(msg);
	}

	/** 自定义分享窗口 */
	CustomVideoSharePopupWindow menuWindow;
	/** 分享窗口中被点击的视图 */
	private View popupwindowview;

	/** 分享时长选择后获取分享地址 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int time = menuWindow.hourwheel.getCurrentItem() * 3600
					+ menuWindow.minutewheel.getCurrentItem() * 600;
			if (time > 0) {
				menuWindow.dismiss();
				String current_clientid = UIHelper.getPropertyValueByKey(
						getActivity().getApplicationContext(),
						"current_clientid");
				popupwindowview = v;
				videoPresenter.getShareUrl(current_clientid, time, "");
				showDialog(true);
			} else {
				ToastUtil.shortToast(getActivity(), R.string.invalidtime);
			}
		}
	};

	/**
	 * 分享窗口
	 */
	private void sentShowSharePopWindow() {
		Message msg = new Message();
		msg.what = SHOW_CUSTOM_POPWINDUW;
		handler.sendMessage(msg);
	}

	/**
	 * 设置分享地址失败
	 */
	private void setShareUrlFail() {
		Message msg = new Message();
		msg.what = SHOW_SHARE_FAIL;
		handler.sendMessage(msg);
	}

	private void setDownSpeed(String str) {
		Message msg = new Message();
		msg.what = SHOW_SPEED;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	private void videoLoadingSuccess() {
		Message msg = new Message();
		msg.what = VIDEO_LOADING_SUCCESS;
		handler.sendMessage(msg);
	}

	private void sendInitFailMsg() {
		Message msg = new Message();
		msg.what = VIDEO_LOADING_FAIL;
		handler.sendMessage(msg);
	}

	private void sendSetPlayStateMsg() {
		Message msg = new Message();
		msg.what = SET_PLAY_STATE;
		handler.sendMessage(msg);
	}

	private void sendCaptureMsg(String fileName) {
		Message msg = new Message();
		msg.obj = fileName;
		msg.what = CAPTURE_SUCCESS;
		handler.sendMessage(msg);
	}

	private void videpLoadingFail() {
		relPlayInitFail.setVisibility(View.VISIBLE);
	}

	/**
	 * Plays the shutter sound and asks the presenter to capture; the saved file name comes back as
	 * a VideoBean with request id "capturescreen".
	 */
	private void captureScreen() {
		UIHelper.playRawResourceMusic(getActivity(), R.raw.cut_picture_music);
		videoPresenter.setCaputreVideoName();
	}

	/**
	 * In forced landscape, back only rotates to portrait. Otherwise it quits the stream (with the
	 * screenshot flag set when online), stops preset polling and finishes the activity.
	 */
	private void back() {
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			if (is_online) {
				isPrintScreen = true;
				Utils.printLog("hb", "退出视频播放状态...");
			}
			videoPresenter.quit(isPrintScreen, channelIndex);
			IsRunQueryPresettingBitIs = false;
			activity.finish();
		}
	}

	/**
	 * 是否支持预置位(设备支持水平或垂直云台控制)
	 */
	private boolean isSupportPresettingBit() {
		boolean isSupport = false;
		if (videoPresenter != null && videoPresenter.getCurrentDevice() != null) {
			Utils.printLog("hb",
					"是否支持云台控制（含预置位）横向"
							+ videoPresenter.getCurrentDevice()
									.getHorizontalRotationState() + " 纵向："
							+ videoPresenter.getCurrentDevice()
									.getVerticalRotationState());
			if (videoPresenter.getCurrentDevice().getHorizontalRotationState() == 1
					|| videoPresenter.getCurrentDevice()
							.getVerticalRotationState() == 1) {
				isSupport = true;
			}
		}
		return isSupport;
	}

	/**
	 * Every stream start goes through videoLoadingAnim, so the controls stay disabled until the
	 * key frame.
	 */
	private void play(int rate, int channelIndex) {
		videoLoadingAnim();
		videoPresenter.play(surfacePlayVideo, rate, channelIndex);
	}

	/**
	 * Unlike play, refresh quits the current session first and then asks the presenter to refresh
	 * on the same surface.
	 */
	private void refresh(int rate, int channelIndex) {
		videoLoadingAnim();
		videoPresenter.quit(false, channelIndex);
		videoPresenter.refresh(surfacePlayVideo, rate, channelIndex);
	}

	private void pause() {
		videoPresenter.pause();
	}

	private void setPlayStateIsEnable(boolean state) {
	}

	/**
	 * Unchecking the play-state box pauses the stream, blocks the toolbar and disables sharing. A
	 * recording that has passed its first second (recordVideoCount above 1) is cancelled first.
	 */
	@Override
	public void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
		switch (pButtonView.getId()) {
		case R.id.cbPlayState:
			if (pIsChecked) {
				setIsInterceptTouchEvent(false);
				tvSelectPIX.setVisibility(View.VISIBLE);
				setSelectDate(new Date());
				playBackTimeDate = new Date();
				isCanShare = true;
			} else {
				if (recordVideoCount > 1) {
					cancelRecordVideo();
				}
				setIsInterceptTouchEvent(true);
				isCanShare = false;
			}
			Utils.printLog("hb", "当前播放状态：" + pIsChecked);
			setPlayState(pIsChecked);
			break;
		case R.id.check_AddPosition:
			// 隐藏\显示预置位gridView
			changeYzwImg(pIsChecked);
			break;
		default:
		}

	}

	/**
	 * The checked state is inverted: unchecked opens voice and checked closes it.
	 */
	private void controlVoice(boolean pIsChecked) {
		if (!pIsChecked) {
			openVoice();
		} else {
			closeVoice();
		}
	}

	private void openVoice() {
		videoPresenter.openVoice();
	}

	private void closeVoice() {
		videoPresenter.closeVoice();
	}

	/**
	 * Resuming sets isTimeOut so the key-frame timeout is not checked for a stream that is already
	 * running.
	 */
	private void setPlayState(boolean pIsChecked) {
		if (pIsChecked) {
			isTimeOut = true;
			videoPresenter.resumePlay();
		} else {
			pause();
		}
	}

	private void changeScreenOrientation(boolean pIsChecked) {
		if (pIsChecked) {
			setLandscape();
		} else {
			setPortrait();
		}
	}

	/**
	 * Checking shows the preset row, loads or queries the list and starts the 7 s polling timeout.
	 * Unchecking hides the row and spinner but leaves any polling thread running until its own
	 * timeout.
	 */
	private void changeYzwImg(boolean pIsChecked) {
		if (pIsChecked) {
			showPositionLayout(true);
			showPositionList();
			queryPresettingBitTimer(); // 开启查询预置位定时器
		} else {
			showPositionLayout(false);
			layAddPositionProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Only requests a change when the orientation differs, which avoids a needless configuration
	 * change.
	 */
	private void setLandscape() {
		if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void setPortrait() {
		if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * time is epoch milliseconds; the loading state is entered and the live session quit before
	 * playback starts on the same surface.
	 */
	private void playBackCurVideo(long time, boolean isCloudBackPlay) {
		videoLoadingAnim();
		videoPresenter.quit(false, channelIndex);
		videoPresenter.playBackCurVideo(surfacePlayVideo, time, 1,
				isCloudBackPlay);
	}

	/**
	 * Back is always handled here and false is returned; other keys go to the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置当前播放的回放时间
	 * 
	 * @param isChanging
	 * @param hour
	 * @param minute
	 */
	private void showPlayBackTime(boolean isChanging, int hour, int minute) {
		tvPlayBackTime.setText(String.format("%02d", hour) + ":"
				+ String.format("%02d", minute) + ":00");
		if (!isChanging) {
			tvPlayBackTime.postDelayed(new Runnable() {

				@Override
				public void run() {
					tvPlayBackTime.setVisibility(isChanging ? View.VISIBLE
							: View.GONE);
				}
			}, 500);
		} else {
			tvPlayBackTime.setVisibility(isChanging ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void changingTime(int hour, int minute) {
		showPlayBackTime(true, hour, minute);
	}

	@Override
	public void startChangeTime(int hour, int minute) {
	}

	@Override
	public void overChangeTime(int hour, int minute) {
		showPlayBackTime(false, hour, minute);
		// Seeks only into the past: either any day other than today, or
		// today at a time earlier than now. With the clock at 14:30, choosing 14:20 or 13:59
		// starts playback, while 14:40 or 15:00 is ignored and the current stream keeps running.
		if (!isCurrentDay()
				|| ((hour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) ? minute < Calendar
						.getInstance().get(Calendar.MINUTE) : hour <= Calendar
						.getInstance().get(Calendar.HOUR_OF_DAY)))) {
			isBackPlay = true;
			// The day comes from playBackTimeDate and the hour and minute from the bar; seconds
			// and milliseconds are kept from playBackTimeDate.
			calPlayBackTime.setTime(playBackTimeDate);
			calPlayBackTime.set(Calendar.MONTH,
					calPlayBackTime.get(Calendar.MONTH));
			calPlayBackTime.set(Calendar.HOUR_OF_DAY, hour);
			calPlayBackTime.set(Calendar.MINUTE, minute);
			if (timeBar != null)
				timeBar.setTime(hour, minute);
			// The key-frame timeout restarts for the playback stream.
			startTime = System.currentTimeMillis();
			isTimeOut = false;
			if (videoPresenter.isNVRDevice()) {
				Utils.printLog("hb", "当前回放设备为NVR");
				playBackCurVideo(calPlayBackTime.getTime().getTime(), false);
			} else {
				Utils.printLog("hb", "当前回放设备为ipc");
				playBackCurVideo(calPlayBackTime.getTime().getTime(), false);
			}
		}
	}

	/**
	 * Turns milliseconds into whole seconds, e.g. 90500 ms becomes 90.
	 */
	private int getPlayBackTime(long timeMills) {
		return (int) (timeMills / 1000);
	}

	@Override
	public void overTime() {

	}

	/**
	 * The time bar asked for live view, so seek mode is dropped before live playback restarts.
	 */
	@Override
	public void playrealtime() {
		isBackPlay = false;
		playReal();
	}

	/**
	 * 播放实时监控
	 */
	private void playReal() {
		Utils.printLog("dd", "开始直播....");
		imgPlayVoice.setVisibility(View.VISIBLE);
		tvSelectPIX.setVisibility(View.VISIBLE);
		setVoiceControlBg(false);
		voiceControlClickCount = 0;
		videoPresenter.quit(false, channelIndex);
		play(defaultPix, channelIndex);
	}

	/**
	 * Scales about the origin, rotates about the scaled image's centre, then moves that centre
	 * onto the focus point. A 1000×500 image at factor 0.4 gives a centre of (200,100), so the
	 * translation is (focusX−200, focusY−100).
	 */
	private void setDigitalZoom(View pView) {
		// Calculate the center of the scaled photo
		float w2 = (mImageWidth * mScaleFactor) / 2;
		float h2 = (mImageHeight * mScaleFactor) / 2;

		// Reset the matrix to its' original state
		mMatrix.reset();

		// Apply transformations to our matrix
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postRotate(mRotationDegrees, w2, h2);
		mMatrix.postTranslate(mFocusX - w2, mFocusY - h2);
	}

	/**
	 * 录音异常
	 * 
	 * @param recordState
	 */
	public void onEventMainThread(String recordState) {
		if (!TextUtils.isEmpty(recordState)) {
			Utils.printLog("hb", "收到录音异常消息:" + recordState);
			if (recordState.equals("error")) {
				btnTalk.setEnabled(false);
				btnTalk.setOnTouchListener(null);
				stopTimer();
				progressbar.setVisibility(View.INVISIBLE);
				ToastUtil.shortToast(activity, R.string.recored_fail_tip);
			}
		}
	}

	/**
	 * The send limit was reached, so the talk tip and countdown end even if the button is still
	 * held.
	 */
	public void onEventMainThread(RecordBean recordBean) {
		if (recordBean != null && recordBean.isMaxSendData) {
			Utils.printLog("hb", "已超过最大发送数据");
			tvRecordTip.setVisibility(View.GONE);
			lay_tvTalk.setVisibility(View.INVISIBLE);
			stopTimer();
		}
	}

	/**
	 * 是否支持物理变焦
	 * 
	 * @return true 支持 反之,不支持
	 */
	private boolean isSupportZoom() {
		Utils.printLog("hb-2", "是否支持物理变焦：" + isSupportPhysicsZoom);
		Utils.printLog("hb-2", "当前APP是否支持："
				+ UIHelper.getIsSupport(activity.getApplicationContext(),
						"physical_zoom"));
		Utils.printLog("hb-2",
				"共享变焦权限状态："
						+ videoPresenter.getCurrentDevice()
								.getSharedZoomSwitch());
		return (isSupportPhysicsZoom && UIHelper.getIsSupport(
				activity.getApplicationContext(), "physical_zoom"))
				|| videoPresenter.getCurrentDevice().getSharedZoomSwitch() == 1;
	}

	/**
	 * 是否支持控制开关(上、下、左…… 预置位)--- 共享设备
	 * 
	 * @return
	 */
	private boolean isSupportControlTurn() {
		return !videoPresenter.isShareDevice()
				|| (videoPresenter.isShareDevice() && videoPresenter
						.getCurrentDevice().getSharedPantiltSwitch() == 1);
	}

	/**
	 * On the video, the scale detector is fed when zoom is allowed, and the fling detector's
	 * result is returned when pan/tilt is allowed. Otherwise false lets the surface's own click
	 * handling run. Talk buttons always return false after handling the press.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.surfacePlayVideo:
			if (isSupportZoom()) {
				mScaleDetector.onTouchEvent(event);
			}
			if (isSupportControlTurn()) {
				return gestureScanner.onTouchEvent(event);
			}
			break;
		case R.id.btnTalk:
			handleRecorderEvent(event.getAction(), event);
			break;
		case R.id.btnTalk_2:
			handleRecorderEvent(event.getAction(), event);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Called by the host activity; registering is skipped when already done, so a repeated call
	 * cannot register twice. Account monitoring restarts either way.
	 */
	@Override
	public void register() {
		if (!EventBus.getDefault().isRegistered(this)) {
			Utils.printLog("hb", "videoPlayerFragment register eventBus");
			EventBus.getDefault().register(this);
		}
		startMonitorAccountState();
	}

	@Override
	public void unRegister() {
		Utils.printLog("hb", "videoPlayerFragment destory eventBus");
		EventBus.getDefault().unregister(this);
		endMonitorAccountState();
	}

	/**
	 * 处理手势缩放
	 * 
	 * @param factor
	 */
	private void handleGestureScale(float factor) {
		Utils.printLog("hb", "缩放倍数：" + factor);
		if (factor > 1) {
			Utils.printLog("hb", "zoomIn");
			videoPresenter.zoomIn();
		} else if (factor < 1) {
			Utils.printLog("hb", "zoomOut");
			videoPresenter.zoomOut();
		}
	}

	/**
	 * 开始录音
	 */
	private void startAudio() {
		Utils.printLog("dd", "按下录音键....");
		isSendTalk = true;
		waitTime = SpeakerTime;
		tvTalk.setText(waitTime + "S");
		if (mRecordRenderer.isRealExit()) {
			new Thread(mRecordRenderer).start();
		}
		initProcessBar();
		initTimer();
	}

	/**
	 * 停止录音
	 */
	private void stopAudio(MotionEvent event) {
		tvRecordTip.setVisibility(View.GONE);
		Utils.printLog("dd", "松开录音键调用stopTimer()");
		stopTimer();
		if (event.getY() < -100) {
			Utils.printLog("dd", "取消录音");
			ToastUtil.shortToast(activity, R.string.record_cancel);
			mRecordRenderer.cannelRecord();
		} else {
			Utils.printLog("dd", "完成录音");
			mRecordRenderer.stopRecord();
		}
	}

	/**
	 * 处理录音事件
	 * 
	 * @param action
	 * @param event
	 */
	private void handleRecorderEvent(int action, MotionEvent event) {
		if (mRecordRenderer == null)
			return;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lay_tvTalk.setVisibility(View.VISIBLE);
			tvTalk_tip_portrait.setText(getString(R.string.speak_msg_7));
			startAudio();
			break;
		case MotionEvent.ACTION_UP:
			lay_tvTalk.setVisibility(View.INVISIBLE);
			stopAudio(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			lay_tvTalk.setVisibility(View.INVISIBLE);
			tvRecordTip.setVisibility(View.GONE);
			stopTimer();
			mRecordRenderer.cannelRecord();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送录音文件
	 * 
	 * @param audioByte
	 */
	private void sendRecordFile(byte[] audioByte) {
		if (audioByte != null && audioByte.length > 0) {
			videoPresenter.speak(audioByte, audioByte.length);
		}
	}

	/**
	 * 读取本地SD卡录音文件，转成 byte[]
	 * 
	 * @return
	 */
	@Deprecated
	private byte[] getRecordFile() {
		byte[] audioByte = null;
		InputStream in = null;
		File file = new File(recordFileName);
		try {
			in = new FileInputStream(file);
			audioByte = new byte[(int) file.length()];
			// 读入到输入流里面
			in.read(audioByte);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return audioByte;
	}

	/**
	 * 录音完成回调
	 */
	@Override
	public void onAudioRecord(byte[] audioByte) {
		if (audioByte != null && audioByte.length > 0) {
			Utils.printLog("hb", "录音文件大小：" + audioByte.length * 8 + " byte");
			sendRecordFile(audioByte);
			ToastUtil.shortToast(activity, R.string.record_send);
		}
	}

	/**
	 * 创建音频文件
	 * 
	 * @param audioByte
	 */
	@Deprecated
	private void createAudioFile(byte[] audioByte) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(Utils.getSDPath() + File.separator
					+ "tallanor_audio.pcm");
			out.write(audioByte);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	private ImageView img_move_left, img_move_right, img_move_up,
			img_move_bottom;

	/**
	 * A fling must cover more than 100 px. Horizontal motion is checked before vertical, so a drag
	 * of −150 px in x and −200 px in y moves left. The event is always consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float oldX = e1.getX(), newX = e2.getX(), oldY = e1.getY(), newY = e2
				.getY();

		float flingMinDistance = 100.0f;
		float flingMinVelocity = 0.0f;

		// 左向手势事件
		if (oldX - newX > flingMinDistance
				&& Math.abs(velocityX) > flingMinVelocity) {

			videoPresenter.moveLeft(5);
			startMoveAnimation(MOVE_LEFT_ANIMATION);
		} else if (newX - oldX > flingMinDistance
				&& Math.abs(velocityX) > flingMinVelocity) {
			videoPresenter.moveRight(5);
			startMoveAnimation(MOVE_RIGHT_ANIMATION);
		} else if (oldY - newY > flingMinDistance
				&& Math.abs(velocityY) > flingMinVelocity) {
			videoPresenter.moveUp(5);
			startMoveAnimation(MOVE_UP_ANIMATION);
		} else if (newY - oldY > flingMinDistance
				&& Math.abs(velocityY) > flingMinVelocity) {
			videoPresenter.moveDown(5);
			startMoveAnimation(MOVE_BOTTOM_ANIMATION);
		}
		return true;
	}

	/**
	 * Called by the preset adapter; the presenter names the capture for that slot, and the result
	 * returns as a LocationBean.
	 */
	@Override
	public void setLocationImg(int position) {
		Utils.printLog("hb", "当前添加的预置位索引：" + position);
		videoPresenter.setLocationFileName(position);
	}

	@Override
	public void execFacility(String cmd, String index) {
		videoPresenter.setFacility(cmd, index, null, null, null);
	}

	@Override
	public void delFacility(String cmd, String index) {
		videoPresenter.setFacility(cmd, index, null, null, null);
	}

	/**
	 * Loaded on first use from the arrow views' backgrounds, which must be AnimationDrawables.
	 */
	private AnimationDrawable up_animation, left_animation, bottom_animation,
			right_animation;
	// 到时停止对应方向的移动动画
	private Handler myMoveCameraHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stopMoveAnimation(msg.what);
			super.handleMessage(msg);
		}

	};

	/**
	 * 启动动画
	 * 
	 * @param type
	 */
	private void startMoveAnimation(int type) {
		switch (type) {
		case MOVE_LEFT_ANIMATION:
			stopMoveAnimation(MOVE_RIGHT_ANIMATION);
			stopMoveAnimation(MOVE_BOTTOM_ANIMATION);
			stopMoveAnimation(MOVE_UP_ANIMATION);
			if (left_animation == null)
				left_animation = (AnimationDrawable) img_move_left
						.getBackground();
			if (!left_animation.isRunning()) {
				img_move_left.setVisibility(View.VISIBLE);
				left_animation.start();
				myMoveCameraHandler.sendEmptyMessageDelayed(MOVE_LEFT_ANIMATION,
						1000);
			}
			break;

		case MOVE_RIGHT_ANIMATION:
			stopMoveAnimation(MOVE_LEFT_ANIMATION);
			stopMoveAnimation(MOVE_BOTTOM_ANIMATION);
			stopMoveAnimation(MOVE_UP_ANIMATION);
			if (right_animation == null)
				right_animation = (AnimationDrawable) img_move_right
						.getBackground();
			if (!right_animation.isRunning()) {
				img_move_right.setVisibility(View.VISIBLE);
				right_animation.start();
				myMoveCameraHandler.sendEmptyMessageDelayed(
						MOVE_RIGHT_ANIMATION, 1000);
			}
			break;

		case MOVE_UP_ANIMATION:
			stopMoveAnimation(MOVE_LEFT_ANIMATION);
			stopMoveAnimation(MOVE_RIGHT_ANIMATION);
			stopMoveAnimation(MOVE_BOTTOM_ANIMATION);
			if (up_animation == null)
				up_animation = (AnimationDrawable) img_move_up.getBackground();
			if (!up_animation.isRunning()) {
				img_move_up.setVisibility(View.VISIBLE);
				up_animation.start();
				myMoveCameraHandler
						.sendEmptyMessageDelayed(MOVE_UP_ANIMATION, 1000);
			}
			break;

		case MOVE_BOTTOM_ANIMATION:
			stopMoveAnimation(MOVE_LEFT_ANIMATION);
			stopMoveAnimation(MOVE_RIGHT_ANIMATION);
			stopMoveAnimation(MOVE_UP_ANIMATION);
			if (bottom_animation == null)
				bottom_animation = (AnimationDrawable) img_move_bottom
						.getBackground();
			if (!bottom_animation.isRunning()) {
				img_move_bottom.setVisibility(View.VISIBLE);
				bottom_animation.start();
				myMoveCameraHandler.sendEmptyMessageDelayed(
						MOVE_BOTTOM_ANIMATION, 1000);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 停止动画
	 * 
	 * @param type
	 */
	private void stopMoveAnimation(int type) {
		switch (type) {
		case MOVE_LEFT_ANIMATION:
			if (left_animation != null && left_animation.isRunning()) {
				img_move_left.setVisibility(View.GONE);
				left_animation.stop();
			}
			break;

		case MOVE_RIGHT_ANIMATION:
			if (right_animation != null && right_animation.isRunning()) {
				img_move_right.setVisibility(View.GONE);
				right_animation.stop();
			}
			break;

		case MOVE_UP_ANIMATION:
			if (up_animation != null && up_animation.isRunning()) {
				img_move_up.setVisibility(View.GONE);
				up_animation.stop();
			}
			break;

		case MOVE_BOTTOM_ANIMATION:
			if (bottom_animation != null && bottom_animation.isRunning()) {
				img_move_bottom.setVisibility(View.GONE);
				bottom_animation.stop();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 销毁动画
	 */
	private void destoryMoveCameraAnimation() {
		myMoveCameraHandler.removeMessages(MOVE_LEFT_ANIMATION);
		myMoveCameraHandler.removeMessages(MOVE_RIGHT_ANIMATION);
		myMoveCameraHandler.removeMessages(MOVE_BOTTOM_ANIMATION);
		myMoveCameraHandler.removeMessages(MOVE_UP_ANIMATION);
	}

	/**
	 * The running factor is clamped to 0.1–10: from 0.4, a pinch of 2 gives 0.8, and further
	 * pinches stop at 10. The last per-step factor drives the camera zoom when the gesture ends.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Utils.printLog("hb", "手势开始缩放.");
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale = detector.getScaleFactor();
			mScaleFactor *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

			Utils.printLog("hb", "手势缩放中..." + detector.getScaleFactor());
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			handleGestureScale(scale);
		}
	}

	/**
	 * Subtracts each rotation delta, so the stored angle turns opposite to the detector's sign.
	 */
	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	/**
	 * Adds each shove delta to the alpha and clamps it to 0–255.
	 */
	private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
		@Override
		public boolean onShove(ShoveGestureDetector detector) {
			mAlpha += detector.getShovePixelsDelta();
			if (mAlpha > 255) {
				mAlpha = 255;
			} else if (mAlpha < 0) {
				mAlpha = 0;
			}
			return true;
		}
	}

	/**
	 * Moves the zoom focus point by each drag delta, in pixels.
	 */
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;
			return true;
		}

		@Override
		public boolean onMoveBegin(MoveGestureDetector detector) {
			Utils.printLog("hb", "手势移动开始");
			return true;
		}

		@Override
		public void onMoveEnd(MoveGestureDetector detector) {
			Utils.printLog("hb", "手势移动结束");
		}
	}

	/**
	 * Tells the client model the network changed; beans with isChange false are ignored.
	 */
	public void onEventMainThread(ConnectionChangeBean conn) {
		if (conn.isChange) {
			Utils.printLog("hbb", "网络改变---执行setNetworkChanged==="
					+ conn.isChange);
			ClientModel.getClientModel().setNetworkChanged();
		}
	}

	/** 是否第一次 */
	private boolean isFirstConnectionChange = true;

	/**
	 * Listens for connectivity changes. The callback re-registers with EventBus if needed and
	 * handles the change directly, without posting an event.
	 */
	private void registerReceiver() {
		Utils.printLog("hbb", "网络改变---广播注册");
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connectionChangeReceiver = new ConnectionChangeReceiver();
		connectionChangeReceiver
				.setConnectionChangeListener(new ConnectionChangeReceiver.ConnectionChangeListener() {

					@Override
					public void connectionRegister() {
						Utils.printLog("hbb", "网络改变---回调");
						if (!EventBus.getDefault().isRegistered(
								VideoPlayerFragment.this)) {
							EventBus.getDefault().register(VideoPlayerFragment.this);
						}
						ConnectionChangeBean bean = new ConnectionChangeBean();
						bean.isChange = true;
						onEventMainThread(bean);
					}
				});
		getActivity().registerReceiver(connectionChangeReceiver, intentFilter);
	}

	/**
	 * Only unregisters a receiver that was actually registered; getActivity must still be
	 * attached, as it is during onDestroy.
	 */
	private void unregisterReceiver() {
		if (connectionChangeReceiver != null) {
			getActivity().unregisterReceiver(connectionChangeReceiver);
		}
	}
}
