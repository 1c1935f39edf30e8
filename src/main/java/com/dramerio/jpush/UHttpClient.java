/*
 * Sends GET requests to the message service and returns each response body as a string. Each
 * request method fills a parameter map, passes it through addOemkeyAndLang to add account_token,
 * lang and token, then hands it to doGetHttp along with a URL from UrlConstant. doGetHttp encodes
 * the parameters into a query string and returns the body only for HTTP 200; it returns null
 * otherwise or when an exception is caught. A response whose HTTP status or JSON code field is 401
 * or 120073 is also posted as a StatusBean on the default EventBus, so subscribers can react
 * without the caller checking.
 */
package com.dramerio.jpush;

import android.content.Context;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class UHttpClient {

    /**
     * Shared instance built on the first instance call; the Context passed then is kept, and
     * Contexts passed to later calls are ignored.
     */
    private static UHttpClient mUHttpService;

    private final String TAG = "UHttpClient";

    private Context context;
    public UHttpClient(Context context){
        this.context = context;
    }
    public static UHttpClient instance(Context context) {
        if (mUHttpService == null) {
            mUHttpService = new UHttpClient(context);
        }
        return mUHttpService;
    }

    /**
     * Connect timeout in seconds, multiplied by 1000 where it is applied because setConnectTimeout
     * takes milliseconds.
     */
    private final int HTTP_SOCKET_TIMEOUT = 30;


    /**
     * Returns true for null, zero-length or whitespace-only text; for example, "  " trims to
     * length 0 and counts as empty.
     */
    public static final boolean isCheckStrEmpty(String strCheck) {
        if (strCheck == null || strCheck.length() == 0
                || strCheck.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the response body for HTTP 200 and null otherwise; it also returns null, before any
     * network work, when url is blank or paramMaps is null.
     */
    public String doGetHttp(String url, HashMap<String, String> paramMaps) {
        if (isCheckStrEmpty(url) || paramMaps == null) {
            return null;
        }
        // Allow the request to run on whichever thread calls this method
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StringBuilder sbUrl=new StringBuilder();
        sbUrl.append(url+"?");

        // Each pair becomes key=value& with the value URL-encoded as UTF-8, in HashMap iteration
        // order, and a null value is sent as the text null via String.valueOf; for example, {id=5}
        // gives base?id=5&.
        Set<String> mSet= paramMaps.keySet();
        for (String key:mSet) {
            String value=paramMaps.get(key);
            try {
                sbUrl.append(key+"="+URLEncoder.encode(String.valueOf(value), "UTF-8")+"&");
            } catch (UnsupportedEncodingException e) {
                sbUrl.append(key+"="+value+"&");
            }
        }
        String requestUrl=sbUrl.toString();
        Utils.printLog("hb","requestUrl："+url);
        String result = null;
        final String CHARSET = "UTF-8";
        String BOUNDARY = UUID.randomUUID().toString();
        HttpURLConnection mConn = null;
        BufferedReader br = null;
        try {
            URL mUrl=new URL(requestUrl);
            mConn= (HttpURLConnection) mUrl.openConnection();
            mConn.setDoInput(true);
            mConn.setDoOutput(false);
            mConn.setUseCaches(true);
            mConn.setRequestMethod("GET");
            mConn.setConnectTimeout(HTTP_SOCKET_TIMEOUT * 1000);
            mConn.setRequestProperty("connection", "keep-alive");
            mConn.setRequestProperty("Charsert", CHARSET);
            // getResponseCode sends the request and waits for the status line; a connection
            // failure surfaces here as an IOException and leaves result null.
            int code=mConn.getResponseCode();
            Utils.printLog("lb","请求消息接口返回状态码："+code);
            if(code==HttpURLConnection.HTTP_OK){
                br=new BufferedReader(new InputStreamReader(mConn.getInputStream()));
                StringBuilder mBuilder=new StringBuilder();
                int charRead;
                // Reads one char at a time until end of stream, decoding with the
                // InputStreamReader's default charset.
                while ((charRead = br.read()) != -1) {
                    mBuilder.append((char) charRead);
                }
                // result is assigned before JSON parsing, so a body that is not JSON is still
                // returned, because parse errors are caught just below.
                result=mBuilder.toString();
                Utils.printLog("hb", "请求消息列表返回值：" + result);
                br.close();
                try {
                    JSONObject mObject=new JSONObject(result);
                    if(mObject.has("code")){
                        int theCode=mObject.getInt("code");
                        // A JSON code of 401 or 120073 inside a 200 response is posted as a
                        // StatusBean event, in the same way as a matching HTTP status in the else
                        // branch.
                        if(theCode==401||theCode==120073) {
                            StatusBean statusBean=new StatusBean();
                            statusBean.errorCode=theCode;
                            EventBus.getDefault().post(statusBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Any other non-200 status produces no event, and result stays null.
                if(code==401||code==120073){
                    StatusBean statusBean=new StatusBean();
                    statusBean.errorCode=code;
                    EventBus.getDefault().post(statusBean);
                }
            }
        }catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        }catch (MalformedURLException e){
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // br may already be closed on the success path, and closing a closed BufferedReader
            // again has no effect.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The connection is disconnected on every exit path, including after a caught
            // exception.
            if (mConn != null) {
                mConn.disconnect();
            }
        }
        return result;
    }

    /**
     * Adds the shared parameters to the given map in place: account_token (empty when the stored
     * key is null or empty), lang set to en or chs depending on UIHelper.isEnglish, and token
     * (empty when the login token equals the "token lose" marker). A null map is left untouched.
     */
    public void addOemkeyAndLang(HashMap<String, String> paramsMaps) {
        if(paramsMaps!=null) {
            String oem_key = UIHelper.getApp_oem_key(context);
            if (oem_key != null && !"".equals(oem_key)) {
                paramsMaps.put("account_token", oem_key);
            } else {
                paramsMaps.put("account_token","");
            }
            if (UIHelper.isEnglish(context)) {
                paramsMaps.put("lang", "en");
            } else {
                paramsMaps.put("lang", "chs");
            }
            String LoginToken= ClientModel.getClientModel().getLoginToken();
            if(!"token lose".equals(LoginToken)) {
                paramsMaps.put("token", LoginToken);
            }else{
                paramsMaps.put("token", "");
            }
        }
    }

    /**
     * Sends register_id and app_id plus the shared parameters to the bind endpoint from
     * getUrlBind2, and returns the raw body or null.
     */
    public final String requestBind(String register_id, String user_id, String app_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("register_id", register_id);
        paramsMaps.put("app_id", app_id);
        addOemkeyAndLang(paramsMaps);
        return doGetHttp(UrlConstant.getUrlBind2(), paramsMaps);
    }

    /**
     * Sends msg_id, user_id and app_id to the read-status endpoint to mark a message read, and
     * returns the raw body or null.
     */
    public final String requestMessageUpdateReadStatus(String msg_id, String user_id, String app_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("msg_id", msg_id);
        paramsMaps.put("user_id", user_id);
        paramsMaps.put("app_id", app_id);
        addOemkeyAndLang(paramsMaps);
        return doGetHttp(UrlConstant.getUrlUpdateReadStatus(), paramsMaps);
    }



    /**
     * Deletes one message by msg_id; apart from msg_id, only the shared parameters are sent.
     */
    public final String requestMessageDel(String msg_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("msg_id", msg_id);
        addOemkeyAndLang(paramsMaps);
        return doGetHttp(UrlConstant.getUrlDelMessage(), paramsMaps);
    }




    /**
     * Fetches a list of messages: Msgid is sent under the key id, alongside load and limit, all
     * passed through as given.
     */
    public final String requestMessageList(String Msgid, String load, String limit) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("load", load);
        paramsMaps.put("id", Msgid);
        paramsMaps.put("limit", limit);
        addOemkeyAndLang(paramsMaps);
        return doGetHttp(UrlConstant.getUrlList(), paramsMaps);
    }





    /**
     * Fetches one message's detail by msg_id and app_id, and returns the response text or null.
     */
    public final String requestMessageDetail(String msg_id, String app_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("msg_id", msg_id);
        paramsMaps.put("app_id", app_id);
        addOemkeyAndLang(paramsMaps);
        return doGetHttp(UrlConstant.getUrlDetail(), paramsMaps);
    }




}
