/*
 * Opens or closes talkback sharing, keeping one stored bean per direction so that a pending open
 * and a pending close don't replace each other's bean. openShareTalkback and closeShareTalkback
 * each store their bean and submit a RequestInfo tagged "opensharetalk" or "closesharetalk". The
 * response callbacks route on that requestId to OpenIsSuccess or CloseIsSuccess, which flag the
 * matching bean and post it on the EventBus.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.CloseShareTalkbackBean;
import com.dramerio.entity.OpenShareTalkbackBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IShareTalkbackRightModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class ShareTalkbackRightModel extends BaseModel implements IShareTalkbackRightModel, ResponseExecuter{
    private OpenShareTalkbackBean openShareTalkbackBean;
    private CloseShareTalkbackBean closeShareTalkbackBean;
    @Override
    public void openShareTalkback(OpenShareTalkbackBean openShareTalkbackBean) {
        this.openShareTalkbackBean = openShareTalkbackBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "opensharetalk";
        requestInfo.openShareTalkbackBean = openShareTalkbackBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public void closeShareTalkback(CloseShareTalkbackBean closeShareTalkbackBean) {
        this.closeShareTalkbackBean = closeShareTalkbackBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "closesharetalk";
        requestInfo.closeShareTalkbackBean = closeShareTalkbackBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        // A null requestId, or one matching neither tag, leaves both beans untouched and posts
        // nothing. For example, a successful "closesharetalk" response flags
        // closeShareTalkbackBean true and posts it.
        if (requestId !=null){
        if (requestId.equals("opensharetalk")){
              OpenIsSuccess(true);
        }else if (requestId.equals("closesharetalk")){
              CloseIsSuccess(true);
        }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        // Routes the same way as the success path but with the flag set to false, so a failed
        // "opensharetalk" posts openShareTalkbackBean with isSuccess false.
        if (requestId !=null){
            if (requestId.equals("opensharetalk")){
                OpenIsSuccess(false);

            }else if (requestId.equals("closesharetalk")){
                CloseIsSuccess(false);
            }
        }
        return false;
    }
    /**
     * The field is dereferenced directly, so openShareTalkback must have stored a bean first.
     * CloseIsSuccess below relies on closeShareTalkback in the same way.
     */
    public void OpenIsSuccess(boolean isSuccess){
        openShareTalkbackBean.isSuccess =isSuccess;
        EventBus.getDefault().post(openShareTalkbackBean);
    }
    public void CloseIsSuccess(boolean isSuccess){
        closeShareTalkbackBean.isSuccess = isSuccess;
        EventBus.getDefault().post(closeShareTalkbackBean);
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
