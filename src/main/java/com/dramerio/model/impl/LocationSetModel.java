/*
 * Builds a JPEG file path for the current device and an index, and sends it as a request. It then
 * reports the outcome by posting one shared LocationBean on the event bus. The same RequestInfo
 * and LocationBean are reused on every call, so a later call overwrites the fields of an earlier
 * one, and subscribers always receive the same object.
 */
package com.dramerio.model.impl;

import android.text.TextUtils;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.Utils;
import com.dramerio.entity.LocationBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.ILocationSetModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.io.File;

public class LocationSetModel extends BaseModel implements ResponseExecuter, ILocationSetModel
{
    /**
     * Created once in the constructor with this model as its executer; setLocationFileName only
     * changes requestId and locationBean before each send.
     */
    private RequestInfo requestInfo;
    private LocationBean locationBean = new LocationBean();

    public LocationSetModel() {
        requestInfo = new RequestInfo();
        requestInfo.executer = this;
    }

    @Override
    public void setLocationFileName(int index) {
        requestInfo.requestId = "setlocationfilename";
        JDeviceBasic deviceBasic = ClientModel.getClientModel().mCurDevice;
        StringBuilder fileName = new StringBuilder();
        fileName.append(Utils.getCaptureVideoPath() + File.separator);
        // The device serial and the index are joined with no separator, so serial ABC with index 3
        // gives ABC3.jpg inside the capture video folder.
        fileName.append(deviceBasic.getDeviceSN()+index+".jpg");
        locationBean.imgUrl = fileName.toString();
        Utils.printLog("hb","预置位文件名："+fileName);
        locationBean.index = index;
        locationBean.imgUrl = fileName.toString();
        requestInfo.locationBean = locationBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId)
    {

    }

    @Override
    public boolean onResponseSuccess(boolean needMock, String requestId)
    {
        setResponseState(needMock, requestId);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, String requestId)
    {
        setResponseState(false, requestId);
        return false;
    }
    /**
     * Both the success and error callbacks end here. The flag is written to the shared bean before
     * any post, and the bean is posted only for the setlocationfilename id, so an empty or
     * different id changes the flag without posting.
     */
    private void setResponseState(boolean isSuccess, String requestId)
    {
        locationBean.isSuccess = isSuccess;
        if(!TextUtils.isEmpty(requestId))
        {
            if(requestId.equals("setlocationfilename")){
                EventBus.getDefault().post(locationBean);
            }
        }
    }

    @Override
    public boolean onFinishRequest(String requestId)
    {
        return false;
    }
}
