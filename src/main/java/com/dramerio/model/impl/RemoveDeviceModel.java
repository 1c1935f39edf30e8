/*
 * Sends a remove-device request for a caller-supplied bean and reports the outcome by posting that
 * same bean on the EventBus. removeDevice stores the bean in a field and passes it inside a
 * RequestInfo tagged "remove_device". The success and error callbacks then flag the bean through
 * isSuccess, so removeDevice has to run before either callback.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.RemoveDeviceBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IRemoveDeviceModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class RemoveDeviceModel extends BaseModel implements  IRemoveDeviceModel , ResponseExecuter {
    /**
     * Each removeDevice call overwrites this field, and the callbacks act on whichever bean was
     * stored last.
     */
    private RemoveDeviceBean removeDeviceBean;

    @Override
    public void removeDevice(RemoveDeviceBean removeDeviceBean) {
        this.removeDeviceBean = removeDeviceBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.executer = this;
        requestInfo.requestId = "remove_device";
        requestInfo.removeDeviceBean = removeDeviceBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        isSuccess(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        isSuccess(false);
        return false;
    }
    /**
     * The null check guards only the flag write, so post is called with the field as it stands,
     * null included.
     */
    public  void isSuccess(boolean issuccess){
        if (removeDeviceBean!=null){
            removeDeviceBean.isSuccess =issuccess;
        }
            EventBus.getDefault().post(removeDeviceBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
