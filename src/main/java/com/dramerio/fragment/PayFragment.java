/*
 * Hosts a payment web page in a WebView and bridges its script calls to two native payment SDKs,
 * then shows the page for the outcome. onCreate appends a language and token query to three page
 * URLs and registers the IWXAPI. onCreateView builds the view and asks the presenter for user
 * info; the PayUserBean event that follows appends user and device parameters and loads pay_home.
 * The page calls adrObj.orderPay: type "1" runs PayTask on a worker thread and posts SDK_PAY_FLAG
 * to mHandler, while type "2" sends a PayReq whose result returns as a WeixinPayBean event. Either
 * outcome loads pay_success or my_order and clears WebView history a second later.
 */
package com.dramerio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tallanor.client.model.ClientModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.PayUserBean;
import com.dramerio.entity.WeixinPayBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.pay.zfbUtils.PayResult;
import com.dramerio.presenter.DeviceDetailPresenter;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import dramerio.tallanor.R;

public class PayFragment extends BaseFragment implements View.OnClickListener {

    private ImageView imgBack;
    WebView mWebView;
    private TextView header_title;
    private EditText et_url;
    private ProgressBar pb_progress;
    /**
     * Message codes handled by mHandler; SET_WEBVIEW_TITLE is received but does nothing, and
     * SDK_CHECK_FLAG only toasts msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int CLEAR_WEB_HISTORY = 3;
    private static final int SET_WEBVIEW_TITLE = 4;
    private static final int SET_PROGRESS_BAR = 5;
    private static final int SET_PROGRESS_GONE = 6;
    /**
     * Filled by addUseridAndDeviceidAndDevicename from ClientModel; each keeps its previous value
     * when the matching ClientModel object is null, and becomes empty if reading it throws.
     */
    String userId = "", device_auto_id = "", device_name = "";
    /**
     * Each base URL ends in "?" so the query from addOemkeyAndLangAndToken attaches directly,
     * followed later by the userParams suffix.
     */
    private String my_order="https://m.shop.example/app-page/order.html?";//我的订单
    private String pay_success="https://m.shop.example/app-page/pay-success.html?";//订单支付成功
    private String pay_home="https://m.shop.example/app-page/home.html?";//首页
    ///异步回调处理支付完成后需要的属性
    public String wxorderid;
    /**
     * The user and device suffix last appended to all three URLs, kept so the next call can cut
     * exactly that many trailing characters before appending a fresh suffix.
     */
    private String userParams = "";

    /**
     * payType values the page passes to orderPay; any other value makes orderPay do nothing.
     */
    private final String zfb_pay="1",wx_pay="2";

    public static PayFragment newInstance() {
        PayFragment fragment = new PayFragment();
        return fragment;
    }

    public PayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registration is what lets both onEventMainThread
        // methods receive PayUserBean and WeixinPayBean events.
        EventBus.getDefault().register(this);
        uipresenter = new DeviceDetailPresenter();
        // Must run before any user suffix is appended, because addUseridAndDeviceidAndDevicename
        // trims URL tails assuming the token query comes first.
        initUrlAddtoken();
        initWeixinPay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pay, container, false);
        initView();
        // Shows a dialog and starts the request; the page itself is not loaded until the
        // PayUserBean event arrives.
        getCurrentUserInfo();
        return view;
    }

    private void initUrlAddtoken() {
        // For example, an English UI with oem key K and login token T turns the base page into
        // base?lang=en&account_token=K&token=T.
        my_order=my_order+addOemkeyAndLangAndToken();
        pay_success=pay_success+addOemkeyAndLangAndToken();
        pay_home=pay_home+addOemkeyAndLangAndToken();
    }

    private IWXAPI api;

    private void initWeixinPay() {
        api = WXAPIFactory.createWXAPI(getActivity(), null);
        String APP_ID="";
        try{
            // Reads weixin_appId from the app properties with a default; any exception falls back
            // to the same default before registerApp runs.
            APP_ID=UIHelper.getApp_loadProperties(getActivity()).getProperty("weixin_appId", "YOUR_WEIXIN_APP_ID");
        }catch (Exception e){
            e.printStackTrace();
            APP_ID="YOUR_WEIXIN_APP_ID";
        }
        Utils.printLog("lb","appid:"+APP_ID);
        api.registerApp(APP_ID);
    }

    private void initView() {
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        mWebView = (WebView) view.findViewById(R.id.wv_view);
        header_title = (TextView) view.findViewById(R.id.header_title);
        et_url = (EditText) view.findViewById(R.id.et_url);
        pb_progress= (ProgressBar) view.findViewById(R.id.pb_progress);

        imgBack.setOnClickListener(this);


        initWebView();


        // Sends a fixed JSON payload straight to toWinXinPay, without going through the page
        // bridge or setting wxorderid.
        view.findViewById(R.id.btn_weixinpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content="{ \"appid\":\"YOUR_TEST_WEIXIN_APP_ID\", \"noncestr\":\"409cc5792a234564d6bb4b7fbaaaf21c\", \"package\":\"Sign=WXPay\", " +
                        "\"partnerid\":\"YOUR_PARTNER_ID\", \"prepayid\":\"wx20160115152221a5a16737b40862726654\", \"timestamp\":\"1452842541\", \"sign\":\"YOUR_SIGN\" }";
                toWinXinPay(content);
            }
        });
    }

    private void getCurrentUserInfo() {
        showDialog(true);
        uipresenter.getUerInfo();
    }

    /**
     * Runs on the main thread and closes the dialog opened by getCurrentUserInfo; only a
     * successful lookup attaches user parameters and loads the home page.
     */
    public void onEventMainThread(PayUserBean getUserInfoBean) {
        cancelDialog();
        Utils.printLog("lb", "GetUserInfoBean===payfragment="+getUserInfoBean.isSuccess);
        if (getUserInfoBean.isSuccess) {
            addUseridAndDeviceidAndDevicename();
            mWebView.loadUrl(pay_home);
        }else{
            showErrorDetail();
        }
    }

    /**
     * Rebuilds the user and device query suffix and swaps it onto the end of pay_home, pay_success
     * and my_order.
     */
    private void addUseridAndDeviceidAndDevicename() {
        StringBuilder loadurl = new StringBuilder();
        try {
            // Each lookup sits in its own try so one failing value does not blank the others.
            if (ClientModel.getClientModel().mUserInfo != null) {
                userId = ClientModel.getClientModel().mUserInfo.getUserId();
            }
        } catch (Exception e) {
            userId = "";
        }
        try {
            if (ClientModel.getClientModel().mCurDevice != null) {
                device_auto_id = ClientModel.getClientModel().mCurDevice.getDeviceAutoId();
            }
        } catch (Exception e) {
            device_auto_id = "";
        }
        try {
            if (ClientModel.getClientModel().mCurDevice != null) {
                device_name = ClientModel.getClientModel().mCurDevice.getDeviceName();
            }
        } catch (Exception e) {
            device_name = "";
        }
        try {
            // The device name is URL-encoded because it may hold spaces or non-ASCII text; user_id
            // and device_auto_id are appended as they are.
            loadurl.append("&device_name=" + URLEncoder.encode(device_name, "utf-8"));
        }catch (Exception e) {
            device_name = "";
            loadurl.append("&device_name=" + device_name);
        }
        loadurl.append("&user_id=" + userId);
        loadurl.append("&device_auto_id=" + device_auto_id);

        String params = loadurl.toString();
        // On the first call userParams is empty, so substring keeps the whole URL; a later call
        // with a previous suffix "&device_name=a&user_id=1&device_auto_id=2" (41 characters) cuts
        // those 41 characters before appending the new suffix.
        pay_home=pay_home.substring(0, pay_home.length() - userParams.length())+params;
        pay_success=pay_success.substring(0, pay_success.length() - userParams.length())+params;
        my_order=my_order.substring(0, my_order.length() - userParams.length())+params;
        userParams = params;
    }

    /**
     * Maps each visited URL to its page title, written in onReceivedTitle.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    private void initWebView() {
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Exposes JavaScriptObject to page scripts as adrObj; its orderPay method is the page's
        // entry point to native payment.
        mWebView.addJavascriptInterface(new JavaScriptObject(getActivity()), "adrObj");
        mWebView.requestFocusFromTouch();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals(Uri.parse(pay_home).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });


        // The back key steps back through WebView history while possible; returning false
        // otherwise lets the key reach the activity.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBack = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 后退
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        isBack = true;

                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(SET_WEBVIEW_TITLE);
                            }
                        }, 1000);
                    }
                }
                return isBack;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress travels to mHandler as a boxed Integer so the bar is updated in
                // SET_PROGRESS_BAR.
                Message msg = new Message();
                msg.what = SET_PROGRESS_BAR;
                msg.obj = newProgress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title and URL are cached only when both are non-empty, but the header and URL
                // field are updated whatever they hold.
                if (view != null && view.getTitle() != null && !"".equals(view.getTitle()) &&
                        view.getUrl() != null && !"".equals(view.getUrl())) {
                    hashMap.put(view.getUrl(), view.getTitle());
                }
                header_title.setText(view.getTitle());
                et_url.setText(view.getUrl());
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming long clicks keeps the WebView's default long-press handling from
                // running.
                return true;
            }
        });
    }

    private DeviceDetailPresenter uipresenter;
    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching a fragment whose WebView is about to be
        // destroyed; pending mHandler messages are dropped before destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mHandler.removeCallbacksAndMessages(null);
            mWebView.destroy();
        }
    }


    //webview处理完成后跳转等方法
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // obj is the MyPayBean built on the pay thread; PayResult parses the raw SDK
                    // result string into status and info.
                    MyPayBean myPayBean = (MyPayBean) msg.obj;
                    PayResult payResult = new PayResult(myPayBean.payresult);
                    //得到返回的信息
                    final String resultInfo = payResult.getResult();
                    //对业务的处理
                    //resultStatus类型为String 里面包含以下信息
                   /* 9000 订单支付成功
                    8000  正在处理中
                    4000  订单支付失败
                    6001  用户中途取消
                    6002  网络连接出错*/
                    String resultStatus = payResult.getResultStatus();
                    Utils.printLog("lb==resultInfo",resultInfo);
                    Utils.printLog("lb==resultStatus", resultStatus);
                    String orderUrl="";
                    // Only "9000" loads pay_success with assign_id set to the order id; every
                    // other status shows its toast and loads my_order. Both paths clear history
                    // after one second so Back does not return to the payment page.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.shortToast(getActivity(),"支付成功");
                        orderUrl=pay_success+"&assign_id="+myPayBean.orderid;
                        mWebView.loadUrl(orderUrl);
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                            }
                        }, 1000);
                    } else {
                        //判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(getActivity(), "订单支付失败", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(getActivity(), "取消支付", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(getActivity(), "网络连接出错,请检查你的网络", Toast.LENGTH_SHORT).show();

                        } else {
                            //其他值视为支付失败
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                        orderUrl=my_order;
                        mWebView.loadUrl(orderUrl);
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                            }
                        }, 1000);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                case CLEAR_WEB_HISTORY: {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    break;
                }
                case SET_WEBVIEW_TITLE: {
                    break;
                }
                case SET_PROGRESS_BAR: {
                    // Unboxes the Integer from onProgressChanged; a new load below 100 reshows the
                    // bar, and reaching 100 hides it 500 ms later via SET_PROGRESS_GONE.
                    int progress = (int) msg.obj;
                    if(pb_progress.getVisibility() == View.GONE) {
                        pb_progress.setVisibility(View.VISIBLE);
                    }

                    pb_progress.setProgress(progress);
                    if (progress == 100) {
                        mHandler.sendEmptyMessageDelayed(SET_PROGRESS_GONE,500);
                    }
                    break;
                }
                case SET_PROGRESS_GONE: {
                    pb_progress.setVisibility(View.GONE);
                    break;
                }

            }
        }
    };

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context pContxt) {
            super();
            this.mContxt = pContxt;
        }

        @JavascriptInterface
        public void orderPay(final String payinfo, final String payType,final String orderid) {
            Utils.printLog("lb",payinfo + "," + payType);
            if (!TextUtils.isEmpty(payType) && payType.equals(zfb_pay)) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // PayTask.pay blocks until the SDK returns, which is why it runs on its
                        // own thread and reports back through mHandler.
                        PayTask alipay = new PayTask(getActivity());
                        String result = alipay.pay(payinfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = new MyPayBean(result,orderid);
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (!TextUtils.isEmpty(payType) && payType.equals(wx_pay)) {
                // Kept on the fragment because the result comes back later as a WeixinPayBean
                // event with no order id.
                wxorderid=orderid;
                toWinXinPay(payinfo);
            }
        }
    }

    /**
     * Pairs the raw pay result with its order id so the handler can build the success URL from one
     * message.
     */
    class MyPayBean{
        public String orderid;
        public String payresult;
        public MyPayBean(String payresult,String orderid){
            this.orderid=orderid;
            this.payresult=payresult;
        }
    }

    //判断微信版本是否兼容
    public boolean isSupportWeixin() {
        // Compares the API level the installed app reports against a fixed minimum; below it,
        // payment is refused.
        if (api.getWXAppSupportAPI() >= 0x22000001) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 微信支付逻辑
     */
    public void toWinXinPay(String payinfo) {
        // An empty payinfo, an unsupported app or a JSON parse failure each ends in a toast, and
        // no WeixinPayBean event follows.
        if (!TextUtils.isEmpty(payinfo) ) {
            if (isSupportWeixin()) {
                try{
                    // Missing keys become empty strings through getValueByKey; packageValue is
                    // fixed rather than read from the JSON, and sendReq hands off to the app,
                    // whose outcome arrives as an event.
                    JSONObject json = new JSONObject(payinfo);
                    PayReq req = new PayReq();
                    req.appId = getValueByKey(json, "appid");
                    req.partnerId = getValueByKey(json, "partnerid");
                    req.prepayId = getValueByKey(json, "prepayid");
                    req.nonceStr = getValueByKey(json, "noncestr");
                    req.timeStamp = getValueByKey(json, "timestamp");
                    req.packageValue = "Sign=WXPay";
                    req.sign = getValueByKey(json, "sign");
                    req.extData = "app data";
                    api.sendReq(req);
                }catch (Exception e){
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    Utils.printLog("lb", "异常：" + e.getMessage());
                }
            } else {
                Toast.makeText(getActivity(), "不支持微信支付或未安装微信", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns an empty string for a null object, a missing key or any exception, so callers never
     * get null.
     */
    private String getValueByKey(JSONObject json, String key) {
        String value = "";
        try {
            if (json != null) {
                if (json.has(key)) {
                    if (json.getString(key) != null) {
                        value = json.getString(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * paySuccess loads pay_success with assign_id from wxorderid, otherwise my_order; both clear
     * history after one second, and a null bean is ignored.
     */
    public void onEventMainThread(WeixinPayBean wxBean) {
        if(wxBean!=null){
            String orderUrl = "";
            if (wxBean.paySuccess) {
                orderUrl = pay_success + "&assign_id=" + wxorderid;
                mWebView.loadUrl(orderUrl);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                    }
                }, 1000);
            }else{
                orderUrl=my_order;
                mWebView.loadUrl(orderUrl);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                    }
                }, 1000);
            }

        }
    }


    /**
     * Builds lang=en or lang=chs, then account_token with the oem key or empty, then token with
     * the login token; the value "token lose" counts as no token and yields an empty token.
     */
    public String addOemkeyAndLangAndToken() {
        StringBuilder sb = new StringBuilder();
        String oem_key=UIHelper.getApp_oem_key(getActivity());
        if(UIHelper.isEnglish(getActivity())){
            sb.append("lang=en");
        }else{
            sb.append("lang=chs");
        }
        if(oem_key!=null && !"".equals(oem_key)){
            sb.append("&account_token=" + oem_key);
        }else{
            sb.append("&account_token=");
        }
        String LoginToken = ClientModel.getClientModel().getLoginToken();
        if (!"token lose".equals(LoginToken)) {
            sb.append("&token=" + LoginToken);
        } else {
            sb.append("&token=");
        }
        return sb.toString();
    }
}
