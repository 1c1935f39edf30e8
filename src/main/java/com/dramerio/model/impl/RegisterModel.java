/*
 * Sends a registration request under one of two request ids, register or registerByEmail. It
 * reports the result by setting isSuccess on the stored RegisterBean and posting that bean on the
 * event bus.
 */
package com.dramerio.model.impl;

import com.dramerio.common.Utils;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IRegisterModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class RegisterModel extends BaseModel implements IRegisterModel, ResponseExecuter {

    /**
     * Shared by both register methods; a second call before the first response arrives makes both
     * responses report through the newer bean.
     */
    private RegisterBean registerBean;

    public RegisterModel() {
    }

    @Override
    public void register(RegisterBean registerBean) {
        this.registerBean = registerBean;
        RequestInfo request = new RequestInfo();
        request.requestId = "register";
        request.registerBean = registerBean;
        request.executer = this;
        RequestUtils.request(request, this, new ResponseHandler(request));
    }

    @Override
    public void registerByEmail(RegisterBean registerBean) {
        this.registerBean = registerBean;
        RequestInfo request = new RequestInfo();
        request.requestId = "registerByEmail";
        request.registerBean = registerBean;
        request.executer = this;
        RequestUtils.request(request, this, new ResponseHandler(request));
    }

    @Override
    public void onBeforeRequest(String requestId) {
    }

    @Override
    public boolean onResponseSuccess(boolean needMock, String requestId) {
        // Success is reported as true regardless of needMock.
        setRegisterStatus(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String errorMessage, String requestId) {
        // The error text is only logged; subscribers see just isSuccess false on the bean.
        Utils.printLog("hb", "注册失败！" + errorMessage);
        setRegisterStatus(false);
        return false;
    }

    private void setRegisterStatus(boolean isSuccess) {
        // The null check guards only the flag write; the post still happens with whatever
        // registerBean holds.
        if (registerBean != null) {
            registerBean.isSuccess = isSuccess;
        }
        EventBus.getDefault().post(registerBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
