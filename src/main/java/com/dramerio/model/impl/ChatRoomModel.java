/*
 * Talks to the chat service over three asynchronous form POSTs: one looks up a user name by user
 * ID, one fetches a chat room token and one creates a room. Each request sends the login token
 * from ClientModel, the app key from UIHelper and a language flag. The OkHttp callback parses the
 * JSON reply and writes the results straight into the caller's ChatRoomBean. isSuccess then sets
 * the outcome flag and posts that same bean on EventBus, so callers subscribe for the bean instead
 * of getting a return value.
 */
package com.dramerio.model.impl;

import android.content.Context;
import android.util.Log;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.ChatRoomBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.httprequest.HttpUtil;
import com.dramerio.model.IChatRoomModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ChatRoomModel extends BaseModel implements IChatRoomModel {

    @Override
    public void getChatRoomToken(ChatRoomBean chatRoomBean, Context context) {
        doPostGetChatRoomToken(chatRoomBean, context);
    }

    @Override
    public void createChatRoom(ChatRoomBean chatRoomBean,Context context) {
        doPostCreateChatRoom(chatRoomBean,context);
    }

    @Override
    public void getUsernameByUserId(ChatRoomBean chatRoomBean, Context context) {
        getNameByUserId(chatRoomBean,context);
    }

    private void getNameByUserId(final ChatRoomBean chatRoomBean, Context context) {
        // chatRoomBean.user_id is the only field read from the bean; the lang field is "en" when
        // UIHelper reports English and "chs" otherwise.
        RequestBody formBody = new FormBody.Builder()
                .add("user_id", chatRoomBean.user_id)
                .add("token", ClientModel.getClientModel().getLoginToken())
                .add("account_token", UIHelper.getApp_oem_key(context))
                .add("lang", UIHelper.isEnglish(context) ? "en" : "chs")
                .build();
        Request request = new Request.Builder().url("https://im.api.vendor.example/common/info").post(formBody).build();
        // enqueue runs the call on OkHttp's worker threads, so this method returns at once and the
        // bean is filled in from a background thread.
        Call call = HttpUtil.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lb", "请求getUsernameByUserId失败");
                // On a transport failure errorcode is not touched, so it keeps whatever value it
                // had before this call.
                isSuccess(chatRoomBean, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When there is no body the callback returns before isSuccess, so no event is
                // posted for this call.
                if (null == response || null == response.body()) {
                    return;
                }
                // The body is read once into returnstr, because an OkHttp body can only be
                // consumed once; later parsing uses the stored text.
                chatRoomBean.returnstr = response.body().string();
                int code = response.code();
                // Non-200 statuses skip parsing and store the HTTP status itself in errorcode.
                if (code == 200) {
                    try {
                        JSONObject mObject = new JSONObject(chatRoomBean.returnstr);
                        if (mObject.has("code")) {
                            // The server's code is copied into errorcode even when it is not 0, so
                            // subscribers can read the reason for a failure.
                            int theCode = mObject.getInt("code");
                            chatRoomBean.errorcode = theCode;
                        }
                        if (mObject.has("data")) {
                            // getJSONObject throws if "data" is not an object; the catch below
                            // then turns the reply into a failure.
                            JSONObject dataObj = mObject.getJSONObject("data");
                            if (dataObj.has("user_name")) {
                                String user_name = dataObj.getString("user_name");
                                chatRoomBean.resultChatRoomUser_name = user_name;
                            }
                        }
                        // Only a code of 0 counts as success. For example,
                        // {"code":0,"data":{"user_name":"amy"}} gives the name "amy" and success,
                        // while {"code":7} gives errorcode 7 and a failure post.
                        if (mObject.has("code") && mObject.getInt("code") == 0) {
                            isSuccess(chatRoomBean, true);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when parsing throws or the code is missing or non-zero, so every 200
                    // reply that does not return early posts exactly one failure.
                    isSuccess(chatRoomBean, false);
                } else {
                    chatRoomBean.errorcode = code;
                    isSuccess(chatRoomBean, false);
                }
            }
        });
    }

    public void doPostGetChatRoomToken(final ChatRoomBean chatRoomBean, Context context) {
        // Sends the bean's user_name and user_head along with the shared login, app-key and lang
        // fields.
        RequestBody formBody = new FormBody.Builder()
                .add("user_name", chatRoomBean.user_name)
                .add("user_head", chatRoomBean.user_head)
                .add("token", ClientModel.getClientModel().getLoginToken())
                .add("account_token",UIHelper.getApp_oem_key(context))
                .add("lang", UIHelper.isEnglish(context) ? "en" : "chs")
                .build();
        Request request = new Request.Builder().url("https://im.api.vendor.example/user/token").post(formBody).build();
        Call call = HttpUtil.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lb", "请求chatroom token失败");
                isSuccess(chatRoomBean, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response || null == response.body()) {
                    return;
                }
                chatRoomBean.returnstr = response.body().string();
                int code = response.code();
                if (code == 200) {
                    try {
                        // An empty or null body skips parsing and falls through to the failure
                        // post after the try block.
                        if (null == chatRoomBean.returnstr || "".equals(chatRoomBean.returnstr)) {
                        } else {
                            JSONObject mObject = new JSONObject(chatRoomBean.returnstr);
                            if (mObject.has("code")) {
                                int theCode = mObject.getInt("code");
                                chatRoomBean.errorcode = theCode;
                            }
                            if (mObject.has("data")) {
                                // The whole "data" value is stored as the room token string, with
                                // no further parsing.
                                String data = mObject.getString("data");
                                chatRoomBean.resultChatRoomToken = data;
                            }

                            // As with the name lookup, a token counts as success only when code is
                            // 0; otherwise the token that was read may still be left on the bean.
                            if (mObject.has("code") && mObject.getInt("code") == 0) {
                                isSuccess(chatRoomBean, true);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isSuccess(chatRoomBean, false);
                } else {
                    chatRoomBean.errorcode = code;
                    isSuccess(chatRoomBean, false);
                }


            }
        });
    }

    public void doPostCreateChatRoom(final ChatRoomBean chatRoomBean, Context context) {
        // Creating a room sends the bean's room_id and room_name; nothing from the reply's data is
        // kept.
        RequestBody formBody = new FormBody.Builder()
                .add("room_id", chatRoomBean.room_id)
                .add("room_name", chatRoomBean.room_name)
                .add("token", ClientModel.getClientModel().getLoginToken())
                .add("account_token", UIHelper.getApp_oem_key(context))
                .add("lang", UIHelper.isEnglish(context) ? "en" : "chs")
                .build();
        Request request = new Request.Builder().url("https://im.api.vendor.example/room/create").post(formBody).build();
        Call call = HttpUtil.okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lb", "请求CreateChatRoom失败");
                isSuccess(chatRoomBean, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response || null == response.body()) {
                    return;
                }
                chatRoomBean.returnstr = response.body().string();
                int code = response.code();
                if (code == 200) {
                    try {
                        JSONObject mObject = new JSONObject(chatRoomBean.returnstr);
                        if (mObject.has("code")) {
                            int theCode = mObject.getInt("code");
                            chatRoomBean.errorcode = theCode;
                        }
                        // Success depends only on the top-level code being 0. For example,
                        // {"code":3} sets errorcode 3 and posts a failure.
                        if (mObject.has("code") && mObject.getInt("code") == 0) {
                            isSuccess(chatRoomBean, true);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSuccess(chatRoomBean, false);
                } else {
                    chatRoomBean.errorcode = code;
                    isSuccess(chatRoomBean, false);
                }
            }
        });
    }
    /**
     * All three requests finish here; the posted object is the caller's own bean, with isSuccess
     * and any parsed fields set.
     */
    private void isSuccess(ChatRoomBean chatRoomBean, boolean isSuccess) {
        chatRoomBean.isSuccess = isSuccess;
        EventBus.getDefault().post(chatRoomBean);
    }
}
