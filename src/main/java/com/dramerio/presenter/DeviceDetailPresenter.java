/*
 * Front for per-device settings. Most methods build a request bean for one setting, fill in the
 * caller's values and hand it to the device info model; methods that take a bean pass it straight
 * through. Two getters instead read the current device from the ClientModel singleton and return a
 * value at once. Apart from the model instance the presenter keeps no state of its own.
 */
package com.dramerio.presenter;

import com.tallanor.client.model.ClientModel;
import com.dramerio.entity.CameraOpenSwitchBean;
import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.entity.DeviceApConnectSettingBean;
import com.dramerio.entity.DeviceInfoBean;
import com.dramerio.entity.DeviceSetFragmentShareToSquareBean;
import com.dramerio.entity.DeviceSetSPOrCzRotateStateBean;
import com.dramerio.entity.DeviceSwitchStateBean;
import com.dramerio.entity.DeviceTurnHorizontalOrVerticalBean;
import com.dramerio.entity.MDTsensitivityBean;
import com.dramerio.entity.SquareFragmentShareToSquareBean;
import com.dramerio.entity.VOXsensitivityBean;
import com.dramerio.model.IDeviceInfoModel;
import com.dramerio.model.impl.DeviceInfoModel;

public class DeviceDetailPresenter {
    /**
     * The field is public, so callers can reach or replace the model.
     */
    public IDeviceInfoModel iDeviceInfoModel = new DeviceInfoModel();

    /**
     * Sends an empty bean, so which device is queried is left to the model.
     */
    public void getDeviceDetailInfo() {
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        iDeviceInfoModel.getDeviceInfo(deviceInfoBean);
    }

    /**
     * Precondition: ClientModel must hold a current device, since mCurDevice is used without a
     * null check.
     */
    public int getDeviceLiveSwitch() {
        return ClientModel.getClientModel().mCurDevice.getLiveSwitch();
    }

    /**
     * Same precondition as getDeviceLiveSwitch: mCurDevice must be set.
     */
    public String getDeviceSN() {
        return ClientModel.getClientModel().mCurDevice.getDeviceSN();
    }

    /**
     * The query bean stays empty; only its type selects the request.
     */
    public void queryMDTSensitivity() {
        MDTsensitivityBean mDTsensitivityBean = new MDTsensitivityBean();
        iDeviceInfoModel.queryMDTSensitivity(mDTsensitivityBean);
    }

    public void queryVOXSensitivity() {
        VOXsensitivityBean vOXsensitivityBean = new VOXsensitivityBean();
        iDeviceInfoModel.queryVOXSensitivity(vOXsensitivityBean);
    }

    /**
     * The two MDT overloads differ in the marker they set. This one records currentPostion and
     * leaves isSetSwitchSuccess at its default; the two-argument form sets isSetSwitchSuccess to
     * true and no position, so the bean shows which overload built it.
     */
    public void setMDTSensitivity(String value, String switchControl,
                                  int currentPostion) {
        MDTsensitivityBean mDTsensitivityBean = new MDTsensitivityBean();
        mDTsensitivityBean.value = value;
        mDTsensitivityBean.switchControl = switchControl;
        mDTsensitivityBean.currentPostion = currentPostion;
        iDeviceInfoModel.setMDTSensitivity(mDTsensitivityBean);
    }

    public void setMDTSensitivity(String value, String switchControl) {
        MDTsensitivityBean mDTsensitivityBean = new MDTsensitivityBean();
        mDTsensitivityBean.value = value;
        mDTsensitivityBean.switchControl = switchControl;
        mDTsensitivityBean.isSetSwitchSuccess = true;
        iDeviceInfoModel.setMDTSensitivity(mDTsensitivityBean);
    }

    /**
     * Mirrors the MDT overloads: this form sets isSetSwitchSuccess, and the three-argument form
     * below records currentPostion instead.
     */
    public void setVOXSensitivity(String value, String switchControl) {
        VOXsensitivityBean vOXsensitivityBean = new VOXsensitivityBean();
        vOXsensitivityBean.value = value;
        vOXsensitivityBean.switchControl = switchControl;
        vOXsensitivityBean.isSetSwitchSuccess = true;
        iDeviceInfoModel.setVOXSensitivity(vOXsensitivityBean);
    }

    public void setVOXSensitivity(String value, String switchControl,
                                  int currentPostion) {
        VOXsensitivityBean vOXsensitivityBean = new VOXsensitivityBean();
        vOXsensitivityBean.value = value;
        vOXsensitivityBean.switchControl = switchControl;
        vOXsensitivityBean.currentPostion = currentPostion;
        iDeviceInfoModel.setVOXSensitivity(vOXsensitivityBean);
    }

    /**
     * Disable and enable carry only the channel number; the model call alone tells the two apart.
     */
    public void disableAlarm(int alarmchannel) {
        DeviceSwitchStateBean deviceSwitchStateBean = new DeviceSwitchStateBean();
        deviceSwitchStateBean.alarmchannel = alarmchannel;
        iDeviceInfoModel.disableAlarm(deviceSwitchStateBean);
    }

    public void enableAlarm(int alarmchannel) {
        DeviceSwitchStateBean deviceSwitchStateBean = new DeviceSwitchStateBean();
        deviceSwitchStateBean.alarmchannel = alarmchannel;
        iDeviceInfoModel.enableAlarm(deviceSwitchStateBean);
    }

    /**
     * The boolean flags become "1" or "0" strings, and isSpOrCz passes through unchanged. For
     * example, spFlag true and czFlag false give spState "1" and czState "0".
     */
    public void setDeviceCzOrSpRotate(boolean isSpOrCz, boolean spFlag,
                                      boolean czFlag) {
        DeviceSetSPOrCzRotateStateBean bean = new DeviceSetSPOrCzRotateStateBean();
        bean.isSpOrCz = isSpOrCz;
        if (spFlag) {
            bean.spState = "1";
        } else {
            bean.spState = "0";
        }
        if (czFlag) {
            bean.czState = "1";
        } else {
            bean.czState = "0";
        }
        iDeviceInfoModel.setDeviceCzOrSpRotate(bean);
    }

    public void queryDeviceRotateState() {
        DeviceTurnHorizontalOrVerticalBean deviceTurnHorizontalOrVerticalBean = new DeviceTurnHorizontalOrVerticalBean();
        iDeviceInfoModel.queryDeviceRotateState(deviceTurnHorizontalOrVerticalBean);
    }

    /**
     * The caller fills the bean; it is passed on as is.
     */
    public void apConnectSetting(
            DeviceApConnectSettingBean deviceApConnectSettingBean) {
        iDeviceInfoModel.apConnectSetting(deviceApConnectSettingBean);
    }

    /**
     * The channel number goes into the bean's alarmchannel field.
     */
    public void opendevivce(int deviceChannel) {
        CameraOpenSwitchBean deviceChannelSettingBean = new CameraOpenSwitchBean();
        deviceChannelSettingBean.alarmchannel = deviceChannel;
        iDeviceInfoModel.opendevice(deviceChannelSettingBean);
    }

    public void closedevice(int deviceChannel) {
        CameraOpenSwitchBean deviceChannelSettingBean = new CameraOpenSwitchBean();
        deviceChannelSettingBean.alarmchannel = deviceChannel;
        iDeviceInfoModel.closedevice(deviceChannelSettingBean);
    }

    /**
     * The control string is passed on unchanged as control_switch_on; setReset below does the
     * same.
     */
    public void setReboot(String control) {
        CameraRebootBean cameraRebootBean = new CameraRebootBean();
        cameraRebootBean.control_switch_on = control;
        iDeviceInfoModel.setReboot(cameraRebootBean);
    }

    public void setReset(String control) {
        CameraResetBean cameraResetBean = new CameraResetBean();
        cameraResetBean.control_switch_on = control;
        iDeviceInfoModel.setReset(cameraResetBean);
    }

    /**
     * These overloads are chosen at compile time by bean type, and each type goes to the model
     * call of the same name.
     */
    public void openShareDeviceToSquare(
            DeviceSetFragmentShareToSquareBean bean) {
        iDeviceInfoModel.openShareDeviceToSquare(bean);
    }

    public void closeShareDeviceToSquare(
            DeviceSetFragmentShareToSquareBean bean) {
        iDeviceInfoModel.closeShareDeviceToSquare(bean);
    }

    public void openShareDeviceToSquare(
            SquareFragmentShareToSquareBean bean) {
        iDeviceInfoModel.openShareDeviceToSquare(bean);
    }

    public void closeShareDeviceToSquare(
            SquareFragmentShareToSquareBean bean) {
        iDeviceInfoModel.closeShareDeviceToSquare(bean);
    }

    /**
     * These three calls send no bean and forward nothing from the caller.
     */
    public void getAllMyOnlineDeviceList() {
        iDeviceInfoModel.getAllMyOnlineDeviceList();
    }

    public void getUerInfo() {
        iDeviceInfoModel.getUserInfo();
    }

    public void getCloundDeviceInfo() {
        iDeviceInfoModel.getCloundDeviceInfo();
    }
}
