/*
 * Sends a logout request carrying the caller's LogoutBean, then sets that bean's isSuccess flag
 * and posts the same bean on the event bus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.LogoutBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ILogoutModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class LogoutModel extends BaseModel implements ILogoutModel, ResponseExecuter {

    /**
     * Kept from Logout so the response callbacks can report on it; Logout must run before any
     * callback, since isSuccess writes to this field.
     */
    private LogoutBean logoutBean;

    @Override
    public void Logout(LogoutBean logoutBean) {
        this.logoutBean = logoutBean;
        RequestInfo request = new RequestInfo();
        request.requestId = "logout";
        request.logoutbean = logoutBean;
        request.executer = this;
        RequestUtils.request(request, this , new ResponseHandler(request));
    }

    @Override
    public void onBeforeRequest(String requestId) {
    }

    @Override
    public boolean onResponseSuccess(boolean needMock, String requestId) {
        // Success is reported as true whatever needMock holds.
        isSuccess(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, String requestId) {
        isSuccess(false);
        return false;
    }

    public void isSuccess(boolean  bool){
        logoutBean.isSuccess = bool;
        EventBus.getDefault().post(logoutBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
