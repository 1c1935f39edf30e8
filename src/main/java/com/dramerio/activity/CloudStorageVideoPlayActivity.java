/*
 * Plays back a device's cloud-stored video for a chosen day. On start it asks the presenter for
 * today's recorded segments from midnight to now. Results arrive as EventBus events, are forwarded
 * through a main-thread Handler, and fill the segment list, after which the first segment starts
 * playing. The user can then tap another segment, drag the TimeBarFragment to a time, or pick a
 * day in a popup calendar; these paths lead to new values in currentStartTime and currentEndTime
 * and a restart of the stream, which stops the presenter, rebinds the native player to the video
 * view and seeks. Rotation moves the time bar between the list area and the bottom of a
 * full-screen video.
 */
package com.dramerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.model.tools.TimeModel;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.dramerio.adapter.CloudStorageTimeListAdapter;
import com.dramerio.common.CloudDay;
import com.dramerio.common.GetAccountStatusRunnable;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloudBackPlayStatuBean;
import com.dramerio.entity.CloudPlayBackTimeBean;
import com.dramerio.entity.PlayBackTime;
import com.dramerio.entity.QueryCloudStorageTimeResultBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.CloundInfoPresenter;
import com.dramerio.presenter.QueryCloudStorageTimeListPresenter;
import com.dramerio.presenter.UserInfoPresenter;
import com.dramerio.xview.MyVideoView;
import com.dramerio.xview.calendar.CalendarView;
import com.dramerio.xview.timebar.TimeBarFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import dramerio.tallanor.R;

//云存储回放界面
public class CloudStorageVideoPlayActivity extends AbstractBaseActivity implements View.OnClickListener, TimeBarFragment.TimeBarListener {

    private final int TIME_LEN = 3600 * 24 * 4;
    /**
     * Message codes handled by handler. The EventBus callbacks and videoLoadingSuccess post these
     * so that view updates run on the thread that created the handler, the main thread.
     */
    private final int QUERY_CLOUD_STORAGE_TIME_SUCCESS = 1;
    private final int QUERY_CLOUD_STORAGE_TIME_FAIL = 2;
    private final int DRAW_TIME_AREA = 3;
    private final int VIDEO_LOADING_SUCCESS = 4;
    private final int SCREENSHOT = 6;
    /**
     * Height of the video area in portrait, converted to pixels in initSurviewSize; landscape uses
     * the full screen instead.
     */
    private final int ONE_CHANNEL_SURFACE_HEIGHT_DP = 211;
    /**
     * One request code is shared by the payment, cloud-detail and device-setting screens, so
     * onActivityResult restarts playback after any of them returns, whatever the result code.
     */
    private final int REQUEST_ID_FOR_QUERY_DETAIL_INFO = 5;
    private final int DEFAULT_PLAY_CHANNEL = 0;
    private ImageView imgBack;
    private ImageView imgZoom;
    private ImageView imgDeviceSet;
    private ImageView imgLoading;
    private TextView tvDeviceTitle;
    private TextView tvQueryFailTip;
    private TextView tvPlayBackTime;
    private LinearLayout layTimeBar;
    private LinearLayout layVideo;
    private ListView listViewTimeList;
    /**
     * Segments of the queried day in the order shown in the list, which is the reverse of the
     * query result. List positions index straight into it, and index 0 is the segment played first
     * after a query.
     */
    private List<PlayBackTime> timeList;
    private RelativeLayout relPlayTimeSelect;
    private RelativeLayout relHeaderLayout;
    private RelativeLayout relVideoPlayLayout;
    private RelativeLayout relRoot;
    private RelativeLayout relPlayFail;
    private RelativeLayout relPlayLoading;

    private MyVideoView surfacePlayVideo;
    private Animation loadingAnim;
    private Animation showAnim;
    private TextView tvCalendar;

    private String currentDeviceSN;
    /**
     * Taken from the launching intent in initData; the channel defaults to 1 when the extra is
     * missing.
     */
    private int currentChannel;
    private String currentDeviceName;
    /**
     * Scratch calendar reused by overChangeTime to build the instant the time bar was dragged to.
     */
    private Calendar calPlayBackTime = Calendar.getInstance();
    /**
     * Day picked in the calendar popup, starting as now; overChangeTime and isCurrentDay read it
     * to turn a time-bar position into an instant.
     */
    private Date playBackTimeDate = new Date();
    private GetAccountStatusRunnable getAccountStatusRunnable;

    private TimeBarFragment timeBar;

    private CloudStorageTimeListAdapter cloudStorageTimeListAdapter;
    private LinearLayout layBackPlayTime;
    private LinearLayout layProgress;

    private UserInfoPresenter userInfoPresenter;
    private QueryCloudStorageTimeListPresenter queryCloudStorageTimeListPresenter;
    private CloundInfoPresenter cloundInfoPresenter;

    /**
     * Start and end, in seconds as returned by TimeModel.getUTC or taken from the segment list, of
     * the range last sent to seek; onActivityResult replays this range.
     */
    private int currentStartTime;
    private int currentEndTime;
    private String currentVersion;
    /**
     * Formats a picked day for timeBar.setDate in the same pattern initTimeData uses.
     */
    private final SimpleDateFormat currentDate=new SimpleDateFormat("dd/MM/yyyy");
    //主线程Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_CLOUD_STORAGE_TIME_SUCCESS://查询云存储列表成功
                    // Both query outcomes dismiss the progress dialog that showDialog opened
                    // before the query was sent.
                    cancelDialog();
                    QueryCloudStorageTimeResultBean queryCloudStorageTimeResultBean = (QueryCloudStorageTimeResultBean) msg.obj;
                    // A null bean is passed on as a null list, which handleQuerySuccess treats
                    // like an empty result by showing the failure tip.
                    List<PlayBackTime> list = queryCloudStorageTimeResultBean!=null?queryCloudStorageTimeResultBean.list:null;
                    handleQuerySuccess(list);
                    break;

                case QUERY_CLOUD_STORAGE_TIME_FAIL://查询云存储列表失败
                    cancelDialog();
                    handleQueryFail();
                    break;

                case SCREENSHOT:

                    break;

                case DRAW_TIME_AREA://绘制时间区域
                    CloudPlayBackTimeBean cloudPlayBackTimeBean = (CloudPlayBackTimeBean) msg.obj;
                    setPlayBackTimeArea(cloudPlayBackTimeBean);
                    break;

                case VIDEO_LOADING_SUCCESS://获取到关键帧成功
                    cleanLoadingAnim();
                    break;

                default:

                    break;
            }
        }
    };
    /**
     * Any broadcast it receives ends the loading animation through videoLoadingSuccess, whatever
     * its action.
     */
    private BroadcastReceiver exceptionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Utils.printLog("hb", "收到广播");
            videoLoadingSuccess();
            if (!TextUtils.isEmpty(action) && action.equals(126)) {
                hidePlayLoadingLayout();
            }
        }
    };
    /**
     * Counts taps on the video area in landscape; its parity chooses whether the next tap hides or
     * shows the header and time bar.
     */
    private int clickCount = 0;

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Only broadcasts with action "com.dramerio.exception" reach exceptionReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dramerio.exception");
        registerReceiver(exceptionReceiver, intentFilter);
    }

    /**
     * 取消注册广播
     */
    private void unRegisterReceiver() {
        if(exceptionReceiver!=null){
            unregisterReceiver(exceptionReceiver);
        }
    }

    private void showPlayLoadingLayout() {
    }

    private void hidePlayLoadingLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_storage_play_layout);
        EventBus.getDefault().register(this);
        // initView must run before initData, which writes to tvCalendar and tvDeviceTitle, and
        // initTimeData needs the fragment created by initTimeBar.
        initView();
        initData();
        initTimeBar();
        initTimeData();
        initAnim();
        // The native player is bound to the video view here; every later restart of the stream
        // binds it again before seeking.
        DramerioNativePlayerNew.getInstance().init(surfacePlayVideo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Utils.printLog("hb", "播放窗口width=" + surfacePlayVideo.getWidth() + " height=" + surfacePlayVideo.getHeight());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts what onStop stopped: onStop ends the account-status runnable, so a new one is
        // started here, and the spinner shows until the presenter's resumed stream reports its
        // first frame.
        startMonitorAccountState();
        videoLoadingAnim();
        queryCloudStorageTimeListPresenter.resume();
        Utils.printLog("hb", "onRestart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        endMonitorAccountState();
        Utils.printLog("hb", "onStop()");
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgZoom = (ImageView) findViewById(R.id.imgZoom);
        imgZoom.setOnClickListener(this);
        imgDeviceSet = (ImageView) findViewById(R.id.imgDeviceSet);
        imgDeviceSet.setOnClickListener(this);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        tvPlayBackTime = (TextView) findViewById(R.id.tvPlayBackTime);//拖动的时候展示当前时间
        tvDeviceTitle = (TextView) findViewById(R.id.tvDeviceTitle);

        tvCalendar = (TextView) findViewById(R.id.tvCalendar);
        tvCalendar.setOnClickListener(this);

        tvQueryFailTip = (TextView) findViewById(R.id.tvQueryFailTip);

        surfacePlayVideo = (MyVideoView) findViewById(R.id.surfacePlayVideo);

        relPlayTimeSelect = (RelativeLayout) findViewById(R.id.relPlayTimeSelect);
        relHeaderLayout = (RelativeLayout) findViewById(R.id.relHeaderLayout);
        relVideoPlayLayout = (RelativeLayout) findViewById(R.id.relVideoPlayLayout);
        relRoot = (RelativeLayout) findViewById(R.id.relRoot);
        relPlayFail = (RelativeLayout) findViewById(R.id.relPlayFail);
        relPlayLoading = (RelativeLayout) findViewById(R.id.relPlayLoading);


        layTimeBar = (LinearLayout) findViewById(R.id.layTimeBar);
        layBackPlayTime = (LinearLayout) findViewById(R.id.layBackPlayTime);
        layProgress = (LinearLayout) findViewById(R.id.layProgress);
        layVideo = (LinearLayout) findViewById(R.id.layVideo);
        layVideo.setOnClickListener(this);

        listViewTimeList = (ListView) findViewById(R.id.timeList);
        // Only installs the list's item-click handler; the adapter itself is created later, once a
        // query succeeds.
        playBackByTime();
    }

    private void initAnim() {
        // The linear interpolator makes loadingAnim spin imgLoading at a constant speed, while
        // showAnim fades in the loading overlay.
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
        showAnim = AnimationUtils.loadAnimation(this, R.anim.video_play_alpha);
    }

    /**
     * Hides the spinner and the overlay; reached through VIDEO_LOADING_SUCCESS once the player
     * reports its first key frame.
     */
    private void cleanLoadingAnim() {
        imgLoading.clearAnimation();
        imgLoading.setVisibility(View.GONE);

        relPlayLoading.clearAnimation();
        relPlayLoading.setVisibility(View.GONE);
    }

    private void screenshot() {
        handler.sendEmptyMessageDelayed(SCREENSHOT, 2000);
    }


    /**
     * Called before each restart of the stream; cleanLoadingAnim undoes it.
     */
    private void videoLoadingAnim() {
        relPlayLoading.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.VISIBLE);
        imgLoading.startAnimation(loadingAnim);
        relPlayLoading.startAnimation(showAnim);
    }

    /**
     * Called from EventBus and broadcast callbacks, so it only posts VIDEO_LOADING_SUCCESS and
     * leaves the view changes to the handler.
     */
    private void videoLoadingSuccess() {
        Utils.printLog("hb", "已获取到关键帧....");
        Message msg = new Message();
        msg.what = VIDEO_LOADING_SUCCESS;
        handler.sendMessage(msg);
    }

    /**
     * 设置时间列表的点击监听事件并且设置相应的处理
     */
    private void playBackByTime() {
        listViewTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the segment already flagged as playing does nothing; any other tap
                // switches playback to the tapped segment.
                if (!getPlayState(position)) {//如果当回放状态为false，开始回放。否则不进行回放
                    showPlayLoadingLayout();
                    if (timeList != null && timeList.size() > 0) {
                        cloudStorageTimeListAdapter.reset();
                        play(currentDeviceSN, currentChannel, timeList.get(position).startTime + "", timeList.get(position).endTime + "");//开始回放
                        currentStartTime = timeList.get(position).startTime;
                        currentEndTime = timeList.get(position).endTime;

                        cloudStorageTimeListAdapter.setPlayStatusIcon(position, true);
                        cloudStorageTimeListAdapter.notifyDataSetChanged();
                        // The time bar jumps to the segment's hour and minute, so the list and the
                        // bar show the same position.
                        timeBar.setTime(timeList.get(position).hour, timeList.get(position).minute);
                        Utils.printLog("hb", "hour=" + timeList.get(position).hour + " minute=" + timeList.get(position).minute);
                    }
                }
            }

        });

    }

    /**
     * @param position
     * @return 获取播放的状态
     */
    private boolean getPlayState(int position) {
        // Returns false when no segments are loaded, so a tap then reaches the size check in
        // onItemClick, which skips playback.
        boolean isPlay = false;
        if (timeList != null && timeList.size() > 0) {
            isPlay = timeList.get(position).isPlay;
        }
        return isPlay;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.printLog("hb", "onConfigurationChanged....");
        // Landscape hides the status bar, the list and the header buttons and pins the time bar to
        // the bottom. Portrait undoes this and passes true to fullScreen, so the header and time
        // bar are visible again even if a tap had hidden them.
        if (isLandScapeOrientation()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            handleOrientationLandscape();
        } else if (isPortraitOrientation()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            handleOrientationPortrait();
            fullScreen(true);
        }
        // The time bar's width and the video area's size both depend on the new screen dimensions,
        // so they are recomputed after the views have moved.
        resetTimeBar();

        //设置播放窗口高度
        initSurviewSize();

    }

    private void initSurviewSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        ViewGroup.LayoutParams linearParams = relVideoPlayLayout.getLayoutParams();
        // In portrait the video is screen-wide and 211dp tall, for example 633 px at a density of
        // 3; in landscape it takes the whole screen.
        if (isPortraitOrientation()) {
            int screenWidth = metrics.widthPixels;
            linearParams.height = UIHelper.dp2px(this, ONE_CHANNEL_SURFACE_HEIGHT_DP);
            linearParams.width = screenWidth;

        } else if (isLandScapeOrientation()) {
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            linearParams.height = screenHeight;
            linearParams.width = screenWidth;
            Utils.printLog("hb", "screenHeight=" + screenHeight + " screenWidth=" + screenWidth);

        }

        relVideoPlayLayout.setLayoutParams(linearParams);

    }

    private void resetTimeBar() {
        // The hour and minute are read before the axis width is recomputed, then set back after
        // 500 ms, so the bar shows the same time once it has been laid out at the new width.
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
     * 根据点击控制全屏或竖屏
     */
    private void changeScreenOrientation() {
        // Toggles between the two fixed orientations; the resulting configuration change is
        // handled in onConfigurationChanged.
        if (isLandScapeOrientation()) {
            setPortrait();
        } else {
            setLandscape();
        }
    }

    /**
     * 设置横屏
     */
    private void setLandscape() {
        // Skips the call when landscape is already the requested orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置竖屏
     */
    public void setPortrait() {

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    private void handleOrientationLandscape() {
        //横屏
        listViewTimeList.setVisibility(View.GONE);
        imgZoom.setVisibility(View.GONE);
        imgDeviceSet.setVisibility(View.GONE);
        // A view that still has a parent cannot be added to another one, so relPlayTimeSelect is
        // detached from wherever it sits before it is moved.
        ViewGroup parent = (ViewGroup) relPlayTimeSelect.getParent();
        if (parent != null) {
            parent.removeView(relPlayTimeSelect);
        }
        layTimeBar.removeView(relPlayTimeSelect);
        // Placed at the bottom of the root layout, 55dp tall, over the full-screen video.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIHelper.dp2px(this, 55));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        relRoot.addView(relPlayTimeSelect, bottomParams);

    }


    private void handleOrientationPortrait() {
        //竖屏
        listViewTimeList.setVisibility(View.VISIBLE);
        imgZoom.setVisibility(View.VISIBLE);
        imgDeviceSet.setVisibility(View.VISIBLE);

        ViewGroup parent = (ViewGroup) relPlayTimeSelect.getParent();
        if (parent != null) {
            parent.removeView(relPlayTimeSelect);
        }
        relRoot.removeView(relPlayTimeSelect);
        // Index 0 puts it back as the first child of layTimeBar, ahead of the rest of that
        // layout's content.
        layTimeBar.addView(relPlayTimeSelect, 0);
    }

    /**
     * 当前是不是横屏
     *
     * @return
     */
    public boolean isLandScapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * 当前是不是竖屏
     *
     * @return
     */
    private boolean isPortraitOrientation() {

        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }



    /**
     * 此处监听云存储绘制区域的事件并且处理绘制区域
     *
     * @param cloudPlayBackTimeBean
     */
    public void onEvent(CloudPlayBackTimeBean cloudPlayBackTimeBean) {
        // Failed or null area events are dropped, and the time bar keeps its previous marks.
        if (cloudPlayBackTimeBean != null && cloudPlayBackTimeBean.isSuccess) {
            drawTimeArea(cloudPlayBackTimeBean);
        }
    }

    /**
     * 此处监听播放状态的事件，如果已开始播放则关闭loading
     *
     * @param cloudBackPlayStatuBean
     */
    public void onEvent(CloudBackPlayStatuBean cloudBackPlayStatuBean) {
        // Only an event that reports playback has started ends the loading animation.
        if (cloudBackPlayStatuBean != null && cloudBackPlayStatuBean.isStartPlay) {
            videoLoadingSuccess();
        }
    }


    /**
     * Posts the bean to the handler so that setPlayBackTimeArea runs on the main thread.
     */
    private void drawTimeArea(CloudPlayBackTimeBean cloudPlayBackTimeBean) {
        Message msg = new Message();
        msg.what = DRAW_TIME_AREA;
        msg.obj = cloudPlayBackTimeBean;
        handler.sendMessage(msg);
    }

    /**
     * 将开始和结束时间戳交替合并，并将时间戳转换为对应的时间然后和绘制点绑定
     * 从而完成绘制和绑定的过程
     *
     * @param cloudPlayBackTimeBean
     */
    private void setPlayBackTimeArea(CloudPlayBackTimeBean cloudPlayBackTimeBean) {
        // Nothing is drawn unless both arrays are present; when they are, the bar's old marks are
        // cleared first.
        if (cloudPlayBackTimeBean != null && cloudPlayBackTimeBean.startTimeArr != null && cloudPlayBackTimeBean.endTimeArr != null) {
            timeBar.reset();
            int startTimeArrLen = cloudPlayBackTimeBean.startTimeArr.length;
            int endTimeArrLen = cloudPlayBackTimeBean.endTimeArr.length;
            int[] timeArr = new int[startTimeArrLen + endTimeArrLen];
            String[] dateTimeArr = new String[startTimeArrLen + endTimeArrLen];
            Arrays.fill(timeArr, 0);
            int dateTimeLen = dateTimeArr.length;
            Utils.printLog("hb", "回放时间列表区间 startTimeArrLen=" + startTimeArrLen + " endTimeArrLen=" + endTimeArrLen);
            // Interleaves the arrays as start0, end0, start1, end1 and so on, so each pair of
            // entries marks one recorded span; the loop count comes from the start array.
            for (int i = 0; i < startTimeArrLen; i++) {
                System.arraycopy(cloudPlayBackTimeBean.startTimeArr, i, timeArr, i * 2, 1);
                System.arraycopy(cloudPlayBackTimeBean.endTimeArr, i, timeArr, i * 2 + 1, 1);
            }
            for (int i = 0; i < dateTimeLen; i++) {
                dateTimeArr[i] = timeArr[i] + "";
            }
            for (int i = 0; i < dateTimeLen; i++) {
                if (!TextUtils.isEmpty(dateTimeArr[i])) {
                    // Each value is in seconds since the epoch, multiplied by 1000 for Date and
                    // shown as HH:mm in the device's time zone. With the zone at UTC, start 3600
                    // and end 7200 become 01:00 and 02:00.
                    dateTimeArr[i] = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(dateTimeArr[i]) * 1000));
                }
            }
            timeBar.setRecvNvrHistory(dateTimeArr);
        }
    }

    private void initData() {
        userInfoPresenter = new UserInfoPresenter();
        startMonitorAccountState();//监听账号状态

        // The calendar label starts at today's date.
        setSelectDate(new Date());//设置默认当前时间

        // Days that have cloud recordings, read once here; isCanBackPlay uses them to accept or
        // refuse a picked day.
        backPlayTimeList = CloudDay.getInstance().getBackPlayList();

        queryCloudStorageTimeListPresenter = new QueryCloudStorageTimeListPresenter();
        currentDeviceSN = getIntent().getStringExtra("currentDeviceSN");
        currentChannel = getIntent().getIntExtra("currentChannel", 1);
        currentDeviceName = getIntent().getStringExtra("currentDeviceName");
        currentVersion = getIntent().getStringExtra("currentVersion");


        // The first query covers today from midnight to now. getTime sets a fresh Calendar to
        // 00:00:00.000 of today, and both instants are cut to whole seconds before going through
        // TimeModel.getUTC.
        currentStartTime = TimeModel.getUTC(String.valueOf(getTime(
                Calendar.getInstance(), 0, 0, 0, 0,
                Calendar.getInstance().get(Calendar.DATE)).getTimeInMillis()
                / 1000L));// 开始时间

        currentEndTime = TimeModel
                .getUTC(String.valueOf(Calendar.getInstance()
                        .getTimeInMillis() / 1000L));// 结束时间

        Utils.printLog("hb", "SN:" + currentDeviceSN + " 通道：" + currentChannel + " 初始化开始时间："
                + currentStartTime + " 初始化结束时间：" + currentEndTime);
        // The dialog stays up until the handler gets a success or failure message for this query.
        showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
        queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN,
                currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime), surfacePlayVideo);

        tvDeviceTitle.setText(currentDeviceName);
    }

    private void initTimeBar() {
        timeBar = new TimeBarFragment();
        // commit schedules the transaction rather than running it at once, so the fragment is
        // attached later; the listener is set on the instance either way.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.layBackPlayTime, timeBar);
        ft.commit();
        timeBar.setTimeBarListener(this);
    }

    private void initTimeData() {
        // Starts the time bar on today's date in the pattern dd/MM/yyyy, the same one currentDate
        // uses for picked days.
        SimpleDateFormat currentTime = new SimpleDateFormat("dd/MM/yyyy");
        String time = currentTime.format(new Date());
        timeBar.setDate(time);
    }

    private PopupWindow popupwindow;
    private List<CloudDay.BackPlayTime> backPlayTimeList;
    private SimpleDateFormat format;
    private Button btnTimeLast;
    private Button btnTimeNext;
    private TextView tvYearMonth;
    private CalendarView calSelectTimeView;

    /**
     * Binds the month buttons and calendar view of a newly inflated popup; showCalendar calls it
     * each time, so these fields refer to the latest popup.
     */
    private void initCalendarView(View calendarView) {
        format = new SimpleDateFormat("yyyy-MM-dd");
        btnTimeLast = (Button) calendarView.findViewById(R.id.btnTimeLast);
        btnTimeLast.setOnClickListener(this);
        btnTimeNext = (Button) calendarView.findViewById(R.id.btnTimeNext);
        btnTimeNext.setOnClickListener(this);
        tvYearMonth = (TextView) calendarView.findViewById(R.id.tvYearMonth);
        calSelectTimeView = (CalendarView) calendarView.findViewById(R.id.calSelectTimeView);
        calSelectTimeView.setIsDrawBackPlayDate(true);//在日历上标注出有回放时间的日期
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open calendar popup and stops the presenter's stream before unregistering
        // from EventBus, which onCreate registered.
        if (popupwindow != null) {
            popupwindow.dismiss();
        }
        popupwindow = null;
        queryCloudStorageTimeListPresenter.quit();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void setLastTime() {
        tvYearMonth.setText(calSelectTimeView.clickLeftMonth());
        calSelectTimeView.curPointMonth("");//减少月份的时候没有圆形框

    }

    private void setNextTime() {
        tvYearMonth.setText(calSelectTimeView.clickRightMonth());
        calSelectTimeView.curPointMonth("");//增加月份的时候没有往前月也没有圆形框
    }

    private void startMonitorAccountState() {
        // Each call creates and starts a new runnable, and endMonitorAccountState stops the latest
        // one by clearing its isRun flag, so onStop and onRestart work in pairs.
        getAccountStatusRunnable = new GetAccountStatusRunnable(userInfoPresenter, true);
        getAccountStatusRunnable.start();
    }

    private void endMonitorAccountState() {
        if (getAccountStatusRunnable != null) {
            getAccountStatusRunnable.isRun = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack://返回键

                // Matches onKeyDown: in landscape the back icon only rotates to portrait; in
                // portrait it stops the stream and closes the screen.
                if (isLandScapeOrientation()) {
                    setPortrait();
                } else {
                    queryCloudStorageTimeListPresenter.quit();
                    finish();
                }
                break;

            case R.id.tvCalendar://展示日历
                showCalendar();
                break;

            case R.id.imgZoom://点击播放窗口全屏
                changeScreenOrientation();
                break;

            case R.id.imgDeviceSet://设备设置界面
                // Devices whose version does not allow buying cloud storage get a toast and stay
                // here; otherwise the stream is stopped before leaving, and onActivityResult
                // restarts it.
                if (!Utils.isSupportBuyCloudStorage(currentVersion)) {//设备版本不支持购买云存储时提示
                    Toast.makeText(this, R.string.cloud_storage_tip, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    queryCloudStorageTimeListPresenter.quit();
                    DeviceClound();
                }
                break;

            case R.id.layVideo://点击播放窗口全屏
                // Only landscape toggles the overlay: the first tap (count 0) hides the header and
                // time bar, the second (count 1) shows them again, and so on.
                if (isLandScapeOrientation()) {
                    if (clickCount % 2 == 0) {
                        fullScreen(false);
                    } else {
                        fullScreen(true);
                    }
                    clickCount++;
                }
                break;

            case R.id.btnTimeLast:
                setLastTime();
                break;
            case R.id.btnTimeNext:
                setNextTime();
                break;
        }
    }

    private void fullScreen(boolean isFullScreen) {
        // Passing true makes the header and time bar visible; false hides both and leaves only the
        // video.
        relHeaderLayout.setVisibility(isFullScreen?View.VISIBLE:View.GONE);
        relPlayTimeSelect.setVisibility(isFullScreen?View.VISIBLE:View.GONE);

    }



    /// <summary>
    /// 云服务
    /// </summary>
    public void DeviceClound() {
        // The support_pay flag chooses between the payment screen and the cloud-detail screen,
        // which also receives the channel; both use the shared request code.
        if (UIHelper.getIsSupport(getApplicationContext(), "support_pay")) {
            startActivityForResult(new Intent(this, PayActivity.class),
                    REQUEST_ID_FOR_QUERY_DETAIL_INFO);
        } else {
            Intent intent = new Intent(this, DeviceCloundActivity.class);//详情
            intent.putExtra("channelNum", currentChannel);
            startActivityForResult(intent, REQUEST_ID_FOR_QUERY_DETAIL_INFO);
        }
    }

    /**
     * 显示设备设置
     */
    private void showDeviceSetInfo() {
        // Passes the device's version, name and channel on, copies the shared-device flag from
        // this screen's own intent, and marks the device as not an NVR.
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("versionname", currentVersion);
        intent.putExtra("devicename", currentDeviceName);
        intent.putExtra("channelnum", currentChannel);
        intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
        intent.putExtra("isnvr", false);
        startActivityForResult(intent, REQUEST_ID_FOR_QUERY_DETAIL_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shared request code is handled. The spinner is shown, the old stream is
        // stopped, the player is rebound to the view and the saved range is sought again.
        switch (requestCode) {
            case REQUEST_ID_FOR_QUERY_DETAIL_INFO:
                Utils.printLog("hb", "onActivityResult...重新播放....");
                videoLoadingAnim();
                queryCloudStorageTimeListPresenter.quit();
                DramerioNativePlayerNew.getInstance().init(surfacePlayVideo);
                queryCloudStorageTimeListPresenter.seek(currentDeviceSN,currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime));
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key only. Back in landscape rotates to portrait. Back in
        // portrait stops the stream and closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isLandScapeOrientation()) {
                setPortrait();
            } else {
                queryCloudStorageTimeListPresenter.quit();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCalendar() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.select_calendar, null);//布局
        initCalendarView(contentView);
        // A focusable popup with a background drawable can be dismissed by touching outside it;
        // the touch interceptor also dismisses it and consumes that outside touch.
        popupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        popupwindow.showAsDropDown(relHeaderLayout);//在相对布局顶部
        popupwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {//屏蔽点击外部事件
                    popupwindow.dismiss();
                    consumed = true;
                }
                return consumed;
            }
        });
        //在日历上标注出有回放时间的日期
        try {
            Date date = format.parse("2015-01-01");
            calSelectTimeView.setCalendarData(date);
            tvYearMonth.setText(calSelectTimeView.getYearAndmonth());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        calSelectTimeView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                popupwindow.dismiss();
                //设置查询的日期
                setCurrentBackPlayTime(downDate);
                // Days after the current month are ignored. With today on the 15th of the current
                // month, picking the 20th returns at the next check, the 15th queries midnight to
                // now, and the 10th or any earlier month goes on to the whole-day query below.
                if (isMoreThanCurrentYear(selectedStartDate) || isCurrentYear(selectedStartDate) && isMoreThanCurrentMonth(selectedStartDate)) {
                    return;//如果当前查询的年份以后的日期和年份相同并且月份大于当前的月份的时候，时间轴不变化.
                } else if (isCurrentYear(selectedStartDate) && isCurrentMonth(selectedStartDate)) {//当前日期的年份相同并且月份相同，但是日期不同，则当前选择的日期也不变
                    if (selectedStartDate.getDate() > Calendar.getInstance().get(Calendar.DATE)) {
                        return;
                    } else if (selectedStartDate.getDate() == Calendar.getInstance().get(Calendar.DATE)) {//如果查询当前日期，则判断当前时间点是否能进行回放，如果能则播放，不能则提示
                        if (isCanBackPlay(selectedEndDate)) {
                            playBackTimeDate = downDate;

                            String time = currentDate.format(downDate);
                            timeBar.setDate(time);
                            setSelectDate(downDate);

                            // Today's query runs from midnight to the current moment.
                            Calendar calendar = getTime(Calendar.getInstance(), 0, 0, 0, 0, Calendar.getInstance().get(Calendar.DATE));

                            // The first 10 digits of a 13-digit millisecond value are its whole
                            // seconds; for example 1234567890123 becomes 1234567890.
                            int startTime = TimeModel.getUTC(String.valueOf(calendar.getTimeInMillis()).substring(0, 10));
                            int endTime = TimeModel.getUTC(String.valueOf(Calendar.getInstance().getTimeInMillis()).substring(0, 10));
                            showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
                            queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN,
                                    currentChannel, String.valueOf(startTime), String.valueOf(endTime),surfacePlayVideo);

                            Utils.printLog("hb", "开始时间：" + startTime + " 结束时间：" + endTime);

                            return;

                        } else {
                            Toast.makeText(CloudStorageVideoPlayActivity.this, R.string.back_play_tip, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // An earlier day that is in the recorded list is queried from 00:00:00 to 23:59:59
                // of that day; a day without recordings gets the back_play_tip toast.
                if (!isCanBackPlay(selectedEndDate)) {
                    Toast.makeText(CloudStorageVideoPlayActivity.this, R.string.back_play_tip, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    playBackTimeDate = downDate;
                    String time = currentDate.format(downDate);
                    timeBar.setDate(time);
                    setSelectDate(downDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(downDate);
                    // calendar is set from downDate again before the end is computed, because
                    // getTime changes the instance it is given.
                    int startTime = TimeModel.getUTC(String.valueOf(getTime(calendar, 0, 0, 0, 0, calendar.get(Calendar.DATE)).getTimeInMillis()).substring(0, 10));
                    calendar = Calendar.getInstance();
                    calendar.setTime(downDate);
                    int endTime = TimeModel.getUTC(String.valueOf(getTime(calendar, 23, 59, 59, 0, calendar.get(Calendar.DATE)).getTimeInMillis()).substring(0, 10));
                    showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
                    queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN,
                            currentChannel, String.valueOf(startTime), String.valueOf(endTime), surfacePlayVideo);
                    Utils.printLog("hb", "开始时间：" + startTime + " 结束时间：" + endTime);
                }
            }
        });

    }

    /**
     * 判断当前选择的日期是否有在后台获取得到的回放时间列表中，有的话则可以回放，无的话则不能回放
     *
     * @param
     * @return
     */
    private boolean isCanBackPlay(Date playBackTimeDate) {
        // Returns false when no recorded days are loaded; otherwise it looks for an entry matching
        // selectYear, selectMonth and selectDay, which setCurrentBackPlayTime fills from the
        // tapped day.
        if (backPlayTimeList == null || backPlayTimeList.size() == 0) {
            return false;
        }
        boolean result = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(playBackTimeDate);
        Utils.printLog("hb-2", "当前回放时间 year：" + selectYear + " month=" + selectMonth + " day=" + selectDay);
        int len = backPlayTimeList.size();
        for (int i = 0; i < len; i++) {
            CloudDay.BackPlayTime time = backPlayTimeList.get(i);
            int year = Integer.parseInt(backPlayTimeList.get(i).year);
            int month = 0;
            // Months are stored as text and may carry a leading zero: "03" parses its second digit
            // to 3, while "12" parses whole to 12, matching the 1-based selectMonth.
            if (backPlayTimeList.get(i).month.substring(0, 1).equals("0")) {
                month = Integer.parseInt(backPlayTimeList.get(i).month.substring(1, 2));
            } else {
                month = Integer.parseInt(backPlayTimeList.get(i).month);
            }
            int day = Integer.parseInt(backPlayTimeList.get(i).day);

            if (selectYear == year && selectMonth == month && selectDay == day) {
                result = true;
                return result;
            }
        }
        return result;

    }

    /**
     * Overwrites the time of day and the day of month on the given calendar and returns that same
     * instance, so a caller that needs two instants passes two calendars.
     */
    private Calendar getTime(Calendar calendar, int hour, int second, int minute, int millisecond, int day) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, millisecond);
        calendar.set(Calendar.DATE, day);
        return calendar;
    }

    private void setSelectDate(Date selectDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1. The label is not zero-padded, so the fifth day
        // of the third month shows as year-3-5.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        tvCalendar.setText(year + "-" + month + "-" + day);
    }

    /**
     * Year, 1-based month and day of the last tapped calendar day; all three stay 0 until a day is
     * tapped.
     */
    int selectYear = 0;
    int selectMonth = 0;
    int selectDay = 0;

    private void setCurrentBackPlayTime(Date selectDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH) + 1;
        selectDay = calendar.get(Calendar.DATE);
    }


    /**
     * 判断选择的年份是否是大于当前的年份
     *
     * @param date
     * @return
     */
    private boolean isMoreThanCurrentYear(Date date) {
        boolean result = false;
        if (date != null) {
            // A null date counts as not later; the year is read by formatting the date with yyyy.
            DateFormat df = new SimpleDateFormat("yyyy");
            int year = Integer.parseInt(df.format(date));
            if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断选择的月份是否是大于当前的月份
     *
     * @param date
     * @return
     */
    private boolean isMoreThanCurrentMonth(Date date) {
        boolean result = false;
        if (date == null) {
            return result;
        }
        // Compares only the month, with both sides 0-based (Date.getMonth and Calendar.MONTH), so
        // the calendar callback pairs it with isCurrentYear.
        if (date.getMonth() > Calendar.getInstance().get(Calendar.MONTH)) {
            result = true;
        }
        return result;
    }

    /**
     * 判断传入的日期中的年份和当前年份是否相同
     *
     * @param date
     * @return
     */
    private boolean isCurrentYear(Date date) {
        boolean result = false;
        if (date == null) {
            return result;
        }
        // A null date counts as a different year.
        DateFormat df = new SimpleDateFormat("yyyy");
        String year = df.format(date);
        if (TextUtils.isEmpty(year)) {
            return result;
        }
        int currentYear = Integer.parseInt(year);
        if (currentYear == Calendar.getInstance().get(Calendar.YEAR)) {
            result = true;
        }
        return result;

    }

    /**
     * 判断选择的日期是否和当前的日期月份相同
     *
     * @param date
     * @return
     */
    private boolean isCurrentMonth(Date date) {
        boolean result = false;
        if (date == null) {
            return result;
        }
        if (date.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
            result = true;
        }
        return result;
    }

    /**
     * 处理查询云存储时间列表的结果
     *
     * @param cloudStorageTimeBean
     */
    public void onEvent(QueryCloudStorageTimeResultBean cloudStorageTimeBean) {
        // Failed or null results go to the failure path, which shows the tip and empties the list.
        if (cloudStorageTimeBean != null && cloudStorageTimeBean.isSuccess) {
            queryCloudStorageTime(cloudStorageTimeBean);
        } else {
            queryCloudStorageTimeFail();
        }

    }

    private void handleQuerySuccess(List<PlayBackTime> list){
        if (list != null && list.size() > 0) {
            tvQueryFailTip.setVisibility(View.GONE);
            // Reversed in place, so the query result's own list changes too; afterwards index 0 is
            // the segment that is played and flagged first.
            Collections.reverse(list);
            timeList = list;
            initAdapter(timeList);
            videoLoadingAnim();

            // The first entry's range becomes the saved range that onActivityResult replays;
            // overChangeTime also takes its end time from this entry.
            currentStartTime = timeList.get(0).startTime;
            currentEndTime = timeList.get(0).endTime;
            play(currentDeviceSN, currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime));

            cloudStorageTimeListAdapter.setPlayStatusIcon(0, true);
            cloudStorageTimeListAdapter.notifyDataSetChanged();
        } else {
            Utils.printLog("hb", "返回时间列表size=0");
            handleQueryFail();
        }

    }

    private void handleQueryFail(){
        tvQueryFailTip.setVisibility(View.VISIBLE);
        // setEmptyView makes the list show the tip whenever its adapter has no rows.
        listViewTimeList.setEmptyView(tvQueryFailTip);
        // The adapter wraps this same list in a read-only view, so clearing timeList empties the
        // adapter too and notifyDataSetChanged redraws it with no rows.
        if (timeList != null) {
            timeList.clear();
            cloudStorageTimeListAdapter.notifyDataSetChanged();
        }
    }

    private void queryCloudStorageTimeFail() {
        Message msg = new Message();
        msg.what = QUERY_CLOUD_STORAGE_TIME_FAIL;
        handler.sendMessage(msg);
    }

    private void queryCloudStorageTime(QueryCloudStorageTimeResultBean queryCloudStorageTimeResultBean) {
        Message msg = new Message();
        msg.obj = queryCloudStorageTimeResultBean;
        msg.what = QUERY_CLOUD_STORAGE_TIME_SUCCESS;
        handler.sendMessage(msg);
    }

    /**
     * Stops the current stream, rebinds the native player to the video view and then asks the
     * presenter to seek the given device, channel and range in seconds; onActivityResult and
     * overChangeTime repeat these steps inline.
     */
    private void play(String deviceSNString, int channel, String startTime, String endTime) {
        videoLoadingAnim();
        queryCloudStorageTimeListPresenter.quit();
        DramerioNativePlayerNew.getInstance().init(surfacePlayVideo);
        queryCloudStorageTimeListPresenter.seek(deviceSNString, channel, startTime, endTime);
    }

    private void initAdapter(List<PlayBackTime> list) {
        if(list!=null) {
            Utils.printLog("hb", "回放时间记录：" + list.size() + " 条");
        }
        // The adapter gets a read-only view of the list, but later changes made through timeList
        // still reach it.
        cloudStorageTimeListAdapter = new CloudStorageTimeListAdapter(this, Collections.unmodifiableList(list));
        listViewTimeList.setAdapter(cloudStorageTimeListAdapter);
        cloudStorageTimeListAdapter.notifyDataSetChanged();
    }

    private void showPlayBackTime(final boolean isVisible, int hour, int minute) {
        // Shows the hour and minute zero-padded with seconds fixed at 00, so 9 and 5 become
        // 09:05:00; when hiding, the text stays for 500 ms before it goes.
        tvPlayBackTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + "00");
        if (!isVisible) {
            tvPlayBackTime.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tvPlayBackTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }, 500);
        } else {
            tvPlayBackTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Compares the year, month and day of month of playBackTimeDate with today's.
     */
    private boolean isCurrentDay() {
        boolean result = true;
        int date = Calendar.getInstance().get(Calendar.DATE);
        int playBackTimeDateDate = playBackTimeDate.getDate();
        // Date.getYear counts from 1900, hence the +1900 before the comparison with Calendar.YEAR.
        if (playBackTimeDateDate == date && playBackTimeDate.getMonth() == Calendar.getInstance().get(Calendar.MONTH)
                && playBackTimeDate.getYear() + 1900 == Calendar.getInstance().get(Calendar.YEAR)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void startChangeTime(int hour, int minute) {

    }

    @Override
    public void playrealtime() {

    }

    @Override
    public void changingTime(int hour, int minute) {
        // Shows the label while the bar is being dragged; overChangeTime hides it once the drag
        // ends.
        showPlayBackTime(true, hour, minute);
    }

    @Override
    public void overChangeTime(int hour, int minute) {
        showPlayBackTime(false, hour, minute);
        // Dragging has no effect until a query has loaded segments.
        if (timeList == null || timeList.size() == 0) {
            return;
        }
        // On today's date a time at or after the current minute is ignored: at 14:30, dropping on
        // 14:45 or 15:10 returns, while 14:20 seeks.
        if (isCurrentDay()) {
            if (hour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                if (minute >= Calendar.getInstance().get(Calendar.MINUTE)) {
                    return;
                }
            } else if (hour > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                return;
            }
        }
        showPlayLoadingLayout();
        videoLoadingAnim();

        // The resulting instant keeps the picked day and the seconds of playBackTimeDate, with the
        // dragged hour and minute put in.
        calPlayBackTime.setTime(playBackTimeDate);
        calPlayBackTime.set(Calendar.MONTH, calPlayBackTime.get(Calendar.MONTH));
        calPlayBackTime.set(Calendar.HOUR_OF_DAY, hour);
        calPlayBackTime.set(Calendar.MINUTE, minute);

        if (timeBar != null) {
            timeBar.setTime(hour, minute);
        }

        currentStartTime = TimeModel.getUTC(String.valueOf(calPlayBackTime.getTimeInMillis()).substring(0, 10));
        // The end stays at the end time of the first list entry, so playback runs from the dragged
        // point to the end of that segment.
        currentEndTime = timeList.get(0).endTime;

        Utils.printLog("hb", "拖动时间轴 回放开始时间：" + currentStartTime + "  回放结束时间：" + currentEndTime);

        // The same restart sequence as play, without another videoLoadingAnim call, because the
        // spinner was already started above.
        queryCloudStorageTimeListPresenter.quit();
        DramerioNativePlayerNew.getInstance().init(surfacePlayVideo);
        queryCloudStorageTimeListPresenter.seek(currentDeviceSN, currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime));

        cloudStorageTimeListAdapter.reset();
        cloudStorageTimeListAdapter.notifyDataSetChanged();

    }

    @Override
    public void overTime() {

    }


}
