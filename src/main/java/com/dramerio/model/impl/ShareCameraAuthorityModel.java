/*
 * Fetches camera-sharing authority for a caller-supplied bean and returns the result by posting
 * that bean on the EventBus. getShareCameraAuthority stores the bean and wraps it in a RequestInfo
 * tagged "getsharecameraauthority". It submits the request through RequestUtils with this model as
 * executer and a ResponseHandler built on the same RequestInfo. The success and error callbacks
 * differ only in the flag they pass to isSuccess, and onBeforeRequest and onFinishRequest do
 * nothing.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.ShareCameraAuthorityBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IShareCameraAuthorityModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class ShareCameraAuthorityModel extends BaseModel implements IShareCameraAuthorityModel ,ResponseExecuter{
    /**
     * Holds the bean between the request and its callback, and a later getShareCameraAuthority
     * call replaces it.
     */
    private  ShareCameraAuthorityBean shareCameraAuthorityBean;
    @Override
    public void getShareCameraAuthority(ShareCameraAuthorityBean shareCameraAuthorityBean) {
            this.shareCameraAuthorityBean  = shareCameraAuthorityBean;
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.requestId = "getsharecameraauthority";
            requestInfo.shareCameraAuthorityBean = shareCameraAuthorityBean;
            requestInfo.executer = this;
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
     * The success and error callbacks call this, so a posted bean carries the outcome. Requires
     * getShareCameraAuthority to have stored the bean first.
     */
    public  void isSuccess(boolean issuccess){
        shareCameraAuthorityBean.isSuccess =issuccess;
        EventBus.getDefault().post(shareCameraAuthorityBean);
    }
}
