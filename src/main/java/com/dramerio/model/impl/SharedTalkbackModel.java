/*
 * Requests shared-talkback data for a caller-supplied bean and returns the outcome by flagging and
 * posting that bean on the EventBus. getSharedTalkback remembers the bean, attaches it to a
 * RequestInfo tagged "getsharetalkback" and submits it through RequestUtils with this model as
 * executer. The success callback passes true to isSuccess and the error callback passes false,
 * whatever the requestId or error text. The before and finish hooks are empty.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.SharedTalkbackBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ISharedTalkbackModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class SharedTalkbackModel extends BaseModel implements ISharedTalkbackModel, ResponseExecuter {
    /**
     * This field holds a single bean, so a newer getSharedTalkback call replaces the bean the
     * callbacks will post.
     */
    private SharedTalkbackBean sharedTalkbackBean;
    @Override
    public void getSharedTalkback(SharedTalkbackBean sharedTalkbackBean) {
         this.sharedTalkbackBean = sharedTalkbackBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId  = "getsharetalkback";
        requestInfo.sharedTalkbackBean = sharedTalkbackBean;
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
     * getSharedTalkback to have run first.
     */
    public  void isSuccess(boolean issuccess){
        sharedTalkbackBean.isSuccess = issuccess;
        EventBus.getDefault().post(sharedTalkbackBean);
    }
}
