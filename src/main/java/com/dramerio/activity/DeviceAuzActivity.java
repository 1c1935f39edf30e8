/*
 * Lets the user turn sharing ("grant") on or off for one device channel, and toggle three shared
 * rights: talkback, cloud control and zoom. setContentView triggers onContentChanged, which binds
 * every view. initData then reads the starting state from the launching intent and sets the
 * switches, and initView fills the counts and user list. A touched switch calls a presenter, and
 * each answer comes back as an EventBus event in one of the onEventMainThread overloads. Each
 * overload either stores the new state or flips the switch back. Leaving by back key or back image
 * returns the state fields and ResultCode to the caller.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.adapter.GrantUserAdapter;
import com.dramerio.common.AppManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.entity.CloseGrantBean;
import com.dramerio.entity.CloseShareTalkbackBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DisableCloudControlBean;
import com.dramerio.entity.DisableShareZoomBean;
import com.dramerio.entity.EnableCloudControlBean;
import com.dramerio.entity.EnableGrantBean;
import com.dramerio.entity.EnableShareZoomBean;
import com.dramerio.entity.OpenShareTalkbackBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.CloseGrantPresenter;
import com.dramerio.presenter.CloudControlPresenter;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.EnableGrantPresenter;
import com.dramerio.presenter.ShareTalkbackRightPresenter;
import com.dramerio.presenter.ShareZoomSwitchPresenter;
import com.dramerio.xview.SwitchView;

import java.util.ArrayList;

import dramerio.tallanor.R;

/**
 * Function:设备分享授权界面
 */
public class DeviceAuzActivity extends AbstractBaseActivity implements SwitchView.onChangeListener, View.OnClickListener {
    private String TAG = "_DeviceAuzActivity";
    /**
     * Starts at 99 and becomes ChangeCode (100) only after a grant open or close succeeds, so the
     * caller can tell whether the grant state changed; talkback, cloud and zoom changes leave it
     * alone.
     */
    private int ResultCode = 99;
    private static final int ChangeCode = 100;
    private TextView auz_size, auz_max_size;
    private SwitchView switchView, zooming_switch;
    /**
     * ImaxShareNum and ISharedNum come from the intent with -1 when missing; channelNum is sent
     * only with grant open/close requests; grantstate above 0 means sharing is on.
     */
    private int ImaxShareNum, ISharedNum, channelNum, grantstate;
    /**
     * Replaced in initData by the intent's "grantlist" extra, which is null when that extra is
     * absent, and handed to the adapter in initView.
     */
    private ArrayList<String> userlist = new ArrayList<String>();
    private ListView auz_list;
    private ImageView imgback;

    private EnableGrantPresenter enableGrantPresenter;
    private CloseGrantPresenter closeGrantPresenter;
    private DeviceDetailPresenter deviceDetailPresenter;
    private LinearLayout grant_num;

    /*交谈调用*/
    private SwitchView talk_switch;
    private ShareTalkbackRightPresenter shareTalkbackRightPresenter;
    /*交谈调用*/

    /*云台调用*/
    private SwitchView camera_switch;
    private CloudControlPresenter cloudControlPresenter;
    /**
     * Each is -1 when missing from the intent, and becomes 1 or 0 after a matching success event;
     * any value above 0 shows its switch as on.
     */
    private int sharetalkback, sharecloundcontrol, sharezooming;
    /*云台调用*/

    private ShareZoomSwitchPresenter shareZoomSwitchPresenter;

    /**
     * Toggles auz_list between shown and gone; its selected state mirrors whether the list is
     * visible.
     */
    private RelativeLayout triangle_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView fires onContentChanged, which binds the views; initData must run after it
        // because it sets switches and hides grant_num, and initView needs userlist from initData.
        setContentView(R.layout.activity_device_share);
        initData();
        initView();

        // Returns the same four extras and ResultCode as the back key in onKeyDown, so both exits
        // report the same state.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("grantstate", grantstate);
                intent.putExtra("sharecloundcontrol", sharecloundcontrol);
                intent.putExtra("sharetalkback", sharetalkback);
                intent.putExtra("sharezooming", sharezooming);
                setResult(ResultCode, intent);
                AppManager.getAppManager().finishActivity(DeviceAuzActivity.this);
            }
        });
    }

    /**
     * After a successful open, the device detail is fetched again, and its DeviceInfoBean event
     * fills in the counts; on failure the share switch is put back to off.
     */
    public void onEventMainThread(EnableGrantBean enableGrantBean) {
        Log.i("Tavi", "enableGrantBean.isSuccess = " + enableGrantBean.isSuccess);
        if (enableGrantBean.isSuccess) {
            deviceDetailPresenter.getDeviceDetailInfo();
            grantstate = 1;
            ResultCode = ChangeCode;
        } else {
            switchView.setInitChanges(false);
            showErrorDetail();
        }
    }

    /**
     * The only request for this event in this file comes from a successful grant open, so success
     * resets the shared count to 0 and shows the count row hidden by initData.
     */
    public void onEventMainThread(DeviceInfoBean deviceInfoBean) {
        Log.i("Tavi", "deviceInfoBean.isSuccess = " + deviceInfoBean.isSuccess);
        if (deviceInfoBean.isSuccess) {
            // The maximum comes from the response; e.g. iMaxGrantNum 5 shows "5" followed by the
            // authize_people string.
            auz_max_size.setText(deviceInfoBean.iMaxGrantNum + getResources().getString(R.string.authize_people));
            auz_size.setText("0" + getResources().getString(R.string.authize_people));
            grant_num.setVisibility(View.VISIBLE);
            ToastUtil.shortToast(this, getResources().getString(R.string.message_device_grant_1));
        } else {
            showErrorDetail();
            switchView.setInitChanges(false);
        }
    }

    /**
     * On success, sharing is off: the field is set to 0, and the user list and count row are
     * hidden. On failure the switch is put back on, since the user had just turned it off.
     */
    public void onEventMainThread(CloseGrantBean closeGrantBean) {
        Log.i("Tavi", "closeGrantBean.isSuccess = " + closeGrantBean.isSuccess);
        if (closeGrantBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.message_device_grant_2));
            grantstate = 0;
            // Only the field is cleared; the adapter built in initView is not replaced here.
            userlist = null;
            ResultCode = ChangeCode;
            auz_list.setVisibility(View.GONE);
            grant_num.setVisibility(View.GONE);
            triangle_btn.setSelected(false);
        } else {
            showErrorDetail();
            switchView.setInitChanges(true);
        }
    }

    private void initView() {
        // Counts show as given, so a missing extra shows "-1" followed by the authize_people text.
        auz_max_size.setText(ImaxShareNum + getResources().getString(R.string.authize_people));
        auz_size.setText(ISharedNum + getResources().getString(R.string.authize_people));
        GrantUserAdapter grantUserAdapter = new GrantUserAdapter(this, userlist);
        auz_list.setAdapter(grantUserAdapter);
    }

    private void initData() {
        EventBus.getDefault().register(this);
        // Defaults apply when the caller omits an extra: -1 for the counts, 0 for channel and
        // grant state.
        ImaxShareNum = getIntent().getIntExtra("ishare", -1);
        ISharedNum = getIntent().getIntExtra("ishared", -1);
        channelNum = getIntent().getIntExtra("issharechannelnum", 0);
        grantstate = getIntent().getIntExtra("grantstate", 0);
        userlist = getIntent().getStringArrayListExtra("grantlist");

        sharetalkback = getIntent().getIntExtra("sharetalkback", -1);
        sharecloundcontrol = getIntent().getIntExtra("sharecloundcontrol", -1);
        sharezooming = getIntent().getIntExtra("sharezooming", -1);

        // Only values above 0 turn a switch on; both 0 and the missing value -1 show off.
        talk_switch.setInitChanges(sharetalkback > 0 ? true : false);
        camera_switch.setInitChanges(sharecloundcontrol > 0 ? true : false);
        zooming_switch.setInitChanges(sharezooming > 0 ? true : false);

        // The count row is only hidden here; the DeviceInfoBean success handler shows it again.
        if (grantstate > 0) {
            switchView.setInitChanges(true);
        } else {
            switchView.setInitChanges(false);
            grant_num.setVisibility(View.GONE);
        }
        // The presenters send requests only; their answers reach this activity through the
        // EventBus registration made at the top of this method.
        enableGrantPresenter = new EnableGrantPresenter();
        closeGrantPresenter = new CloseGrantPresenter();
        deviceDetailPresenter = new DeviceDetailPresenter();
        cloudControlPresenter = new CloudControlPresenter();
        shareTalkbackRightPresenter = new ShareTalkbackRightPresenter();
        shareZoomSwitchPresenter = new ShareZoomSwitchPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no events are delivered to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs inside setContentView, so all views and listeners are ready before initData uses
        // them; triangle_btn starts selected only if the layout shows auz_list.
        switchView = (SwitchView) findViewById(R.id.device_detail_is_share);
        talk_switch = (SwitchView) findViewById(R.id.talk_back_switch);
        camera_switch = (SwitchView) findViewById(R.id.camera_control_switch);
        zooming_switch = (SwitchView) findViewById(R.id.zooming_switch);
        triangle_btn = (RelativeLayout) findViewById(R.id.triangle_btn);
        switchView.setOnChanged(this);
        talk_switch.setOnChanged(this);
        camera_switch.setOnChanged(this);
        zooming_switch.setOnChanged(this);
        triangle_btn.setOnClickListener(this);
        auz_size = (TextView) findViewById(R.id.auz_size);
        auz_max_size = (TextView) findViewById(R.id.auz_max_size);
        imgback = (ImageView) findViewById(R.id.imgback);
        auz_list = (ListView) findViewById(R.id.auz_list);
        grant_num = (LinearLayout) findViewById(R.id.grant_num);
        triangle_btn.setSelected(auz_list.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press sets the result and closes the screen; other keys go on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("grantstate", grantstate);
            intent.putExtra("sharecloundcontrol", sharecloundcontrol);
            intent.putExtra("sharetalkback", sharetalkback);
            intent.putExtra("sharezooming", sharezooming);
            setResult(ResultCode, intent);
            AppManager.getAppManager().finishActivity(this);
        }
        // The event is still passed to super even after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status events are handed to login() from the base activity.
     */
    public void onEventMainThread(StatusBean statusBean) {
        login(statusBean);
    }

    @Override
    public void OnChanged(SwitchView v, boolean checkState, boolean touched) {
        switch (v.getId()) {
            case R.id.device_detail_is_share:
                if (touched) {
                    if (checkState) {
                        enableGrantPresenter.openGrant(channelNum);
                    } else {
                        closeGrantPresenter.CloseGrant(channelNum);
                    }
                }
                break;
            case R.id.talk_back_switch:
                if (touched) {
                    if (checkState) {
                        shareTalkbackRightPresenter.openShareTalkbackRight();
                    } else {
                        shareTalkbackRightPresenter.closeShareTalkbackRight();
                    }
                }
                break;
            case R.id.camera_control_switch:
                if (touched) {
                    if (checkState) {
                        cloudControlPresenter.openCloudControl();
                    } else {
                        cloudControlPresenter.closeCloudControl();
                    }
                }
                break;
            case R.id.zooming_switch:
                if (touched) {
                    if (checkState) {
                        shareZoomSwitchPresenter.openshareZoom();
                    } else {
                        shareZoomSwitchPresenter.closeshareZoom();
                    }
                }
                break;
        }
    }

    /**
     * The six share-right handlers below follow one rule: on success, show a toast and set the
     * flag to 1 (open) or 0 (close); on failure, put the switch back to its state before the touch
     * and show the error.
     */
    public void onEventMainThread(EnableCloudControlBean enableCloudControlBean) {
        Log.i("Tavi", "enableCloudControlBean.isSuccess = " + enableCloudControlBean.isSuccess);
        if (enableCloudControlBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.opencloudsuc));
            sharecloundcontrol = 1;
        } else {
            camera_switch.setInitChanges(false);
            showErrorDetail();
        }
    }

    /**
     * A failed close means the right is still on, so the camera switch goes back to true.
     */
    public void onEventMainThread(DisableCloudControlBean disableCloudControlBean) {
        Log.i("Tavi", "disableCloudControlBean.isSuccess = " + disableCloudControlBean.isSuccess);
        if (disableCloudControlBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.closecloudsuc));
            sharecloundcontrol = 0;
        } else {
            camera_switch.setInitChanges(true);
            showErrorDetail();
        }
    }

    public void onEventMainThread(OpenShareTalkbackBean openShareTalkbackBean) {
        Log.i("Tavi", "openShareTalkbackBean.isSuccess = " + openShareTalkbackBean.isSuccess);
        if (openShareTalkbackBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.opentalksuc));
            sharetalkback = 1;
        } else {
            talk_switch.setInitChanges(false);
            showErrorDetail();
        }
    }

    public void onEventMainThread(CloseShareTalkbackBean closeShareTalkbackBean) {
        Log.i("Tavi", "closeShareTalkbackBean.isSuccess = " + closeShareTalkbackBean.isSuccess);
        if (closeShareTalkbackBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.closetalksuc));
            sharetalkback = 0;
        } else {
            talk_switch.setInitChanges(true);
            showErrorDetail();
        }
    }

    public void onEventMainThread(EnableShareZoomBean enableShareZoomBean) {
        Log.i("Tavi", "EnableShareZoomBean.isSuccess = " + enableShareZoomBean.isSuccess);
        if (enableShareZoomBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.openzoom));
            sharezooming = 1;
        } else {
            zooming_switch.setInitChanges(false);
            showErrorDetail();
        }
    }

    public void onEventMainThread(DisableShareZoomBean disableShareZoomBean) {
        Log.i("Tavi", "DisableShareZoomBean.isSuccess = " + disableShareZoomBean.isSuccess);
        if (disableShareZoomBean.isSuccess) {
            ToastUtil.shortToast(this, getResources().getString(R.string.closezoom));
            sharezooming = 0;
        } else {
            zooming_switch.setInitChanges(true);
            showErrorDetail();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.triangle_btn:
                if (auz_list.getVisibility() == View.VISIBLE) {
                    triangle_btn.setSelected(false);
                    auz_list.setVisibility(View.GONE);
                } else {
                    triangle_btn.setSelected(true);
                    auz_list.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
