/*
 * Queries SD card information for a caller-supplied bean by sending a RequestInfo tagged
 * "sdcardinfo", with this model as executer. Both response callbacks only set the stored bean's
 * isSuccess flag. Nothing is posted to the EventBus here, so the result is visible only through
 * the bean the caller passed in.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.SDCardInfoBean;
import com.dramerio.model.ISDCardModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class SDCardModel extends BaseModel implements ISDCardModel, ResponseExecuter {
    private SDCardInfoBean sdCardInfoBean;
    @Override
    public void querySDCard(SDCardInfoBean sdCardInfoBean) {
        this.sdCardInfoBean = sdCardInfoBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "sdcardinfo";
        requestInfo.sdCardInfoBean = sdCardInfoBean;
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
     * The field is dereferenced without a null check, so querySDCard must have stored a bean
     * before either callback calls this.
     */
    public void isSuccess(boolean state){
        sdCardInfoBean.isSuccess =state;
    }
}
