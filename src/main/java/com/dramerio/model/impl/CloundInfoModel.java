/*
 * Requests information tagged "clound_info" through RequestUtils and posts the result on EventBus.
 * The bean goes into the RequestInfo and is also saved in a field. The callbacks, which get only a
 * request ID, use that field to flag the bean as succeeded or failed and post it.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.CloundInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ICloundInfoModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class CloundInfoModel extends BaseModel implements ICloundInfoModel, ResponseExecuter {

    private CloundInfoBean cloundInfoBean;

    @Override
    public void getCloundModel(CloundInfoBean bean) {
        // Kept in a field because the executer callbacks have no other way to reach the bean.
        cloundInfoBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.executer = this;
        requestInfo.requestId = "clound_info";
        requestInfo.cloundInfoBean = bean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean showLoading, String requestId) {
        // Success and error differ only in the flag value posted; this model does not read the
        // response data here.
        isSuccess(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, String requestId) {
        isSuccess(false);
        return false;
    }

    public void isSuccess(boolean isSuccess) {
        // If getCloundModel was never called the field is null and no event is posted.
        if (cloundInfoBean != null){
            cloundInfoBean.isSuccess = isSuccess;
            EventBus.getDefault().post(cloundInfoBean);
        }
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

}
