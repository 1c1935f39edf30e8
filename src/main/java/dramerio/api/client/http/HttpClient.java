/*
 * Wraps one asynchronous HTTP client that sends account, device, sharing, control, update-check
 * and push-message requests to a few fixed service addresses, then parses each JSON reply and
 * hands the result to whichever listener is registered for that kind of request. Each request
 * method builds RequestParams, forms the URL (mostly through getUrl) and attaches a
 * CodeAsyncHttpResponseHandler tagged with an integer code. When the reply arrives, onSuccess
 * checks the server's "code" field, notifies the general HttpListener, then switches on the tag to
 * decode the data and call the matching per-endpoint listener. Most request methods first pass
 * through isCanSend, which reads the static isNetStatus flag and reports waiting or network
 * errors. Listener fields are read only when a response arrives, so a listener set after sending
 * still receives that reply, and setting a new one replaces the old.
 */
package dramerio.api.client.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dramerio.api.bean.Device;
import dramerio.api.bean.DeviceShareTime;
import dramerio.api.bean.Rate;
import dramerio.api.bean.ShareDevice;
import dramerio.api.bean.ShareMessage;
import dramerio.api.bean.SharePeople;
import dramerio.api.bean.Update;
import dramerio.api.bean.User;
import dramerio.api.client.http.listener.HttpAssistantFormatListener;
import dramerio.api.client.http.listener.HttpControlIndexListener;
import dramerio.api.client.http.listener.HttpControlUpdateListener;
import dramerio.api.client.http.listener.HttpControlViewListener;
import dramerio.api.client.http.listener.HttpDeviceCreateListener;
import dramerio.api.client.http.listener.HttpDeviceDeleteListener;
import dramerio.api.client.http.listener.HttpDeviceIndexListener;
import dramerio.api.client.http.listener.HttpDevicePlaybackListener;
import dramerio.api.client.http.listener.HttpDeviceRenameListener;
import dramerio.api.client.http.listener.HttpDeviceShowListener;
import dramerio.api.client.http.listener.HttpDeviceStatusListener;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.api.client.http.listener.HttpIndexCheckListener;
import dramerio.api.client.http.listener.HttpListener;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.api.client.http.listener.HttpLogoutListener;
import dramerio.api.client.http.listener.HttpMsgBindListener;
import dramerio.api.client.http.listener.HttpMsgDetailListener;
import dramerio.api.client.http.listener.HttpMsgListListener;
import dramerio.api.client.http.listener.HttpMsgRecorderListener;
import dramerio.api.client.http.listener.HttpRegisterListener;
import dramerio.api.client.http.listener.HttpRegisterValidListener;
import dramerio.api.client.http.listener.HttpReturnsUpdateListener;
import dramerio.api.client.http.listener.HttpShareDeleteListener;
import dramerio.api.client.http.listener.HttpShareIndexListener;
import dramerio.api.client.http.listener.HttpShareSearchListener;
import dramerio.api.client.http.listener.HttpSmsCreateListener;
import dramerio.api.client.http.listener.HttpSmsValidateListener;
import dramerio.api.client.http.listener.HttpUserForgetPasswordListener;
import dramerio.api.client.http.listener.HttpUserRenameListener;
import dramerio.api.client.http.listener.HttpUserRestPasswordListener;
import dramerio.api.client.http.listener.HttpUserUpPasswdListener;
import dramerio.api.client.http.listener.HttpUserViewListener;
import dramerio.api.client.http.listener.HttpVideoShareListener;
import dramerio.api.helper.PMessage;
import dramerio.api.helper.PMessageList;

/**
 * Callers mostly reach this through instance(), but the public constructor also allows separate
 * clients; each has its own listener fields while sharing the static flags, user name and
 * remembered device id.
 */
public class HttpClient {
    /**
     * One client carries every request, so the timeout set in the constructor applies to all
     * endpoints.
     */
    private AsyncHttpClient client;
    public static final String TAG = "HttpClient";

    /**
     * Base for the push-message endpoints (bind, list, detail, read status); the methods using it
     * skip isCanSend.
     */
    public static final String MESSAGE_API_URL_BASE = "http://msg.api.service.example/";
    /**
     * Base for nearly every account, device, control and sharing endpoint; only ShareIndex and
     * IndexCheck use other addresses.
     */
    public static final String PERSON_API_URL_BASE = "https://person.api.service.example/1.3/";
    /**
     * Used only by ShareIndex, which sends no token.
     */
    public static final String PUBLIC_API_URL_BASE = "http://public.api.service.example/1.3/";
    
    /**
     * Gate read by isCanSend: it starts false, so every guarded request is refused, with a
     * network-error callback, until something sets it to true.
     */
    public static boolean isNetStatus = false;
    /**
     * Read at request and at parse time: it adds "?lang=en" to the two update URLs, picks the lang
     * value of IndexCheck, and decides whether Chinese quality labels from the server are replaced
     * by SD, HD and UHD.
     */
    public static boolean isEnglish = false;
    /**
     * One slot per kind of reply; each setter overwrites its slot, and a null slot makes the
     * matching switch case skip its callback.
     */
    private HttpDeviceDeleteListener mHttpDeviceDeleteListener;
    private HttpDeviceStatusListener mHttpDeviceStatusListener;
    private HttpDeviceRenameListener mHttpDeviceRenameListener;
    /**
     * General lifecycle listener for waiting, network error, server success and server error; it
     * is only called for requests sent with isCall true.
     */
    private HttpListener mHttpListener;
    private HttpIndexCheckListener mHttpIndexCheckListener;
    private HttpRegisterListener mHttpRegisterListener;
    private HttpDeviceIndexListener mHttpDeviceIndexListener;
    private HttpControlIndexListener mHttpControlIndexListener;
    private HttpDeviceViewListener mHttpDeviceViewListener;
    private HttpDeviceShowListener mHttpDeviceShowListener;
    private HttpDeviceCreateListener mHttpDeviceCreateListener;
    private HttpControlViewListener mHttpControlViewListener;
    private HttpControlUpdateListener mHttpControlUpdateListener;
    private HttpLogoutListener mHttpLogoutListener;
    private HttpLoginListener mHttpLoginListener;
    private HttpSmsCreateListener mHttpSmsCreateListener;
    private HttpSmsValidateListener mHttpSmsValidateListener;
    private HttpRegisterValidListener mHttpRegisterValidListener;
    private HttpUserRestPasswordListener mHttpUserRestPasswordListener;
    private HttpUserForgetPasswordListener mHttpUserForgetPasswordListener;
    private HttpVideoShareListener mHttpVideoShareListener;
    private HttpUserRenameListener mHttpUserRenameListener;
    private HttpReturnsUpdateListener mHttpReturnsUpdateListener;
    private HttpUserViewListener mHttpUserViewListener;
    private HttpShareIndexListener mHttpShareIndexListener;
    private HttpShareDeleteListener mHttpShareDeleteListener;
    private HttpUserUpPasswdListener mHttpUserUpPasswdListener;
    private HttpShareSearchListener mHttpShareSearchListener;
    private HttpDevicePlaybackListener mHttpDevicePlaybackListener;
    private HttpAssistantFormatListener mHttpAssistantFormatListener;
    private HttpMsgBindListener mHttpMsgBindListener;
    private HttpMsgRecorderListener mHttpMsgRecorderListener;
    private HttpMsgListListener mHttpMsgListListener;
    private HttpMsgDetailListener mHttpMsgDetailListener;
    
    /**
     * Known bitrate steps that JsonDevice uses to fill gaps in a device's rate list; they are
     * instance fields, so the inner handler reads them through the enclosing client.
     */
    public final int RATE_384 = 384;
	public final int RATE_500 = 500;
	public final int RATE_700 = 700;
	public final int RATE_1000 = 1000;

    /**
     * Created on the first instance() call and returned by every later one.
     */
    private static HttpClient mHttpService;

    /**
     * Returns the shared client, building it lazily behind a plain null check.
     */
    public static HttpClient instance() {
        if (mHttpService == null) {
            mHttpService = new HttpClient();
        }
        return mHttpService;
    }

    /**
     * Returns the name stored by the two-argument login; it is empty until that login has been
     * called.
     */
    public static String getUserName() {
		return UserName;
	}


	public static void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Static, so every HttpClient instance shares it; it starts empty and is written only through
	 * setUserName.
	 */
	private static String UserName="";
	/**
	 * Device id from the latest getDeviceStatus call; the 2011 reply is compared against it, so a
	 * second query sent before the first reply arrives replaces the id that replies are matched
	 * to.
	 */
	private static String device_ID="";

    /**
     * setTimeout takes milliseconds, so a request that sees no progress for 3 seconds ends in
     * onFailure.
     */
    public HttpClient() {
        client = new AsyncHttpClient();
        client.setTimeout(3000);
    }
    
    public void setHttpUserViewListener(HttpUserViewListener httpUserViewListener) {
        this.mHttpUserViewListener = httpUserViewListener;
    }
    
    public void setHttpUserRenameListener(HttpUserRenameListener httpReturnsUpdateListener) {
        this.mHttpUserRenameListener = httpReturnsUpdateListener;
    }
    
    public void setHttpReturnsUpdateListener(HttpReturnsUpdateListener httpReturnsUpdateListener) {
        this.mHttpReturnsUpdateListener = httpReturnsUpdateListener;
    }
    public void setHttpControlUpdateListener(HttpControlUpdateListener httpControlUpdateListener) {
        this.mHttpControlUpdateListener = httpControlUpdateListener;
    }
    
    public void setHttpControlViewListener(HttpControlViewListener httpControlViewListener) {
        this.mHttpControlViewListener = httpControlViewListener;
    }
    public void setHttpControlIndexListener(HttpControlIndexListener httpControlIndexListener) {
        this.mHttpControlIndexListener = httpControlIndexListener;
    }
    
    /**
     * Fetches the control list. The reply tagged 2001 holds an array of device objects, which
     * JsonDeviceIndex turns into Device instances for HttpControlIndexListener; the type value
     * public_add is also sent by controlView and controlUpdate.
     */
    public void controlIndex(String token, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "control/index", false);
            RequestParams p = new RequestParams();
            p.put("token", token);
            p.put("type", "public_add");
            client.post(url, p, new CodeAsyncHttpResponseHandler(2001, isCall));

        }
    }

    /**
     * Appends "?lang=en" only when English is active and the request asks for it.
     */
    private String getUrl(String str1, String str2, boolean isupdate) {
        if (!isEnglish) {
            return str1 + str2;
        }
        // Only returnsUpdate and controlUpdate pass true, so these two endpoints are the only ones
        // that get the English query string.
        if (isupdate) {
            return str1 + str2 + "?lang=en";
        }
        return str1 + str2;
    }

	public void setHttpDeviceShowListener(HttpDeviceShowListener httpDeviceShowListener) {
        this.mHttpDeviceShowListener = httpDeviceShowListener;
    }
    
    public void setHttpAssistantFormatListener(HttpAssistantFormatListener httpAssistantFormatListener) {
        this.mHttpAssistantFormatListener = httpAssistantFormatListener;
    }
	
    public void setHttpDevicePlaybackListener(HttpDevicePlaybackListener httpDevicePlaybackListener) {
        this.mHttpDevicePlaybackListener = httpDevicePlaybackListener;
    }
	
    public void setHttpUserUpPasswdListener(HttpUserUpPasswdListener httpHttpUserUpPasswdListener) {
        this.mHttpUserUpPasswdListener = httpHttpUserUpPasswdListener;
    }

    public void setHttpShareDeleteListener(HttpShareDeleteListener httpShareDeleteListener) {
        this.mHttpShareDeleteListener = httpShareDeleteListener;
    }

    public void setHttpShareSearchListener(HttpShareSearchListener httpShareDeleteListener) {
        this.mHttpShareSearchListener = httpShareDeleteListener;
    }
    
    /**
     * The setter name and the field name differ: this fills the slot used by IndexCheck replies
     * (tag 1031).
     */
    public void setHttpAppVersionListener(HttpIndexCheckListener httpAppVersionListener) {
        this.mHttpIndexCheckListener = httpAppVersionListener;
    }
    
    public void setHttpVideoShareListener(HttpVideoShareListener httpVideoShareListener) {
        this.mHttpVideoShareListener = httpVideoShareListener;
    }
    
    public void setHttpListener(HttpListener httpListener) {
        this.mHttpListener = httpListener;
    }

    public void setHttpRegisterListener(HttpRegisterListener httpRegisterListener) {
        this.mHttpRegisterListener = httpRegisterListener;
    }

    /**
     * Convenience overload that reports to HttpListener by passing isCall true.
     */
    public void register(String user_name, String pass_word, String user_mobile, String real_name) {
        register(user_name, pass_word, user_mobile, real_name, true);
    }
    /**
     * 注册接口
     * */
    public void register(String user_name, String pass_word, String user_mobile, String real_name, boolean isCall) {
        // Mobile-based registration; the tag 1004 reply carries no data that is read, only its
        // success code, which triggers HttpRegisterListener.
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "register", false);
            RequestParams p = new RequestParams();
            p.put("pass_word", pass_word);
            p.put("user_name", user_name);
            p.put("user_mobile", user_mobile);
            p.put("real_name", real_name);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1004, isCall));
        }
    }
    
    /**
     * Tag 2006: only real_name is read from the reply's data object, into a new User handed to
     * HttpUserViewListener.
     */
    public void userView(String token, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "user/view", false);
            RequestParams p = new RequestParams();
            p.put("token", token);
            client.post(url, p, new CodeAsyncHttpResponseHandler(2006, isCall));
        }
    }
    
    /**
     * 注册接口
     * */
    public void register(boolean isCall, String user_name, String pass_word, String email, String real_name, boolean isEng) {
        // Email variant of registration: it uses the same endpoint and tag as the mobile variant,
        // but sends email instead of user_mobile, and adds lang=en from the isEng argument alone,
        // regardless of the static isEnglish flag.
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "register",  false);
            RequestParams p = new RequestParams();
            p.put("pass_word", pass_word);
            p.put("user_name", user_name);
            p.put("email", email);
            p.put("real_name", real_name);
            if(isEng) {
            	p.put("lang", "en");
            }
            client.post(url, p, new CodeAsyncHttpResponseHandler(1004, isCall));
        }
    }
    
	/**
	 * Numeric settings are turned into strings before being sent, and the URL gets "?lang=en" in
	 * English mode; the tag 2004 reply only signals success to HttpReturnsUpdateListener.
	 */
	public void returnsUpdate(String token, String device_id, int channel_id, int day, int open, int rate, boolean isCall) {
    	
        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "returns/update", true);
            RequestParams p = new RequestParams();
            p.put("token", token);
            p.put("device_id", device_id);
            p.put("channel_id", String.valueOf(channel_id));
            p.put("day", String.valueOf(day));
            p.put("open", String.valueOf(open));
            p.put("rate", String.valueOf(rate));
            client.post(url, p, new CodeAsyncHttpResponseHandler(2004, isCall));
        }
    }
    
    /**
     * Posts with no parameters; a zero response code under tag 1021 calls
     * HttpAssistantFormatListener with no data.
     */
    public void assistantFormat(boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "assistant/format", false);
            RequestParams p = new RequestParams();
            client.post(url, p, new CodeAsyncHttpResponseHandler(1021, isCall));
        }
    }

    public void setHttpRegisterValidListener(HttpRegisterValidListener httpRegisterValidListener) {
        this.mHttpRegisterValidListener = httpRegisterValidListener;
    }

    /**
     * Tag 2005 only signals success to HttpUserRenameListener; the new name is not read back from
     * the reply.
     */
    public void UserRename(String token, String real_name, boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "user/rename", false);
            RequestParams p = new RequestParams();
            p.put("token", token);
            p.put("real_name", real_name);
            client.post(url, p, new CodeAsyncHttpResponseHandler(2005, isCall));
        }
    }
    /**
     * Sends the current and new password together with the token; tag 1019 only signals success.
     */
    public void userUpPasswd(String token, String user_name, String pass_word, String newpass_word, boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "user/uppasswd", false);
            RequestParams p = new RequestParams();
            p.put("token", token);
            p.put("user_name", user_name);
            p.put("pass_word", pass_word);
            p.put("newpass_word", newpass_word);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1019, isCall));
        }

    }
    
    public void registerValid(String user_mobile) {
        registerValid(user_mobile, true);
    }
    
    /**
     * Sent as GET, so the mobile number travels in the query string; under tag 1001 a zero code
     * alone triggers HttpRegisterValidListener.
     */
    public void registerValid(String user_mobile, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "register/valid", false);
            RequestParams p = new RequestParams();
            p.put("user_mobile", user_mobile);
            client.get(url, p, new CodeAsyncHttpResponseHandler(1001, isCall));
        }
    }

    public void setHttpSmsValidateListener(HttpSmsValidateListener httpSmsValidateListener) {
		this.mHttpSmsValidateListener = httpSmsValidateListener;
	}
    
    public void smsValidate(String mobile, String verification) {
    	smsValidate(mobile, verification, true);
    }
    
    /**
     * Posts the number and the code entered by the user; tag 1003 only signals success to
     * HttpSmsValidateListener.
     */
    public void smsValidate(String mobile, String verification, boolean isCall) {
        if (isCanSend(isCall)) {
        	String url = getUrl(PERSON_API_URL_BASE, "sms/validate", false);
        	RequestParams params = new RequestParams();
        	params.put("mobile", mobile);
        	params.put("verification", verification);
            client.post(url, params, new CodeAsyncHttpResponseHandler(1003, isCall));
        }
    }

    /**
     * Tag 1018: on success this calls HttpShareDeleteListener, then also decodes the reply's data
     * through JsonShareTime, so HttpShareSearchListener receives the resulting share state, or
     * null, from the same response.
     */
    public void ShareDelete(String token, String device_id, int channel_id, long share_id, boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "share/delete", false);
            RequestParams p = new RequestParams();
            p.put("channel_id",channel_id);
            p.put("device_id",device_id);
            p.put("share_id",share_id);
            p.put("token",token);
            client.post(url, p , new CodeAsyncHttpResponseHandler(1018, isCall));
        }
    }

    /**
     * GET tagged 1017; the data object goes to JsonShareTime, which yields a DeviceShareTime, or
     * null when the object has no share_id.
     */
    public void ShareSearch(String token, String device_id, int channel_id, boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "share/search", false);
            RequestParams p = new RequestParams();
            p.put("channel_id",channel_id);
            p.put("device_id",device_id);
            p.put("token",token);
            client.get(url, p , new CodeAsyncHttpResponseHandler(1017, isCall));
        }
    }

    public void setHttpSmsCreateListener(HttpSmsCreateListener httpSmsCreateListener) {
		this.mHttpSmsCreateListener = httpSmsCreateListener;
	}
    
    public void smsCreate(String mobile) {
    	smsCreate(mobile, true);
    }

    /**
     * Asks the server to send a code to the number; tag 1002 only signals success to
     * HttpSmsCreateListener.
     */
    public void smsCreate(String mobile, boolean isCall) {
        if (isCanSend(isCall)) {
        	String url = getUrl(PERSON_API_URL_BASE, "sms/create", false);
        	RequestParams params = new RequestParams();
        	params.put("mobile", mobile);
            client.post(url, params, new CodeAsyncHttpResponseHandler(1002, isCall));
        }
    }
    
    public void setHttpLoginListener(HttpLoginListener httpLoginListener) {
        this.mHttpLoginListener = httpLoginListener;
    }

    /**
     * 登录接口
     * */
    public void login(String user_name, String pass_word) {
    	// Only this overload stores the user name, and it does so before the request is sent, so
    	// the name is kept even when isCanSend refuses or the login fails.
    	setUserName(user_name);
        login(user_name, pass_word, true);
    }
    
    /**
     * 登录接口
     * */
    public void login(String user_name, String pass_word, boolean isCall) {
        // Tag 1005: the reply's data field is read as a string token and passed to
        // HttpLoginListener; the token-based methods here take it as an argument.
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "login", false);
            RequestParams p = new RequestParams();
            p.put("pass_word", pass_word);
            p.put("user_name", user_name);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1005, isCall));
        }
    }

    /**
     * Tag 2002: data is a single device object decoded by JsonDevice, with sorting and gap-filling
     * of its rates, before reaching HttpControlViewListener.
     */
    public void controlView(String token, String device_id, String channel_id, boolean isCall) {
        if (isCanSend(isCall)) { 
            String url = getUrl(PERSON_API_URL_BASE, "control/view",  false);
            RequestParams p = new RequestParams();
            p.put("type", "public_add");
            p.put("token", token);
            p.put("device_id", device_id);
            p.put("channel_id", channel_id);
            client.post(url, p, new CodeAsyncHttpResponseHandler(2002, isCall));
        }
    }
    
    /**
     * In English mode the URL gets "?lang=en"; status is sent as a number and the tag 2003 reply
     * only signals success.
     */
    public void controlUpdate(String token, String device_id, String channel_id, int status, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "control/update", true);
            RequestParams p = new RequestParams();
            p.put("type", "public_add");
            p.put("token", token);
            p.put("device_id", device_id);
            p.put("channel_id", channel_id);
            p.put("status", status);
            client.post(url, p, new CodeAsyncHttpResponseHandler(2003, isCall));
        }
    }

    public void setHttpLogoutListener(HttpLogoutListener httpLogoutListener) {
        this.mHttpLogoutListener = httpLogoutListener;
    }
    public void Logout(String user_name, String pass_word) {
    	Logout(user_name, pass_word, true);
    }
    
    /**
     * 退出接口
     * */
    public void Logout(String user_name, String pass_word, boolean isCall) {
    	// Sends user name and password rather than a token; tag 1008 carries no data that is read.
    	if (isCanSend(isCall)) {
        	String url = getUrl(PERSON_API_URL_BASE, "logout", false);
        	RequestParams requestParams = new RequestParams();
        	requestParams.put("pass_word", pass_word);
        	requestParams.put("user_name", user_name);
        	client.post(url, requestParams, new CodeAsyncHttpResponseHandler(1008, isCall));
        }
    }

    public void setHttpDeviceIndexListener(HttpDeviceIndexListener httpDeviceIndexListener) {
        this.mHttpDeviceIndexListener = httpDeviceIndexListener;
    }
    
    public void setHttpShareIndexListener(HttpShareIndexListener httpShareIndexListener) {
        this.mHttpShareIndexListener = httpShareIndexListener;
    }
    
    public void ShareIndex() {
        ShareIndex(true);
    }
    
    public void ShareIndex(boolean isCall){
    	// Queries the public base with no parameters; the tag 1016 array is decoded by
    	// JsonShareIndex into ShareDevice entries.
    	if (isCanSend(isCall)) {
        	String url = getUrl(PUBLIC_API_URL_BASE, "share/index",  false);
        	client.get(url, new CodeAsyncHttpResponseHandler(1016, isCall));
        }
    }

    public void DeviceIndex(String token){
        DeviceIndex(token, true);
    }
    
    /**
     * Tag 1101: the data array is decoded device by device with JsonDeviceIndex and the list goes
     * to HttpDeviceIndexListener.
     */
    public void DeviceIndex(String token, boolean isCall) {
        // isCanSend is evaluated first, so with an empty token the waiting callback still fires
        // even though no request follows.
        if (isCanSend(isCall) && !"".equals(token)) {
        	String url = getUrl(PERSON_API_URL_BASE, "device/index", false);
        	RequestParams requestParams = new RequestParams();
        	requestParams.put("token", token);
            client.get(url, requestParams, new CodeAsyncHttpResponseHandler(1101, isCall));
        }
    }

    /**
     * Tag 1106: only device_id and token are taken from the reply, through JsonDeviceShow.
     */
    public void DeviceShow(String token, String device_id, boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "device/show", false);
            RequestParams p = new RequestParams();
            p.put("token",token);
            p.put("device_id",device_id);
            client.get(url, p , new CodeAsyncHttpResponseHandler(1106, isCall));
        }
    }

    /**
     * Tag 1020: only entries whose playback field is 0 reach HttpDevicePlaybackListener.
     */
    public void DevicePlayBack(String token, boolean isCall){

        if(isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "device/playback", false);
            RequestParams p = new RequestParams();
            p.put("token",token);
            client.get(url, p , new CodeAsyncHttpResponseHandler(1020, isCall));
        }
    }

    public void setHttpDeviceCreateListener(HttpDeviceCreateListener httpDeviceCreateListener) {
        this.mHttpDeviceCreateListener = httpDeviceCreateListener;
    }
    
    public void DeviceCreate(String token, String device_name, String series_id){
    	DeviceCreate(token, device_name, series_id, true);
    }
    
    /**
     * Registers a device under the token's account by name and series id; tag 1102 only signals
     * success.
     */
    public void DeviceCreate(String token, String device_name, String series_id, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "device/create",  false);
            RequestParams p = new RequestParams();
            p.put("token", token);
            p.put("device_name", device_name);
            p.put("series_id", series_id);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1102, isCall));
        }
    }

    public void setHttpDeviceViewListener(HttpDeviceViewListener httpDeviceViewListener) {
        this.mHttpDeviceViewListener = httpDeviceViewListener;
    }
    
    public void DeviceView(String device_id, int chancel_id, String token){
        DeviceView(device_id, chancel_id, token, true);
    }
    
    /**
     * Sends the key chancel_id, the same key JsonDevice reads back; the tag 1103 reply goes
     * through JsonDeviceView, which yields null for an empty data object.
     */
    public void DeviceView(String device_id, int chancel_id, String token, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "device/view", false);
            RequestParams p = new RequestParams();
            p.put("device_id", device_id);
            p.put("chancel_id", chancel_id);
            p.put("token", token);
            client.get(url, p, new CodeAsyncHttpResponseHandler(1103, isCall));
        }
    }

    /**
     * With isNetStatus false this reports HttpListenerNetError and returns false, so the caller
     * sends nothing; otherwise it reports HttpListenerWaiting and returns true. Both callbacks
     * need isCall true and a set HttpListener, so with isCall false the network check still
     * applies but nothing is reported.
     */
    private boolean isCanSend(boolean isCall) {
        if (!isNetStatus) {
            if (mHttpListener != null && isCall) {
                mHttpListener.HttpListenerNetError();
            }
            return false;
        }
        if (isCall) {
            if (mHttpListener != null) {
                mHttpListener.HttpListenerWaiting();
            }
        }
        return true;
    }

    public void setHttpDeviceDeleteListener(HttpDeviceDeleteListener httpDeviceDeleteListener) {
        this.mHttpDeviceDeleteListener = httpDeviceDeleteListener;
    }

    public void DeviceDelete(String device_id, String chancel_id, String token){
        DeviceDelete(device_id, chancel_id, token, true);
    }

    /**
     * chancel_id is passed here as a string, while DeviceView and DeviceRename send it as an int.
     */
    public void DeviceDelete(String device_id, String chancel_id, String token, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "device/delete", false);
            RequestParams p = new RequestParams();
            p.put("device_id", device_id);
            p.put("chancel_id", chancel_id);
            p.put("token", token);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1104, isCall));
        }
    }
    
    /**
     * Uses its own fixed update-service URL rather than getUrl, and sends the platform name and a
     * lang parameter, cn unless isEnglish is set. The tag 1031 reply becomes an Update built from
     * address, date, version, info and an integer strategy.
     */
    public void IndexCheck(String current_version, String account, String appid, String build, boolean isCall){
        if (isCanSend(isCall)) {
            String url = "http://update.client.api.service.example/index/check";
            RequestParams p = new RequestParams();
            p.put("platform", "android");
            p.put("current_version", current_version);
            p.put("account", account);
            p.put("appid", appid);
            p.put("build", build);
            if(!isEnglish) {
                p.put("lang", "cn");
            }
            else {
                p.put("lang", "en");
            }
            client.get(url, p, new CodeAsyncHttpResponseHandler(1031, isCall));
        }
    }

    public void setHttpDeviceRenameListener(HttpDeviceRenameListener httpDeviceRenameListener) {
        this.mHttpDeviceRenameListener = httpDeviceRenameListener;
    }

    public void DeviceRename(String device_id, int chancel_id, String device_name, String token){
        DeviceRename(device_id, chancel_id, device_name, token, true);
    }
    
    /**
     * Renames one channel of a device; tag 1105 only signals success to HttpDeviceRenameListener.
     */
    public void DeviceRename(String device_id, int chancel_id, String device_name, String token, boolean isCall) {
        if (isCanSend(isCall)) {
        	
            String url = getUrl(PERSON_API_URL_BASE, "device/rename", false);
            RequestParams p = new RequestParams();
            p.put("device_id", device_id);
            p.put("chancel_id", chancel_id);
            p.put("device_name", device_name);
            p.put("token", token);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1105, isCall));
        }
    }

    public void setHttpUserRestPasswordListener(HttpUserRestPasswordListener httpUserRestPasswordListener) {
        this.mHttpUserRestPasswordListener = httpUserRestPasswordListener;
    }

    public void UserRestPassword(String user_mobile, String pass_word, String ver_code){
        UserRestPassword(user_mobile, pass_word, ver_code, true);
    }

    /**
     * Posts the mobile number and new password; tag 1012 only signals success.
     */
    public void UserRestPassword(String user_mobile, String pass_word, String ver_code, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "user/restpasswd",  false);
            RequestParams p = new RequestParams();
            p.put("user_mobile", user_mobile);
            p.put("pass_word", pass_word);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1012, isCall));
        }
    }
    public void setHttpUserForgetPasswordListener(HttpUserForgetPasswordListener httpUserForgetPasswordListener) {
        this.mHttpUserForgetPasswordListener = httpUserForgetPasswordListener;
    }

    public void UserForgetPassword(String user_mobile){
        UserForgetPassword(user_mobile, true);
    }

    /**
     * Starts password recovery for a mobile number; tag 1011 only signals success.
     */
    public void UserForgetPassword(String user_mobile, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "user/forgotpasswd", false);
            RequestParams p = new RequestParams();
            p.put("user_mobile", user_mobile);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1011, isCall));
        }
    }


    public void VideoShare(String device_id, int channel_id, int expires, String token){
        VideoShare(device_id, channel_id, expires, token, true);
    }
    
    /**
     * Tag 1013: the reply's title, center and url strings become a ShareMessage for
     * HttpVideoShareListener; expires is sent as a number.
     */
    public void VideoShare(String device_id, int channel_id, int expires, String token, boolean isCall) {
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "video/share", false);
            RequestParams p = new RequestParams();
            p.put("device_id", device_id);
            p.put("channel_id", channel_id);
            p.put("expires", expires);
            p.put("token", token);
            client.post(url, p, new CodeAsyncHttpResponseHandler(1013, isCall));
        }
    }
    
    public void setHttpMsgBindListener(HttpMsgBindListener httpMsgBindListener) {
        this.mHttpMsgBindListener = httpMsgBindListener;
    }

    /**
     * Sent without isCanSend, so it goes out even while isNetStatus is false and no waiting
     * callback fires; isCall true still routes the server's success or error code to HttpListener.
     */
    public void getDeviceStatus(String device_id){
    	String url = getUrl(PERSON_API_URL_BASE, "assistant/query", false);
    	RequestParams p = new RequestParams();
    	p.put("device_id",device_id);
        // Remembered before sending so the 2011 handler can tell which device the reply belongs
        // to.
        device_ID=device_id;
    	client.get(url, p , new CodeAsyncHttpResponseHandler(2011, true));
    }
    
    public void setHttpDeviceStatusListener(HttpDeviceStatusListener httpDeviceStatusListener) {
        this.mHttpDeviceStatusListener = httpDeviceStatusListener;
    }
    
    /**
     * Binds a push register id to a user on the message base; it skips isCanSend and uses isCall
     * false, so HttpListener hears nothing. The tag 2007 reply stores the unread count in
     * PMessageList before calling HttpMsgBindListener.
     */
    public void getMessage(String register_id, String user_id){
    	String url = getUrl(MESSAGE_API_URL_BASE, "common/bind",false);
    	RequestParams p = new RequestParams();
    	p.put("register_id",register_id);
    	p.put("user_id",user_id);
    	client.get(url, p , new CodeAsyncHttpResponseHandler(2007, false));
    }
    
    public void setHttpMsgRecorderListener(HttpMsgRecorderListener httpMsgRecorderListener) {
        this.mHttpMsgRecorderListener = httpMsgRecorderListener;
    }

    /**
     * Tag 2009 marks a message as read; only a no-argument success callback follows.
     */
    public void getMessageUpdateRecorder(long msg_id, String user_id){
    	String url = getUrl(MESSAGE_API_URL_BASE, "message/updateReadStatus",false);
    	RequestParams p = new RequestParams();
    	p.put("msg_id",msg_id);
    	p.put("user_id",user_id);
    	client.get(url, p , new CodeAsyncHttpResponseHandler(2009, false));
    }
    
    public void setHttpMsgListListener(HttpMsgListListener httpMsgListListener) {
        this.mHttpMsgListListener = httpMsgListListener;
    }
    
    /**
     * Tag 2008: each listed message is both appended to the shared PMessageList and returned in a
     * fresh list to HttpMsgListListener.
     */
    public void getMessageList(String user_id){
    	String url = getUrl(MESSAGE_API_URL_BASE, "message/list",false);
    	RequestParams p = new RequestParams();
    	p.put("user_id",user_id);
    	client.get(url, p , new CodeAsyncHttpResponseHandler(2008, false));
    }
    
    public void setHttpMsgDetailListener(HttpMsgDetailListener httpMsgDetailListener) {
        this.mHttpMsgDetailListener = httpMsgDetailListener;
    }
    
    /**
     * Tag 2010: the decoded message is stored in the static PMessageList.msg and the listener is
     * called with no arguments, so it has to read the message from there.
     */
    public void getMessageDetail(long msg_id, String user_id){
    	String url = getUrl(MESSAGE_API_URL_BASE, "message/detail",false);
    	RequestParams p = new RequestParams();
    	p.put("msg_id",msg_id);
    	p.put("user_id",user_id);
    	client.get(url, p , new CodeAsyncHttpResponseHandler(2010, false));
    }

    /**
     * Sent with no parameters; the reply is tagged 1015.
     */
    public void SiteMessage(boolean isCall){
        if (isCanSend(isCall)) {
            String url = getUrl(PERSON_API_URL_BASE, "site/message",false);
            RequestParams p = new RequestParams();
            client.get(url, p ,new CodeAsyncHttpResponseHandler(1015, isCall));
        }
    }
    /**
     * 自定义AsyncHttpResponseHandler
     */
    class CodeAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Routing key chosen by the request method; it is never sent to the server, only switched
         * on in onSuccess.
         */
        private int code;
        /**
         * Copy of the request's isCall flag; it decides whether HttpListener hears of success,
         * server errors and parse failures for this request.
         */
        private boolean isCallListener = true;

        CodeAsyncHttpResponseHandler(int code, boolean isCall) {
            this.code = code;
            this.isCallListener = isCall;
        }

        /**
         * Runs for a successful HTTP status. The body must be a JSON object with an integer code:
         * 0 notifies HttpListener and goes on to decode by tag, while any other value is reported
         * through HttpListenerRespondError and ends processing. Success is reported before the
         * data is parsed, so a later JSONException gives a success callback followed by error 404.
         */
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Decoded with the platform default charset.
            String s = new String(bytes);
            try {
                JSONObject js_root = new JSONObject(s);
                int respond_code = js_root.getInt("code");
                if (respond_code == 0) {
                	if (mHttpListener != null && isCallListener) {
        				mHttpListener.HttpListenerRespondSuccess();
        			}
                }
                else {
                	if(mHttpListener != null && isCallListener) {
        				mHttpListener.HttpListenerRespondError(respond_code);
        			}
                	return;
                }
                
                // Dispatch on the request tag. Most cases check their listener first and skip
                // decoding when it is null, but 1015, 1017 and 1018 decode whatever the listener
                // state, and the share-time decoder checks its own listener.
                switch (code) {
                    case 1001:
                        if (mHttpRegisterValidListener != null) {
                            mHttpRegisterValidListener.httpRegisterValidRecall();
                        }
                        break;
                    case 1002:
                        if (mHttpSmsCreateListener != null) {
                            mHttpSmsCreateListener.httpSmsCreateRecall();
                        }
                        break;
                    case 1003:
                        if (mHttpSmsValidateListener != null) {
                            mHttpSmsValidateListener.httpSmsValidateRecall();
                        }
                        break;
                    case 1004:
                        if (mHttpRegisterListener != null) {
                            mHttpRegisterListener.httpRegisterRecall();
                        }
                        break;
                    case 1005:
                        if (mHttpLoginListener != null) {
                            // The token for later token-based calls is taken straight from the
                            // data field.
                            String token = js_root.getString("data");
                            mHttpLoginListener.httpLoginRecall(token);
                        }
                        break;
                        
                    case 1021:               	  
                        if (mHttpAssistantFormatListener != null) {
                        	mHttpAssistantFormatListener.httpAssistantFormatRecall();
                        }
                        break;
                    case 1106:
                        if(null != mHttpDeviceShowListener) {
                        	JSONObject data = js_root.getJSONObject("data");
                        	JsonDeviceShow(data);
                        }
                        break;
                        case 1008:
                            if (mHttpLogoutListener != null) {
                                mHttpLogoutListener.httpLogoutRecall();
                            }
                            break;
                        case 1011:
                            if (mHttpUserForgetPasswordListener != null) {
                                mHttpUserForgetPasswordListener.httpUserForgetPasswordRecall();
                            }
                            break;
                        case 1012:
                            if (mHttpUserRestPasswordListener != null) {
                                mHttpUserRestPasswordListener.httpUserRestPasswordRecall();
                            }
                            break;
                        case 1013:
                            if (mHttpVideoShareListener != null) {
                            	JSONObject data = js_root.getJSONObject("data");

	                             // Each of the three fields must be present, or the JSONException
	                             // handler reports 404 instead.
	                             ShareMessage shareMessage = new ShareMessage();
	                             shareMessage.setTitle(data.getString("title"));
	                             shareMessage.setCenter(data.getString("center"));
	                             shareMessage.setUrl(data.getString("url"));
	                             mHttpVideoShareListener.httpVideoShareRecall(shareMessage);
                            }

                            break;
                        case 1015: {
                            JSONArray sites = js_root.getJSONArray("data");
                            JsonSiteMessage(sites);
                        }
                        break;
                        case 1016: {
                            if (null != mHttpShareIndexListener){
                                JSONArray data = js_root.getJSONArray("data");
                                JsonShareIndex(data);
                            }

                        }
                        break;
                    case 1017: {
                        // The same decoder serves 1018, so search replies and delete replies both
                        // reach HttpShareSearchListener.
                        JSONObject data = js_root.getJSONObject("data");
                        JsonShareTime(data);
                    }
                        break;

                    case 1018: {
                        if (null != mHttpShareDeleteListener){
                            mHttpShareDeleteListener.httpShareDeleteRecall();
                        }
                        // Runs after the delete callback, so a delete listener and a search
                        // listener see the same reply in that order.
                        JSONObject data = js_root.getJSONObject("data");
                        JsonShareTime(data);
                    }
                    break;
                        case 1019: {
                            if (null != mHttpUserUpPasswdListener){
                                mHttpUserUpPasswdListener.httpUserUpPasswdRecall();
                            }

                        }
                        break;
                        case 1020:
                            if (null != mHttpDevicePlaybackListener){
                                JSONArray data = js_root.getJSONArray("data");
                                JsonDevicePlayback(data);
                            }

                            break;
                        case 1031:
                            if (null != mHttpIndexCheckListener){
                                JSONObject data = js_root.getJSONObject("data");
                                // All five fields are required; strategy must be an integer or the
                                // whole reply is reported as error 404.
                                Update update = new Update();
                                update.setUrl(data.getString("address"));
                                update.setDate(data.getString("date"));
                                update.setVer(data.getString("version"));
                                update.setInfo(data.getString("info"));
                                update.setStrategy(data.getInt("strategy"));
                                mHttpIndexCheckListener.httpIndexCheckRecall(update);
                            }
                            break;
                        case 1101:
                            if (null != mHttpDeviceIndexListener){
                                JSONArray data = js_root.getJSONArray("data");
                                List<Device> devices = JsonDeviceIndex(data);
                                mHttpDeviceIndexListener.httpDeviceIndexRecall(devices);
                            }
                            break;
                        case 1102:
                            if (null != mHttpDeviceCreateListener){
                                mHttpDeviceCreateListener.httpDeviceCreateRecall();
                            }
                            break;
                        case 1103:
                            if (null != mHttpDeviceViewListener){
                                JSONObject data = js_root.getJSONObject("data");
                                JsonDeviceView(data);
                            }
                            break;
                        case 1104:
                            if (null != mHttpDeviceDeleteListener){
                                mHttpDeviceDeleteListener.httpDeviceDeleteRecall();
                            }
                            break;
                        case 1105:
                            if (null != mHttpDeviceRenameListener){
                                mHttpDeviceRenameListener.httpDeviceRenameRecall();
                            }
                            break;
                        case 2001:
                            if (null != mHttpControlIndexListener){
                                JSONArray data = js_root.getJSONArray("data");
                                // Control list items share the device list's shape, so the same
                                // decoder builds them, including rate gap-filling and share
                                // people.
                                List<Device> devices = JsonDeviceIndex(data);
                                mHttpControlIndexListener.httpControlIndexRecall(devices);
                            }
                            break;
                        case 2002:
                            if (null != mHttpControlViewListener){
                                JSONObject data = js_root.getJSONObject("data");
                                Device device = JsonDevice(data);
                                mHttpControlViewListener.httpControlViewRecall(device);
                            }
                            break;
                        case 2003:
                            if (null != mHttpControlUpdateListener){
                                mHttpControlUpdateListener.httpControlUpdateRecall();
                            }
                            break;
                        case 2004:
                            if (null != mHttpReturnsUpdateListener){
                                mHttpReturnsUpdateListener.httpReturnsUpdateRecall();
                            }
                            break;
                        case 2005:
                            if (null != mHttpUserRenameListener){
                                mHttpUserRenameListener.httpUserRenameRecall();
                            }
                            break;
                        case 2006:
                            if (null != mHttpUserViewListener){
                                JSONObject data = js_root.getJSONObject("data");
                                User user = new User();
                                user.setReal_name(data.getString("real_name"));
                            	mHttpUserViewListener.httpUserViewRecall(user);
                            }
                            break;
                        case 2007:
                            if (null != mHttpMsgBindListener) {
                            	JSONObject data = js_root.getJSONObject("data");
                            	// Kept in a static holder so code outside this callback can read
                            	// the unread count after it fires.
                            	PMessageList.setUnreadMsg(data.getInt("unread_msg_count"));
                            	mHttpMsgBindListener.httpMsgBindRecall();
                            }
                            break;
                        case 2008:
                            if (null != mHttpMsgListListener) {
                            	JSONArray obj=js_root.getJSONArray("data");
                            	List<PMessage> messages = new ArrayList<PMessage>();
                            	int nlist = obj.length();
                            	for (int j = 0; j < nlist; j++) {
                            		PMessage msg = new PMessage();
                            		JSONObject data = obj.getJSONObject(j);
                            		msg.setMsg_id(data.getInt("msg_id"));
                            		msg.setMsg_title(data.getString("title"));
                            		msg.setMsg_category(data.getInt("msg_category"));
                            		// This loop only appends to the shared list, so listing twice
                            		// adds the messages twice there; the returned list holds just
                            		// this reply's messages.
                            		PMessageList.AddMessage(msg);
                            		messages.add(msg);
                            	}
                            	mHttpMsgListListener.httpMsgListRecall(messages);
                            }
                            break;
                        case 2009:
                            if (null != mHttpMsgRecorderListener) {
                            	mHttpMsgRecorderListener.httpMsgRecorderRecall();
                            }
                            break;
                        case 2010:
                            if (null != mHttpMsgDetailListener) {
                            	
                            	JSONObject data = js_root.getJSONObject("data");
                            	PMessage msg = new PMessage();
                        		msg.setMsg_id(data.getInt("msg_id"));
                        		msg.setMsg_title(data.getString("title"));
                        		msg.setMsg_category(data.getInt("msg_category"));
                    			msg.setMsg_type(data.getString("msg_content_type"));
                    			msg.setMsg_content(data.getString("content"));
                    			msg.setMsg_date(data.getString("send_time"));
                    			
                    			// The nested content object supplies image, link and text; its
                    			// text overwrites the content set a few lines above, so
                    			// msg_content ends up as content.content.
                    			JSONObject content = data.getJSONObject("content");
                    			msg.setMsg_img(content.getString("p_url"));
                    			msg.setMsg_url(content.getString("url"));
                    			msg.setMsg_content(content.getString("content"));
                    			PMessageList.msg = msg;
                            	mHttpMsgDetailListener.httpMsgDetailRecall();
                            }
                            break;
                        case 2011:
                        if (null != mHttpDeviceStatusListener) {
                        JSONObject data = js_root.getJSONObject("data");

                        String device_id=data.getString("device_id");
                        // Uses contains rather than equals, so a reply whose device_id includes
                        // the remembered id as a substring passes; any other reply is dropped with
                        // no callback.
                        if(device_id.contains(device_ID))
                        {
                            int status = data.getInt("status");
                            mHttpDeviceStatusListener.httpDeviceStatusRecall(status);
                        }
                    }
                        break;
                        default:
                            break;
                    }

            } catch (JSONException e) {
                // Any missing or wrongly typed field in the reply lands here and is reported as
                // error 404, but only when isCall was true.
                e.printStackTrace();
                if (mHttpListener != null && isCallListener) {
                    mHttpListener.HttpListenerRespondError(404);
                }
            }
        }

        /**
         * Whether share_id is present decides the result: with it, five long fields build a
         * DeviceShareTime; without it the search listener gets null. Nothing is decoded when no
         * search listener is set.
         */
        private void JsonShareTime(JSONObject data) throws JSONException {
            if (null != mHttpShareSearchListener){
                if(data.has("share_id"))
                {
                    DeviceShareTime mDeviceShareTime = new DeviceShareTime();
                    mDeviceShareTime.setShare_end_time(data.getLong("share_end_time"));
                    mDeviceShareTime.setShare_id(data.getLong("share_id"));
                    mDeviceShareTime.setShare_time(data.getLong("share_time"));
                    mDeviceShareTime.setUser_id(data.getLong("user_id"));
                    mDeviceShareTime.setT_time(data.getLong("t_time"));
                    mHttpShareSearchListener.httpShareSearchRecall(mDeviceShareTime);
                }
                else{
                    mHttpShareSearchListener.httpShareSearchRecall(null);
                }

            }
        }
        
        public void JsonDeviceStatus(JSONArray array) throws JSONException{
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
            }
        }
        
        private void JsonSiteMessage(JSONArray array) throws JSONException
        {
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
                Device device = new Device();
            }
        }
        /**
         * Builds one ShareDevice per element of the share index reply, with status from qstatus.
         * Every listed field and the rate array are required, so one incomplete element fails the
         * whole batch with JSONException and no list is delivered.
         */
        public void JsonShareIndex(JSONArray array) throws JSONException {
            List<Device> devices = new ArrayList<Device>();
            for (int i = 0, arr_len = array.length(); i < arr_len; i++) {
                JSONObject data = array.getJSONObject(i);
                ShareDevice device = new ShareDevice();
                device.setId(data.getInt("id"));
                device.setStatus(data.getInt("qstatus"));
                device.setDevice_name(data.getString("device_name"));
                device.setDevice_id(data.getString("device_id"));
                device.setVersion(data.getString("version"));
                device.setChancel_id(data.getInt("chancel_id"));
                device.setOem_id(data.getString("oem_id"));
                device.setSpin(data.getInt("spin"));
                device.setDescription(data.getString("description"));
                device.setImgurl(data.getString("imgurl"));
                device.setAddress(data.getString("address"));
                device.setTurnon_time(data.getString("turnon_time"));
                device.setToken(data.getString("token"));
                
                String strSD;
        		String strHD;
        		String strUHD;
        		// The label set is chosen once per device; only the English branch affects the
        		// loop below, which swaps the three Chinese quality names from the server for SD,
        		// HD and UHD.
        		if (!isEnglish) {
        			strSD = "标清";
        			strHD = "高清";
        			strUHD = "超清";
        		}
        		else {
        			strSD = "SD";
        			strHD = "HD";
        			strUHD = "UHD";
        		}
                
                List<Rate> rates = new ArrayList<Rate>();
				JSONArray array2 = data.getJSONArray("rate");
				for (int j = 0, rate_len = array2.length(); j < rate_len; j++) {
					JSONObject data2 = array2.getJSONObject(j);
					Rate rate = new Rate();
					rate.setRate(data2.getInt("rate"));
					String str = data2.getString("value");
					// Translation only happens in English mode; for example "高清" becomes "HD", and
					// any label outside the three known ones is kept as sent.
					if(isEnglish) {
						if(str.compareTo("高清") == 0) {
							str = strHD;
						}
						else if(str.compareTo("标清") == 0) {
							str = strSD;
						}
						else if(str.compareTo("超清") == 0) {
							str = strUHD;
						}
					}
					rate.setValue(str);
					rates.add(rate);
				}
		        device.setRates(rates);
				
                devices.add(device);
            }
            // Called even when the array was empty, with an empty list.
            if (null != mHttpShareIndexListener) {
                mHttpShareIndexListener.httpShareIndexRecall(devices);
            }

        }

        /**
         * An empty data object yields a null device for the listener; otherwise the full
         * JsonDevice decode runs and device_id and token are then set again from the same fields.
         */
        private void JsonDeviceView(JSONObject data) throws JSONException {
            if (data.length() > 0) {
                Device device = JsonDevice(data);                
                device.setDevice_id(data.getString("device_id"));
                device.setToken(data.getString("token"));

                if (null != mHttpDeviceViewListener) {
                    mHttpDeviceViewListener.httpDeviceViewRecall(device);
                }
            }else{
                if (null != mHttpDeviceViewListener){
                    mHttpDeviceViewListener.httpDeviceViewRecall(null);
                }
            }
        }
        
        /**
         * Lighter than JsonDeviceView: only device_id and token fill a new Device, and an empty
         * object yields null.
         */
        private void JsonDeviceShow(JSONObject data) throws JSONException {
            if (data.length() > 0) {
                Device device = new Device();
                device.setDevice_id(data.getString("device_id"));
                device.setToken(data.getString("token"));

                if (null != mHttpDeviceShowListener) {
                    mHttpDeviceShowListener.httpDeviceShowRecall(device);
                }
            }else{
                if (null != mHttpDeviceShowListener){
                    mHttpDeviceShowListener.httpDeviceShowRecall(null);
                }
            }
        }
        
        /**
         * Keeps only entries whose playback value is 0 and decodes them with their own field set
         * (user_id, playback_time, end_time) instead of JsonDevice; the rate list here is neither
         * sorted nor gap-filled.
         */
        public void JsonDevicePlayback(JSONArray array) throws JSONException {
            List<Device> devices = new ArrayList<Device>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
                if(data.getInt("playback") == 0) {
                	Device device = new Device();
                	device.setUser_id(data.getLong("user_id"));
                    device.setId(data.getInt("id"));
                    device.setStatus(data.getInt("qstatus"));
                    device.setDevice_name(data.getString("device_name"));
                    device.setDevice_id(data.getString("device_id"));
                    device.setVersion(data.getString("version"));
                    device.setChancel_id(data.getInt("chancel_id"));
                    device.setOem_id(data.getString("oem_id"));
                    device.setOem_model(data.getString("oem_model"));
                    device.setOem_name(data.getString("oem_factory"));
                    device.setSpin(data.getInt("spin"));                    
                    device.setPlayback_time(data.getInt("playback_time"));
                    device.setEnd_time(data.getLong("end_time"));
                    device.setTurnon_time(data.getString("turnon_time"));
                    device.setToken(data.getString("token"));
                    
                    String strSD;
            		String strHD;
            		String strUHD;
            		if (!isEnglish) {
            			strSD = "标清";
            			strHD = "高清";
            			strUHD = "超清";
            		}
            		else {
            			strSD = "SD";
            			strHD = "HD";
            			strUHD = "UHD";
            		}

                    List<Rate> rates = new ArrayList<Rate>();
    				JSONArray array2 = data.getJSONArray("rate");

    				// rateIndex points at the first entry holding the highest rate, in server
    				// order. Example: rates [500, 1000, 384] give index 1. Because maxRate starts
    				// at 0, a list with no positive rate leaves rateIndex as the Device's default.
    				int maxRate = 0;
    				for (int j = 0; j < array2.length(); j++) {
    					JSONObject data2 = array2.getJSONObject(j);
    					Rate rate = new Rate();
    					int t_maxRate = data2.getInt("rate");
    					if(t_maxRate > maxRate) {
    						maxRate = t_maxRate;
    						device.setRateIndex(j);
    					}
    					rate.setRate(t_maxRate);
    					String str = data2.getString("value");
    					if(isEnglish) {
    						if(str.compareTo("高清") == 0) {
    							str = strHD;
    						}
    						else if(str.compareTo("标清") == 0) {
    							str = strSD;
    						}
    						else if(str.compareTo("超清") == 0) {
    							str = strUHD;
    						}
    					}
    					rate.setValue(str);
    					rates.add(rate);
    				}
    				device.setRates(rates);

                    devices.add(device);
                }
            }
            // Called even when no entry had playback 0, with an empty list.
            if (null != mHttpDevicePlaybackListener) {
                mHttpDevicePlaybackListener.httpDevicePlaybackRecall(devices);
            }
        }

		/**
		 * Full decode of one device object, shared by the device list, control list, control view
		 * and device view replies. Fields read with getInt or getString are required and throw
		 * JSONException when absent, while qstatus, is_share, is_back, ren_number, ren_max_number,
		 * drate and share_ren are optional. After reading the rates it sorts them, fills gaps,
		 * clamps the default rate into range and records its index.
		 */
		public Device JsonDevice(JSONObject data) throws JSONException {
              Device device = new Device();
              device.setId(data.getInt("id"));
              device.setIsLocal(data.getInt("is_local"));
              device.setImgurl(data.getString("imgurl"));
              // isNull is true both for a missing key and for JSON null, so either case leaves the
              // Device's status as it was.
              if(!data.isNull("qstatus")) {
            	  device.setStatus(data.getInt("qstatus"));
              }
              device.setDevice_name(data.getString("device_name"));
              device.setDevice_id(data.getString("device_id"));
              device.setVersion(data.getString("version"));
              device.setChancel_id(data.getInt("chancel_id"));
              device.setOem_id(data.getString("oem_id"));
              device.setOem_model(data.getString("oem_model"));
              device.setOem_name(data.getString("oem_factory"));
              device.setSpin(data.getInt("spin"));
              // playback_time is filled from the day field here, whereas JsonDevicePlayback reads
              // a field named playback_time.
              device.setPlayback_time(data.getInt("day"));
              // is_share arrives as a number; any positive value counts as shared, and zero or
              // below as not shared.
              if(!data.isNull("is_share")) {
            	  if(data.getInt("is_share") > 0) {
            		  device.setIs_share(true);
            	  }
            	  else {
            		  device.setIs_share(false);
            	  }
              }
              
              if(!data.isNull("is_back")) {
            	  device.setIs_back(data.getInt("is_back"));
              }
              if(!data.isNull("ren_number")) {
            	  device.setRen_number(data.getInt("ren_number"));
              }
              // Defaults to 2 when the field is missing or JSON null.
              if(!data.isNull("ren_max_number")) {
            	  device.setRen_max_number(data.getInt("ren_max_number"));
              }
              else {
            	  device.setRen_max_number(2);
              }
              
              
              device.setTurnon_time(data.getString("turnon_time"));
              device.setToken(data.getString("token"));

              List<Rate> rates = new ArrayList<Rate>();
              JSONArray array2 = data.getJSONArray("rate");
              // drate is a nested object whose rate becomes the device's default rate; when either
              // level is missing, the Device keeps its own default until the range check below.
              if(!data.isNull("drate")) {
            	  JSONObject jsonObject = data.getJSONObject("drate");
            	  if(!jsonObject.isNull("rate")) {
                	  device.setDrate(jsonObject.getInt("rate"));
            	  }
              }
              
              String strSD;
      		String strHD;
      		String strUHD;
      		if (!isEnglish) {
      			strSD = "标清";
      			strHD = "高清";
      			strUHD = "超清";
      		}
      		else {
      			strSD = "SD";
      			strHD = "HD";
      			strUHD = "UHD";
      		}

      		int maxRate = 0;
      		for (int j = 0, rate_len = array2.length(); j < rate_len; j++) {
      			JSONObject data2 = array2.getJSONObject(j);
      			Rate rate = new Rate();
      			int t_maxRate = data2.getInt("rate");
				if(t_maxRate > maxRate) {
					maxRate = t_maxRate;
				}
      			rate.setRate(t_maxRate);
      			// Same label translation as in the other decoders: only the three known Chinese
      			// names change, and only in English mode.
      			String str = data2.getString("value");
      			if(isEnglish) {
      				if(str.compareTo("高清") == 0) {
      					str = strHD;
      				}
      				else if(str.compareTo("标清") == 0) {
      					str = strSD;
      				}
      				else if(str.compareTo("超清") == 0) {
      					str = strUHD;
      				}
      			}
      			rate.setValue(str);
      			rates.add(rate);
      		}
      		// Ascending by rate, so index 0 holds the lowest rate and the last index the highest;
      		// the gap-filling checks below depend on this order.
      		Comparator comp = new SortComparator();
            Collections.sort(rates, comp);
            
            // Fill in missing intermediate rates between the lowest and highest offered ones
            boolean isChanged = false;
            // Needs at least one rate, since get(0) is read with no size check. Only lists
            // starting at 384 or 500 are ever extended. Example: sorted [384, 1000] gets 500 (SD)
            // and 700 (HD), becoming [384, 500, 700, 1000] after the re-sort; [384, 700] gains
            // only 500, and [500, 1000] gains 700. Lists of one or four entries, and combinations
            // not matched below, stay as they are.
            if(rates.get(0).getRate() == RATE_384) {
            	if(rates.size() == 1) {
            		
            	}
            	else if(rates.size() == 2) {
            		if(rates.get(1).getRate() == RATE_500) {
        				
            		}
            		else if(rates.get(1).getRate() == RATE_700) {
            			Rate rate = new Rate();
        				rate.setRate(RATE_500);
        				// Added entries use the label set chosen above, so they match the language
        				// of the translated server labels.
        				rate.setValue(strSD);
						rates.add(rate);
						isChanged = true;
            		}
            		else if(rates.get(1).getRate() == RATE_1000) {
            			Rate rate = new Rate();
        				rate.setRate(RATE_500);
        				rate.setValue(strSD);
						rates.add(rate);
						
						rate = new Rate();
						rate.setRate(RATE_700);
        				rate.setValue(strHD);
						rates.add(rate);
						isChanged = true;
            		}
            		else {
            		}
            	}
            	else if(rates.size() == 3) {
            		if(rates.get(1).getRate() == RATE_500) {
            			if(rates.get(2).getRate() == RATE_700) {
            				
            			}
            			else if(rates.get(2).getRate() == RATE_1000) {
            				Rate rate = new Rate();
            				rate.setRate(RATE_700);
        					rate.setValue(strHD);
    						rates.add(rate);
    						isChanged = true;
            			}
            		}
            		else if(rates.get(1).getRate() == RATE_700) {
        				Rate rate = new Rate();
        				rate.setRate(RATE_500);
        				rate.setValue(strSD);
						rates.add(rate);
						isChanged = true;
            		}
            	}
            	else if(rates.size() == 4) {
            		
            	}
            }
            else if(rates.get(0).getRate() == RATE_500) {
            	if(rates.size() == 1) {
            		
            	}
            	else if(rates.size() == 2) {
            		if(rates.get(1).getRate() == RATE_700) {
        				
            		}
            		else if(rates.get(1).getRate() == RATE_1000) {
            			Rate rate = new Rate();
        				rate.setRate(RATE_700);
        				rate.setValue(strHD);
						rates.add(rate);
						isChanged = true;
            		}
            	}
            	else if(rates.size() == 3) {
            		if(rates.get(1).getRate() == RATE_700) {
            			if(rates.get(2).getRate() == RATE_1000) {
            				
            			}
            		}
            	}
            	else if(rates.size() == 4) {
            		
            	}
            }
            else if(rates.get(0).getRate() == RATE_700) {
            	if(rates.size() == 1) {
            		
            	}
            	else if(rates.size() == 2) {
            		if(rates.get(1).getRate() == RATE_1000) {
        				
            		}
            	}
            	else if(rates.size() == 3) {
            		
            	}
            	else if(rates.size() == 4) {
            		
            	}
            }
            else if(rates.get(0).getRate() == RATE_1000) {
            	if(rates.size() == 1) {
            		
            	}
            	else if(rates.size() == 2) {

            	}
            	else if(rates.size() == 3) {
            		
            	}
            	else if(rates.size() == 4) {
            		
            	}
            }
            
            // Added entries were appended at the end, so re-sorting restores ascending order
            // before the range check reads the first and last entries.
            if(isChanged) {
            	Collections.sort(rates, comp);
            }
            
            
            // A default rate outside [lowest, highest] is replaced by the highest rate. Example:
            // with rates [384, 500, 700, 1000], drate 1200 becomes 1000 and drate 500 stays.
            if(!((rates.get(0).getRate() <= device.getDrate()) && (rates.get(rates.size() - 1).getRate() >= device.getDrate()))) {
            	device.setDrate(rates.get(rates.size() - 1).getRate());
            }
            
            // The sorted, gap-filled list is what the Device keeps, so rateIndex below refers to
            // positions in this list.
            device.setRates(rates);
            // Takes the last position whose rate equals drate; a drate inside the range but
            // missing from the list, such as 600, leaves rateIndex unchanged.
            for(int i = 0; i < rates.size(); i++) {
            	if(rates.get(i).getRate() == device.getDrate()) {
            		device.setRateIndex(i);
            	}
            }
			
            // When share_ren is present, people are appended to the list returned by
            // getSharePeoples, so that list has to be non-null and modifiable.
            List<SharePeople> sharePeoples = device.getSharePeoples();
            if(!data.isNull("share_ren")) {
                JSONArray array3 = data.getJSONArray("share_ren");
                for (int j = 0, peopleArr_len = array3.length(); j < peopleArr_len; j++) {
                    SharePeople sharePeople = new SharePeople();
                    JSONObject data2 = array3.getJSONObject(j);
                    sharePeople.setId(data2.getInt("user_id"));
                    sharePeople.setUserName(data2.getString("user_name"));
                    sharePeople.setRealName(data2.getString("real_name"));
                    sharePeoples.add(sharePeople);
                }
            }
			return device;
		}
		
        /**
         * Decodes each element with JsonDevice in array order; one bad element aborts the whole
         * list with JSONException, which onSuccess reports as 404.
         */
        public List<Device> JsonDeviceIndex(JSONArray array) throws JSONException {
            List<Device> devices = new ArrayList<Device>();
            for (int i = 0, arr_len = array.length(); i < arr_len; i++) {
                JSONObject data = array.getJSONObject(i);
                Device device = JsonDevice(data);
                devices.add(device);
            }
            return devices;
        }

        /**
         * Runs for a failing HTTP status, a timeout or a connection error, and reports only when
         * isCall is true and a listener exists. A JSON body with a code reports that code, an
         * unparsable body reports 404, and a null body makes new String throw
         * NullPointerException, which is reported as a network error.
         */
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        	if (mHttpListener != null && isCallListener) {
        		try {
        			String response = new String(bytes);
    				try {
    					JSONObject js_root = new JSONObject(response);
                        int respond_code = js_root.getInt("code");
                        mHttpListener.HttpListenerRespondError(respond_code);
    				} catch (JSONException e1) {
    		            mHttpListener.HttpListenerRespondError(404);
    					e1.printStackTrace();
    				}
				} catch (NullPointerException e) {
				      mHttpListener.HttpListenerNetError();
				      e.printStackTrace();

				}
            }
        }
        
        /**
         * Orders Rate objects ascending by subtracting their rates; for example 384 against 1000
         * gives -616, so 384 sorts first, and equal rates compare as 0.
         */
        public class SortComparator implements Comparator {
            public int compare(Object arg0, Object arg1) { 
            	Rate user0 = (Rate) arg0;
            	Rate user1 = (Rate) arg1;

                return user0.getRate()-user1.getRate();
            }
        }
    }
}
