/*
 * Sends one request, tagged "close_clound", through RequestUtils and reports its outcome on
 * EventBus. The bean is both attached to the RequestInfo and kept in a field, because the
 * ResponseExecuter callbacks receive only a request ID. Each callback flags that stored bean and
 * posts it.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.CloseCloundBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ICloseCloundModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class CloseCloundModel extends BaseModel implements ICloseCloundModel, ResponseExecuter {

    private CloseCloundBean closeCloundBean;

    @Override
    public void closeClound(CloseCloundBean bean) {
        // A second call made before the first finishes replaces this field, so both outcomes are
        // then posted on the newer bean.
        closeCloundBean = bean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.executer = this;
        requestInfo.requestId = "close_clound";
        requestInfo.closeCloundBean = bean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean showLoading, String requestId) {
        // Every success callback posts the bean with isSuccess true, whatever the request ID.
        isSuccess(true);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, String requestId) {
        isSuccess(false);
        return false;
    }

    public void isSuccess(boolean isSuccess){
        // If closeClound was never called, the field is null and nothing is posted.
        if (closeCloundBean != null) {
            closeCloundBean.isSuccess = isSuccess;
            EventBus.getDefault().post(closeCloundBean);
        }
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
