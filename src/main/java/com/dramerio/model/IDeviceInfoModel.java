/*
 * Per-device operations are grouped here: user and device info lookups, sensitivity set and query
 * pairs, alarm enable and disable, rotation, reboot and reset, sharing to the square, switching
 * the device on and off, AP connection settings and the online device list. Every method returns
 * void, so no result comes back through a return value. Most calls take a bean type that belongs
 * to that one operation.
 */
package com.dramerio.model;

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

public interface IDeviceInfoModel {
    /**
     * Takes no argument, like getCloundDeviceInfo and getAllMyOnlineDeviceList, unlike the
     * bean-driven calls.
     */
    void getUserInfo();
    void getCloundDeviceInfo();
    void getDeviceInfo(DeviceInfoBean deviceInfoBean);
    /**
     * The VOX setter and query share VOXsensitivityBean, so one bean type serves both the write
     * and the read.
     */
    void setVOXSensitivity(VOXsensitivityBean voXsensitivityBean);
    void queryVOXSensitivity(VOXsensitivityBean voXsensitivityBean);
    void queryDeviceRotateState(DeviceTurnHorizontalOrVerticalBean deviceTurnHorizontalOrVerticalBean);
    /**
     * The MDT query and setter likewise share MDTsensitivityBean.
     */
    void queryMDTSensitivity(MDTsensitivityBean mdTsensitivityBean);
    void setMDTSensitivity(MDTsensitivityBean mdTsensitivityBean);
    /**
     * Alarm enable and disable take the same DeviceSwitchStateBean type; which action runs is
     * picked by the method called.
     */
    void enableAlarm(DeviceSwitchStateBean deviceSwitchStateBean);
    void disableAlarm(DeviceSwitchStateBean deviceSwitchStateBean);
    void setDeviceCzOrSpRotate(DeviceSetSPOrCzRotateStateBean deviceSetSPOrCzRotateStateBean);
    /**
     * Reboot and reset each take their own bean type.
     */
    void setReboot(CameraRebootBean cameraRebootBean);
    void setReset(CameraResetBean cameraResetBean);
    /**
     * openShareDeviceToSquare is overloaded, and the argument's static type picks the overload at
     * compile time, so a SquareFragmentShareToSquareBean and a DeviceSetFragmentShareToSquareBean
     * reach different methods.
     */
    void openShareDeviceToSquare(SquareFragmentShareToSquareBean squareFragmentShareToSquareBean);
    void openShareDeviceToSquare(DeviceSetFragmentShareToSquareBean deviceSetFragmentShareToSquareBean);
    /**
     * closeShareDeviceToSquare mirrors the open overloads with the same two bean types.
     */
    void closeShareDeviceToSquare(SquareFragmentShareToSquareBean squareFragmentShareToSquareBean);
    void closeShareDeviceToSquare(DeviceSetFragmentShareToSquareBean deviceSetFragmentShareToSquareBean);
    /**
     * opendevice and closedevice share CameraOpenSwitchBean, and the method called selects on or
     * off.
     */
    void opendevice(CameraOpenSwitchBean cameraOpenSwitchBean);
    void closedevice(CameraOpenSwitchBean cameraOpenSwitchBean);
    void apConnectSetting(DeviceApConnectSettingBean deviceApConnectSettingBean);
    void getAllMyOnlineDeviceList();

}
