/*
 * Turns raw server response strings into bean objects for four replies: a bind result, a
 * read-status update, a message list and a single message's detail. Each parser first runs the
 * string through isCheckRequestResult and returns null on any nonzero code, so blank input and the
 * two socket sentinel strings never reach the JSON parser. Every reply is then read as an object
 * with top-level code and message fields, plus a data member whose shape differs per parser. All
 * methods are static and share no state.
 */
package com.dramerio.jpush.json;

import com.dramerio.jpush.bean.UBindBean;
import com.dramerio.jpush.bean.UDetailBean;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.bean.UMessageListBean;
import com.dramerio.jpush.bean.UUpdateReadStatusBean;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPushJsonParse {
    /**
     * jsonParseBind(解析绑定返回结果)
     */
    public static final UBindBean jsonParseBind(String religionStr) {
        JSONObject mObject;
        // Any nonzero check, whether blank input or a socket sentinel, ends the call with null
        // before parsing.
        int result = isCheckRequestResult(religionStr);

        UBindBean mBean = null;
        if (result != 0)
            return null;

        try {
            mObject = new JSONObject(religionStr);

            // The bean is created only after the JSONObject constructor succeeds, so text that is
            // not JSON returns null.
            mBean = new UBindBean();
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            // A missing or non-object data member throws JSONException, which is caught, so the
            // bean comes back with code and message set but no unread count.
            mBean.setUnread_msg_count(mObject.getJSONObject("data").getInt("unread_msg_count"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mBean;
    }

    /**
     * Returns true for null, zero-length or whitespace-only text; for example, three spaces trim
     * to an empty string and count as empty.
     */
    public static final boolean isCheckStrEmpty(String param) {
        if (param != null && param.length() != 0 && !"".equals(param.trim())) {
            return false;
        }
        return true;
    }
    /*******************************logic***************************/

    /**
     * isCheckRequestResult(检查请求服务器的结果)
     */
    public static final int isCheckRequestResult(String result) {
        // Sentinels are compared case-insensitively against the whole string, so "SOCKETTIMEOUT"
        // yields 3 while a JSON body that merely contains socketTimeOut yields 0; blank text is
        // checked first and yields 1.
        int check = 0;
        if (isCheckStrEmpty(result)) {
            check = 1; // 返回结果为空
        } else if ("socketHost".equalsIgnoreCase(result)) {
            check = 2; // 服务器链接上,write request timeout
        } else if ("socketTimeOut".equalsIgnoreCase(result)) {
            check = 3; // 读取输入流超时
        } else {
            check = 0; // 返回结果正常
        }
        return check;
    }

    /**
     * Parses the read-status reply. Data is read with getString and kept as text rather than
     * descended into, and a failure after the bean is created returns it partly filled.
     */
    public static final UUpdateReadStatusBean jsonParseReadStatus(String religionStr) {
        JSONObject mObject;
        int result = isCheckRequestResult(religionStr);

        UUpdateReadStatusBean mBean = null;
        if (result != 0)
            return null;

        try {
            mObject = new JSONObject(religionStr);
            mBean = new UUpdateReadStatusBean();
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            mBean.setData(mObject.getString("data"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mBean;
    }

    /**
     * @param param 服务器返回的消息列表结果
     * @steps:①先检查传过来的参数不为空； ②进行json解析检查，③没有数据或解析出错时返回null
     */

    public static final UMessageListBean jsonParseMessageList(String param) {
        int result = isCheckRequestResult(param);
        if (result != 0)
            return null;

        JSONObject mObject;
        JSONArray mArray;
        UMessageListBean mListBean = null;
        try {
            mObject = new JSONObject(param);
            Log.i("Hima", "result = " + param);

            mListBean = new UMessageListBean();

            mListBean.setCode(mObject.getInt("code"));
            mListBean.setMessage(mObject.getString("message"));

            // getJSONArray throws when data is absent or not an array, and the catch below turns
            // that into a null result.
            mArray = mObject.getJSONArray("data");

            if (mArray.length() == 0) {
                return null;
            } else {
                ArrayList<UMessageBean> uMessageBeans = new ArrayList<UMessageBean>();
                for (int i = 0; i < mArray.length(); i++) {

                    UMessageBean mMessageBean = new UMessageBean();

                    // An element that is not an object throws here, and the whole list becomes
                    // null.
                    JSONObject mObject2 = mArray.getJSONObject(i);

                    // Every key is optional per element, so this loop never sets the property for
                    // a missing key; unlike jsonParseDetail, if_push and status are never read
                    // here.
                    if (mObject2.has("id")) {
                        mMessageBean.setMsg_id(mObject2.getString("id"));
                    }
                    if (mObject2.has("msg_title")) {
                        mMessageBean.setMsg_title(mObject2.getString("msg_title"));
                    }
                    if (mObject2.has("msg_type")) {
                        mMessageBean.setMsg_type(mObject2.getString("msg_type"));
                    }
                    if (mObject2.has("send_time")) {
                        mMessageBean.setSend_time(mObject2.getString("send_time"));
                    }
                    if (mObject2.has("msg_content")) {
                        mMessageBean.setMsg_content(mObject2.getString("msg_content"));
                    }
                    if (mObject2.has("msg_url")) {
                        mMessageBean.setMsg_url(mObject2.getString("msg_url"));
                    }
                    if (mObject2.has("msg_p_url")) {
                        mMessageBean.setMsg_p_url(mObject2.getString("msg_p_url"));
                    }
                    if (mObject2.has("j_msg_id")) {
                        mMessageBean.setJ_msg_id(mObject2.getString("j_msg_id"));
                    }
                    if (mObject2.has("send_target")) {
                        mMessageBean.setSend_target(mObject2.getString("send_target"));
                    }

                    uMessageBeans.add(mMessageBean);
                }

                mListBean.setuMessageBeans(uMessageBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Nulling here makes the result all-or-nothing: a failure on the third element
            // discards the two already parsed.
            mListBean = null;
        }


        return mListBean;
    }

    /**
     * Parses a single-message reply in which every data field is required. Both beans exist before
     * parsing, so a JSONException still yields a non-null UDetailBean carrying whatever was set
     * before the failing key, with the message bean attached.
     */
    public static final UDetailBean jsonParseDetail(String param) {
        int result = isCheckRequestResult(param);
        if (result != 0) {
            return null;
        }

        JSONObject mObject;
        JSONObject mObject2;
        UDetailBean mBean = new UDetailBean();
        UMessageBean mMessageBean = new UMessageBean();
        try {
            mObject = new JSONObject(param);
            mBean.setCode(mObject.getInt("code"));
            mBean.setMessage(mObject.getString("message"));
            mObject2 = mObject.getJSONObject("data");

            // getString throws on a missing key, so these reads stop at the first absent one; a
            // reply without msg_url keeps id through msg_content and leaves the later fields
            // unset.
            mMessageBean.setMsg_id(mObject2.getString("id"));
            mMessageBean.setMsg_title(mObject2.getString("msg_title"));
            mMessageBean.setMsg_type(mObject2.getString("msg_type"));
            mMessageBean.setSend_time(mObject2.getString("send_time"));
            mMessageBean.setMsg_content(mObject2.getString("msg_content"));
            mMessageBean.setMsg_url(mObject2.getString("msg_url"));
            mMessageBean.setMsg_p_url(mObject2.getString("msg_p_url"));
            mMessageBean.setSend_target(mObject2.getString("send_target"));
            mMessageBean.setIf_push(mObject2.getString("if_push"));
            mMessageBean.setJ_msg_id(mObject2.getString("j_msg_id"));
            mMessageBean.setStatus(mObject2.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBean.setuMessageBean(mMessageBean);

        return mBean;
    }


}
