/*
 * Shows the user's own devices and devices shared with them as two switchable grids, backed by
 * myDeviceList and myShareDeviceList, which DevicePresenter fills and which pull-to-refresh,
 * EventBus events and broadcasts reload. Tapping a device stores its position in curposition and
 * bcacheManager under "CURPOSITION", gives the presenter its SN, then opens an NVR screen for NVR
 * devices or the video player for others. A search bar filters the selected tab as text changes by
 * replacing the backing list with presenter search results. An add-device popup holds a guide
 * pager that a scheduled executor advances through a Handler. onCreateView must call initView
 * before initData, and onDestroy undoes the EventBus and receiver registration made there.
 */
package com.dramerio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.sdk.JDeviceBasic;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.DeviceAddAutoActivity;
import com.dramerio.activity.DeviceAddLanSearchAvtivity;
import com.dramerio.activity.DeviceSettingActivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.NVRPlayActivity;
import com.dramerio.activity.NvrDeviceActivity;
import com.dramerio.activity.VideoPlayerActivity;
import com.dramerio.adapter.DeviceSearchAdapter;
import com.dramerio.adapter.MyDeviceListAdapter;
import com.dramerio.adapter.ViewPagerDeviceAddGuideAdapter;
import com.dramerio.adapter.listener.DeviceSettingListener;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceAndShareDeviceRefreshStateBean;
import com.dramerio.entity.DeviceBean;
import com.dramerio.entity.RDLARLanguage;
import com.dramerio.entity.RefreshListDeviceInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DevicePresenter;
import com.dramerio.xview.ClearEditText;
import com.dramerio.xview.ViewPagerScroller;
import com.dramerio.xview.xrefreshlistview.PullToRefreshLayout;
import com.dramerio.xview.xrefreshlistview.PullableGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dramerio.tallanor.R;

/**
 * Also acts as the click listener for its own views and the popup's buttons, and as the
 * DeviceSettingListener the grid adapters call to open a device's settings.
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener, DeviceSettingListener {

    private DevicePresenter devicePresenter;
    private TextView tv_search_cancel;

    private Button btnMyDevice, btnShareDevice;
    private ViewPager vp;
    private ViewPagerDeviceAddGuideAdapter vpAdapter;
    private List<Integer> imgs;
    private ImageView dots[];
    public ImageView imgAddDevice;
    public PopupWindow popDeviceAdd;
    private ScheduledExecutorService scheduledExecutorService;
    public RelativeLayout rel_device_title_add, rel_title_id, rel_mydevice_layout, rel_mysharedevice_layout;
    public ClearEditText et_device_search;
    public PullableGridView deviceList, sharedeviceList;
    public RelativeLayout myDeviceEmpty, shareDeviceEmpty;
    private PullToRefreshLayout device_pullToRefreshLayout, shareDevice_pullToRefreshLayout;
    private LinearLayout layMainTab;
    private TextView tvMainTitle;
    ImageView main_device_add2;
    public ImageView main_device_search;
    private LinearLayout layout_device_search;
    private TextView tv_search_result;
    private TextView tv_appname;
    private ListView list_search_result;
    private LinearLayout mySearchDeviceEmpty;
    private TextView tv_nosearchdevce;
    /**
     * Position of the last tapped or configured device in the current tab; -1 means none yet. The
     * delete broadcasts read a stored copy from bcacheManager instead.
     */
    private int curposition = -1;
    private MyDeviceListAdapter myDeviceListAdapter;
    private MyDeviceListAdapter shareDeviceListAdapter;
    /**
     * Backing lists passed to the two adapters. They are only cleared and refilled, never
     * reassigned, so each adapter keeps seeing the same list object.
     */
    private List<JDeviceBasic> myDeviceList = new ArrayList<>();
    private List<JDeviceBasic> myShareDeviceList = new ArrayList<>();

    /**
     * Device count at which a grid switches from one column to two; see
     * notifyDataSetChanged_myDevices.
     */
    public static final int MAX_NUM = 8;
    /**
     * Intent extra key for whether the chosen device is online; playerVidep, playerShareVidep and
     * playNvrDevice all set it.
     */
    public static final String IS_ONLINE = "is_online";

    /**
     * Message codes for mHandler, posted 100 ms after a DeviceAndShareDeviceRefreshStateBean event
     * to redraw one grid row.
     */
    public final int RERESH_MY_device = 1;
    public final int RERESH_share_device = 2;

    /**
     * Listens for four plain action strings on the host activity. onDestroy unregisters the
     * receiver, so this must run once per onCreateView.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_DEVICE_ADD");
        myIntentFilter.addAction("DELETE_DEVICE_SHARE");
        myIntentFilter.addAction("DELETE_DEVICE_OWN");
        myIntentFilter.addAction("ACTION_REFRESH_MYDEVICE");
        //注册广播
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Creates the fragment through the no-argument constructor and attaches no arguments.
     */
    public static DeviceFragment newInstance(String param1, String param2) {
        DeviceFragment fragment = new DeviceFragment();
        return fragment;
    }

    public DeviceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_video, container, false);
        // initView must come first: initData ends in notifyDataSetChanged_myDevices, which
        // dereferences deviceList and myDeviceListAdapter and would throw a NullPointerException
        // if they were not created yet.
        initView();
        initData();
        // Registration pairs with the unregister in onDestroy. The four onEventMainThread
        // overloads receive their events from here on.
        EventBus.getDefault().register(this);
        registerBoradcastReceiver();
        return view;
    }

    /**
     * Reloads both grids from the presenter's current lists. No network refresh is requested, so
     * no loading dialog is shown.
     */
    public void onEventMainThread(RefreshListDeviceInfoBean refreshListDeviceInfoBean) {
        if (refreshListDeviceInfoBean != null) {
            if (refreshListDeviceInfoBean.refresh) {
                delayedInitList();
            }
        }
    }

    /**
     * For an offline device this shows a long toast and starts nothing. When the activity does
     * start, IS_ONLINE is therefore always true.
     */
    private void playNvrDevice(boolean isOnLine) {
        if (isOnLine == false) {
            Toast.makeText(activity, R.string.online_tip, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, NVRPlayActivity.class);
        intent.putExtra("isnvr", true);
        intent.putExtra(IS_ONLINE, isOnLine);
        startActivity(intent);
    }

    @Deprecated
    private void startNvrList(int position, JDeviceBasic device) {
        Intent intent = new Intent(getActivity(), NvrDeviceActivity.class);
        intent.putExtra("versionname", myDeviceList.get(position).getVersion());
        intent.putExtra("devicename", myDeviceList.get(position).getDeviceName());
        intent.putExtra("channelnum", myDeviceList.get(position).getChannelNum());
        intent.putExtra("channelnumber", device.getChannelNum());
        intent.putExtra("isnvr", true);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Binds every view, starts on the "my devices" tab, and creates the two adapters over the
     * backing lists. Exactly one of btnMyDevice and btnShareDevice is selected from here on;
     * onClick swaps them, and other methods pick the list to use from that state.
     */
    private void initView() {
        btnMyDevice = (Button) view.findViewById(R.id.btn_home_mydevice);
        btnShareDevice = (Button) view.findViewById(R.id.btn_home_mysharedevice);
        et_device_search = (ClearEditText) view.findViewById(R.id.et_device_search);
        tv_search_cancel = (TextView) view.findViewById(R.id.tv_search_cancel);
        et_device_search.addTextChangedListener(new MyTextWatcher());

        // These actions hide the keyboard and the search bar but leave the query text. The grid
        // therefore stays filtered until the text is cleared. Returning true consumes the action.
        et_device_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按下前往、搜索、下一项、完成等动作键时收起键盘并隐藏搜索栏
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏软键盘
                    disappear(getActivity().getApplicationContext());
                    layout_device_search.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        tv_search_cancel.setOnClickListener(this);
        myDeviceEmpty = (RelativeLayout) view.findViewById(R.id.myDeviceEmpty);
        rel_mydevice_layout = (RelativeLayout) view.findViewById(R.id.rel_mydevice_layout);
        rel_mysharedevice_layout = (RelativeLayout) view.findViewById(R.id.rel_mysharedevice_layout);
        shareDeviceEmpty = (RelativeLayout) view.findViewById(R.id.shareDeviceEmpty);
        rel_device_title_add = (RelativeLayout) view.findViewById(R.id.rel_device_title_add);
        rel_title_id = (RelativeLayout) view.findViewById(R.id.rel_title_id);
        main_device_add2 = (ImageView) view.findViewById(R.id.main_device_add2);
        imgAddDevice = (ImageView) view.findViewById(R.id.main_device_add);
        main_device_search = (ImageView) view.findViewById(R.id.main_device_search);
        layout_device_search = (LinearLayout) view.findViewById(R.id.layout_device_search);
        tv_search_result = (TextView) view.findViewById(R.id.tv_search_result);
        list_search_result = (ListView) view.findViewById(R.id.list_search_result);
        mySearchDeviceEmpty = (LinearLayout) view.findViewById(R.id.mySearchDeviceEmpty);
        tv_nosearchdevce = (TextView) view.findViewById(R.id.tv_nosearchdevce);
        list_search_result.setEmptyView(mySearchDeviceEmpty);
        // Result rows are the device names of the current backing list in the same order, because
        // the search replaced that list. So position indexes myDeviceList or myShareDeviceList
        // directly, whichever tab is selected.
        list_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                disappear(getActivity().getApplicationContext());
                if (btnMyDevice.isSelected()) {
                    myDevicePlay(position);
                } else {
                    myShareDevicePlay(position);
                }
            }
        });

        tv_appname = (TextView) view.findViewById(R.id.tv_appname);
        layMainTab = (LinearLayout) view.findViewById(R.id.lay_main_tab);
        tvMainTitle = (TextView) view.findViewById(R.id.tv_main_title);
        device_pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.device_refresh_view);
        shareDevice_pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.sharedevice_refresh_view);
        deviceList = (PullableGridView) view.findViewById(R.id.deviceList);
        sharedeviceList = (PullableGridView) view.findViewById(R.id.sharedeviceList);

        tvMainTitle.setVisibility(View.GONE);
        layMainTab.setVisibility(View.VISIBLE);
        imgAddDevice.setVisibility(View.VISIBLE);
        main_device_search.setVisibility(View.VISIBLE);
        // The app-name label is shown only for the app flavour UIHelper.isTallaNorApp recognises;
        // otherwise it keeps its layout visibility.
        if (UIHelper.isTallaNorApp(getActivity())) {
            tv_appname.setVisibility(View.VISIBLE);
        }

        btnMyDevice.setSelected(true);
        btnShareDevice.setSelected(false);
        rel_mydevice_layout.setVisibility(View.VISIBLE);
        rel_mysharedevice_layout.setVisibility(View.GONE);

        device_pullToRefreshLayout.setOnRefreshListener(new DeviceRefreshListener());
        shareDevice_pullToRefreshLayout.setOnRefreshListener(new ShareDeviceRefreshListener());

        imgAddDevice.setOnClickListener(this);
        btnMyDevice.setOnClickListener(this);
        btnShareDevice.setOnClickListener(this);
        myDeviceEmpty.setOnClickListener(this);
        shareDeviceEmpty.setOnClickListener(this);
        main_device_search.setOnClickListener(this);

        myDeviceListAdapter = new MyDeviceListAdapter(myDeviceList, activity, this);
        deviceList.setAdapter(myDeviceListAdapter);
        // The empty views are clickable: while the search bar is hidden, tapping one triggers a
        // refresh (see onClick).
        deviceList.setEmptyView(myDeviceEmpty);
        // PauseOnScrollListener pauses ImageLoader while the grid is scrolled or flung, so
        // thumbnails load only when scrolling stops.
        deviceList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        shareDeviceListAdapter = new MyDeviceListAdapter(myShareDeviceList, activity, this);
        sharedeviceList.setAdapter(shareDeviceListAdapter);
        sharedeviceList.setEmptyView(shareDeviceEmpty);
        sharedeviceList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDevicePlay(position);
            }
        });

        sharedeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myShareDevicePlay(position);
            }
        });
    }

    /**
     * The presenter must exist before delayedInitList, which reads its lists right away.
     */
    private void initData() {
        devicePresenter = new DevicePresenter();
        delayedInitList();
    }

    /**
     * Runs synchronously: it fills both grids in turn from the presenter's current data.
     */
    private void delayedInitList(){
        initDeviceList();
        initShareDeviceList();
    }

    @Override
    public void onDestroy() {
        Utils.printLog("lb", "DeviceFragment ondestroy()");
        EventBus.getDefault().unregister(this);
        // Must match the registerReceiver in onCreateView; an unregistered receiver here would
        // make unregisterReceiver throw.
        activity.unregisterReceiver(mBroadcastReceiver);
        if (popDeviceAdd != null) {
            popDeviceAdd.dismiss();
        }
        // Stops the guide-pager ticker if the popup is still open. disPopDeviceAddWidow nulls this
        // field when it closes the popup.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Replaces the grid contents only when the presenter has a non-empty list. With null or empty
     * data the old contents stay, but columns and the adapter are still refreshed.
     */
    private void initDeviceList() {
        if (!deviceListIsEmpty()) {
            myDeviceList.clear();
            myDeviceList.addAll(devicePresenter.getMyDeviceList());
        }
        notifyDataSetChanged_myDevices();
    }

    private void initShareDeviceList() {
        if (!shareDeviceListIsEmpty()) {
            myShareDeviceList.clear();
            myShareDeviceList.addAll(devicePresenter.getShareDeviceList());
        }
        notifyDataSetChanged_myShareDevices();
    }

    /**
     * True for both a null and an empty presenter list. It calls getMyDeviceList twice, so the two
     * calls must return the same state.
     */
    private boolean deviceListIsEmpty() {
        return devicePresenter.getMyDeviceList() == null || devicePresenter.getMyDeviceList().size() == 0;
    }

    private boolean shareDeviceListIsEmpty() {
        return devicePresenter.getShareDeviceList() == null || devicePresenter.getShareDeviceList().size() == 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only asks the presenter for fresh data. The result comes back as a DeviceBean event handled
     * by onEventMainThread(DeviceBean).
     */
    public void refreshMyDeviceList() {
        devicePresenter.refreshMyDeviceList();
    }

    public void refreshShareDeviceList() {
        devicePresenter.refreshShareDeviceList();
    }

    /**
     * Handles the main screen's views and the popup's three add options, because
     * showDeviceAddPopWidow registers this fragment on them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_juyuwang://跳转到局域网搜索界面
                Intent intentLan = new Intent(getActivity(), DeviceAddLanSearchAvtivity.class);
                startActivity(intentLan);
                getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case R.id.lay_saoyisao://跳转到扫一扫界面
                Intent intentSaoyisao = new Intent(getActivity(), DeviceAddAutoActivity.class);
                startActivity(intentSaoyisao);
                getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case R.id.lay_zhinengwifi://跳转到智能wifi添加界面
                startToIntelligentWiFiAvtivity(false);
                break;

            // A refresh runs only when the search bar is hidden; while it is shown, this empty
            // view means "no match" rather than "no devices". The dialog is closed by cancelDialog
            // in the DeviceBean handler.
            case R.id.myDeviceEmpty:
                disappear(getActivity().getApplicationContext());
                if (layout_device_search.getVisibility() == View.GONE) {
                    showDialog(true);
                    refreshMyDeviceList();
                }
                break;

            case R.id.shareDeviceEmpty:
                disappear(getActivity().getApplicationContext());
                if (layout_device_search.getVisibility() == View.GONE) {
                    showDialog(true);
                    refreshShareDeviceList();
                }
                break;
            // Clearing the text in hind_layout_search fires MyTextWatcher with an empty query,
            // which restores the unfiltered list before the bar is hidden.
            case R.id.tv_search_cancel:
                disappear(getActivity().getApplicationContext());
                hind_layout_search();
                break;
            case R.id.btn_home_mydevice:
                // Selection changes before setText(""), so the search that MyTextWatcher runs on
                // the text change targets the newly selected tab. The explicit call after it loads
                // that tab with an empty query and hides the result views.
                btnMyDevice.setSelected(true);
                btnShareDevice.setSelected(false);
                rel_mydevice_layout.setVisibility(View.VISIBLE);
                rel_mysharedevice_layout.setVisibility(View.GONE);
                et_device_search.setText("");
                disappear(getActivity().getApplicationContext());
                getSearchMyDeviceList(et_device_search.getText().toString());
                break;

            case R.id.btn_home_mysharedevice:
                btnMyDevice.setSelected(false);
                btnShareDevice.setSelected(true);
                rel_mydevice_layout.setVisibility(View.GONE);
                rel_mysharedevice_layout.setVisibility(View.VISIBLE);
                et_device_search.setText("");
                disappear(getActivity().getApplicationContext());
                getSearchMyShareDeviceList(et_device_search.getText().toString());
                addUmengEvent(UmengConfig.device_share_list);
                break;

            case R.id.main_device_add:
                showDeviceAddPopWidow(v);
                addUmengEvent(UmengConfig.device_add);
                break;

            // Each tap clears the query and shows the keyboard, then toggles the search bar: open
            // becomes closed and closed becomes open.
            case R.id.main_device_search:
                disappear(getActivity().getApplicationContext());
                et_device_search.setText("");
                Utils.showIME(et_device_search);
                if (layout_device_search.getVisibility() == View.VISIBLE) {
                    layout_device_search.setVisibility(View.GONE);
                } else {
                    layout_device_search.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 设备添加界面
     */
    private void showDeviceAddPopWidow(View v) {
        // Each call builds a new popup, pager, dot row and executor and stores them in the shared
        // fields. disPopDeviceAddWidow is what releases them. The popup fills the screen below
        // rel_title_id.
        View viewpop = LayoutInflater.from(getActivity()).inflate(R.layout.activity_device_add_main, null);
        popDeviceAdd = new PopupWindow(viewpop, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        popDeviceAdd.showAsDropDown(rel_title_id);
        LinearLayout lay_juyuwang = (LinearLayout) viewpop.findViewById(R.id.lay_juyuwang);
        lay_juyuwang.setOnClickListener(this);
        LinearLayout lay_saoyisao = (LinearLayout) viewpop.findViewById(R.id.lay_saoyisao);
        lay_saoyisao.setOnClickListener(this);
        LinearLayout lay_zhinengwifi = (LinearLayout) viewpop.findViewById(R.id.lay_zhinengwifi);
        lay_zhinengwifi.setOnClickListener(this);

        // While the popup is open, the rotating title icon main_device_add2 stands in for
        // imgAddDevice. Tapping it plays the reverse rotation and closes the popup only when that
        // animation ends.
        rel_device_title_add.setOnClickListener(this);
        rel_device_title_add.setVisibility(View.VISIBLE);
        imgAddDevice.setVisibility(View.INVISIBLE);

        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.deviceadd_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        main_device_add2.startAnimation(operatingAnim);

        main_device_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.deviceadd_rotate_anim2);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                main_device_add2.startAnimation(operatingAnim);
                operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        disPopDeviceAddWidow();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        vp = (ViewPager) viewpop.findViewById(R.id.viewpager);
        imgs = new ArrayList<Integer>();
        imgs.add(R.mipmap.img_deviceadd_gude1);
        imgs.add(R.mipmap.img_deviceadd_gude2);
        imgs.add(R.mipmap.img_deviceadd_gude3);

        vpAdapter = new ViewPagerDeviceAddGuideAdapter(imgs, getActivity());
        vp.setAdapter(vpAdapter);
        // isScrolled is true only while the pager is idle, so the auto-advance in handler skips
        // its tick while the user drags or a page settles.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = false;
                        break;
                }
            }
        });

        LinearLayout lay_guide = (LinearLayout) viewpop.findViewById(R.id.lay_guide);
        // One dot per guide image, each 10 × 10 px with 10 px on the left and right.
        dots = new ImageView[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setBackgroundResource(R.drawable.guide_dot2);
            int width = 10;
            int margin = 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(margin, 0, margin, 0);
            dots[i].setLayoutParams(params);
            lay_guide.addView(dots[i]);
        }

        // Starts at item 300 (3 images × 100). setCurrentDot maps any item back to a dot with a
        // modulo, e.g. item 301 → dot 301 % 3 = 1.
        vp.setCurrentItem(imgs.size() * 100);
        // First tick after 3 s, then one every 5 s, on the executor's own thread. Each tick only
        // posts a message, so the pager is moved by handler on the thread that owns it.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (vp) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }, 3, 5, TimeUnit.SECONDS);
        //设置细节步骤：此步骤类似set方法应该放在创建好ViewPage对象之后，结束方法之前
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
        //设置动画时间为1000ms
        scroller.setScrollDuration(1000);
        //将滑动器应用到ViewPager
        scroller.initViewPagerScroll(vp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // vpAdapter exists only while the popup is open, so this refreshes the guide pages only in
        // that case.
        if (vpAdapter != null) {
            vpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when the reverse animation ends, on back press, and on ACTION_DEVICE_ADD. The
     * executor is shut down only if the popup was still showing. Nulling vp makes later handler
     * ticks do nothing, and the guide images' drawables are then released by resource id.
     */
    public void disPopDeviceAddWidow() {
        imgAddDevice.setVisibility(View.VISIBLE);
        rel_device_title_add.setVisibility(View.GONE);
        rel_device_title_add.clearAnimation();
        main_device_add2.clearAnimation();

        if (popDeviceAdd != null && popDeviceAdd.isShowing()) {
            popDeviceAdd.dismiss();
            scheduledExecutorService.shutdown();
        }
        popDeviceAdd = null;
        vp = null;
        scheduledExecutorService = null;
        vpAdapter = null;
        if (imgs != null && !imgs.isEmpty()) {
            for (int imgId : imgs) {
                UIHelper.clearDrawbleMemory(imgId);
            }
        }
        imgs = null;
    }

    /**
     * Shared between the pager's scroll-state callback and handler; both run on the main thread.
     */
    boolean isScrolled = true;

    /**
     * Advances the guide pager by one page per executor tick, but only when the pager is idle and
     * the popup is still open (vp not null).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isScrolled && vp != null) {
                vp.setCurrentItem(vp.getCurrentItem() + 1);
            }
        }
    };

    /**
     * Enables every dot, then disables the one for the current page. imgs must still be set; this
     * runs only from the pager listener while the popup exists.
     */
    private void setCurrentDot(int position) {
        for (ImageView dot : dots) {
            dot.setEnabled(true);
        }
        dots[position % imgs.size()].setEnabled(false);
    }

    /**
     * Back closes the open popup, or else exits the app through MainActivity. It returns true for
     * every key code, so the caller treats any key as handled here.
     */
    public boolean onMyKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popDeviceAdd != null && popDeviceAdd.isShowing()) {
                disPopDeviceAddWidow();
            } else {
                ((MainActivity) getActivity()).appExit();
            }
        }
        return true;
    }

    private void hind_layout_search() {
        et_device_search.setText("");
        layout_device_search.setVisibility(View.GONE);
    }

    /**
     * ACTION_DEVICE_ADD reloads both grids from the presenter's cached lists and closes the add
     * popup. The two delete actions remove one row locally instead of reloading.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //按广播动作分别处理
            if (intent.getAction().equals("ACTION_DEVICE_ADD")) {

                refreshMyDeviceAdapter(devicePresenter.getMyDeviceList());
                refreshShareDeviceAdapter(devicePresenter.getShareDeviceList());
                disPopDeviceAddWidow();

            } else if (intent.getAction().equals("DELETE_DEVICE_SHARE")) { // 删除共享设备

                // The position stored by DeviceSetting or by a play method is checked against the
                // current list. E.g. a stored 2 with a list of size 2, or the default -1, removes
                // nothing.
                curposition = bcacheManager.getIntValue("CURPOSITION", -1);

                if (curposition < myShareDeviceList.size() && curposition >= 0) {
                    myShareDeviceList.remove(curposition);
                    // 按数量调整列数并刷新
                    notifyDataSetChanged_myShareDevices();
                }
            } else if (intent.getAction().equals("DELETE_DEVICE_OWN")) {   //删除我的设备

                curposition = bcacheManager.getIntValue("CURPOSITION", -1);

                if (curposition < myDeviceList.size() && curposition >= 0) {
                    myDeviceList.remove(curposition);
                    // 按数量调整列数并刷新
                    notifyDataSetChanged_myDevices();
                }
            } else if (intent.getAction().equals("ACTION_REFRESH_MYDEVICE")) {
                // Requests a network refresh of own devices only; the result arrives as a
                // DeviceBean event.
                if (devicePresenter != null)
                    devicePresenter.refreshMyDeviceList();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Redraws only the row at curposition, and only if that position is valid for the list of the
     * requested kind.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RERESH_MY_device:
                    if (myDeviceList != null && myDeviceList.size() > 0) {
                        if (curposition >= 0 && curposition < myDeviceList.size()) {
                            // 更新指定项
                            updateSingleRow(deviceList, curposition, myDeviceListAdapter);
                        }
                    }
                    break;

                case RERESH_share_device:
                    if (myShareDeviceList != null && myShareDeviceList.size() > 0) {
                        if (curposition >= 0 && curposition < myShareDeviceList.size()) {
                            updateSingleRow(sharedeviceList, curposition, shareDeviceListAdapter);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * If both flags are set, only the own-device row is redrawn. The 100 ms delay goes through
     * mHandler so the redraw runs after the current event finishes.
     */
    public void onEventMainThread(DeviceAndShareDeviceRefreshStateBean device) {
        if (device != null) {
            if (device.mydevicerefresh) {
                mHandler.sendEmptyMessageDelayed(RERESH_MY_device, 100);
            } else if (device.sharedevicerefresh) {
                mHandler.sendEmptyMessageDelayed(RERESH_share_device, 100);
            }
        }
    }

    /**
     * Works only when position is currently on screen. The child index is position minus the first
     * visible position; e.g. first visible 4 and position 6 → child 2. The view getView returns is
     * discarded, so the row changes only if the adapter rebinds the passed view in place.
     */
    private void updateSingleRow(GridView gridView, int position, MyDeviceListAdapter adapter) {
        if (gridView != null) {
            int start = gridView.getFirstVisiblePosition();
            int last = gridView.getLastVisiblePosition();
            for (int i = start; i <= last; i++) {
                if (position == i) {
                    View view = gridView.getChildAt(i - start);
                    Utils.printLog("lb===refrush==position", position + "");
                    // 让adapter重新绑定这一项的视图
                    adapter.getView(i, view, gridView);
                    break;
                }
            }
        }
    }

    /**
     * Any status other than Offline counts as online. With an empty SN, only a short toast appears
     * and the player is not started. Otherwise the presenter is told the SN with type 0 (own
     * device) before the player starts.
     */
    private void playerVidep(int index) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("deviceName", myDeviceList.get(index).getDeviceName());
        if (myDeviceList.get(index).getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline) {
            intent.putExtra(IS_ONLINE, true);
        } else {
            intent.putExtra(IS_ONLINE, false);
        }
        if (TextUtils.isEmpty(myDeviceList.get(index).getDeviceSN())) {
            Toast.makeText(activity, R.string.sn_is_null, Toast.LENGTH_SHORT).show();
        } else {
            Utils.printLog("hb", "设置待播放设备sn：" + myDeviceList.get(index).getDeviceSN() + " 设备类型：0");
            devicePresenter.setCurrentPayerVideoSN(0, myDeviceList.get(index).getDeviceSN());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * Same flow as playerVidep for a shared device: type 1 is passed to the presenter, and the
     * "issharedevice" extra is added.
     */
    private void playerShareVidep(int index) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("deviceName", myShareDeviceList.get(index).getDeviceName());

        if (myShareDeviceList.get(index).getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline) {
            intent.putExtra(IS_ONLINE, true);
        } else {
            intent.putExtra(IS_ONLINE, false);
        }
        intent.putExtra("issharedevice", true);

        if (TextUtils.isEmpty(myShareDeviceList.get(index).getDeviceSN())) {
            Toast.makeText(activity, R.string.sn_is_null, Toast.LENGTH_SHORT).show();
        } else {
            Utils.printLog("hb", "设置待播放设备sn：" + myShareDeviceList.get(index).getDeviceSN() + " 设备类型：0");
            devicePresenter.setCurrentPayerVideoSN(1, myShareDeviceList.get(index).getDeviceSN());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * Does nothing until initView has created the adapter. A null list keeps the old contents, but
     * the column count and the adapter are still refreshed.
     */
    public void refreshMyDeviceAdapter(List<JDeviceBasic> deviceList) {
        if (myDeviceListAdapter != null) {
            if (deviceList != null) {
                myDeviceList.clear();
                myDeviceList.addAll(deviceList);
            }
            notifyDataSetChanged_myDevices();
        }
    }

    public void refreshShareDeviceAdapter(List<JDeviceBasic> deviceList) {
        if (shareDeviceListAdapter != null) {
            if (deviceList != null) {
                myShareDeviceList.clear();
                myShareDeviceList.addAll(deviceList);
            }
            notifyDataSetChanged_myShareDevices();
        }
    }

    /**
     * Two columns from MAX_NUM devices up, otherwise one: 7 devices → 1 column, 8 → 2. Call it
     * after any change to myDeviceList so the grid layout matches the count.
     */
    public void notifyDataSetChanged_myDevices() {
        if (!myDeviceList.isEmpty() && myDeviceList.size() >= MAX_NUM) {
            deviceList.setNumColumns(2);
        } else {
            deviceList.setNumColumns(1);
        }
        myDeviceListAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged_myShareDevices() {
        if (!myShareDeviceList.isEmpty() && myShareDeviceList.size() >= MAX_NUM) {
            sharedeviceList.setNumColumns(2);
        } else {
            sharedeviceList.setNumColumns(1);
        }
        shareDeviceListAdapter.notifyDataSetChanged();
    }


    /**
     * Closes the loading dialog for every event, even a null one. Flags are checked in order, so
     * only the first matching one is handled. The pull layout is finished with 0 on the success
     * path and 1 on the failure path. isReFreshAllDevice updates both grids but finishes neither
     * pull layout.
     */
    public void onEventMainThread(DeviceBean deviceBean) {
        cancelDialog();

        if (deviceBean != null) {
            if (deviceBean.isSuccess) {

                if (deviceBean.isRefreshMyDeviceSuccess) {
                    device_pullToRefreshLayout.refreshFinish(0);
                    refreshMyDeviceAdapter(deviceBean.myDeviceList);
                } else if (deviceBean.isRefreshShareDeviceSuccess) {
                    shareDevice_pullToRefreshLayout.refreshFinish(0);
                    refreshShareDeviceAdapter(deviceBean.myShareDeviceList);
                }else if(deviceBean.isReFreshAllDevice){
                    refreshMyDeviceAdapter(deviceBean.myDeviceList);
                    refreshShareDeviceAdapter(deviceBean.myShareDeviceList);
                }
            } else {
                if (deviceBean.isRefreshMyDeviceSuccess) {
                    device_pullToRefreshLayout.refreshFinish(1);
                } else if (deviceBean.isRefreshShareDeviceSuccess) {
                    shareDevice_pullToRefreshLayout.refreshFinish(1);
                }

                ((AbstractBaseActivity) activity).showErrorDetail();
            }
        }
    }

    @Override
    public void DeviceSetting(int position) {
        curposition = position;
        bcacheManager.setIntValue("CURPOSITION", curposition);
        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
        if (btnMyDevice.isSelected()) {
            devicePresenter.setCurrentPayerVideoSN(0, myDeviceList.get(position).getDeviceSN());
            intent.putExtra("versionname", myDeviceList.get(position).getVersion());
            intent.putExtra("devicename", myDeviceList.get(position).getDeviceName());
            intent.putExtra("channelnum", myDeviceList.get(position).getChannelNum());
            // The device SN is also written under "device_id" through a separate CacheManager
            // instance, apart from the presenter call above.
            CacheManager mcachemanager = new CacheManager(getActivity());
            mcachemanager.setStringValue("device_id",myDeviceList.get(position).getDeviceSN());
            if (JDeviceBasic.DeviceTypeId.Device_NVR == myDeviceList.get(position).getDeviceTypeId()) {
                intent.putExtra("isnvr", true);
            }
        } else if (btnShareDevice.isSelected()) {
            devicePresenter.setCurrentPayerVideoSN(1, myShareDeviceList.get(position).getDeviceSN());
            intent.putExtra("versionname", myShareDeviceList.get(position).getVersion());
            intent.putExtra("devicename", myShareDeviceList.get(position).getDeviceName());
            intent.putExtra("channelnum", myShareDeviceList.get(position).getChannelNum());
            intent.putExtra("issharedevice", true);
            CacheManager mcachemanager = new CacheManager(getActivity());
            mcachemanager.setStringValue("device_id",myShareDeviceList.get(position).getDeviceSN());
            if (JDeviceBasic.DeviceTypeId.Device_NVR == myShareDeviceList.get(position).getDeviceTypeId()) {
                intent.putExtra("isnvr", true);
            }
        }

        startActivity(intent);
    }

    /**
     * 检索某个关键词在列表中的对应项
     *
     * @param name 查询的关键词
     */
    private void getSearchMyDeviceList(String name) {
        // The grid itself shows only the matches, because the search results replace the backing
        // list; clearing the query reloads it through the same call.
        if (myDeviceList != null) {
            myDeviceList.clear();
            myDeviceList.addAll(devicePresenter.getSearchMyDeviceList(name));
        }

        notifyDataSetChanged_myDevices();
        List<String> mdevicename = new ArrayList<>();
        for (int i = 0; i < myDeviceList.size(); i++) {
            mdevicename.add(myDeviceList.get(i).getDeviceName());
        }

        // An empty query hides the result text, the result list and the no-result view. The grid
        // keeps showing whatever the presenter returned for "".
        if (!TextUtils.isEmpty(name)) {
            tv_search_result.setText(getString(R.string.search_result1) + myDeviceList.size() + getString(R.string.search_result2));
            tv_search_result.setVisibility(View.VISIBLE);
            list_search_result.setVisibility(View.VISIBLE);
            DeviceSearchAdapter mdsearchadapter = new DeviceSearchAdapter(getActivity(), mdevicename);
            mdsearchadapter.setKeywords(et_device_search.getText().toString());
            list_search_result.setAdapter(mdsearchadapter);
            // The no-result message wraps the query in quotes and highlights it. If suitKeywords
            // returns null, the text view is left empty.
            if (myDeviceList.isEmpty()) {
                tv_nosearchdevce.setText(suitKeywords(getString(R.string.search_result4) + "\"" + name + "\"" + getString(R.string.search_result5), name));
            }
        } else {
            tv_search_result.setVisibility(View.GONE);
            list_search_result.setVisibility(View.GONE);
            mySearchDeviceEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Shared-device twin of getSearchMyDeviceList; it fills myShareDeviceList and the same search
     * views.
     */
    private void getSearchMyShareDeviceList(String name) {
        if (myShareDeviceList != null) {
            myShareDeviceList.clear();
            myShareDeviceList.addAll(devicePresenter.getSearchMyShareDeviceList(name));
        }

        notifyDataSetChanged_myShareDevices();
        List<String> mdevicename = new ArrayList<>();
        for (int i = 0; i < myShareDeviceList.size(); i++) {
            mdevicename.add(myShareDeviceList.get(i).getDeviceName());
        }

        if (!TextUtils.isEmpty(name)) {
            tv_search_result.setText(getString(R.string.search_result1) + myShareDeviceList.size() + getString(R.string.search_result2));
            tv_search_result.setVisibility(View.VISIBLE);
            list_search_result.setVisibility(View.VISIBLE);
            DeviceSearchAdapter mdsearchadapter = new DeviceSearchAdapter(getActivity(), mdevicename);
            mdsearchadapter.setKeywords(et_device_search.getText().toString());
            list_search_result.setAdapter(mdsearchadapter);
            if (myShareDeviceList.isEmpty()) {
                tv_nosearchdevce.setText(suitKeywords(getString(R.string.search_result4) + "\"" + name + "\"" + getString(R.string.search_result5), name));
            }
        } else {
            tv_search_result.setVisibility(View.GONE);
            list_search_result.setVisibility(View.GONE);
            mySearchDeviceEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 根据关键词显示颜色，失败时返回null
     */
    public SpannableString suitKeywords(String text, String keywords) {
        SpannableString string = null;
        try {
            int start = text.toLowerCase().indexOf(keywords.toLowerCase());
            int end = start + keywords.length();
            string = new SpannableString(text);
            string.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_style_3), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            string = null;
        }
        return string;
    }

    /**
     * Hides the keyboard only when the input method is active and the activity has a focused view;
     * otherwise nothing happens.
     */
    public void disappear(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //设备语言选择时，重新刷新设备列表
    public void onEventMainThread(RDLARLanguage rdlarLanguage) {
        // Only own devices are refreshed after a language change; shared devices keep their
        // current data.
        showDialog(true);
        refreshMyDeviceList();
    }

    /**
     * 设备列表选择
     */
    public void myDevicePlay(int position) {
        curposition = position;
        bcacheManager.setIntValue("CURPOSITION", curposition);
        if (myDeviceList != null && myDeviceList.size() != 0) {
            JDeviceBasic device = myDeviceList.get(position);
            if (JDeviceBasic.DeviceTypeId.Device_NVR == device.getDeviceTypeId()) {    //NVR设备走这里
                if (TextUtils.isEmpty(device.getDeviceSN())) {
                    Toast.makeText(activity, R.string.sn_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    Utils.printLog("hb", "设置待播放设备sn：" + device.getDeviceSN() + " 设备类型：0");
                    devicePresenter.setCurrentPayerVideoSN(0, device.getDeviceSN());
                    if (UIHelper.isLgApp(activity)) {
                        startNvrList(position, device);
                    } else {
                        if (myDeviceList.get(position).getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline) {
                            playNvrDevice(true);
                        } else {
                            playNvrDevice(false);
                        }
                    }
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            } else {    //非NVR设备直接播放
                playerVidep(position);
            }
        } else {
            ToastUtil.shortToast(activity, getResources().getString(R.string.device_is_null));
        }
    }

    /**
     * 共享设备列表选择
     */
    public void myShareDevicePlay(int position) {
        curposition = position;
        bcacheManager.setIntValue("CURPOSITION", curposition);
        if (myShareDeviceList != null && myShareDeviceList.size() != 0) {
            JDeviceBasic device = myShareDeviceList.get(position);
            if (JDeviceBasic.DeviceTypeId.Device_NVR == device.getDeviceTypeId()) {     //NVR设备走这里
                if (TextUtils.isEmpty(device.getDeviceSN())) {
                    Toast.makeText(activity, R.string.sn_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    Utils.printLog("hb", "设置待播放设备sn：" + device.getDeviceSN() + " 设备类型：1");
                    devicePresenter.setCurrentPayerVideoSN(1, device.getDeviceSN());
                    if (myShareDeviceList.get(position).getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline) {
                        playNvrDevice(true);
                    } else {
                        playNvrDevice(false);
                    }
                }
            } else {         //非NVR的共享设备直接播放
                playerShareVidep(position);
            }
        } else {
            ToastUtil.shortToast(activity, getResources().getString(R.string.device_is_null));
        }
    }

    /**
     * While the search bar is visible, a pull ends at once with 0 and no refresh is requested, so
     * the filtered grid is left as it is.
     */
    public class ShareDeviceRefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            if (layout_device_search.getVisibility() == View.VISIBLE) {
                shareDevice_pullToRefreshLayout.refreshFinish(0);
            } else {
                refreshShareDeviceList();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    }

    public class DeviceRefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            if (layout_device_search.getVisibility() == View.VISIBLE) {
                device_pullToRefreshLayout.refreshFinish(0);
            } else {
                refreshMyDeviceList();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    }

    /**
     * Every text change reruns the search for the selected tab with the trimmed text, e.g. "  cam
     * " searches "cam". The clear icon shows only while the field is focusable and has text.
     */
    public class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_device_search.isFocusable()) {    //输入框可获取焦点时
                et_device_search.setClearIconVisible(s.length() > 0);
            }
            if (btnMyDevice.isSelected()) {
                getSearchMyDeviceList(s.toString().trim());
            } else if (btnShareDevice.isSelected()) {
                getSearchMyShareDeviceList(s.toString().trim());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
