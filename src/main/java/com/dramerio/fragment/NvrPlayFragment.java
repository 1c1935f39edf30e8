/*
 * Shows live video from a multi-channel recorder, either one channel at a time on a single surface
 * or up to four channels at once on a grid of tiles. On creation it asks DeviceDetailPresenter for
 * device details. The reply arrives as a DeviceInfoBean event and is passed to the Handler; on
 * success the channel mask becomes the channel list and the first online channel starts playing
 * through VideoPresenter. Playback reports come back as PlayVideoCallbackBean events, whose speed
 * text and key-frame flag drive the loading overlay, the speed labels and the list's play icons.
 * The isFourPlay flag chooses which presenter and which views each path uses, and leaving for
 * another screen stops playback, with onActivityResult restarting it.
 */
package com.dramerio.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.activity.DeviceSettingActivity;
import com.dramerio.activity.VideoPlayerActivity;
import com.dramerio.adapter.NvrChannelAdapter;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.IOnKeyDown;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.NvrFourChannelRealTimePlayPresenter;
import com.dramerio.presenter.VideoPresenter;
import com.dramerio.xview.xListener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dramerio.tallanor.R;

/**
 * Acts as click, long-click and back-key listener for its own views, with onKeyDown as the
 * IOnKeyDown hook. Channel numbers kept here are 1-based, while list positions and tile array
 * slots are 0-based, so most conversions between them add or subtract one.
 */
public class NvrPlayFragment extends BaseFragment implements View.OnClickListener , IOnKeyDown, View.OnLongClickListener {

    private RelativeLayout relPlayLoading;
    private RelativeLayout relPlayError;
    private ImageView imgLoading;
    private TextView tvTitle;
    private ImageView imgBack;
    private ImageView imgSet;
    private VideoPresenter videoPresenter;
    private DeviceDetailPresenter deviceDetailPresenter;
    private SurfaceView surfaceView;
    private SurfaceView surView1;
    private SurfaceView surView2;
    private SurfaceView surView3;
    private SurfaceView surView4;

    private RelativeLayout relPlay1;
    private RelativeLayout relPlay2;
    private RelativeLayout relPlay3;
    private RelativeLayout relPlay4;
    private RelativeLayout relOffline1;
    private RelativeLayout relOffline2;
    private RelativeLayout relOffline3;
    private RelativeLayout relOffline4;
    private ProgressBar proBar1;
    private ProgressBar proBar2;
    private ProgressBar proBar3;
    private ProgressBar proBar4;

    private TextView tvDownState;
    private TextView tvDownSpeed;
    private Animation loadingAnim;
    private Animation showAnim;
    private ListView nvrChannelListView;
    private RelativeLayout layBottom;
    private NvrChannelAdapter nvrChannelAdapter;
    private List<VideoBean> nvrChannelList;
    private RelativeLayout relQueryFail;
    private Timer timer;
    private ImageView imgChangeScreenOrientation;
    private ImageView imgOnePlay;
    private ImageView imgfourPlay;
    private ImageView imgOnenoPlay;
    private ImageView imgfournoPlay;
    private TextView tvOnePlay;
    private TextView tvFourPlay;
    private LinearLayout layOnePlay;
    private LinearLayout layFourPlay;
    private LinearLayout laySelectPlay;
    private LinearLayout layDownloadSpeed;
    private RelativeLayout relSurfacePlayVideo;
    private SelectNvrChannelFragment selectNvrChannelFragment;

    private LinearLayout layFourPlayLayout;
    /**
     * Number of tiles in the four-channel grid; every per-tile array below has this length, and
     * slot i belongs to tile i + 1.
     */
    private int ARRAY_LEN = 4;
    private TextView[] tvChannelIndexArr = new TextView[ARRAY_LEN];
    private TextView[] tvDownSpeedArr = new TextView[ARRAY_LEN];
    private RelativeLayout[] relOfflineArr = new RelativeLayout[ARRAY_LEN];
    private ProgressBar[] proBar = new ProgressBar[ARRAY_LEN];

    /**
     * Message codes for the handler. The two query codes are sent from onEvent, SHOW_SPEED and
     * SHOW_FOUR_CHANEL_SPEED carry their payload in msg.obj, and VIDEO_LOADING_SUCCESS removes the
     * loading overlay.
     */
    private final int QUERY_DEVICE_DETAILS_SUCCESS = 1;
    private final int QUERY_DEVICE_DETAILS_FAILE = 2;
    private final int SHOW_SPEED = 3;
    private final int VIDEO_LOADING_SUCCESS = 4;
    /**
     * Rate used whenever videoPresenter has no rate list; otherwise the first entry of getRateList
     * is used.
     */
    private final int defaultPix = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to choose between
     * restarting the single channel, replaying the whole four-tile list, or replaying whichever
     * mode is active.
     */
    private final int REQUEST_ID_FOR_SET_INFO = 5;
    private final int REQUEST_ID_FOR_PLAY = 6;
    private final int REQUEST_ID_FOR_FOUR_CHANNEL = 8;
    private final int SHOW_FOUR_CHANEL_SPEED = 7;
    /**
     * Portrait sizes in dp: the one-channel surface is 211 dp tall at full screen width, and each
     * four-channel tile is 185 x 103.5 dp. Landscape ignores these and uses screen pixels.
     */
    private final int ONE_CHANNEL_SURFACE_HEIGHT_DP = 211;
    private final float FOUR_CHANNEL_SURFACE_HEIGHT_DP = 103.5f;
    private final int FOUR_CHANNEL_SURFACE_WIDTH_DP = 185;
    /**
     * Current mode. While false, events and exits go through videoPresenter; while true, they go
     * through nvrPresenter and fourPlayList.
     */
    private boolean isFourPlay = false;
    private NvrFourChannelRealTimePlayPresenter nvrPresenter;
    private LinearLayout layLandTitle;
    /**
     * Count of '1' characters seen while parsing the channel mask; initPlayData starts playback
     * only when it is above zero.
     */
    private int onLineCount = 0;
    /**
     * 1-based channel numbers. firstPlayIndex defaults to 1 and is replaced once by the first
     * online channel. currentPlayIndex stays 0 until then, and afterwards names the channel shown
     * on the single surface.
     */
    private int firstPlayIndex = 1;
    private int currentPlayIndex = 0;
    /**
     * One entry per occupied tile, in tile order, so entry i drives surface[i], proBar[i] and
     * tvChannelIndexArr[i]; startPlayFourChannel never adds more than four.
     */
    private List<NvrFourChannelPlayBean> fourPlayList;
    /**
     * 1-based tile chosen by long-click for channel replacement. 0 means no tile is selected, and
     * changePlayChannel then does nothing.
     */
    private int currentSelectChannelIndex = 0;
    private SurfaceView[] surface = new SurfaceView[ARRAY_LEN];
    private TextView tvOneChannelIndex;
    /**
     * Latch so that setFristPlayIndex records only the first online channel it is given.
     */
    private boolean isSetFirstPlayIndex = false;
    /**
     * Phone model string compared with Utils.getPhoneModel() in isFinish.
     */
    private final String HUAWEIMIT7 = "HUAWEI MT7-CL00";
    private RelativeLayout relOverLayer1;
    private RelativeLayout relOverLayer2;
    private RelativeLayout relOverLayer3;
    private RelativeLayout relOverLayer4;
    /**
     * Semi-transparent overlays that mark the tile picked for replacement. Their visibility is
     * also read by tile taps and key-frame handling to tell whether a tile is still selected.
     */
    private RelativeLayout[] relOverLayerArr = new RelativeLayout[ARRAY_LEN];
    private int headerWidth = 0;
    private RelativeLayout relHeaderLayout;
    private RelativeLayout relNvrGuide;
    private boolean isOnLine = false;

    public static NvrPlayFragment newInstance() {
        NvrPlayFragment playFragment = new NvrPlayFragment();
        return playFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.printLog("bb","NvrPlayFragment--onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated first because initView looks up every child in it. initView must
        // run before initData, since initData attaches the list listener and the header layout
        // observer to views found there. Registering with EventBus before the query starts ensures
        // the DeviceInfoBean reply reaches onEvent.
        view = inflater.inflate(R.layout.activity_nvrplay, null);
        Utils.printLog("bb","NvrPlayFragment--onCreateView");
        EventBus.getDefault().register(this);
        initView();
        initData();
        initAnim();
        return view;
    }

    private boolean deviceIsOffline() {
        isOnLine = activity.getIntent().getBooleanExtra("is_online",false);
        Utils.printLog("hb-2","设备是否在线：" + isOnLine);
        if(!isOnLine) {
            Toast.makeText(activity,R.string.online_tip,Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }


    /**
     * Creates the shared lists and presenters before queryDeviceDetails, because the reply path
     * reads videoPresenter and refills nvrChannelList.
     */
    private void initData() {
        timer = new Timer();
        nvrChannelList = new ArrayList<>();
        fourPlayList = new ArrayList<>(4);
        videoPresenter = new VideoPresenter();
        nvrPresenter = new NvrFourChannelRealTimePlayPresenter();
        queryDeviceDetails();
        setPlayChannel();
        getViewSize(relHeaderLayout);

    }

    private boolean isSuccess = false;

    /**
     * A view's width is 0 until it has been laid out, so the width is read inside the global
     * layout callback, and isSuccess stops later layout passes from overwriting it. The listener
     * stays registered and keeps firing on every layout, but does nothing after the first pass.
     */
    private void getViewSize(final View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isSuccess) {
                    NvrPlayFragment.this.headerWidth = view.getWidth();
                    Utils.printLog("hb", "title width=" + view.getWidth());
                }
                isSuccess = true;
            }
        });
    }

    @SuppressWarnings("unused")
    private void changeHeightAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimation) {
                int value = (Integer) valueAnimation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = relHeaderLayout.getLayoutParams();
                layoutParams.width = value;
                relHeaderLayout.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(3000);
        animator.start();
    }

    @SuppressWarnings("unused")
    private void timer() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                changeHeightAnimator(headerWidth, UIHelper.dp2px(activity,40));
            }
        }, 5000);
    }

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Runs on the handler after a successful detail query. The adapter is built only when the mask
     * produced channels. Playback starts on firstPlayIndex at the first listed rate, or at
     * defaultPix when there are none, and only if at least one channel was online; a mask of "000"
     * plays nothing.
     */
    private void initPlayData() {
        nvrChannelList = getNvrChannelList();
        if(nvrChannelList != null && nvrChannelList.size() > 0) {
            nvrChannelAdapter = new NvrChannelAdapter(activity,nvrChannelList);
            nvrChannelListView.setAdapter(nvrChannelAdapter);
        }else {
            setEmptyLayout();
        }
        if(onLineCount > 0) {
            play((videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0) ? videoPresenter.getRateList().get(0).rateValue : defaultPix, firstPlayIndex);
        }
    }

    /**
     * Shows the loading overlay before asking videoPresenter to render on the single surface. The
     * overlay is removed when a key-frame callback posts VIDEO_LOADING_SUCCESS. The title becomes
     * the device name, a dash and the channel, for example "name-3".
     */
    private void play(int rateIndex, int channelIndex) {
        Utils.printLog("hb","播放码率：" + rateIndex + " 播放通道：" + channelIndex);
        videoLoadingAnim();
        tvOneChannelIndex.setText("" + channelIndex);
        setTitle(videoPresenter.getCurrentDevice().getDeviceName() + "-" + channelIndex);
        videoPresenter.play(surfaceView,rateIndex,channelIndex );
    }

    private void setEmptyLayout() {

    }

    /**
     * Only the first call with a positive channel takes effect. It also moves currentPlayIndex, so
     * later single-channel actions refer to that channel.
     */
    private void setFristPlayIndex(int channelIndex) {
        if(channelIndex >= 1 && !isSetFirstPlayIndex) {
            isSetFirstPlayIndex = true;
            firstPlayIndex = channelIndex;
            currentPlayIndex = firstPlayIndex;
        }
    }


    /**
     * Each character of the device's channel mask is one channel, in order, and only '1' means
     * online. For the mask "0110" this yields channels 1 to 4 with 2 and 3 online, onLineCount
     * grows by 2, and the first play index becomes 2. A missing device or an empty mask returns
     * null, which initPlayData treats like an empty list.
     */
    private List<VideoBean> getNvrChannelList() {
        List<VideoBean> devices = null;
        if(videoPresenter.getCurrentDevice() != null && !TextUtils.isEmpty(videoPresenter.getCurrentDevice().getChannelMask())) {
            String channelState = videoPresenter.getCurrentDevice().getChannelMask();
            char[] chars = channelState.toCharArray();
            if(chars == null || chars.length <= 0) {
                setEmptyLayout();
                return null;
            }
            devices = new ArrayList<>();
            final int len = chars.length;
            for (int i = 0; i < len; i++) {
                VideoBean videoBean = new VideoBean();
                videoBean.channelIndex = (i + 1);
                videoBean.deviceName = (i + 1) + "通道";
                if(chars[i] == '1') {
                    videoBean.isOnLine = true;
                    ++onLineCount;
                    setFristPlayIndex(i + 1);
                }
                devices.add(videoBean);
            }
            Utils.printLog("hb", "当前NVR设备共有 " + len + " 通道 在线设备：" + onLineCount + " 个 通道状态：" + videoPresenter.getCurrentDevice().getChannelMask());
        }else {
            setEmptyLayout();
        }
        return devices;
    }

    /**
     * Shows the progress dialog and starts the request. The result is not returned here; it is
     * posted later as a DeviceInfoBean event to onEvent. The presenter is created once and reused
     * by retries from the failure dialog and by taps on relQueryFail.
     */
    private void queryDeviceDetails() {
        showDialog(false,getResources().getString(R.string.query_device_details));
        if (deviceDetailPresenter == null){
            deviceDetailPresenter = new DeviceDetailPresenter();
        }
        deviceDetailPresenter.getDeviceDetailInfo();
    }

    /**
     * An empty value shows the idle icon and the text "0.0B/S". A value starting with "0.0B/S"
     * keeps the idle icon but shows its own text. Anything else shows the active icon. In
     * portrait, a line break is inserted before every "(", so "12KB/S(3)" is drawn as "12KB/S"
     * above "(3)" to fit the narrow label.
     */
    private void showSpeed(String str) {
        if(TextUtils.isEmpty(str)) {
            tvDownState.setBackgroundResource(R.mipmap.downloadspeed_nomal);
        }else {
            if(str.startsWith("0.0B/S")) {
                tvDownState.setBackgroundResource(R.mipmap.downloadspeed_nomal);
            }else {
                tvDownState.setBackgroundResource(R.mipmap.downloadspeed);
            }
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(str.contains("(")) {
                    str = str.replaceAll("\\(", "\n\\(");
                }
            }

        }
        str = TextUtils.isEmpty(str) ? "0.0B/S" : str;
        tvDownSpeed.setText("" + str);
    }

    /**
     * Each channel writes its speed to the tile currently playing it. A channel on no tile is
     * dropped.
     */
    private void showFourChannelSpeed(PlayVideoCallbackBean bean) {
        if(bean != null && bean.channelIndex > 0) {
            try {
                final int len = fourPlayList.size();
                for(int i = 0; i < len; i++) {
                    if(fourPlayList.get(i).channelIndex == bean.channelIndex) {
                        // The loop does not stop at the first match, so every tile currently
                        // tagged with this channel in fourPlayList gets the text.
                        tvDownSpeedArr[i].setText(bean.downloadSpeed);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills the per-tile arrays in tile order, so index i in surface, proBar, relOfflineArr,
     * tvDownSpeedArr, tvChannelIndexArr and relOverLayerArr all refer to the same tile.
     */
    private void initView() {
        imgOnePlay = (ImageView) view.findViewById(R.id.imgOnePlay);
        imgOnePlay.setOnClickListener(this);
        imgOnenoPlay = (ImageView) view.findViewById(R.id.imgOnenoPlay);
        imgOnenoPlay.setOnClickListener(this);
        imgfourPlay = (ImageView) view.findViewById(R.id.imgfourPlay);
        imgfourPlay.setOnClickListener(this);
        imgfournoPlay = (ImageView) view.findViewById(R.id.imgfournoPlay);
        imgfournoPlay.setOnClickListener(this);
        relHeaderLayout = (RelativeLayout) view.findViewById(R.id.relHeaderLayout);
        relOverLayer1 = (RelativeLayout) view.findViewById(R.id.layOverLayer1);
        relOverLayerArr[0] = relOverLayer1;
        relOverLayer2 = (RelativeLayout) view.findViewById(R.id.layOverLayer2);
        relOverLayerArr[1] = relOverLayer2;
        relOverLayer3 = (RelativeLayout) view.findViewById(R.id.layOverLayer3);
        relOverLayerArr[2] = relOverLayer3;
        relOverLayer4 = (RelativeLayout) view.findViewById(R.id.layOverLayer4);
        relOverLayerArr[3] = relOverLayer4;
        relNvrGuide = (RelativeLayout) view.findViewById(R.id.relNvrGuide);
        relNvrGuide.setOnClickListener(this);
        relSurfacePlayVideo = (RelativeLayout) view.findViewById(R.id.relSurfacePlayVideo);
        tvDownState = (TextView) view.findViewById(R.id.tvDownState);
        tvDownSpeed = (TextView) view.findViewById(R.id.tvDownSpeed);
        tvOnePlay = (TextView) view.findViewById(R.id.tvOnePlay);
        tvFourPlay = (TextView) view.findViewById(R.id.tvFourPlay);
        tvOneChannelIndex = (TextView) view.findViewById(R.id.tvOneChannelIndex);
        tvDownSpeed1 = (TextView) view.findViewById(R.id.tvDownSpeed1);
        tvDownSpeedArr[0] = tvDownSpeed1;
        tvDownSpeed2 = (TextView) view.findViewById(R.id.tvDownSpeed2);
        tvDownSpeedArr[1] = tvDownSpeed2;
        tvDownSpeed3 = (TextView) view.findViewById(R.id.tvDownSpeed3);
        tvDownSpeedArr[2] = tvDownSpeed3;
        tvDownSpeed4 = (TextView) view.findViewById(R.id.tvDownSpeed4);
        tvDownSpeedArr[3] = tvDownSpeed4;
        tvChannelIndex1 = (TextView) view.findViewById(R.id.tvChannelIndex1);
        tvChannelIndexArr[0] = tvChannelIndex1;
        tvChannelIndex2 = (TextView) view.findViewById(R.id.tvChannelIndex2);
        tvChannelIndexArr[1] = tvChannelIndex2;
        tvChannelIndex3 = (TextView) view.findViewById(R.id.tvChannelIndex3);
        tvChannelIndexArr[2] = tvChannelIndex3;
        tvChannelIndex4 = (TextView) view.findViewById(R.id.tvChannelIndex4);
        tvChannelIndexArr[3] = tvChannelIndex4;
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgSet = (ImageView) view.findViewById(R.id.imgNvrSetPage);
        imgSet.setOnClickListener(this);
        imgLoading = (ImageView) view.findViewById(R.id.imgLoading);
        imgChangeScreenOrientation = (ImageView) view.findViewById(R.id.imgChangeScreenOrientation);
        imgChangeScreenOrientation.setOnClickListener(this);
        tvTitle = (TextView)view.findViewById(R.id.tvDeviceTitle);
        surfaceView = (SurfaceView)view.findViewById(R.id.surfaceOnePlayVideo);
        surfaceView.setOnClickListener(new MyNoDoubleClickListener());
        surView1 = (SurfaceView) view.findViewById(R.id.surView1);
        surView1.setOnClickListener(new MyNoDoubleClickListener());
        surView1.setOnLongClickListener(this);
        // Each tile starts tagged with its own tile number as its channel and marked offline.
        // startPlayFourChannel marks occupied tiles online, and handleFourChannelPlayInfo replaces
        // the channel tag with the real channel once its key frame arrives. These tags are what
        // long-click and the full-screen launch read.
        surView1.setTag(R.id.channelIndex,1);
        surView1.setTag(R.id.onLineState,false);
        surface[0] = surView1;
        surView2 = (SurfaceView) view.findViewById(R.id.surView2);
        surView2.setOnClickListener(new MyNoDoubleClickListener());
        surView2.setOnLongClickListener(this);
        surView2.setTag(R.id.channelIndex,2);
        surView2.setTag(R.id.onLineState,false);
        surface[1] = surView2;
        surView3 = (SurfaceView) view.findViewById(R.id.surView3);
        surView3.setOnClickListener(new MyNoDoubleClickListener());
        surView3.setOnLongClickListener(this);
        surView3.setTag(R.id.channelIndex,3);
        surView3.setTag(R.id.onLineState,false);
        surface[2] = surView3;
        surView4 = (SurfaceView) view.findViewById(R.id.surView4);
        surView4.setOnClickListener(new MyNoDoubleClickListener());
        surView4.setOnLongClickListener(this);
        surView4.setTag(R.id.channelIndex,4);
        surView4.setTag(R.id.onLineState,false);
        surface[3] = surView4;
        relPlayLoading = (RelativeLayout) view.findViewById(R.id.relPlayLoading);
        relPlayError = (RelativeLayout) view.findViewById(R.id.relPlayError);

        relPlay1 = (RelativeLayout) view.findViewById(R.id.relPlay1);
        relPlay2 = (RelativeLayout) view.findViewById(R.id.relPlay2);
        relPlay3 = (RelativeLayout) view.findViewById(R.id.relPlay3);
        relPlay4 = (RelativeLayout) view.findViewById(R.id.relPlay4);
        relOffline1 = (RelativeLayout) view.findViewById(R.id.relOffline1);
        relOfflineArr[0] = relOffline1;
        relOffline2 = (RelativeLayout) view.findViewById(R.id.relOffline2);
        relOfflineArr[1] = relOffline2;
        relOffline3 = (RelativeLayout) view.findViewById(R.id.relOffline3);
        relOfflineArr[2] = relOffline3;
        relOffline4 = (RelativeLayout) view.findViewById(R.id.relOffline4);
        relOfflineArr[3] = relOffline4;
        proBar1 = (ProgressBar) view.findViewById(R.id.proBar1);
        proBar[0] = proBar1;
        proBar2 = (ProgressBar) view.findViewById(R.id.proBar2);
        proBar[1] = proBar2;
        proBar3 = (ProgressBar) view.findViewById(R.id.proBar3);
        proBar[2] = proBar3;
        proBar4 = (ProgressBar) view.findViewById(R.id.proBar4);
        proBar[3] = proBar4;

        nvrChannelListView = (ListView)view.findViewById(R.id.nvrChannelListView);
        layBottom = (RelativeLayout) view.findViewById(R.id.layBottom);
        relQueryFail = (RelativeLayout) view.findViewById(R.id.relQueryFail);
        relQueryFail.setOnClickListener(this);
        layOnePlay = (LinearLayout) view.findViewById(R.id.layOnePlay);
        layOnePlay.setOnClickListener(this);
        layFourPlay = (LinearLayout) view.findViewById(R.id.layFourPlay);
        layFourPlay.setOnClickListener(this);
        laySelectPlay = (LinearLayout) view.findViewById(R.id.laySelectPlay);
        laySelectPlay.setOnClickListener(this);
        layDownloadSpeed = (LinearLayout) view.findViewById(R.id.layDownloadSpeed);
        layFourPlayLayout = (LinearLayout) view.findViewById(R.id.layFourPlayLayout);
        layLandTitle = (LinearLayout) view.findViewById(R.id.layLandTitle);
    }

    private TextView tvDownSpeed1;
    private TextView tvDownSpeed2;
    private TextView tvDownSpeed3;
    private TextView tvDownSpeed4;
    private TextView tvChannelIndex1;
    private TextView tvChannelIndex2;
    private TextView tvChannelIndex3;
    private TextView tvChannelIndex4;

    /**
     * In single mode, a list tap switches the single surface to that channel. In four-tile mode it
     * replaces the channel on the long-clicked tile, refusing offline channels and channels
     * already playing on some tile. Exceptions from either path are caught and logged inside the
     * listener.
     */
    private void setPlayChannel() {
        if(nvrChannelListView != null) {
            nvrChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if(!isFourPlay) {
                            handleOneChannelPlay(position);
                        }else {
                            //四路播放过程中 判断是不是当前播放通道在线？
                            if (!isOnLine(position)) {
                                Toast.makeText(activity, R.string.device_offline, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //四路播放过程中 判断当前播放通道是否在播放中？
                            if(nvrChannelList.get(position).isPlay) {
                                Toast.makeText(activity, R.string.device_play, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            changePlayChannel(position);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Position is 0-based and channels are 1-based, so position 2 is channel 3. When switching,
     * the old channel's icon is cleared and the channel stopped before currentPlayIndex moves. The
     * new icon is set only when the key frame arrives in onEventMainThread.
     */
    private void handleOneChannelPlay(int position) {
        //点击item播放事件
        //判断当前点击的通道是不是当前正在播放的通道，如果是就提示该通道正在播放中
        if(isOnLine(position)) {
            if(currentPlayIndex == (position + 1)) {
                Toast.makeText(activity, R.string.device_play, Toast.LENGTH_SHORT).show();
            }else {
                nvrChannelAdapter.setPlayStatusIcon(currentPlayIndex - 1, false);
                videoPresenter.quit(true, currentPlayIndex);
                currentPlayIndex = position + 1;
                play((videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0) ? videoPresenter.getRateList().get(0).rateValue : defaultPix, currentPlayIndex);
            }
        }else {
            Toast.makeText(activity, R.string.device_offline, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the selected tile's bean instead of creating one, so its surface, progress bar and
     * label stay bound to the same tile. The old channel is stopped and unmarked first. The bean
     * is then rewritten with the new channel, device serial, first rate and token, and its
     * progress bar shows until the key frame. Example: tile 2 shows channel 5 and the user taps
     * position 6, so channel 5 stops and channel 7 starts on tile 2.
     */
    private void changePlayChannel(int position) {
        if(currentSelectChannelIndex > 0) {
            try {
                nvrPresenter.quitPlay(fourPlayList.get(currentSelectChannelIndex - 1));
                setPlayStatus(fourPlayList.get(currentSelectChannelIndex - 1).channelIndex, false);
                if(nvrChannelList != null && nvrChannelList.get(position) != null && nvrChannelList.get(position).isOnLine) {
                    fourPlayList.get(currentSelectChannelIndex - 1).progressBar.setVisibility(View.VISIBLE);
                    fourPlayList.get(currentSelectChannelIndex - 1).isOnLine = nvrChannelList.get(position).isOnLine;
                    fourPlayList.get(currentSelectChannelIndex - 1).deviceSn = videoPresenter.getCurrentDevice().getDeviceSN();
                    fourPlayList.get(currentSelectChannelIndex - 1).channelIndex = nvrChannelList.get(position).channelIndex;
                    fourPlayList.get(currentSelectChannelIndex - 1).rate = videoPresenter.getRateList().get(0).rateValue;
                    fourPlayList.get(currentSelectChannelIndex - 1).token = videoPresenter.getCurrentDevice().getToken();
                }
                Utils.printLog("hb", "当前待播放通道：" + fourPlayList.get(currentSelectChannelIndex - 1).channelIndex + " currentSelectChannelIndex - 1=" + (currentSelectChannelIndex - 1));
                nvrPresenter.livePlay(fourPlayList.get(currentSelectChannelIndex - 1));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false rather than reading the list when it is null or empty.
     */
    private boolean isOnLine(int position) {
        return (nvrChannelList != null && nvrChannelList.size() > 0) ? nvrChannelList.get(position).isOnLine : false;
    }

    /**
     * Makes relPlayError and the loading layout visible, then starts the spinner and the fade-in;
     * the VIDEO_LOADING_SUCCESS case reverses all of it.
     */
    private void videoLoadingAnim() {
        showAllLayout();
        showLoadingLayout();
        imgLoading.startAnimation(loadingAnim);
        relPlayLoading.startAnimation(showAnim);
    }

    /**
     * Animations are cleared before hiding, because a parent still draws a child that has an
     * attached animation even after the child is hidden.
     */
    private void cleanLoadingAnim() {
        imgLoading.clearAnimation();
        relPlayLoading.clearAnimation();
        hideLoadingLayout();
    }

    /**
     * Posts to the handler instead of hiding views directly, so fourChannelPlay and both event
     * paths share one route for removing the overlay.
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

    /**
     * The linear interpolator keeps the spinner turning at constant speed instead of the default
     * accelerate-decelerate curve.
     */
    private void initAnim() {
        loadingAnim = AnimationUtils.loadAnimation(activity,R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
        showAnim = AnimationUtils.loadAnimation(activity,R.anim.video_play_alpha);
    }

    private void showAllLayout() {
        relPlayError.setVisibility(View.VISIBLE);
    }

    private void showLoadingLayout(){
        relPlayLoading.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.VISIBLE);
    }

    private void queryDeviceSuccess() {
        cancelDialog();
        relQueryFail.setVisibility(View.GONE);
    }

    /**
     * Offers retry, which repeats the query with its dialog, or cancel, which finishes the host
     * activity.
     */
    private void queryDeviceFail() {
        cancelDialog();
        CommonFunction.ShowDialogWithFinishAndAction(activity, getResources().getString(R.string.query_detail_fail), getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryDeviceDetails();
            }
        }, getResources().getString(R.string.Cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Speed updates are posted to the handler rather than applied here. In single mode, a key
     * frame hides the loading overlay and marks currentPlayIndex as playing in the list. In
     * four-tile mode, a key frame marks the reporting channel as playing, binds its tile's tags
     * and hides its progress bar. It also hides the selected tile's overlay if that overlay is
     * still shown.
     */
    public void onEventMainThread(PlayVideoCallbackBean bean) {
        if(bean != null) {
            if (!isFourPlay) {
                setDownSpeed(bean.downloadSpeed);
                if (bean.isReceKeyFrame) {
                    Utils.printLog("hb", "单通道播放关键帧返回..");
                    videoLoadingSuccess();
                    nvrChannelAdapter.setPlayStatusIcon(currentPlayIndex - 1, true);
                }
            } else {
                setFourChannelSpeed(bean);
                if (bean.isReceKeyFrame) {
                    videoLoadingSuccess();
                    setPlayStatus(bean.channelIndex, true);
                    handleFourChannelPlayInfo(bean);
                    if (currentSelectChannelIndex > 0 && relOverLayerArr[currentSelectChannelIndex - 1].getVisibility() == View.VISIBLE) {
                        setOverLayer(currentSelectChannelIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Matches tiles by channel number, not by position, because a callback carries only the
     * channel. Afterwards the tile's tags hold the real channel and its online state, which is
     * what a tap or long-click on that tile reads.
     */
    private void handleFourChannelPlayInfo(PlayVideoCallbackBean bean) {
        if(bean != null) {
            Utils.printLog("hb",bean.channelIndex + "通道播放关键帧返回..");
            int len = fourPlayList.size();
            for(int i = 0; i < len;i++) {
                if(fourPlayList.get(i).isOnLine && fourPlayList.get(i).channelIndex == bean.channelIndex) {
                    fourPlayList.get(i).progressBar.setVisibility(View.GONE);
                    fourPlayList.get(i).tvChannelIndex.setText(""+bean.channelIndex);
                    fourPlayList.get(i).surfaceView.setTag(R.id.channelIndex, bean.channelIndex);
                    fourPlayList.get(i).surfaceView.setTag(R.id.onLineState, true);
                }
            }
        }
    }

    /**
     * The isPlay flags set here are what a list tap checks before refusing a channel that is
     * already on a tile; the adapter is refreshed so the icons follow. A channel of 0 or less is
     * ignored.
     */
    private void setPlayStatus(int channelIndex, boolean isPlay) {
        if(channelIndex > 0 && nvrChannelList != null) {
            final int len = nvrChannelList.size();
            for(int i=0;i < len;i++) {
                if(channelIndex == nvrChannelList.get(i).channelIndex) {
                    nvrChannelList.get(i).isPlay = isPlay;
                    Utils.printLog("hb","设备ChannelIndex:" + channelIndex +" 播放状态：" + isPlay);
                }
            }
            nvrChannelAdapter.notifyDataSetChanged();
        }
    }

    private void setFourChannelSpeed(PlayVideoCallbackBean bean) {
        Message msg = new Message();
        msg.what = SHOW_FOUR_CHANEL_SPEED;
        msg.obj = bean;
        handler.sendMessage(msg);
    }


    private void setDownSpeed(String downloadSpeed) {
        Message msg = new Message();
        msg.what = SHOW_SPEED;
        msg.obj = downloadSpeed;
        handler.sendMessage(msg);
    }

    /**
     * A Handler built without arguments is bound to the looper of the thread that constructs the
     * fragment, and the view updates triggered by events are routed through it. On a successful
     * query, the dialog is closed before initPlayData starts playback.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_DEVICE_DETAILS_SUCCESS:
                    queryDeviceSuccess();
                    initPlayData();
                    break;
                case QUERY_DEVICE_DETAILS_FAILE:
                    queryDeviceFail();
                    break;
                case SHOW_SPEED:
                    showSpeed((String)msg.obj);
                    break;
                case VIDEO_LOADING_SUCCESS:
                    cleanLoadingAnim();
                    hideLoadingLayout();
                    hideAllLayout();
                    break;
                case SHOW_FOUR_CHANEL_SPEED:
                    showFourChannelSpeed((PlayVideoCallbackBean)msg.obj);
                    break;
            }
        }
    };

    /**
     * A null bean is treated as a failure, so the retry dialog replaces the progress dialog either
     * way.
     */
    public void onEvent(DeviceInfoBean deviceInfoBean) {
        Message msg = new Message();
        if(deviceInfoBean != null) {
            if (deviceInfoBean.isSuccess) {
                msg.what = QUERY_DEVICE_DETAILS_SUCCESS;
            } else {
                msg.what = QUERY_DEVICE_DETAILS_FAILE;
            }
        }else {
            msg.what = QUERY_DEVICE_DETAILS_FAILE;
        }
        handler.sendMessage(msg);
    }

    /**
     * Landscape goes full screen and hides the channel list and bottom bar; portrait restores
     * them. Surface sizes are recomputed afterwards in both cases, because the screen dimensions
     * have just changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.printLog("hb","onConfigurationChanged....");
        if(isLandScapeOrientation()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            handleOrientationLandscape();
        }else if(isPortraitOrientation()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            handleOrientationPortrait();
        }
        initSurviewSize();
    }

    /**
     * Portrait uses the fixed dp tile sizes, about 370 x 207 px at density 2. Landscape splits the
     * screen into a 2 by 2 grid, so a 1920 x 1080 screen gives 960 x 540 tiles; integer division
     * drops an odd pixel.
     */
    private void initFourPlaySurfaceViewSize() {
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        int screenWidth = display.getWidth();
        final int len = surface.length;
        if(isPortraitOrientation()) {
            for(int i = 0; i < len;i++) {
                ViewGroup.LayoutParams linearParams = surface[i].getLayoutParams();
                linearParams.height = UIHelper.dp2px(getActivity(), FOUR_CHANNEL_SURFACE_HEIGHT_DP);
                linearParams.width = UIHelper.dp2px(getActivity(), FOUR_CHANNEL_SURFACE_WIDTH_DP);
                surface[i].setLayoutParams(linearParams);
            }
        }else if(isLandScapeOrientation()) {
            for(int i = 0; i < len;i++) {
                ViewGroup.LayoutParams linearParams = surface[i].getLayoutParams();
                linearParams.height = (screenHeight / 2);
                linearParams.width = (screenWidth / 2);
                surface[i].setLayoutParams(linearParams);
            }
        }
    }

    /**
     * The outer container is sized first, and the tiles only in four-tile mode. In portrait at
     * density 3, the single view is about 633 px tall and as wide as the screen; in landscape it
     * takes the whole screen.
     */
    public void initSurviewSize() {
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        ViewGroup.LayoutParams linearParams = relSurfacePlayVideo.getLayoutParams(); //取控件relSurfacePlayVideo当前的布局参数
        if(isPortraitOrientation()) {
            int screenWidth = display.getWidth();
            linearParams.height = UIHelper.dp2px(getActivity(),ONE_CHANNEL_SURFACE_HEIGHT_DP);
            linearParams.width = screenWidth;
        }else if(isLandScapeOrientation()){
            int screenHeight = display.getHeight();
            int screenWidth = display.getWidth();
            linearParams.height = screenHeight;
            linearParams.width = screenWidth;
        }
        relSurfacePlayVideo.setLayoutParams(linearParams); //使设置好的布局参数应用到控件relSurfacePlayVideo
        if(isFourPlay) {
            initFourPlaySurfaceViewSize();
        }
    }

    private void handleOrientationPortrait() {
        nvrChannelListView.setVisibility(View.VISIBLE);
        layBottom.setVisibility(View.VISIBLE);
    }

    /**
     * In single mode the grid is hidden so only the single surface fills the screen; in four-tile
     * mode it stays visible.
     */
    private void handleOrientationLandscape() {
        nvrChannelListView.setVisibility(View.GONE);
        layBottom.setVisibility(View.GONE);
        if(!isFourPlay) {
            layFourPlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the requested orientation first, so no new request is made when landscape is
     * already requested.
     */
    private void setLandscape() {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 强制为横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void setPortrait() {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isLandScapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isPortraitOrientation() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

    }

    /**
     * With isChangeAll false, only the entry at the 0-based position is marked playing and all
     * others are cleared; with true, every entry is cleared. Callers pass currentPlayIndex - 1 or
     * 0.
     */
    private void setChannelListState(int position, boolean isChangeAll) {
        if(nvrChannelList != null && nvrChannelList.size() > 0) {
            int len = nvrChannelList.size();
            if(!isChangeAll) {
                for(int i = 0; i < len;i++) {
                    if(i == position) {
                        nvrChannelList.get(i).isPlay = true;
                    }else {
                        nvrChannelList.get(i).isPlay= false;
                    }
                }
            }else {
                for(int i = 0; i < len;i++) {
                    nvrChannelList.get(i).isPlay= false;
                }
            }
            nvrChannelAdapter.notifyDataSetChanged();
        }
    }

    private void quitVideo(boolean isFourPlay) {
        if(isFourPlay) {
            if(fourPlayList != null && fourPlayList.size() > 0) {
                nvrPresenter.quitPlay(fourPlayList);
            }
        }
    }

    /**
     * Stops whichever presenter the argument names; callers pass isFourPlay so the stop matches
     * what is playing.
     */
    private void exitPlay(boolean isQuitFourChannelVideo) {
        if(!isQuitFourChannelVideo) {
            Utils.printLog("hb","退出一路播放 通道："+currentPlayIndex);
            videoPresenter.quit(true,currentPlayIndex);
        }else {
            Utils.printLog("hb","退出四路播放");
            nvrPresenter.quitPlay(fourPlayList);
        }
    }

    /**
     * In landscape, imgBack only returns to portrait; in portrait it stops playback and closes the
     * activity. The two plain header icons also refresh the icon pair, and the four-tile icon
     * resizes the tiles first, while the bottom-bar buttons only switch mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                if(isLandScapeOrientation()) {
                    setPortrait();
                    setPortraitTitleStyle();
                }else {
                    exitPlay(isFourPlay);
                    activity.finish();
                }
                break;
            case R.id.imgChangeScreenOrientation:
                changeScreenOrientation();
                break;
            case R.id.imgNvrSetPage:
                goSetPage();
                break;
            case R.id.imgOnenoPlay:
                playOneChannel();
                setHeaderBtnStyle(isFourPlay);
                break;
            case R.id.imgfournoPlay:
                initFourPlaySurfaceViewSize();
                playFourChannel();
                setHeaderBtnStyle(isFourPlay);
                break;
            case R.id.layOnePlay:
                playOneChannel();
                break;
            case R.id.layFourPlay:
                playFourChannel();
                break;
            case R.id.laySelectPlay:
                goSelectPlayChannel();
                break;
            case R.id.relQueryFail:
                queryDeviceDetails();
                break;
            case R.id.relNvrGuide:
                relNvrGuide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing when already in single mode. The list is re-marked with currentPlayIndex
     * playing, the flag is flipped, all tiles are stopped, and then the single channel resumes.
     */
    private void playOneChannel() {
        if(isFourPlay) {
            Utils.printLog("hb","单通道播放");
            tvOneChannelIndex.setVisibility(View.VISIBLE);
            setChannelListState(currentPlayIndex - 1,false);
            tvOnePlay.setTextColor(activity.getResources().getColor(R.color.btn_text_color));
            tvFourPlay.setTextColor(activity.getResources().getColor(R.color.btn_text_color_balck));
            isFourPlay = false;
            if (fourPlayList != null && fourPlayList.size() > 0) {
                nvrPresenter.quitPlay(fourPlayList);
            }
            oneChannelPlay();
        }
    }

    /**
     * Does nothing when already in four-tile mode. The guide overlay appears only while the stored
     * "firststart" counter is 0 and the screen is portrait. The counter grows on every switch, so
     * the guide shows at most once.
     */
    private void playFourChannel() {
        if(!isFourPlay) {
            tvOneChannelIndex.setVisibility(View.GONE);
            setChannelListState(0, true);
            if(CacheManager.getFirstStartValue("firststart",activity) == 0) {
                if(isPortraitOrientation()) {
                    relNvrGuide.setVisibility(View.VISIBLE);
                }
            }
            CacheManager.setFirstStartValue("firststart",CacheManager.getFirstStartValue("firststart",activity) + 1,activity);
            tvFourPlay.setTextColor(activity.getResources().getColor(R.color.btn_text_color));
            tvOnePlay.setTextColor(activity.getResources().getColor(R.color.btn_text_color_balck));
            isFourPlay = true;
            fourChannelPlay();
            startPlayFourChannel();
        }
    }

    /**
     * Each mode has a highlighted and a plain icon, and exactly one icon of each pair is visible.
     * In four-tile mode, the highlighted four-tile icon and the plain one-channel icon are
     * visible.
     */
    private void setHeaderBtnStyle(boolean isFourPlay) {
        imgOnePlay.setVisibility(isFourPlay ? View.GONE : View.VISIBLE);
        imgOnenoPlay.setVisibility(isFourPlay ? View.VISIBLE : View.GONE);
        imgfourPlay.setVisibility(isFourPlay ? View.VISIBLE : View.GONE);
        imgfournoPlay.setVisibility(!isFourPlay ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops the single stream and posts VIDEO_LOADING_SUCCESS so its loading overlay does not
     * cover the grid. The single surface is made INVISIBLE rather than GONE, so it keeps its space
     * in the layout.
     */
    private void fourChannelPlay() {
        videoPresenter.quit(true, currentPlayIndex);
        videoLoadingSuccess();
        surfaceView.setVisibility(View.INVISIBLE);
        layFourPlayLayout.setVisibility(View.VISIBLE);
        layDownloadSpeed.setVisibility(View.GONE);
    }

    private int getPlayChannelCount() {
        int playCount = 0;
        if(nvrChannelList != null) {
            final int len = nvrChannelList.size();
            if(len > 4) {
                playCount = 4;
            }else {
                playCount = len;
            }
        }
        return playCount;
    }

    /**
     * Empties fourPlayList in place, so beans from an earlier run are not replayed.
     */
    private void initNvrChannelData() {
        if(fourPlayList != null) {
            fourPlayList.clear();
        }
    }

    /**
     * Walks the channels in order and gives the first four online ones to tiles 1 to 4. Offline
     * channels get no tile, and online ones past the fourth are counted but skipped. With channels
     * 2, 3, 5, 7 and 8 online, the tiles show 2, 3, 5 and 7, and channel 8 is left out. All beans
     * go to nvrPresenter in one livePlay call.
     */
    private void startPlayFourChannel() {
        if(nvrChannelList != null && nvrChannelList.size() > 0) {
            initNvrChannelData();
            final int playChannelCount = nvrChannelList.size();
            int onLineIndex = 0;
            for (int i = 0; i < playChannelCount; i++) {
                NvrFourChannelPlayBean fourChannelPlayBean = new NvrFourChannelPlayBean();

                if (nvrChannelList.get(i).isOnLine) {
                    if(onLineIndex < 4) {
                        relOfflineArr[onLineIndex].setVisibility(View.GONE);
                        proBar[onLineIndex].setVisibility(View.VISIBLE);
                        fourChannelPlayBean.surfaceView = surface[onLineIndex];
                        fourChannelPlayBean.surfaceView.setTag(R.id.onLineState,true);
                        fourChannelPlayBean.progressBar = proBar[onLineIndex];
                        fourChannelPlayBean.tvChannelIndex = tvChannelIndexArr[onLineIndex];
                        fourChannelPlayBean.isOnLine = nvrChannelList.get(i).isOnLine;
                        fourChannelPlayBean.deviceSn = videoPresenter.getCurrentDevice().getDeviceSN();
                        fourChannelPlayBean.channelIndex = nvrChannelList.get(i).channelIndex;
                        fourChannelPlayBean.rate = videoPresenter.getRateList().get(0).rateValue;
                        fourChannelPlayBean.token = videoPresenter.getCurrentDevice().getToken();
                        fourChannelPlayBean.surfaceView = surface[onLineIndex];
                        fourPlayList.add(fourChannelPlayBean);
                    }
                    onLineIndex++;
                }
            }
            if(fourPlayList != null && fourPlayList.size() > 0) {
                nvrPresenter.livePlay(fourPlayList);
            }
        }
    }

    /**
     * Resumes the channel held in currentPlayIndex, which the four-tile mode leaves unchanged.
     */
    private void oneChannelPlay() {
        surfaceView.setVisibility(View.VISIBLE);
        layDownloadSpeed.setVisibility(View.VISIBLE);
        layFourPlayLayout.setVisibility(View.GONE);
        play((videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0) ? videoPresenter.getRateList().get(0).rateValue : defaultPix , currentPlayIndex);
    }


    /**
     * Playback stops before settings open and restarts in onActivityResult under
     * REQUEST_ID_FOR_SET_INFO, in whichever mode is active then. The "versionname" and
     * "channelnum" extras are copied from this activity's own intent.
     */
    private void goSetPage() {
        if(isFourPlay) {
            Utils.printLog("hb","退出四路nvr");
            nvrPresenter.quitPlay(fourPlayList);
        }else {
            Utils.printLog("hb","退出单通道nvr");
            videoPresenter.quit(true, currentPlayIndex);
        }
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("versionname",activity.getIntent().getStringExtra("versionname"));
        intent.putExtra("devicename", videoPresenter.getCurrentDevice().getDeviceName());
        intent.putExtra("channelnum", activity.getIntent().getIntExtra("channelnum", 0));
        intent.putExtra("issharedevice", videoPresenter.getCurrentDevice().getDeviceOwner() == JDeviceBasic.DeviceOwner.Device_Share); //1-分享  0-未分享
        intent.putExtra("isnvr", true);
        startActivityForResult(intent, REQUEST_ID_FOR_SET_INFO);
    }

    /**
     * The selection fragment gets a read-only view of nvrChannelList, so it cannot add or remove
     * entries through that reference. Its callback resumes single-channel playback through
     * videoPresenter.resumePlay.
     */
    private void goSelectPlayChannel() {
        selectNvrChannelFragment = SelectNvrChannelFragment.newInstance(Collections.unmodifiableList(nvrChannelList), new SelectNvrChannelFragment.CallBack() {
            @Override
            public void selectList(List<VideoBean> cameras) {
                Utils.printLog("hb","恢复播放");
                videoPresenter.resumePlay();
            }
        });
        Utils.hideAndAddFragment(getFragmentManager(),this,selectNvrChannelFragment,android.R.id.content,"selectNvrChannelFragment", true);
    }

    /**
     * A tap on the single surface opens the full-screen player only in portrait. A tap on a tile
     * first dismisses that tile's selection overlay if it is shown; otherwise it opens the
     * full-screen player for the channel tagged on the tile.
     */
    private class MyNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            Utils.printLog("hb", "onclick方法执行了。。。");
            switch (v.getId()) {
                case R.id.surfaceOnePlayVideo:
                    if(isPortraitOrientation()) {
                        goPlay(currentPlayIndex);
                    }
                        break;
                case R.id.surView1:
                    Utils.printLog("hb", "两次点击时间间隔大于500ms");
                    if(relOverLayerArr[0].getVisibility() == View.VISIBLE) {
                        setOverLayer(1,false);
                    }else {
                        goPlayForFourChannelPlay(1, surView1);
                    }
                    break;
                case R.id.surView2:
                    if(relOverLayerArr[1].getVisibility() == View.VISIBLE) {
                        setOverLayer(2,false);
                    }else {
                        goPlayForFourChannelPlay(2, surView2);
                    }
                    break;
                case R.id.surView3:
                    if(relOverLayerArr[2].getVisibility() == View.VISIBLE) {
                        setOverLayer(3,false);
                    }else {
                        goPlayForFourChannelPlay(3,surView3);
                    }
                    break;
                case R.id.surView4:
                    if(relOverLayerArr[3].getVisibility() == View.VISIBLE) {
                        setOverLayer(4,false);
                    }else {
                        goPlayForFourChannelPlay(4,surView4);
                    }
                    break;
            }
        }
    }

    /**
     * Stops the channel here before the full-screen player opens it. The online flag comes from
     * list entry channelIndex - 1, and a channel of 0 falls back to entry 0 rather than -1.
     * REQUEST_ID_FOR_PLAY makes onActivityResult restart currentPlayIndex on return.
     */
    private void goPlay(int channelIndex) {
        videoPresenter.quit(true, channelIndex);

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("channelIndex", channelIndex);
        intent.putExtra("is_online", nvrChannelList.get(channelIndex != 0 ? channelIndex - 1 : channelIndex).isOnLine);
        intent.putExtra("issharedevice", activity.getIntent().getBooleanExtra("issharedevice",false));
        startActivityForResult(intent, REQUEST_ID_FOR_PLAY);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Stops every tile, not only the tapped one. The channel and online flag sent come from the
     * tile's tags; the channelIndex argument only has to be positive. On return,
     * REQUEST_ID_FOR_FOUR_CHANNEL replays the whole fourPlayList.
     */
    private void goPlayForFourChannelPlay(int channelIndex, SurfaceView surface) {
        if(channelIndex > 0) {
            nvrPresenter.quitPlay(fourPlayList);
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra("channelIndex", (int)surface.getTag(R.id.channelIndex));
            intent.putExtra("is_online", (boolean) surface.getTag(R.id.onLineState));
            intent.putExtra("issharedevice", activity.getIntent().getBooleanExtra("issharedevice", false));
            startActivityForResult(intent, REQUEST_ID_FOR_FOUR_CHANNEL);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * True only when the reported phone model equals HUAWEIMIT7; an empty model gives false.
     */
    private boolean isFinish() {
        return !TextUtils.isEmpty(Utils.getPhoneModel()) && Utils.getPhoneModel().equals(HUAWEIMIT7);
    }

    /**
     * Back in portrait stops playback and finishes the activity. In landscape it returns to
     * portrait, except that on the model matched by isFinish in four-tile mode, playback is
     * stopped and the activity finished before the orientation calls run. Other keys and actions
     * go to the base class.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if(isLandScapeOrientation()) {
                        if(isFinish() && isFourPlay) {
                            exitPlay(isFourPlay);
                            activity.finish();
                        }
                        setPortrait();
                        setPortraitTitleStyle();
                    }else {
                        exitPlay(isFourPlay);
                        activity.finish();
                    }
                    return false;
            }
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Only the switch to landscape changes the title style here. The portrait style is restored by
     * the back paths, since the landscape title hides this button.
     */
    private void changeScreenOrientation() {
        if (isLandScapeOrientation()) {
            setPortrait();
        } else {
            setLandscape();
            setLandScapeTitleStyle();
        }
    }

    /**
     * Hides the rotate and settings icons and shows the landscape title row, with its mode icons
     * set for the current mode.
     */
    private void setLandScapeTitleStyle() {
        relHeaderLayout.setBackgroundResource(R.color.landscape_title_bg);
        imgChangeScreenOrientation.setVisibility(View.GONE);
        imgSet.setVisibility(View.GONE);
        layLandTitle.setVisibility(View.VISIBLE);
        setHeaderBtnStyle(isFourPlay);
    }

    private void setPortraitTitleStyle() {
        relHeaderLayout.setBackgroundResource(R.color.blue);
        imgChangeScreenOrientation.setVisibility(View.VISIBLE);
        imgSet.setVisibility(View.VISIBLE);
        layLandTitle.setVisibility(View.GONE);
    }

    /**
     * Runs for any result code, including cancel, so playback resumes whenever one of these three
     * screens returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ID_FOR_SET_INFO:
                Utils.printLog("hb","调用play重新播放");
                if(isFourPlay) {
                    Utils.printLog("hb","播放四路nvr");
                    nvrPresenter.livePlay(fourPlayList);
                }else {
                    Utils.printLog("hb","播放单通道NVR");
                    play((videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0) ? videoPresenter.getRateList().get(0).rateValue : defaultPix, currentPlayIndex);
                }
                break;
            case REQUEST_ID_FOR_PLAY:
                Utils.printLog("hb","调用play重新播放");
                play((videoPresenter.getRateList() != null && videoPresenter.getRateList().size() > 0) ? videoPresenter.getRateList().get(0).rateValue : defaultPix, currentPlayIndex);
                break;
            case REQUEST_ID_FOR_FOUR_CHANNEL:
                if(fourPlayList != null && fourPlayList.size() > 0) {
                    nvrPresenter.livePlay(fourPlayList);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Utils.printLog("hb","NvrPlayFragment--onSaveInstanceState");
    }


    /**
     * Stops playback, cancels the Timer thread and removes queued handler messages, so no pending
     * message reaches views after destruction.
     */
    @Override
    public void onDestroy() {
        exitPlay(isFourPlay);
        if(timer != null) {
            timer.cancel();
        }
        handler.removeMessages(QUERY_DEVICE_DETAILS_SUCCESS);
        handler.removeMessages(QUERY_DEVICE_DETAILS_FAILE);
        handler.removeMessages(SHOW_SPEED);
        handler.removeMessages(VIDEO_LOADING_SUCCESS);
        handler.removeMessages(SHOW_FOUR_CHANEL_SPEED);
        super.onDestroy();
    }

    /**
     * The registration check is needed because onCreateView already registers on the first start.
     * onStop unregisters, so no play or detail events arrive while the fragment is stopped, and
     * onStart registers again when it comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            Utils.printLog("hb-3","NvrPlayFragment-onStart()--regisger eventbus");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        Utils.printLog("hb-3","NvrPlayFragment--onStop()--unregister eventbus");
        super.onStop();
    }

    /**
     * Index is the 1-based tile; values outside 1 to 4, including 0 for no selection, are ignored.
     * A shown overlay is half transparent, so the tile's video stays visible.
     */
    private void setOverLayer(int index, boolean isShow) {
        if(index > 0 && index <= 4) {
            if(isShow) {
                relOverLayerArr[index - 1].setVisibility(View.VISIBLE);
                relOverLayerArr[index - 1].setAlpha(0.5f);
            }else {
                relOverLayerArr[index - 1].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides every overlay except the given tile's, so at most one tile looks selected; an index
     * outside 1 to 4 hides nothing.
     */
    private void setOverLayerInVisible(int index) {
        if(index > 0 && index <= 4) {
            final int len = relOverLayerArr.length;
            for(int i = 0 ; i < len;i++) {
                if(i != index - 1) {
                    setOverLayer(i + 1,false);
                }
            }
        }
    }

    /**
     * Long-click selection works only in portrait and only on a tile tagged online, which
     * startPlayFourChannel sets for occupied tiles.
     */
    private boolean isAllowOnLongClick(View view) {
        if(isLandScapeOrientation()) {
            return false;
        }
        return (boolean) view.getTag(R.id.onLineState);
    }

    /**
     * Selects the pressed tile as the target for the next list tap in four-tile mode and
     * highlights it. It always returns true, consuming the long-press so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        if(isAllowOnLongClick(v)) {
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
            }
            setOverLayerInVisible(currentSelectChannelIndex);
            setOverLayer(currentSelectChannelIndex,true);
            Utils.printLog("hb","当前替换通道：" + currentSelectChannelIndex);
        }
        return true;
    }
}
