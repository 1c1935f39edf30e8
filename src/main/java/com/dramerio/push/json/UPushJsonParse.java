/*
 * Turns JSON response strings into beans for four kinds of reply: a bind result, a read-status
 * update, a message list and a single message detail. Each method first passes the raw string to
 * HUtil.isCheckRequestResult and returns null unless it gives 0, then reads the top-level code and
 * message before the data part. The list and detail methods fill UMessageBean from the same twelve
 * string keys, so a change to a key in the reply must be made in both places. Parse errors are
 * printed, not thrown, and each method treats a failed parse differently.
 */
package com.dramerio.push.json;

import com.dramerio.jpush.bean.UBindBean;
import com.dramerio.jpush.bean.UDetailBean;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.bean.UMessageListBean;
import com.dramerio.jpush.bean.UUpdateReadStatusBean;
import com.dramerio.push.util.HUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ： json解析
 */
public class UPushJsonParse {

    //解析绑定bean
    public static final UBindBean jsonParseBind(String request) {
        // A non-zero check result returns null before any JSON is read, so callers must handle
        // null as well as a partly filled bean.
        if (HUtil.isCheckRequestResult(request) != 0) {
            return null;
        }
        UBindBean mBean = null;
        try {
            JSONObject mObject = new JSONObject(request);
            // The bean exists before any key is read, so if code, message or data.unread_msg_count
            // is missing, the catch leaves a bean holding only the fields set before the failure,
            // and that bean is still returned.
            mBean = new UBindBean();
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            JSONObject mDataObject = mObject.getJSONObject("data");
            mBean.setUnread_msg_count(mDataObject.getInt("unread_msg_count"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mBean;
    }

    //解析修改状态bean
    public static final UUpdateReadStatusBean jsonParseReadStatus(String request) {
        UUpdateReadStatusBean mBean = null;
        if (HUtil.isCheckRequestResult(request) != 0) {
            return null;
        }
        try {
            JSONObject mObject = new JSONObject(request);
            mBean = new UUpdateReadStatusBean();
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            // data is read with getString rather than as an object; as in the bind parser, a
            // failure returns the bean with whatever was set before it.
            mBean.setData(mObject.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mBean;
    }

    //解析消息列表bean
    public static final UMessageListBean jsonParseMessageList(String request) {
        UMessageListBean mBean = null;
        if (HUtil.isCheckRequestResult(request) != 0) {
            return null;
        }
        try {
            JSONObject mObject = new JSONObject(request);
            mBean = new UMessageListBean();
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            JSONArray mDataArray = mObject.getJSONArray("data");
            // An empty data array returns null, not a bean with an empty list, so a reply with no
            // messages looks the same to callers as a failed check.
            if (mDataArray.length() == 0) {
                return null;
            }
            ArrayList<UMessageBean> uMessageBeans = new ArrayList<>();
            for (int i = 0; i < mDataArray.length(); i++) {
                UMessageBean mMessageBean = new UMessageBean();
                JSONObject mDataObject = mDataArray.getJSONObject(i);
                // The reply's id key is stored as msg_id; each other key goes to the setter of the
                // same name.
                mMessageBean.setMsg_id(mDataObject.getString("id"));
                mMessageBean.setMsg_title(mDataObject.getString("msg_title"));
                mMessageBean.setMsg_type(mDataObject.getString("msg_type"));
                mMessageBean.setMsg_format(mDataObject.getString("msg_format"));
                mMessageBean.setSend_time(mDataObject.getString("send_time"));
                mMessageBean.setMsg_content(mDataObject.getString("msg_content"));
                mMessageBean.setMsg_url(mDataObject.getString("msg_url"));
                mMessageBean.setMsg_p_url(mDataObject.getString("msg_p_url"));
                mMessageBean.setSend_target(mDataObject.getString("send_target"));
                mMessageBean.setIf_push(mDataObject.getString("if_push"));
                mMessageBean.setJ_msg_id(mDataObject.getString("j_msg_id"));
                mMessageBean.setStatus(mDataObject.getString("status"));
                uMessageBeans.add(mMessageBean);
            }
            // The list is attached only after every item parses. One bad item makes the method
            // return null.
            mBean.setuMessageBeans(uMessageBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            // Resetting to null also covers failures on code, message or the data array itself.
            mBean = null;
        }
        return mBean;
    }

    //解析消息详情bean
    public static final UDetailBean jsonParseDetail(String request) {
        UDetailBean mBean = null;
        if (HUtil.isCheckRequestResult(request) != 0) {
            return null;
        }
        // Both beans are created before parsing, so once the check passes this method never
        // returns null; a parse failure still yields a UDetailBean.
        mBean = new UDetailBean();
        UMessageBean mMessageBean = new UMessageBean();
        try {
            JSONObject mObject = new JSONObject(request);
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            JSONObject mDataObject = mObject.getJSONObject("data");
            mMessageBean.setMsg_id(mDataObject.getString("id"));
            mMessageBean.setMsg_title(mDataObject.getString("msg_title"));
            mMessageBean.setMsg_type(mDataObject.getString("msg_type"));
            mMessageBean.setMsg_format(mDataObject.getString("msg_format"));
            mMessageBean.setSend_time(mDataObject.getString("send_time"));
            mMessageBean.setMsg_content(mDataObject.getString("msg_content"));
            mMessageBean.setMsg_url(mDataObject.getString("msg_url"));
            mMessageBean.setMsg_p_url(mDataObject.getString("msg_p_url"));
            mMessageBean.setSend_target(mDataObject.getString("send_target"));
            mMessageBean.setIf_push(mDataObject.getString("if_push"));
            mMessageBean.setJ_msg_id(mDataObject.getString("j_msg_id"));
            mMessageBean.setStatus(mDataObject.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after a caught failure too, attaching a message bean that holds only the
        // fields read before the missing key.
        mBean.setuMessageBean(mMessageBean);
        return mBean;
    }
}
