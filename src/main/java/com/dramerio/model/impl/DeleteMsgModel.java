/*
 * Deletes a message by ID with an asynchronous OkHttp form POST. One DeleteMsgBean is created in
 * the constructor and reused for every delete: deleteMsg writes the message ID into it, doPost
 * sends it, and the callback records the reply and error code before posting the same bean on
 * EventBus.
 */
package com.dramerio.model.impl;

import android.content.Context;
import android.util.Log;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.DeleteMsgBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.httprequest.HttpUtil;
import com.dramerio.jpush.UrlConstant;
import com.dramerio.model.IDeleteMsgModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DeleteMsgModel extends BaseModel implements IDeleteMsgModel {
    /**
     * The application context, not the caller's, is kept, so this model does not hold a reference
     * to a short-lived Activity.
     */
    Context context;
    private DeleteMsgBean deleteMsgBean;
    public DeleteMsgModel(Context ctx) {
        context = ctx.getApplicationContext();
        deleteMsgBean = new DeleteMsgBean();
        // The login token is read once here, so later deletes keep sending the token from
        // construction time even if the login changes.
        deleteMsgBean.token = ClientModel.getClientModel().getLoginToken();
    }

    @Override
    public void deleteMsg(String msg_id) {
        // Overwrites the shared bean's ID, so a second delete started before the first finishes
        // changes the ID the first bean reports.
        deleteMsgBean.Msg_id = msg_id;
        doPost();
    }

    public void doPost() {
        RequestBody formBody = new FormBody.Builder()
                .add("msg_id", deleteMsgBean.Msg_id)
                .add("token", deleteMsgBean.token)
                .add("account_token", UIHelper.getApp_oem_key(context))
                .add("lang", UIHelper.isEnglish(context) ? "en" : "chs")
                .build();
        // The endpoint comes from UrlConstant; the form carries the message ID, stored token, app
        // key and language flag.
        Request request = new Request.Builder().url(UrlConstant.getUrlDelMessage()).post(formBody).build();
        Call call = HttpUtil.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("hb", "请求失败");
                isSuccess(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a body the callback returns before isSuccess, so no event is posted.
                if (null == response || null == response.body()) {
                    return;
                }
                deleteMsgBean.returnStr = response.body().string();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject mObject = new JSONObject(deleteMsgBean.returnStr);
                        if (mObject.has("code")) {
                            int theCode = mObject.getInt("code");
                            // Inside a 200 reply, codes 401 and 120073 are failures that are
                            // stored in errorCode, and any other code present counts as success.
                            // For example, {"code":0} posts success, {"code":401} posts failure
                            // with errorCode 401, and a reply with no code posts failure.
                            if (theCode == 401 || theCode == 120073) {
                                deleteMsgBean.errorCode = theCode;
                                isSuccess(false);
                            } else {
                                isSuccess(true);
                            }
                        } else {
                            isSuccess(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess(false);
                    }
                } else if (code == 401 || code == 120073) {
                    deleteMsgBean.errorCode = code;
                    isSuccess(false);
                } else {
                    isSuccess(false);
                }

            }
        });
    }
    public void isSuccess(boolean isSuccessed) {
        // Posts the model's single shared bean, so subscribers receive the same object after each
        // delete.
        deleteMsgBean.isSuccess = isSuccessed;
        EventBus.getDefault().post(deleteMsgBean);
    }
}
