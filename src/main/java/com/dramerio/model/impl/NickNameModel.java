/*
 * Sends a nickname change request built from the caller's NickBean, then posts that same bean on
 * the event bus with its isSuccess flag set once the response returns.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.NickBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.INickNameModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class NickNameModel extends BaseModel  implements INickNameModel, ResponseExecuter{

    /**
     * Replaced on each changeINickName call, so overlapping requests all report through the bean
     * of the most recent call.
     */
    private NickBean nickbean;

    public  NickNameModel(){
    }
    @Override
    public void changeINickName(NickBean nickbean) {
        this.nickbean = nickbean;
        RequestInfo request = new RequestInfo();
        request.requestId = "changenickname";
        request.nickBean = nickbean;
        request.executer = this;
        RequestUtils.request(request, this, new ResponseHandler(request));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean needMock,String requestId) {
        // needMock is used as the outcome, so only a success callback with needMock true reports
        // success.
        isSuccess(needMock);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error,String content, String requestId) {
        isSuccess(false);
        return false;
    }

    private void isSuccess(boolean bool){
        nickbean.isSuccess = bool;
        EventBus.getDefault().post(nickbean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
