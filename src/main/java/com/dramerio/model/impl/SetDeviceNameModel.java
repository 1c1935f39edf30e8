/*
 * Renames a device. setDeviceName keeps the caller's bean and places it in the RequestInfo's
 * sdnamebean field under requestId "setdevicename". It then hands the request to RequestUtils with
 * this model as executer. Whichever callback fires, success or error, isSuccess writes the outcome
 * onto that bean and posts it on the EventBus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.SetDeviceNameBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ISetDeviceNameModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class SetDeviceNameModel extends BaseModel implements ISetDeviceNameModel , ResponseExecuter {
    /**
     * Each setDeviceName call overwrites this field, and the callbacks use the latest value.
     */
    private SetDeviceNameBean setDeviceNameBean;
    @Override
    public void setDeviceName(SetDeviceNameBean setDeviceNameBean) {
        this.setDeviceNameBean = setDeviceNameBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.executer = this;
        requestInfo.requestId = "setdevicename";
        requestInfo.sdnamebean = setDeviceNameBean;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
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

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
    /**
     * The null check covers only the flag write, so the post runs even when no bean has been
     * stored.
     */
    public void isSuccess(boolean issuccess){
        if (setDeviceNameBean!=null){
            setDeviceNameBean.isSuccess =issuccess;
        }
        EventBus.getDefault().post(setDeviceNameBean);
    }
}
