/*
 * Lets the user add a device by serial number and display name, then picks the next setup step
 * from the result. A non-empty device id passed to newInstance fills in and locks the serial
 * field, showing it as plain text. The add button checks the input, shows a dialog and asks
 * DeviceAddPresenter to add the device. The results come back as EventBus events to the two
 * onEventMainThread handlers. A successful add of the passed-in, non-NVR device starts an online
 * check, and a failed check stores the id in the cache and opens AP or Wi-Fi network setup.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.activity.AP_NetworkConfigDeviceWifiNameActivity;
import com.dramerio.activity.DeviceAddAutoActivity;
import com.dramerio.activity.NetworkConfigPowerActivity;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceAddBean;
import com.dramerio.entity.DeviceAddOnlineBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceAddOnlinePresenter;
import com.dramerio.presenter.DeviceAddPresenter;
import com.dramerio.presenter.DevicePresenter;
import com.dramerio.xview.ClearEditText;

import java.util.List;

import dramerio.tallanor.R;

public class DeviceAddFragment extends BaseFragment implements View.OnClickListener{
    ImageView img_back;
    TextView tv_main_title;
    private ImageView device_add_auto;
    private ClearEditText device_add_hm_sn;
    private ClearEditText device_add_name_rename;
    private Button device_add_hm_add;
    /**
     * Static, so every instance shares one presenter; each newInstance call replaces it, and
     * onCreate creates one if none exists yet, for instance when the framework builds the fragment
     * without newInstance.
     */
    private static DevicePresenter devicePresenter;
    private DeviceAddPresenter deviceAddPresenter;

    /**
     * May be null or empty. A non-empty value switches initView to locked-serial mode, and both
     * event handlers compare or cache it. It is set straight on the field, not in the arguments
     * bundle, so a fragment the framework re-creates starts with it null.
     */
    private String deviceid;
    private DeviceAddOnlinePresenter deviceAddOnlinePresenter;
    TextView tv_device_add_hm_sn;
    LinearLayout lay_device_add_hm_sn;
    TextView tv_back;
    TextView tv_close;


    public static DeviceAddFragment newInstance(String deviceid) {
        DeviceAddFragment fragment=new DeviceAddFragment();
        fragment.deviceid=deviceid;
        devicePresenter=new DevicePresenter();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(devicePresenter==null){
            devicePresenter=new DevicePresenter();
        }
        // Registered here and unregistered in onDestroy; the two must stay paired.
        EventBus.getDefault().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.activity_device_add,container,false);
        initView();
        initData();
        return view;
    }
    private void initView(){
        img_back = (ImageView)view.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);


        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getString(R.string.device_networking_15));


        device_add_auto = (ImageView)view.findViewById(R.id.device_add_auto);
        device_add_auto.setVisibility(View.VISIBLE);

        device_add_hm_sn = (ClearEditText) view.findViewById(R.id.device_add_hm_sn);
        // Each field gets its own watcher so the clear icon follows that field's own text.
        device_add_hm_sn.addTextChangedListener(new MyTextWatcher(device_add_hm_sn));
        device_add_name_rename = (ClearEditText)view.findViewById(R.id.device_add_name_rename);
        device_add_name_rename.addTextChangedListener(new MyTextWatcher(device_add_name_rename));
        tv_device_add_hm_sn=(TextView)view.findViewById(R.id.tv_device_add_hm_sn);
        lay_device_add_hm_sn=(LinearLayout)view.findViewById(R.id.lay_device_add_hm_sn);
        device_add_hm_add = (Button)view.findViewById(R.id.device_add_hm_add);
        tv_back=(TextView)view.findViewById(R.id.tv_back);
        tv_close=(TextView)view.findViewById(R.id.tv_close);
        tv_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);

        // Locked mode. The hidden edit field still receives the id because onClick reads the
        // serial from it, not from the visible TextView.
        if(deviceid!=null&&!"".equals(deviceid)){

            lay_device_add_hm_sn.setVisibility(View.VISIBLE);
            device_add_hm_sn.setVisibility(View.GONE);
            tv_device_add_hm_sn.setText(deviceid);
            device_add_hm_sn.setText(deviceid);
            device_add_hm_sn.setEnabled(false);
            device_add_auto.setVisibility(View.GONE);
            tv_back.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.VISIBLE);


        }
        // Finishes the host activity before starting automatic adding; finish() only schedules the
        // close, so getActivity() still works for building the intent.
        device_add_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                Intent intent = null;
                intent = new Intent(getActivity(),
                        DeviceAddAutoActivity.class);
                startActivity(intent);
            }
        });
        device_add_hm_add.setOnClickListener(this);
    }
    /**
     * Runs after initView, so the presenters are ready before any click can reach onClick.
     */
    private void initData(){
        deviceAddPresenter = new DeviceAddPresenter();
        deviceAddOnlinePresenter=new DeviceAddOnlinePresenter();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.device_add_hm_add:
                // Checks run in order: empty serial, empty name, name pattern, then a word count
                // above 24. The first failure shows its toast and breaks. For example, a name that
                // passes the pattern but counts 25 is stopped at the fourth check and nothing is
                // sent.
                String str_sn = device_add_hm_sn.getText().toString().trim();
                String str_name = device_add_name_rename.getText().toString().trim();
                if(TextUtils.isEmpty(str_sn)){
                    ToastUtil.shortToast(getActivity(), getString(R.string.message_device_add_hm_3));
                    break;
                }
                if(TextUtils.isEmpty(str_name)){
                    ToastUtil.shortToast(getActivity(), getString(R.string.message_device_add_hm_4));
                    break;
                }
                if(!RegHelper.isDeviceName(str_name)){
                    ToastUtil.shortToast(getActivity(),getString(R.string.message_device_add_hm_5));
                    break;
                }
                if(RegHelper.getWordCount(str_name)>24){
                    ToastUtil.shortToast(getActivity(),getString(R.string.message_device_add_hm_6));
                    break;
                }
                // The dialog opened here is closed by cancelDialog at the start of the
                // DeviceAddBean handler, whatever the outcome.
                showDialog(false);
                deviceAddPresenter.deviceAdd(str_name, str_sn);
                break;
            case R.id.tv_back:
                back();
                break;
            case R.id.img_back:
                back();
                break;
            case R.id.tv_close:
                toMainActivity();
                break;
        }
    }
    private void back(){
        getActivity().finish();
    }
    /**
     * Handles the add result. On success it broadcasts ACTION_DEVICE_ADD, then walks the user's
     * device list for an entry whose serial equals deviceid and whose type is not NVR. The first
     * match starts the online check and returns; no match, including when deviceid is null, goes
     * to the main screen. On failure it shows the error detail.
     */
    public void onEventMainThread(DeviceAddBean bean){
        cancelDialog();

        Utils.printLog("lb", "RegisterFragment--eventbus--post--状态："+bean.isSuccess);
        if(bean.isSuccess){
            ToastUtil.shortToast(getActivity(),getString(R.string.message_device_add_name_1));
            Intent mIntent = new Intent("ACTION_DEVICE_ADD");
            getActivity().sendBroadcast(mIntent);
            List<JDeviceBasic> list = devicePresenter.getMyDeviceList();
            for (int i = 0; i < list.size(); i++) {
                JDeviceBasic device = list.get(i);
                // deviceid is tested first, so a null id never reaches equals and the loop simply
                // finds no match.
                if (deviceid != null && deviceid.equals(device.getDeviceSN()) && JDeviceBasic.DeviceTypeId.Device_NVR != device.getDeviceTypeId()) {
                    toNetconfPowerNew(deviceid);
                    return;
                }
            }
            toMainActivity();
        }
        else{
            showErrorDetail();
        }
    }
    /**
     * Handles the online check that toNetconfPowerNew started. If the device is online, the user
     * goes to the main screen. Otherwise the id and the flag are cached, and UIHelper's
     * "ap_config" support value picks AP setup or intelligent Wi-Fi setup.
     */
    public void onEventMainThread(DeviceAddOnlineBean deviceOnlineBean){
        if(deviceOnlineBean.isSuccess){
            toMainActivity();
        }else{
            // Both cache values are written before either setup screen is started.
            CacheManager mcachemanager=new CacheManager(getActivity());
            mcachemanager.setStringValue("device_id", deviceid);
            mcachemanager.setBooleanValue("deviceConnectLanHasDeviceId", true);

            //判断设备是否支持AP配网
            boolean isSupportApConfig = UIHelper.getIsSupport(getActivity(),
                    "ap_config");
            if (isSupportApConfig == true) {
                startToAP_NetworkConfigDeviceWifiNameActivity();
            } else {
                startToIntelligentWiFiAvtivity(true);
            }
        }
    }
    /**
     * Does not open the power screen itself; it only asks the online presenter, whose answer
     * arrives as a DeviceAddOnlineBean event.
     */
    private void toNetconfPowerNew(String deviceid) {
        deviceAddOnlinePresenter.CheckDeviceOnline(deviceid);
    }
    /**
     * 配网电源提示界面
     */
    public void toNetconfPower() {

        CacheManager mcachemanager=new CacheManager(getActivity());
        mcachemanager.setStringValue("device_id", deviceid);

        // The host activity is closed through AppManager before the power screen starts, so back
        // from that screen does not return here.
        AppManager.getAppManager().finishActivity(getActivity());
        Intent intent = new Intent(getActivity(), NetworkConfigPowerActivity.class);
        startActivity(intent);
    }
    private void startToAP_NetworkConfigDeviceWifiNameActivity() {
        Intent intent = new Intent(getActivity(), AP_NetworkConfigDeviceWifiNameActivity.class);
        startActivity(intent);
    }
    /**
     * Only onTextChanged does anything. It shows the clear icon while a focusable field holds
     * text: typing "A" gives length 1 and shows it, and deleting back to empty hides it. The
     * setText call in locked mode also passes through here.
     */
    public class MyTextWatcher implements TextWatcher {
        ClearEditText editView = null;
        public MyTextWatcher(ClearEditText editView){
            this.editView = editView;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(editView.isFocusable()){
                editView.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
