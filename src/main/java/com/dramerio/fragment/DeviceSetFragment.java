/*
 * Shows and drives the settings screen for one camera or NVR device. The host sets the shared/NVR
 * flags, version, name and channel through the public setters, and onCreateView reads them when it
 * builds the screen. onCreate creates the presenters and registers on EventBus. Presenter results
 * come back as onEventMainThread events, which replace or patch deviceInfoBean, close the progress
 * dialog and show or hide the feature rows. The two switches send their changes to the presenter;
 * the isQueryDeviceInfoing flag keeps code-driven switch changes from being sent back as user
 * requests.
 */
package com.dramerio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.model.ClientModel;
import com.dramerio.activity.DeviceAuzActivity;
import com.dramerio.activity.Open_txfz_activity;
import com.dramerio.activity.Open_ydbj_activity;
import com.dramerio.activity.OtherSettingsActivity;
import com.dramerio.activity.PayActivity;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.Constant;
import com.dramerio.common.MyApplication;
import com.dramerio.common.Qrcode;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.CameraOpenSwitchBean;
import com.dramerio.entity.DeviceAlarmStateBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DeviceSetFragmentShareToSquareBean;
import com.dramerio.entity.RefreshDeviceNameBean;
import com.dramerio.entity.RefreshListDeviceInfoBean;
import com.dramerio.entity.RemoveDeviceBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.RemoveDevicePresenter;
import com.dramerio.presenter.SquareDevicePresenter;
import com.dramerio.xview.UISwitchButton;
import com.dramerio.xview.xalertdialog.DeleteDeviceAlertDialog;

import java.util.ArrayList;

import dramerio.tallanor.R;

public class DeviceSetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Starts empty and is replaced by each successful DeviceInfoBean event. onActivityResult and
     * the alarm-state event also patch single fields, so the grant and alarm values the screen
     * sends always come from this one object.
     */
    DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
    private RelativeLayout device_detail_clound_save_layout;
    private RelativeLayout device_detail_tf_card_layout;
    private RelativeLayout device_wlan_connect;
    private RelativeLayout device_detail_is_share_layout;
    private Button device_detail_delete;
    private TextView device_detail_name;
    private TextView device_detail_version;
    private LinearLayout resetdevicename;
    private ImageView imgBackDeviceDetail;
    private LinearLayout device_motion_detecting_layout;
    private RemoveDevicePresenter mrdpresenter;
    private String TAG = "_DeviceSetFragment";
    private String versionname = "";
    private String devicename = "";
    private TextView sdcard_state;
    private DeviceDetailPresenter deviceDetailPresenter;
    private ImageView erweima;
    private String imgstr = "";
    private RelativeLayout rel_open_ydbj;
    private RelativeLayout rel_open_device;
    private RelativeLayout rel_device_reboot;
    private RelativeLayout rel_device_reset;
    private RelativeLayout rel_txfz;
    private RelativeLayout devicesetting_others;
    private RelativeLayout firmwareversion;
    private RelativeLayout rel_share_device_to_square;
    private TextView qcode_share_text;
    /**
     * ishare and isnvr are only read while views are built and when rows are re-laid out, so they
     * have to be set before onCreateView to affect the first layout.
     */
    private boolean ishare = false;
    private boolean isnvr = false;
    /**
     * Request code for DeviceAuzActivity. It starts at 111 and becomes NETGRANT (112) after the
     * first successful device-info event. onActivityResult reacts only to NETGRANT, so a result
     * from a launch made before device info arrived is ignored.
     */
    private int GRANTFLAG = 111;
    private int channelnum;
    /**
     * Result code from the authorization screen that updates only the grant state (see
     * onActivityResult).
     */
    private static final int ResultCode = 99;
    /**
     * Result code from the authorization screen meaning the grant set changed; the cached grant
     * count and list are cleared.
     */
    private static final int ChangeCode = 100;
    UISwitchButton btn_open_device_switch;
    UISwitchButton btn_share_device_to_square_switch;
    private static final int NETGRANT = 112;
    /**
     * True only while setOpenDeviceSwitchCheck or setOpenShareToSquareSwitchCheck changes a
     * switch. onCheckedChanged then skips its presenter calls, so redrawing a switch from server
     * state does not send a command back.
     */
    private boolean isQueryDeviceInfoing = false;
    DeviceChangeNameFragment fragment;
    public static final int OPEN_DEVICE = 0;
    public static final int CLOSE_DEVICE = 1;


    /**
     * Told the camera's on/off state when the switch changes and when this view is destroyed.
     */
    public DeviceIsOpenListenter deviceIsOpenListenter;

    public static DeviceSetFragment newInstance() {
        DeviceSetFragment fragment = new DeviceSetFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters must exist before onCreateView, which reads the device SN from
        // deviceDetailPresenter. The EventBus registration made here is removed in onDestroy.
        initRegister();
    }

    private void initRegister() {
        deviceDetailPresenter = new DeviceDetailPresenter();
        mrdpresenter = new RemoveDevicePresenter();
        EventBus.getDefault().register(this);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_device_setting_news, container, false);
        firmwareversion = (RelativeLayout) view.findViewById(R.id.firmwareversion);
        sdcard_state = (TextView) view.findViewById(R.id.sdcard_state);//sd卡状态
        CacheManager mcachemanager = new CacheManager(getActivity());
        String deviceid = mcachemanager.getStringValue("device_id", "");
        Utils.printLog("hb", "deviceid set page=" + deviceid);
        //-1:未设置状态 5：损坏 20：正常 30:无卡状态
        String sdcstate = "";
        // The cache key joins device_id, Constant.SDCARDVALUE and the login user name. The default
        // -1 matches no case, so the label stays empty. For example, a stored 20 shows the "fine"
        // string and a stored 30 shows "no card".
        switch (mcachemanager.getIntValue(mcachemanager.getStringValue("device_id", "") + Constant.SDCARDVALUE + mcachemanager.getStringValue("loginUserName", ""), -1)) {
            case 5:
                sdcstate = getActivity().getString(R.string.sdcarddamage);
                break;
            case 20:
                sdcstate = getActivity().getString(R.string.sdcardfine);
                break;
            case 30:
                sdcstate = getActivity().getString(R.string.nosdcard);
                break;
        }
        sdcard_state.setText(sdcstate);
        device_detail_name = (TextView) view.findViewById(R.id.device_detail_name);//设备名称
        resetdevicename = (LinearLayout) view.findViewById(R.id.resetdevicename);
        device_detail_is_share_layout = (RelativeLayout) view.findViewById(R.id.device_detail_is_share_layout);//是否共享
        device_wlan_connect = (RelativeLayout) view.findViewById(R.id.device_wlan_connect);//设备wifi连接
        device_detail_clound_save_layout = (RelativeLayout) view.findViewById(R.id.device_detail_clound_save_layout);//云存储
        rel_open_ydbj = (RelativeLayout) view.findViewById(R.id.rel_open_ydbj);
        rel_open_ydbj.setOnClickListener(this);
        rel_txfz = (RelativeLayout) view.findViewById(R.id.rel_txfz);
        rel_txfz.setOnClickListener(this);
        // Cloud storage opens only when the firmware version passes
        // Utils.isSupportBuyCloudStorage. versionname first comes from DeviceVersionName and is
        // later replaced by the version from the device-info event.
        device_detail_clound_save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟统计
                addUmengEvent(UmengConfig.device_set_cloud);
                //是否支持购买云存储
                if (!Utils.isSupportBuyCloudStorage(versionname)) {
                    Toast.makeText(activity, R.string.cloud_storage_tip, Toast.LENGTH_LONG).show();
                } else {
                    DeviceClound();
                }
            }
        });
        device_detail_tf_card_layout = (RelativeLayout) view.findViewById(R.id.device_detail_tf_card_layout);//TF卡
        device_detail_tf_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TFCardInfo();
            }
        });
        device_detail_is_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare();
                // 上报umeng
                addUmengEvent(UmengConfig.device_set_share);
            }
        });

        device_wlan_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceWlanConnect();
            }
        });
        device_detail_delete = (Button) view.findViewById(R.id.device_detail_delete);
        device_detail_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs only after the user confirms. Its outcome comes back as a
                // RemoveDeviceBean event.
                final DeleteDeviceAlertDialog deleteDialog = new DeleteDeviceAlertDialog(getActivity());
                deleteDialog.setiDeleteDevivelistener(new DeleteDeviceAlertDialog.IDeleteDevivelistener() {
                    @Override
                    public void cancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void sure() {
                        deleteDialog.dismiss();
                        removeDevice();
                    }
                });
                deleteDialog.show();
            }
        });
        device_detail_version = (TextView) view.findViewById(R.id.device_detail_version);//设备版本
        // These values come from DeviceVersionName, which has to be called before the view is
        // created. The version is updated again once device info loads.
        device_detail_version.setText(versionname);
        device_detail_name.setText(devicename);
        device_motion_detecting_layout = (LinearLayout) view.findViewById(R.id.device_motion_detecting_layout);//移动侦测
        erweima = (ImageView) view.findViewById(R.id.erweima);
        // The device SN is the QR payload. If it is empty, tapping the QR image does nothing (see
        // onClick).
        imgstr = deviceDetailPresenter.getDeviceSN();
        erweima.setOnClickListener(this);
        resetdevicename.setOnClickListener(this);
        imgBackDeviceDetail = (ImageView) view.findViewById(R.id.imgBackDeviceDetail);
        imgBackDeviceDetail.setOnClickListener(this);
        rel_open_device = (RelativeLayout) view.findViewById(R.id.rel_open_device);
        btn_open_device_switch = (UISwitchButton) view.findViewById(R.id.btn_open_device_switch);
        // The switch starts unchecked through the guarded setter, before its listener is attached.
        // Its real state is applied when device info arrives.
        setOpenDeviceSwitchCheck(false);
        btn_open_device_switch.setOnCheckedChangeListener(this);
        btn_share_device_to_square_switch = (UISwitchButton) view.findViewById(R.id.btn_share_device_to_square_switch);
        setOpenShareToSquareSwitchCheck(false);
        btn_share_device_to_square_switch.setOnCheckedChangeListener(this);
        rel_device_reboot = (RelativeLayout) view.findViewById(R.id.rel_device_reboot);
        rel_device_reboot.setOnClickListener(this);
        rel_device_reset = (RelativeLayout) view.findViewById(R.id.rel_device_reset);
        rel_device_reset.setOnClickListener(this);
        devicesetting_others = (RelativeLayout) view.findViewById(R.id.devicesetting_others);
        devicesetting_others.setOnClickListener(this);
        rel_share_device_to_square = (RelativeLayout) view.findViewById(R.id.rel_share_device_to_square);

        // Shared and NVR devices show the firmware-version row instead of the "other settings"
        // entry. Owned cameras get the reverse.
        if (ishare || isnvr) {
            firmwareversion.setVisibility(View.VISIBLE);
            devicesetting_others.setVisibility(View.GONE);
        } else {
            firmwareversion.setVisibility(View.GONE);
            devicesetting_others.setVisibility(View.VISIBLE);
        }
        // Feature rows stay hidden until device info arrives. The DeviceInfoBean handler then
        // shows them through initAllLayout, or keeps them hidden if the camera is off.
        hideAllLayout();
        /**
         * 如果是共享的设备，“摄像机开关”就不显示了。
         * 是否是nvr，如果是nvr就不显示
         */
        Utils.printLog("hb2", "isshare:" + ishare + ",isnvr:" + isnvr);
        // A shared device never shows the camera on/off row. An owned one shows it only when the
        // "camera_open" feature is supported.
        if (ishare)
        {
            rel_open_device.setVisibility(View.GONE);
        }
        else {
            if(!UIHelper.getIsSupport(getActivity().getApplicationContext(),"camera_open")){
                rel_open_device.setVisibility(View.GONE);
            }else{
                rel_open_device.setVisibility(View.VISIBLE);
            }
        }

        // NVR hides the on/off row whatever the result above was.
        if (isnvr) {
            rel_open_device.setVisibility(View.GONE);
        }
        // The progress dialog opened here is closed by the DeviceInfoBean handler on both success
        // and failure.
        getDeviceInfo(true);
        Utils.printLog("hb", "是否NVR设备DeviceSetFragment：" + isnvr + " 是否共享设备：" + ishare);
        addUmengEvent(UmengConfig.device_set);
        return view;
    }

    /**
     * Hides the six feature rows. An owned NVR (not shared) keeps the sharing row visible so its
     * grants can still be managed.
     */
    private void hideAllLayout() {
        rel_open_ydbj.setVisibility(View.GONE);
        device_wlan_connect.setVisibility(View.GONE);
        device_detail_clound_save_layout.setVisibility(View.GONE);
        device_detail_is_share_layout.setVisibility(View.GONE);
        device_detail_tf_card_layout.setVisibility(View.GONE);
        rel_share_device_to_square.setVisibility(View.GONE);
        if (isnvr && !ishare) {
            device_detail_is_share_layout.setVisibility(View.VISIBLE);
        }
    }

    private void showAllLayout() {
        rel_open_ydbj.setVisibility(View.VISIBLE);
        device_wlan_connect.setVisibility(View.VISIBLE);
        device_detail_clound_save_layout.setVisibility(View.VISIBLE);
        device_detail_is_share_layout.setVisibility(View.VISIBLE);
        device_detail_tf_card_layout.setVisibility(View.VISIBLE);
        rel_share_device_to_square.setVisibility(View.VISIBLE);
    }

    /**
     * Only owned, non-NVR devices get the full set of rows. Each row is then trimmed by its
     * feature-support flag: "camera_open", "sd_card" or "cloud_storage".
     */
    private void initAllLayout() {
        Utils.printLog("hb", "isshare:" + ishare + ",isnvr:" + isnvr);
        if (!ishare && !isnvr) {
            showAllLayout();

            if(!UIHelper.getIsSupport(getActivity().getApplicationContext(),"camera_open")){
                rel_open_device.setVisibility(View.GONE);
            }
            if(!UIHelper.getIsSupport(getActivity().getApplicationContext(),"sd_card")){
                device_detail_tf_card_layout.setVisibility(View.GONE);
            }
            if(!UIHelper.getIsSupport(getActivity().getApplicationContext(),"cloud_storage")){
                device_detail_clound_save_layout.setVisibility(View.GONE);
            }
            //是否分享到广场
            if(deviceInfoBean.iShareVideoMarket) {
                setOpenShareToSquareSwitchCheck(true);
            }else{
                setOpenShareToSquareSwitchCheck(false);
            }
        } else {
            hideAllLayout();
        }
        // Ensures an owned NVR ends with the sharing row visible on either branch.
        if (isnvr && !ishare) {
            device_detail_is_share_layout.setVisibility(View.VISIBLE);
        }
    }

    private void TFCardInfo() {
        DeviceTFCardFragment fragment = DeviceTFCardFragment.newInstance();
        // Adds the TF-card screen over android.R.id.content while hiding this fragment, under the
        // tag "tfcloundinfo".
        Utils.hideAndAddFragment(getFragmentManager(), this, fragment, android.R.id.content, "tfcloundinfo", true);

    }

    public void isShareDevice(boolean isshare) {
        this.ishare = isshare;
    }

    public void IsNvr(boolean isnvr) {
        this.isnvr = isnvr;
    }

    //设备开启关闭监听
    public interface DeviceIsOpenListenter {
        public void callPlay(boolean isOpened);

        public void getDeviceOpen(boolean isOPEN);
    }

    /**
     * If the "support_pay" feature is supported, cloud storage goes to the payment activity.
     * Otherwise the cloud fragment opens for the current channel.
     */
    public void DeviceClound() {
        if(UIHelper.getIsSupport(getActivity().getApplicationContext(),"support_pay")){
            Intent toorder=new Intent(getActivity(), PayActivity.class);
            getActivity().startActivity(toorder);
        }else{
            DeviceCloundFragment fragment = DeviceCloundFragment.newInstance();
            fragment.setChannelNum(channelnum);
            Utils.hideAndAddFragment(getFragmentManager(), this, fragment, android.R.id.content, null, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code NETGRANT that carry data are used. The three permission
        // extras default to -1 when missing.
        if (requestCode == NETGRANT && data != null) {
            this.deviceInfoBean.cloudControl = data.getIntExtra("sharecloundcontrol", -1);
            this.deviceInfoBean.talkBack = data.getIntExtra("sharetalkback", -1);
            this.deviceInfoBean.zooming = data.getIntExtra("sharezooming", -1);
            // Code 99 only refreshes grantstate. Code 100 also zeroes the grant count and drops
            // the grant list, so the next launch of the authorization screen sends an empty user
            // list. Any other result code updates only the three permissions.
            if (resultCode == ResultCode) {
                this.deviceInfoBean.grantstate = data.getIntExtra("grantstate", 0);
            } else if (resultCode == ChangeCode) {
                this.deviceInfoBean.iCurGrantNum = 0;
                this.deviceInfoBean.grantlist = null;
                this.deviceInfoBean.grantstate = data.getIntExtra("grantstate", 0);
            }
        }
    }

    /**
     * An empty new name is ignored. Otherwise the label updates and a refresh event is posted so
     * the device list reloads names.
     */
    public void onEventMainThread(RefreshDeviceNameBean refreshDeviceNameBean) {
        String devicename = refreshDeviceNameBean.newDeviceName;
        if (!TextUtils.isEmpty(devicename)) {
            device_detail_name.setText(devicename);
            RefreshListDeviceInfoBean refreshListDeviceInfoBean = new RefreshListDeviceInfoBean();
            refreshListDeviceInfoBean.refresh = true;
            EventBus.getDefault().post(refreshListDeviceInfoBean);
        }
    }

    public void onEventMainThread(RemoveDeviceBean removeDeviceBean) {
        if (removeDeviceBean.isSuccess) {
            Intent mIntent;
            // The broadcast action tells receivers whether a shared device or an owned device was
            // removed.
            if (ishare) {
                mIntent = new Intent("DELETE_DEVICE_SHARE");
            } else {
                mIntent = new Intent("DELETE_DEVICE_OWN");
            }
            /**
             * 删除设备后，发送广播告知删除状态
             */
            activity.sendBroadcast(mIntent);
            toMainActivity();
        } else {
            showErrorDetail();
            cancelDialog();
        }
    }


    private void removeDevice() {
        mrdpresenter.removeDevice();
    }

    /**
     * Starts the Wi-Fi setup flow and stores this device's SN under "device_id", the same cache
     * key onCreateView uses to look up SD-card state.
     */
    private void deviceWlanConnect() {
        startToIntelligentWiFiAvtivity(true);
        bcacheManager.setStringValue("device_id",deviceDetailPresenter.getDeviceSN());

    }

    /**
     * Closes the progress dialog from getDeviceInfo on both outcomes. On success it replaces
     * deviceInfoBean, takes the version string and switches the grant request code to NETGRANT.
     */
    public void onEventMainThread(DeviceInfoBean deviceInfoBean) {
        Utils.printLog("lb", "devicesetfragment==deviceinfo==" + deviceInfoBean.isSuccess);
        cancelDialog();
        if (deviceInfoBean.isSuccess) {
            this.deviceInfoBean = deviceInfoBean;
            device_detail_version.setText(deviceInfoBean.version);
            versionname = deviceInfoBean.version;
            GRANTFLAG = NETGRANT;

            // Without "camera_open" support, layout depends only on the shared/NVR flags.
            if (!UIHelper.getIsSupport(getActivity().getApplicationContext(), "camera_open")) {
                initAllLayout();
            } else {
                int switchState = deviceDetailPresenter.getDeviceLiveSwitch();
                Utils.printLog("hb", "摄像机开关switchState=：" + switchState);
                // A live-switch value of 0 means the camera is on: the switch is checked and the
                // rows are shown. Any other value unchecks the switch and hides the rows.
                if (switchState == 0) {
                    setOpenDeviceSwitchCheck(true);
                    initAllLayout();
                } else {
                    setOpenDeviceSwitchCheck(false);
                    hideAllLayout();
                }
            }
        } else {
            showErrorDetail();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // When the application is quitting, leaving this screen also quits the client model.
        if (MyApplication.getInstance().isQuit) {
            ClientModel.getClientModel().Quit();
        }
        super.onDestroy();
    }

    /**
     * 根据deviceid获取设备详情
     */
    private void getDeviceInfo(boolean isShowProgress) {
        Utils.printLog("hb", "getdevieinfo");
        // The camera-switch result handler calls this with false, so device info refreshes without
        // a second dialog.
        if (isShowProgress) {
            showDialog(true);
        }
        deviceDetailPresenter.getDeviceDetailInfo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void isShare() {
        ArrayList<String> userlist = new ArrayList<String>();
        // Copies the grant list into an ArrayList, which putStringArrayListExtra requires. A null
        // list sends an empty one.
        if (deviceInfoBean.grantlist != null) {
            for (int i = 0; i < deviceInfoBean.grantlist.size(); i++) {
                userlist.add(deviceInfoBean.grantlist.get(i));
            }
        }
        Intent intent = new Intent(getActivity(), DeviceAuzActivity.class);
        intent.putExtra("ishare", deviceInfoBean.iMaxGrantNum);//--允许共享的最大数目
        intent.putExtra("ishared", deviceInfoBean.iCurGrantNum);//--当前已共享的数目
        intent.putExtra("grantstate", deviceInfoBean.grantstate);//--双向授权状态
        intent.putExtra("sharecloundcontrol", deviceInfoBean.cloudControl);//--云台控制
        intent.putExtra("sharetalkback", deviceInfoBean.talkBack);//--报警对讲
        intent.putExtra("sharezooming", deviceInfoBean.zooming);//--远程调焦
        intent.putExtra("issharechannelnum", channelnum);//通道号给授权页面
        intent.putStringArrayListExtra("grantlist", userlist);//授权用户列表
        // The result arrives in onActivityResult, but only when GRANTFLAG has already become
        // NETGRANT.
        startActivityForResult(intent, GRANTFLAG);

    }

    public void DeviceVersionName(String versionname, String devicename) {
        this.versionname = versionname;
        this.devicename = devicename;
    }

    public void setchannelNum(int channelnum) {
        this.channelnum = channelnum;
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.printLog("hb", "DeviceSetFragment onStop");
    }

    /**
     * Reports the camera state to the listener before teardown, using the same rule as the info
     * handler: a live-switch value of 0 means it plays.
     */
    @Override
    public void onDestroyView() {

        if (deviceIsOpenListenter != null) {
            int switchState = deviceDetailPresenter.getDeviceLiveSwitch();
            Utils.printLog("hb", "摄像机开关switchState=：" + switchState);
            if (switchState == 0) {
                deviceIsOpenListenter.callPlay(true);
            } else {
                deviceIsOpenListenter.callPlay(false);
            }
        }
        super.onDestroyView();
        Utils.printLog("hb", "DeviceSetFragment onDestroyView");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgBackDeviceDetail:
                getActivity().onBackPressed();
                break;
            case R.id.resetdevicename:
                // Opens the rename screen pre-filled with the shown name. The new name returns as
                // a RefreshDeviceNameBean event.
                fragment = DeviceChangeNameFragment.newInstance();
                fragment.setName(device_detail_name.getText().toString().trim());
                Utils.hideAndAddFragment(getFragmentManager(), DeviceSetFragment.this, fragment, android.R.id.content, null, true);
                break;
            case R.id.erweima:
                if (!"".equals(imgstr)) {
                    showPop();
                }
                break;
            case R.id.rel_open_ydbj:
                /**
                 * 打开移动报警
                 */
                Intent open_ydbj_intent = new Intent(getActivity(), Open_ydbj_activity.class);
                // The current alarm state is written to the cache under the SN plus a fixed
                // suffix, and also sent as an extra, so the alarm screen gets the same value both
                // ways.
                CacheManager cacheManager = new CacheManager(getActivity());
                String key = deviceDetailPresenter.getDeviceSN() + "ydbjZongKaiGuang";
                Utils.printLog("hb", "deviceInfoBean==alarmState===" + deviceInfoBean.alarmState);
                open_ydbj_intent.putExtra("alarmstate", deviceInfoBean.alarmState);
                cacheManager.setStringValue(key, String.valueOf(deviceInfoBean.alarmState));
                open_ydbj_intent.putExtra("alarmchannel", deviceInfoBean.getiChannelId());
                getActivity().startActivity(open_ydbj_intent);
                break;
            case R.id.rel_txfz:
                /**
                 * 透雾功能设置
                 */
                Intent open_txfz_intent = new Intent(getActivity(), Open_txfz_activity.class);
                getActivity().startActivity(open_txfz_intent);
                break;
            case R.id.rel_device_reboot://设备重启
                // Reboot runs only after confirmation: it opens the progress dialog and sends "1"
                // to the presenter.
                CommonFunction.ShowDialogWithFinishAndAction(getActivity(), getString(R.string.message_helper_67), getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(true);
                        deviceDetailPresenter.setReboot("1");
                    }
                }, getString(R.string.cancel), null, true);
                break;
            case R.id.rel_device_reset://恢复默认值
                // Restore-defaults follows the same confirm-then-send pattern as reboot.
                CommonFunction.ShowDialogWithFinishAndAction(getActivity(), getString(R.string.message_helper_68), getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(true);
                        deviceDetailPresenter.setReset("1");
                    }
                }, getString(R.string.cancel), null, true);
                break;
            case R.id.devicesetting_others:
                // The other-settings screen gets the shared and NVR flags and the firmware
                // version.
                Intent othersetting = new Intent(getActivity(), OtherSettingsActivity.class);
                othersetting.putExtra("ISSHARE", ishare);
                othersetting.putExtra("ISNVR", isnvr);
                othersetting.putExtra("VERSIONNAME", versionname);
                getActivity().startActivity(othersetting);
                break;
        }
    }

    /**
     * Keeps deviceInfoBean's alarm state current, so the next launch of the motion-alarm screen
     * passes and caches the new value. A null event is ignored.
     */
    public void onEventMainThread(DeviceAlarmStateBean d) {
        if (d != null) {
            deviceInfoBean.alarmState = d.alarmstate;
        }
    }

    //层叠pop
    public void showPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mypopwidow, null);
        ImageView closedialogbtn = (ImageView) view.findViewById(R.id.closedialogbtn);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.showAtLocation(erweima, Gravity.CENTER, 0, 0);
        ImageView pop_erweima = (ImageView) view.findViewById(R.id.pop_erweima);
        TextView pop_title = (TextView) view.findViewById(R.id.pop_title);
        Qrcode.setQrcodeColor(getResources().getColor(R.color.blue));
        pop_erweima.setImageBitmap(Qrcode.createQRcode(imgstr));
        pop_title.setText(getString(R.string.message_device_setting_4) + ":" + imgstr);
        RelativeLayout rel_out_popwidow = (RelativeLayout) view.findViewById(R.id.rel_out_popwidow);
        // The empty click listener absorbs taps on the popup background, so only the close button
        // dismisses the popup.
        rel_out_popwidow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closedialogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    //设置透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_open_device_switch:
                // Skipped while a guarded setter changes the switch. Otherwise it opens a progress
                // dialog and asks the presenter to open or close the device's channel. The outcome
                // returns as a CameraOpenSwitchBean event.
                if (!isQueryDeviceInfoing) {
                    showDialog(true);
                    if (isChecked) {
                        Utils.printLog("hb", "isChecked=" + isChecked + ",channel=" + deviceInfoBean.getiChannelId());
                        deviceDetailPresenter.opendevivce(deviceInfoBean.getiChannelId());
                    } else {
                        Utils.printLog("hb", "isChecked=" + isChecked + ",channel=" + deviceInfoBean.getiChannelId());
                        deviceDetailPresenter.closedevice(deviceInfoBean.getiChannelId());
                    }
                }
                break;
            case R.id.btn_share_device_to_square_switch:
                if (!isQueryDeviceInfoing) {
                    SquareDevicePresenter squareDevicePresenter = new SquareDevicePresenter();
                    // A device status of 0 blocks the change: a toast is shown, the switch goes
                    // back to its previous position through the guarded setter (so this method
                    // does not run again), and the method returns before any dialog opens.
                    if(squareDevicePresenter.getCurrentDeviceStatus() == 0)
                    {
                        ToastUtil.shortToast(getActivity(), getString(R.string.online_tip));
                        setOpenShareToSquareSwitchCheck(!isChecked);
                        return;
                    }
                    showDialog(true);
                    if (isChecked) {
                        Utils.printLog("hb", "isChecked=" + isChecked + ",channel=" + deviceInfoBean.getiChannelId());
                        DeviceSetFragmentShareToSquareBean bean = new DeviceSetFragmentShareToSquareBean();
                        deviceDetailPresenter.openShareDeviceToSquare(bean);
                    } else {
                        Utils.printLog("hb", "isChecked=" + isChecked + ",channel=" + deviceInfoBean.getiChannelId());
                        DeviceSetFragmentShareToSquareBean bean = new DeviceSetFragmentShareToSquareBean();
                        deviceDetailPresenter.closeShareDeviceToSquare(bean);
                    }
                }
                break;
        }
    }

    /**
     * A failure or null event flips the square-share switch back, undoing the user's toggle after
     * the request fails.
     */
    public void onEventMainThread(DeviceSetFragmentShareToSquareBean bean) {
        cancelDialog();
        if (bean != null && bean.isSuccess) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_helper_35));
        } else {
            setOpenShareToSquareSwitchCheck(!btn_share_device_to_square_switch.isChecked());
            showErrorDetail();
        }
    }

    public void onEventMainThread(CameraOpenSwitchBean cameraOpenSwitchBean) {
        cancelDialog();
        // On failure the switch goes back to its position before the toggle.
        if (!cameraOpenSwitchBean.isSuccess) {
            showErrorDetail();
            setOpenDeviceSwitchCheck(!btn_open_device_switch.isChecked());
        } else {
            // An alarmstate of 1 hides the feature rows and 0 re-lays them out; any other value
            // leaves the layout as it is. The listener then gets the new switch position, and
            // device info is reloaded without a dialog.
            if (cameraOpenSwitchBean.alarmstate == 1) {
                hideAllLayout();
            } else if (cameraOpenSwitchBean.alarmstate == 0) {
                initAllLayout();
            }
            if (deviceIsOpenListenter != null) {
                deviceIsOpenListenter.getDeviceOpen(btn_open_device_switch.isChecked());
            }
            getDeviceInfo(false);
        }

    }

    /**
     * setChecked calls the switch listener synchronously, so raising the flag around it makes
     * onCheckedChanged skip its presenter calls.
     */
    public void setOpenDeviceSwitchCheck(boolean flag) {
        isQueryDeviceInfoing = true;
        btn_open_device_switch.setChecked(flag);
        isQueryDeviceInfoing = false;
    }

    /**
     * Same guard as setOpenDeviceSwitchCheck, applied to the square-share switch.
     */
    public void setOpenShareToSquareSwitchCheck(boolean flag) {
        isQueryDeviceInfoing = true;
        btn_share_device_to_square_switch.setChecked(flag);
        isQueryDeviceInfoing = false;
    }

    public void setDeviceIsOpenListenter(DeviceIsOpenListenter deviceIsOpenListenter) {
        this.deviceIsOpenListenter = deviceIsOpenListenter;
    }
}
