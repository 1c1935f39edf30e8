/*
 * Relays a request's outcome straight to the executer in its RequestInfo, on the calling thread.
 * sendSuccessMessage calls onResponseSuccess with true, and sendFailMessage calls onResponseError
 * with a null throwable. Both pass requestId and do nothing when the request or its executer is
 * null. The Handler is created only if the constructing thread has a Looper.
 */
package com.dramerio.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dramerio.common.Utils;

public class ResponseHandler{
    private RequestInfo info;
    private Handler handler;


    public ResponseHandler(RequestInfo requestInfo) {

        if (Looper.myLooper() != null) {
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Utils.printLog("hb", "ResponseHandler---handleMessage");
                    super.handleMessage(msg);
                }
            };
        }
        this.info = requestInfo;
    }

    public void sendSuccessMessage(Message msg){
        if(info != null && info.executer != null){
            info.executer.onResponseSuccess(true,info.requestId);
        }
    }

    public void sendFailMessage(Message msg){
        if(info != null && info.executer != null){
            info.executer.onResponseError(null,"",info.requestId);
        }
    }
}
