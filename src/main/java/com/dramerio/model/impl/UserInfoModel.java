/*
 * Requests the current user's info. getUserInfo creates a fresh GetUserInfoBean and sends a
 * RequestInfo tagged "GetUserInfoBean" with no bean attached. The callbacks then flag that bean
 * and post it on the EventBus. Unlike the other models here, this class doesn't extend BaseModel.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.GetUserInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IUserInfoModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class UserInfoModel implements IUserInfoModel, ResponseExecuter {
    GetUserInfoBean getUserInfoBean;

    @Override
    public void getUserInfo() {
        RequestInfo  requestInfo = new RequestInfo();
        getUserInfoBean = new GetUserInfoBean();
        requestInfo.requestId = "GetUserInfoBean";
        requestInfo.executer = this;
        RequestUtils.request(requestInfo,this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {

        // The success path passes the callback's status through, so a status of false posts the
        // bean as failed.
        isSuccess(status);
        return false;
    }
    /**
     * There is no null check, so getUserInfo must have run to create the bean before either
     * callback arrives.
     */
    private void isSuccess(boolean status){
        getUserInfoBean.isSuccess = status;
        EventBus.getDefault().post(getUserInfoBean);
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
}
