/*
 * Checks whether a device is online by sending a request tagged "device_add_online" through
 * RequestUtils. The bean is both attached to the request and stored in a field. The
 * ResponseExecuter callbacks use that field to flag the bean as succeeded or failed, then post it
 * on EventBus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.DeviceAddOnlineBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceAddOnlineModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class DeviceAddOnlineModel extends BaseModel implements IDeviceAddOnlineModel, ResponseExecuter {

    private DeviceAddOnlineBean deviceAddOnlineBean;

    @Override
    public void CheckDeviceOnline(DeviceAddOnlineBean bean) {
        // Saved so the callbacks, which get only a request ID, can report on this bean.
        deviceAddOnlineBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.executer = this;
        requestInfo.requestId = "device_add_online";
        requestInfo.deviceAddOnlineBean = bean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean showLoading, String requestId) {
        // Only this one request uses this executer, so any success callback belongs to it.
        isSuccess(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, String requestId) {
        isSuccess(false);
        return false;
    }

    public void isSuccess(boolean isSuccess) {
        // Reads the field without a null check, so CheckDeviceOnline must have been called before
        // any callback arrives.
        deviceAddOnlineBean.isSuccess = isSuccess;
        EventBus.getDefault().post(deviceAddOnlineBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
    
}
