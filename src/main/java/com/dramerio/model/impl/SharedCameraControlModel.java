/*
 * Requests shared-camera control data for a caller-supplied bean and hands the outcome back by
 * posting that bean on the EventBus. getSharedCameraControl stores the bean and places it in a
 * RequestInfo tagged "getcameracontrol". It submits the request through RequestUtils with this
 * model as executer and a ResponseHandler bound to the same RequestInfo. Both result callbacks
 * ignore requestId and the error details and only choose the flag passed to isSuccess.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.SharedCameraControlBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ISharedCameraControlModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class SharedCameraControlModel extends BaseModel implements ISharedCameraControlModel, ResponseExecuter {
    /**
     * Each getSharedCameraControl call replaces this field, and the callbacks flag whichever bean
     * is current.
     */
    private SharedCameraControlBean sharedCameraControlBean;
    @Override
    public void getSharedCameraControl(SharedCameraControlBean sharedCameraControlBean) {
        this.sharedCameraControlBean = sharedCameraControlBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "getcameracontrol";
        requestInfo.sharedCameraControlBean = sharedCameraControlBean;
        requestInfo.executer = this;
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

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
    /**
     * The success and error callbacks call this, so posted beans carry the outcome. Requires
     * getSharedCameraControl to have stored the bean first.
     */
    public void isSuccess(boolean issuccess){
        sharedCameraControlBean.isSuccess = issuccess;
        EventBus.getDefault().post(sharedCameraControlBean);
    }
}
