/*
 * Turns zoom sharing on or off and reports each outcome by posting the bean that started it.
 * openShareZoom and closeShareZoom store their beans in separate fields and submit a RequestInfo
 * tagged "opensharezooming" or "closesharezooming". Both response callbacks switch on that tag to
 * EnableisSuccess or DisableisSuccess, so an enable request and a disable request each flag and
 * post their own bean.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.DisableShareZoomBean;
import com.dramerio.entity.EnableShareZoomBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IShareZoomSwitchModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class ShareZoomSwitchModel extends BaseModel implements ResponseExecuter, IShareZoomSwitchModel{
    /**
     * Set by openShareZoom and read by EnableisSuccess; disableShareZoomBean below pairs with
     * closeShareZoom and DisableisSuccess in the same way.
     */
    private EnableShareZoomBean enableShareZoomBean;
    private DisableShareZoomBean disableShareZoomBean;

    @Override
    public void openShareZoom(EnableShareZoomBean enableShareZoomBean) {
        this.enableShareZoomBean= enableShareZoomBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "opensharezooming";
        requestInfo.enableShareZoomBean = enableShareZoomBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public void closeShareZoom(DisableShareZoomBean disableShareZoomBean) {
           this.disableShareZoomBean= disableShareZoomBean;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "closesharezooming";
        requestInfo.disableShareZoomBean = disableShareZoomBean;
        requestInfo.executer = this;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        // A null or unknown tag falls through without a post. For example, a successful
        // "opensharezooming" response posts enableShareZoomBean flagged true.
        if (requestId !=null) {
            if (requestId.equals("opensharezooming")) {
                EnableisSuccess(true);
            } else if (requestId.equals("closesharezooming")) {
                DisableisSuccess(true);
            }
        }
        return false;
    }
    /**
     * The field is dereferenced directly, so openShareZoom must have stored a bean before a
     * response for this tag arrives.
     */
    public void  EnableisSuccess(boolean isSuccess) {
        enableShareZoomBean.isSuccess = isSuccess;
        EventBus.getDefault().post(enableShareZoomBean);
    }
    public void  DisableisSuccess(boolean isSuccess) {
        disableShareZoomBean.isSuccess = isSuccess;
        EventBus.getDefault().post(disableShareZoomBean);
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        // Mirrors the success routing with false, so a failed "closesharezooming" posts
        // disableShareZoomBean with isSuccess false.
        if (requestId !=null) {
            if (requestId.equals("opensharezooming")) {
                EnableisSuccess(false);
            } else if (requestId.equals("closesharezooming")) {
                DisableisSuccess(false);
            }
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
