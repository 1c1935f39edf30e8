/*
 * Sends a password change request with the caller's PwdBean and, when the response arrives, marks
 * that bean with the outcome and posts it on the event bus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.PwdBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IModifyPwdModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class ModifyPwdModel extends BaseModel implements IModifyPwdModel, ResponseExecuter{

    private PwdBean pwdBean;
    @Override
    public void modifyPwd(PwdBean pwdBean) {
        this.pwdBean = pwdBean;
        RequestInfo request = new RequestInfo();
        request.requestId = "modifyPwd";
        request.pwdBean = pwdBean;
        request.executer = this;
        RequestUtils.request(request, this, new ResponseHandler(request));
    }

    @Override
    public void onBeforeRequest(String requestId) {
    }

    @Override
    public boolean onResponseSuccess(boolean needMock, String requestId) {
        // The success path passes needMock straight through as the outcome, so a success callback
        // with needMock false posts isSuccess false, the same as an error.
        isSuccess(needMock);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, String requestId) {
        isSuccess(false);
        return false;
    }

    /**
     * Writes to the bean stored by modifyPwd, so modifyPwd must have been called first.
     */
    private void isSuccess(boolean bool){
        pwdBean.isSuccess = bool;
        EventBus.getDefault().post(pwdBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
