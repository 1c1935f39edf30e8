/*
 * Serves the video square. getSquareDeviceList and the current-device getters read straight from
 * the ClientModel singleton, while QueryVideoSquareDeviceList requests one page of the square list
 * from the server. The query builds a fresh SquareDeviceBean from its four arguments, stores it
 * and sends it under requestId "query_square_list". The response callbacks flag that bean and post
 * it on the EventBus through setResponseState. refreshDeviceList does nothing.
 */
package com.dramerio.model.impl;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.entity.SquareDeviceBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ISquareDeviceModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.util.List;

public class SquareDeviceModel extends BaseModel  implements ISquareDeviceModel,ResponseExecuter {
    private  SquareDeviceBean squareBean;

    @Override
    public List<JDeviceBasic> getSquareDeviceList() {
        return ClientModel.getClientModel().getVideoSquareDeviceList();
    }

    @Override
    public void refreshDeviceList() {

    }

    @Override
    public void QueryVideoSquareDeviceList(int group,int type, int pageindex , int pagesize) {
        // A new bean is made for each query, so a response is posted on the bean of the most
        // recent query.
        squareBean = new SquareDeviceBean();
        squareBean.group = group;
        squareBean.type = type;
        squareBean.pageindex = pageindex;
        squareBean.pagesize = pagesize;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "query_square_list";
        requestInfo.executer = this;
        requestInfo.squareBean = squareBean;
        RequestUtils.request(requestInfo,this,new ResponseHandler(requestInfo));
    }

    @Override
    public int getViewCount() {
        // Each current-device getter falls back when ClientModel has no mCurDevice: 0 for the view
        // count and the status, and an empty string for the name and the SN.
        return ClientModel.getClientModel().mCurDevice != null ?ClientModel.getClientModel().mCurDevice.getViewCount() : 0;
    }

    @Override
    public String getCurrentDevivceName() {
        return ClientModel.getClientModel().mCurDevice != null ?ClientModel.getClientModel().mCurDevice.getDeviceName() : "";
    }

    @Override
    public String getCurrentDeviceSN() {
        return ClientModel.getClientModel().mCurDevice != null ?ClientModel.getClientModel().mCurDevice.getDeviceSN() : "";
    }

    @Override
    public int getCurrentDeviceStatus() {
        return ClientModel.getClientModel().mCurDevice != null ?ClientModel.getClientModel().mCurDevice.getDeviceStatus() : 0;
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        // The error path always sends false, but success passes through the status it was given,
        // so a success callback with status false still posts the bean marked as failed.
        setResponseState(status, requestId);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        setResponseState(false, requestId);
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }

    private void setResponseState(boolean isSuccess, String requestId){
        // Nothing is posted until a query has created a bean.
        if(squareBean != null) {
            squareBean.isSuccess = isSuccess;
            EventBus.getDefault().post(squareBean);
        }
    }


}
