/*
 * Starts and stops LAN device discovery through RequestUtils and reports outcomes and discovered
 * devices as DeviceLanSearchBean posts on the EventBus. Each start or stop call replaces the
 * shared deviceLanSearchBean with a fresh bean flagged for that action. The response callbacks
 * mark and post whichever bean the field holds at that moment. Discovery reports arrive through
 * OnStatusMsg, which also replaces the field. A report that lands before a start or stop response
 * therefore makes that response post the report bean.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceLanSearchBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceLanSearchModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class DeviceLanSearchModel extends BaseModel implements IDeviceLanSearchModel, ResponseExecuter {

    @Override
    public void startDiscoveryDevice() {
        // A new bean with only the start flag set lets setResponseState tell this response from a
        // stop response.
        this.deviceLanSearchBean = new DeviceLanSearchBean();
        this.deviceLanSearchBean.isStartDiscoveryDeviceSuccess = true;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "startDiscoveryDevice";
        requestInfo.executer = this;
        requestInfo.deviceLanSearchBean = this.deviceLanSearchBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void stopDiscoveryDevice() {
        this.deviceLanSearchBean = new DeviceLanSearchBean();
        this.deviceLanSearchBean.isStopDiscoveryDeviceSuccess = true;

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "stopDiscoveryDevice";
        requestInfo.executer = this;
        requestInfo.deviceLanSearchBean = this.deviceLanSearchBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void OnStatusMsg(int statusCode, String msg) {
        Utils.printLog("lb", "DeviceLanSearchModel========OnStatusMsg()============" + statusCode + "," + msg);

        // Only discovery-report status codes are acted on. Each report posts its own new bean
        // carrying msg as deviceSNLanSearch.
        if (statusCode == MessageNum.AY_DEVICE_DISCOVERY_REPORT) {
            this.deviceLanSearchBean = new DeviceLanSearchBean();
            this.deviceLanSearchBean.isSuccess = true;
            this.deviceLanSearchBean.isQueryDiscoveryDeviceSuccess = true;
            this.deviceLanSearchBean.deviceSNLanSearch = msg;
            EventBus.getDefault().post(deviceLanSearchBean);
        }

    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        // Unlike the success callback in DeviceInfoModel, the status argument is passed through
        // here.
        setResponseState(status);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String response, String requestId) {
        setResponseState(false);
        return false;
    }

    private void setResponseState(boolean isSuccess) {
        // The null check covers callbacks that arrive before any start, stop or discovery report
        // has set the field.
        if (null != this.deviceLanSearchBean) {
            deviceLanSearchBean.isSuccess = isSuccess;

            if (deviceLanSearchBean.isStartDiscoveryDeviceSuccess) {

            } else if (deviceLanSearchBean.isStopDiscoveryDeviceSuccess) {

            }

            EventBus.getDefault().post(deviceLanSearchBean);
        }
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

}
