/*
 * Offers three ways to put a device on the network. The Wi-Fi and scan buttons open the same
 * name-entry screen, and the scan button adds isScanConfig=true. The airkiss button only shows a
 * toast, and back closes the host activity.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.activity.NetworkConfigNameActivity;
import com.dramerio.common.ToastUtil;

import dramerio.tallanor.R;

public class DeviceAddIntelligentWiFiFragment extends BaseFragment implements View.OnClickListener{
    ImageView img_back;
    TextView tv_main_title;
    Button btn_wifi_config;
    Button btn_airkiss_config;
    Button btn_scan_config;



    public static DeviceAddIntelligentWiFiFragment newInstance() {
        DeviceAddIntelligentWiFiFragment fragment=new DeviceAddIntelligentWiFiFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        view=inflater.inflate(R.layout.activity_device_add_intelligent_wifi,null);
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
        tv_main_title.setText(getString(R.string.device_networking_20));
        btn_wifi_config=(Button)view.findViewById(R.id.btn_wifi_config);
        btn_wifi_config.setOnClickListener(this);
        btn_airkiss_config=(Button)view.findViewById(R.id.btn_airkiss_config);
        btn_airkiss_config.setOnClickListener(this);
        btn_scan_config=(Button)view.findViewById(R.id.btn_scan_config);
        btn_scan_config.setOnClickListener(this);
    }
    private void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_wifi_config:
                Intent intent=new Intent(getActivity(), NetworkConfigNameActivity.class);
                // Started without finishing the host, so back from the next screen returns to this
                // menu.
                getActivity().startActivity(intent);
                break;
            case R.id.btn_airkiss_config:
                // Opens no screen; the user only sees the toast message.
                ToastUtil.shortToast(getActivity(),getString(R.string.device_networking_33));
                break;
            case R.id.btn_scan_config:
                Intent intentScan=new Intent(getActivity(), NetworkConfigNameActivity.class);
                // This flag is the only difference from the Wi-Fi button, which starts the same
                // activity without the extra.
                intentScan.putExtra("isScanConfig",true);
                getActivity().startActivity(intentScan);
                break;
            case R.id.img_back:
                getActivity().finish();
                break;
        }
    }
}
