/*
 * Shows two switches for horizontal and vertical image flipping on a device and keeps them in step
 * with the device through a presenter and EventBus. On view creation it shows a dialog and asks
 * the presenter for the current flip state, which comes back as an event that sets both switches.
 * A user toggle sends both switch states to the presenter, and a failed set result flips the
 * toggled switch back. The isQuerying flag marks changes made by the event handlers, so those
 * programmatic setChecked calls do not send new set requests.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.ToastUtil;
import com.dramerio.entity.DeviceSetSPOrCzRotateStateBean;
import com.dramerio.entity.DeviceTurnHorizontalOrVerticalBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.xview.UISwitchButton;

import dramerio.tallanor.R;

public class Open_txfz_fragment extends BaseFragment  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    ImageView imgBack;
    UISwitchButton btn_spfz_switch;
    UISwitchButton btn_czfz_switch;
    /**
     * Passed as the first argument of setDeviceCzOrSpRotate and matched against isSpOrCz in the
     * set result to pick which switch to revert.
     */
    public final  boolean Spfz_flag = true;    //标识水平翻转
    public final  boolean Czfz_flag = false;   //标识垂直翻转
    DeviceDetailPresenter deviceDetailPresenter;
    /**
     * True only while an event handler is changing switches, so that onCheckedChanged skips
     * sending and a restored state is not echoed back to the device.
     */
    private boolean isQuerying = false;

    public static Open_txfz_fragment newInstance() {
        Open_txfz_fragment fragment = new Open_txfz_fragment();
        return fragment;
    }
    public Open_txfz_fragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceDetailPresenter = new DeviceDetailPresenter();
        // Registering here, before onCreateView starts the query, ensures the state event has a
        // receiver when it arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_open_txfz, container, false);
        initView();
        return view;
    }

    private void initView() {
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        btn_spfz_switch = (UISwitchButton) view.findViewById(R.id.btn_spfz_switch);
        btn_czfz_switch = (UISwitchButton) view.findViewById(R.id.btn_czfz_switch);
        // Both start unchecked before the listeners are attached, so these calls send nothing; the
        // real state comes from the query.
        btn_spfz_switch.setChecked(false);
        btn_czfz_switch.setChecked(false);
        imgBack.setOnClickListener(this);
        btn_spfz_switch.setOnCheckedChangeListener(this);
        btn_czfz_switch.setOnCheckedChangeListener(this);
        initQuerySwitchState();
    }

    private void initQuerySwitchState(){
        // The dialog stays up until the state event calls cancelDialog.
        showDialog(false);
        deviceDetailPresenter.queryDeviceRotateState();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().onBackPressed();
                break;
		}
	}

    @Override
    public void onDestroy() {
        ClientModel.getClientModel().Quit();//界面销毁的时候需要将已经加入主设备关闭
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //isChecked：切换以后的状态
        switch (buttonView.getId()) {
            case R.id.btn_spfz_switch: //水平翻转
                if(isQuerying == false){
                    // Sends the full pair: the new value of the toggled switch plus the current
                    // value of the other. Example: turning horizontal on while vertical is on
                    // gives setRotate(true, true, true).
                    setRotate(Spfz_flag, isChecked, btn_czfz_switch.isChecked());
                }
                break;
            case R.id.btn_czfz_switch: //垂直翻转
                if(isQuerying == false){
                    setRotate(Czfz_flag, btn_spfz_switch.isChecked(), isChecked);
                }
                break;
        }
    }

    private void setRotate(boolean isSpOrCz, boolean spFlag, boolean czFlag) {
        deviceDetailPresenter.setDeviceCzOrSpRotate(isSpOrCz, spFlag, czFlag);
    }


    public void onEventMainThread(DeviceSetSPOrCzRotateStateBean spOrCzSetRotateStateBean) {
        //设置垂直或者水平翻转的结果回调
        isQuerying = true;
        // Example: the user turns vertical on, the set fails, isSpOrCz is false, so the vertical
        // switch goes from checked back to unchecked without triggering another set.
        if(spOrCzSetRotateStateBean.isSuccess == false){
            ToastUtil.shortToast(getActivity(), getString(R.string.do_fail));
            if(spOrCzSetRotateStateBean.isSpOrCz == true){
                btn_spfz_switch.setChecked(btn_spfz_switch.isChecked() ? false: true);
            }
            else if(spOrCzSetRotateStateBean.isSpOrCz == false){
                btn_czfz_switch.setChecked(btn_czfz_switch.isChecked() ? false: true);
            }
        }
        else{
            // On success the switches already show the new state, so only a toast is shown.
            ToastUtil.shortToast(getActivity(), getString(R.string.message_helper_35));
        }
        isQuerying = false;
    }

    public void onEventMainThread(DeviceTurnHorizontalOrVerticalBean queryDeviceHorVBean) {
        //queryDeviceHorVBean 翻转状态回调
        cancelDialog();
        isQuerying = true;
        // A null or empty value leaves that switch as it is; "1" checks it, and any other
        // non-empty string unchecks it. mTrunV drives the vertical switch, and mTurnH drives the
        // horizontal one.
        if(!TextUtils.isEmpty(queryDeviceHorVBean.mTrunV )){
            if(queryDeviceHorVBean.mTrunV.equals("1")){
                btn_czfz_switch.setChecked(true);
            }
            else{
                btn_czfz_switch.setChecked(false);
            }
        }
        if(!TextUtils.isEmpty(queryDeviceHorVBean.mTurnH )){
            if(queryDeviceHorVBean.mTurnH.equals("1")){
                btn_spfz_switch.setChecked(true);
            }
            else{
                btn_spfz_switch.setChecked(false);
            }
        }
        isQuerying = false;
    }
}
