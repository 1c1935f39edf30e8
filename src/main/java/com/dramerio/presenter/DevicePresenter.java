/*
 * Gives callers the device lists held by the device model, asks it to refresh them, records which
 * player video is current, and asks ClientModel for details of the selected device. Each getter
 * returns whatever the model returns, null included, while the refresh and set methods return
 * nothing.
 */
package com.dramerio.presenter;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.model.IDeviceModel;
import com.dramerio.model.impl.DeviceModel;

import java.util.List;

public class DevicePresenter {

    private IDeviceModel deviceModel = new DeviceModel();

    /**
     * 获取我的设备列表
     */
    public List<JDeviceBasic> getMyDeviceList() {
        // The list stays null if no model is present, so callers must allow for null.
        List<JDeviceBasic> list = null;
        if (deviceModel != null) {
            list = deviceModel.getDeviceList();
        }
        return list;
    }

    /**
     * 获取共享设备列表
     */
    public List<JDeviceBasic> getShareDeviceList() {
        List<JDeviceBasic> list = null;
        if (deviceModel != null) {
            list = deviceModel.getShareDeviceList();
        }
        return list;
    }

    /**
     * 更新我的设备列表
     */
    public void refreshMyDeviceList() {
        deviceModel.refreshMyDeviceList();
    }

    /**
     * 更新共享设备列表
     */
    public void refreshShareDeviceList() {
        deviceModel.refreshShareDeviceList();
    }

    public void refreshAllDeviceList() {
        deviceModel.refreshAllDeviceList();
    }

    /**
     * deviceType and index go to the model unchanged; the variant below names the video by its sn
     * string instead of a position.
     */
    public void setCurrentPayerVideoIndex(int deviceType, int index) {
        deviceModel.setCurrentPlayerVideoIndex(deviceType, index);
    }

    public void setCurrentPayerVideoSN(int deviceType, String sn) {
        deviceModel.setCurrentPayerVideoSN(deviceType, sn);
    }

    /**
     * Returns the model's channel mask string unchanged.
     */
    public String getChannelMask() {
        return deviceModel.getChannelMask();
    }

    /**
     * 获取我的设备搜索列表
     */
    public List<JDeviceBasic> getSearchMyDeviceList(String inputContent) {
        // inputContent is passed unchanged; any matching is done by the model.
        List<JDeviceBasic> list = null;
        if (deviceModel != null) {
            list = deviceModel.getSearchMyDeviceList(inputContent);
        }
        return list;
    }

    /**
     * 获取共享设备搜索列表
     */
    public List<JDeviceBasic> getSearchMyShareDeviceList(String inputContent) {
        List<JDeviceBasic> list = null;
        if (deviceModel != null) {
            list = deviceModel.getSearchMyShareDeviceList(inputContent);
        }
        return list;
    }

    /**
     * 获取当前选择设备详细信息
     */
    public boolean queryDeviceDetail() {
        // The true or false result comes straight from ClientModel's QueryDeviceDetailInfo.
        return ClientModel.getClientModel().QueryDeviceDetailInfo();
    }
}
