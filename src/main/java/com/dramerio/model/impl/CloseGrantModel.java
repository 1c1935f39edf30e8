/*
 * Sends one request, tagged "close_grant", through RequestUtils and announces the result on
 * EventBus. The bean is kept in a field because the success and error callbacks receive only the
 * request ID. Each callback sets the bean's flag and posts it.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.CloseGrantBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ICloseGrantModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class CloseGrantModel extends BaseModel implements ICloseGrantModel ,ResponseExecuter{
    private CloseGrantBean closeGrantBean;
    @Override
    public void CloseGrant(CloseGrantBean bean) {
        // Saved before the request starts, so the callbacks below can find the bean to update.
        closeGrantBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.executer = this;
        requestInfo.requestId = "close_grant";

        requestInfo.closeGrantBean = bean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean showLoading, String requestId) {
        // Any success callback counts, because this executer only ever issues the "close_grant"
        // request.
        isSuccess(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, String requestId) {
        isSuccess(false);
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

    /**
     * Sets the flag when a bean is stored, then posts the field on EventBus.
     */
    public void isSuccess(boolean isuccess) {
        if (closeGrantBean != null) {
            closeGrantBean.isSuccess = isuccess;
        }
        EventBus.getDefault().post(closeGrantBean);

    }
}
