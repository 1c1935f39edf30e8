/*
 * Sends HTTP GET requests for the push message endpoints and hands back the raw response body as a
 * string. One shared instance comes from instance(). Each request method fills a HashMap with its
 * query parameters and passes it to doGetHttp with an endpoint URL from UrlConstant. doGetHttp
 * builds the query string, opens an HttpURLConnection and returns the body only on HTTP 200. Any
 * other status, an empty URL, a null map or an exception gives null.
 */
package com.dramerio.push.network;

import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;

import com.dramerio.push.constant.UrlConstant;
import com.dramerio.push.util.HUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import dramerio.api.client.http.listener.HttpMsgBindListener;
import dramerio.api.client.http.listener.HttpMsgDetailListener;
import dramerio.api.client.http.listener.HttpMsgListListener;
import dramerio.api.client.http.listener.HttpMsgRecorderListener;

/**
 * Description ： 网络操作类，里边包括创建、修改
 */
public class UHttpClient {

    /**
     * Created by instance() on its first call and returned by every later call.
     */
    private static UHttpClient mUHttpService;
    private final String TAG = "UHttpClient";
    /**
     * In seconds; multiplied by 1000 it gives the 30000 ms connect timeout.
     */
    private final int HTTP_SOCKET_TIMEOUT = 30;

    public static UHttpClient instance() {
        if (mUHttpService == null) {
            mUHttpService = new UHttpClient();
        }
        return mUHttpService;
    }

    public String doGetHttp(String url, HashMap<String, String> paramMaps) {
        String response = null;
        // With an empty url or a null map nothing is sent and null is returned. An empty map still
        // sends a request to url followed by a bare "?".
        if (!HUtil.isCheckStrEmpty(url) && paramMaps != null) {
            // permitAll lifts the StrictMode checks for the calling thread, so the connection
            // below does not trip the network-on-main-thread check there. The policy stays in
            // force for that thread after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(url + "?");
            Set<String> mSet = paramMaps.keySet();
            // Values are URL-encoded as UTF-8. For example, {user_id=7, app_id=a} gives
            // "url?user_id=7&app_id=a&", with a trailing "&", and HashMap does not fix the pair
            // order.
            for (String name : mSet) {
                String value = paramMaps.get(name);//返回与此键对应的值
                try {
                    // String.valueOf turns a null value into the text "null" before encoding, so a
                    // null parameter is sent as the literal null.
                    sbUrl.append(name + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&");
                } catch (java.io.UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this unencoded
                    // fallback is not expected to run.
                    sbUrl.append(name + "=" + value + "&");
                }
            }
            String requestUrl = sbUrl.toString();
            final String CHARSET = "UTF-8";
            UUID.randomUUID().toString();
            HttpURLConnection mConn = null;
            BufferedReader br = null;
            try {
                URL url2 = new URL(requestUrl);
                mConn = (HttpURLConnection) url2.openConnection();
                mConn.setDoInput(true);//设置是否需要响应流，默认是true
                mConn.setDoOutput(false);//设置是否需要传输流，如果要写post的数据，就要设置成true
                mConn.setUseCaches(true);//设置是否缓存传输的数据，默认为true，只读数据可设true，写的数据须设置为false
                mConn.setRequestMethod("GET");
                mConn.setConnectTimeout(HTTP_SOCKET_TIMEOUT * 1000);//连接超时的时间
                mConn.setRequestProperty("connection", "keep-alive");//和服务器保持连接
                mConn.setRequestProperty("Charsert", CHARSET);
                //建立连接
                int code = mConn.getResponseCode();//获取服务器响应码
                // Any status other than 200, including other 2xx codes, leaves response null and
                // the body unread.
                if (code == HttpURLConnection.HTTP_OK) {
                    //获取返回的数据流
                    br = new BufferedReader(new InputStreamReader(mConn.getInputStream()));//封装服务器输入到本地
                    StringBuilder mBuilder = new StringBuilder();
                    int temp;
                    // Reads one char at a time until the end of the stream; the BufferedReader
                    // keeps this from making one socket read per character.
                    while ((temp = br.read()) != -1) {
                        mBuilder.append(((char) temp));
                    }
                    response = mBuilder.toString();//返回服务器响应结果
                    br.close();//关闭读写流
                }
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally closes the reader and disconnects on every path, including failures
                // that skip the close inside the try. Closing an already closed BufferedReader has
                // no effect.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mConn != null) {
                    mConn.disconnect();
                }
            }
        }
        return response;
    }

    private HttpMsgBindListener mHttpMsgBindListener;

    public void setHttpMsgBindListener(HttpMsgBindListener httpMsgBindListener) {
        mHttpMsgBindListener = httpMsgBindListener;
    }

    //绑定
    public final String requestBind(String register_id, String user_id, String app_id) {
        // Returns doGetHttp's raw body or null, and the caller must parse it. The same holds for
        // the other request methods below.
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("register_id", register_id);
        paramsMaps.put("user_id", user_id);
        paramsMaps.put("app_id", app_id);
        return doGetHttp(UrlConstant.getUrlBind(), paramsMaps);
    }

    private HttpMsgRecorderListener mHttpMsgRecorderListener;

    public void setHttpMsgRecorderListener(HttpMsgRecorderListener httpMsgRecorderListener) {
        mHttpMsgRecorderListener = httpMsgRecorderListener;
    }

    //修改消息的阅读状态
    public final String requestMessageUpdateReadStatus(String msg_id, String user_id, String app_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("msg_id", msg_id);
        paramsMaps.put("user_id", user_id);
        paramsMaps.put("app_id", app_id);
        // Sends msg_id, user_id and app_id, in HashMap order, to the read-status endpoint.
        return doGetHttp(UrlConstant.getUrlUpdateReadStatus(), paramsMaps);
    }

    private HttpMsgListListener mHttpMsgListListener;

    public void setHttpMsgListListener(HttpMsgListListener httpMsgListListener) {
        mHttpMsgListListener = httpMsgListListener;
    }

    //消息列表
    public final String requestMessageList(String user_id, String app_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("user_id", user_id);
        paramsMaps.put("app_id", app_id);
        return doGetHttp(UrlConstant.getUrlList(), paramsMaps);
    }

    private HttpMsgDetailListener mHttpMsgDetailListener;

    public void setHttpMsgDetailListener(HttpMsgDetailListener httpMsgDetailListener) {
        mHttpMsgDetailListener = httpMsgDetailListener;
    }

    //消息详情
    public final String requestMessageDetail(String msg_id, String app_id) {
        HashMap<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("msg_id", msg_id);
        paramsMaps.put("app_id", app_id);
        // Unlike the list request, this request carries no user_id, only msg_id and app_id.
        return doGetHttp(UrlConstant.getUrlDetail(), paramsMaps);
    }
}
