/*
 * Extends ResponseHandler with removeSurfaceCallBack. It casts the Message's obj to
 * NvrFourChannelPlayBean and passes it to the request's executer, cast to
 * NvrFourChannelRealTimePlayModel. It keeps its own reference to the RequestInfo because the
 * parent's field is private. Nothing happens when the request or its executer is null, and an
 * executer of another type throws ClassCastException.
 */
package com.dramerio.network;

import android.os.Message;

import com.dramerio.common.Utils;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.model.impl.NvrFourChannelRealTimePlayModel;

public class NvrFourChannelResponseHandler extends ResponseHandler {

    private RequestInfo info;

    public NvrFourChannelResponseHandler(RequestInfo requestInfo) {
        super(requestInfo);
        this.info = requestInfo;
    }
    public void removeSurfaceCallBack(Message msg){
        Utils.printLog("hb","NvrFourChannelResponseHandler--removeSurfaceCallBack.....");
        if(info != null && info.executer != null){
            ((NvrFourChannelRealTimePlayModel)info.executer).removeSurfaceCallBack((NvrFourChannelPlayBean) msg.obj);
        }
    }
}
