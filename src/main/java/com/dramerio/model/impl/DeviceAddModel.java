/*
 * Adds a device by handing a DeviceAddBean to RequestUtils under the request ID "device_add_id",
 * with this model as the response executer. The bean is also kept in a field so the success and
 * error callbacks can set its flag and post it on EventBus. Error messages are logged first.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceAddBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceAddModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class DeviceAddModel extends BaseModel implements IDeviceAddModel, ResponseExecuter {

    private DeviceAddBean deviceAddBean;

    @Override
    public void deviceAdd(DeviceAddBean bean) {
        // Stored before the request so setDeviceAddStatus can reach it from the callbacks, which
        // receive only a request ID.
        deviceAddBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "device_add_id";
        requestInfo.deviceAddBean = bean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean showLoading, String requestId) {
        setDeviceAddStatus(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, String requestId) {
        // The server or transport message goes to the log only; subscribers see just the isSuccess
        // flag on the bean.
        Utils.printLog("hb", "失败！" + strMsg);
        setDeviceAddStatus(false);
        return false;
    }

    private void setDeviceAddStatus(boolean isSuccess) {
        // Sets the flag only when a bean was stored; the post that follows still sends the field.
        if (deviceAddBean != null) {
            deviceAddBean.isSuccess = isSuccess;
        }
        EventBus.getDefault().post(deviceAddBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

}
