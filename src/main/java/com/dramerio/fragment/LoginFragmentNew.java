/*
 * Drives a login screen that checks a phone-number or email account and password, hands them to a
 * UserPresenter, and gets the result back as a UserBean event through the app's EventBus, which
 * the fragment joins in initData and leaves in onDestroy. onCreateView sets things up in a fixed
 * order: views, presenter and bus registration, restoring saved credentials from bcacheManager,
 * then SDK start-up. QQ and WeChat handlers are registered with the social SDK only if that
 * start-up succeeds. The WeChat and QQ buttons run an OAuth flow through the Umeng service and
 * pass the returned ids to presenter.thirdLogin, which answers with a ThirdPartyLoginBean event. A
 * successful login of either kind stores account details and opens MainActivity, and an app-update
 * check is requested only while Constant.appUpdateBean is still empty.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.base.web.JAYWebCfg;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.RegisterActivityNew;
import com.dramerio.activity.ResetPwdActivityNew;
import com.dramerio.common.AppConfig;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.Constant;
import com.dramerio.common.MD5Util;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.entity.ThirdPartyLoginBean;
import com.dramerio.entity.UserBean;
import com.dramerio.entity.UserInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.viewinterface.IUserView;
import com.dramerio.presenter.AppUpdatePresenter;
import com.dramerio.presenter.UserPresenter;
import com.dramerio.xview.xalertdialog.UpdateAlertDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import dramerio.tallanor.R;

public class LoginFragmentNew extends BaseFragment implements IUserView, View.OnClickListener, View.OnTouchListener {
    public EditText edtUserName;
    public EditText edtUserPwd;
    private ImageView showpassword;
    public CheckBox mcheckbox;
    private Button btnLogin;
    private RelativeLayout otherlogin_layout;
    private ImageView wechatLogin;
    private ImageView qqLogin;
    private TextView tvRegister;
    private TextView tvForgetPassword;
    private ScrollView scroll_layout;

    private ImageView accountimg;
    private ImageView accountline;
    private ImageView passwordimg;
    private ImageView passwordline;
    private ImageView account_clear;

    private UserPresenter presenter;

    /**
     * Umeng social service fetched in initView; both OAuth flows in onClick and the profile
     * lookups that follow them go through it.
     */
    private UMSocialService mController;
    private String qq_appid;
    private String qq_appkey;
    private String weixin_appId;
    private String weixin_appkey;
    /**
     * Holds the MD5 of the last third-party id (WeChat unionid or QQ openid), set just before
     * presenter.thirdLogin so that the ThirdPartyLoginBean handler can save it as loginUserName.
     */
    private String userid = "";

    /**
     * Target scroll offsets written by onTouch and read later by mhandler; scrollwidth is never
     * changed here, so scrolling is vertical only.
     */
    private int scrollheight = 0;
    private int scrollwidth = 0;

    private AppUpdatePresenter appUpdatePresenter;

    /**
     * Both parameters are ignored; the fragment is created without an arguments bundle.
     */
    public static LoginFragmentNew newInstance(String param1, String param2) {
        LoginFragmentNew fragment = new LoginFragmentNew();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must come before initAccount and initLoginData, because both read the view
        // fields it fills. initData must come before any login can start, so that the result
        // events find this fragment registered.
        view = inflater.inflate(R.layout.activity_login_new, container, false);
        initView();
        initData();
        initAccount();
        // On SDK start-up failure, both dialog buttons end the process, so the social handlers are
        // not registered. initUpdateApp still runs in either case.
        if (!initConfig()) {
            CommonFunction.ShowDialogWithFinishAndAction(activity, getResources().getString(R.string.init_fail),
                getResources().getString(R.string.Exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, getResources().getString(R.string.Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        } else {
            initLoginData();
        }

        initUpdateApp();
        return view;
    }

    /**
     * sdk初始化
     */
    private boolean initConfig() {
        // Builds a JAYWebCfg with flag 0 and starts the SDK through AppConfig with the app's OEM
        // key and a language tag: "en" when UIHelper reports English, "chs" otherwise. The SDK's
        // success flag is returned as is.
        JAYWebCfg cfg = new JAYWebCfg();
        cfg.setFlag(0);

        boolean isSuccess;
        String oem_key = UIHelper.getApp_oem_key(activity.getApplicationContext());
        if (UIHelper.isEnglish(getActivity())) {
            isSuccess = AppConfig.initSDK(cfg, oem_key, "en");
            Utils.printLog("hb", "login init sdk status:" + isSuccess);
        } else {
            isSuccess = AppConfig.initSDK(cfg, oem_key, "chs");
            Utils.printLog("hb", "login init sdk status:" + isSuccess);
        }
        return isSuccess;
    }


    /**
     * A new update presenter is created on every call. Its reply arrives in
     * onEventMainThread(AppUpdateBean), which fills Constant.appUpdateBean only on success.
     */
    private void initUpdateApp() {
        appUpdatePresenter = new AppUpdatePresenter();
        if (Constant.appUpdateBean == null) {// 尚未获取过更新信息时才请求
            appUpdatePresenter.getUpdateInfo(this.getActivity());// 初始化更新过程
        }
    }

    /**
     * Restores the form from bcacheManager. The user name is always restored, but the password
     * only when rememberpassword is true. The checkbox listener is already attached by initView,
     * so setChecked here also writes the same rememberpassword value back to the cache.
     */
    public void initAccount() {
        if (bcacheManager.getBooleanValue("rememberpassword", false)) {
            mcheckbox.setChecked(true);
            mcheckbox.setTextColor(getActivity().getResources().getColor(R.color.iconcolor));
            edtUserName.setText(bcacheManager.getStringValue("loginUserName", ""));
            edtUserPwd.setText(bcacheManager.getStringValue("loginPassword", ""));
        } else {
            mcheckbox.setChecked(false);
            mcheckbox.setTextColor(getActivity().getResources().getColor(R.color.white));
            edtUserName.setText(bcacheManager.getStringValue("loginUserName", ""));
            edtUserPwd.setText("");
        }
        // A restored name that passes neither the RegHelper phone check nor the email check is
        // cleared along with the password, so only such accounts prefill the form.
        String un = edtUserName.getText().toString().trim();
        if (!RegHelper.isCellphone(un) && !RegHelper.isEmail(un)) {
            edtUserName.setText("");
            edtUserPwd.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideSoftInput();
    }

    /**
     * Handles the result of presenter.login. The analytics event and the dialog dismissal come
     * before the outcome check, so they run for success and failure alike.
     */
    public void onEventMainThread(UserBean userBean) {
        addUmengEvent(UmengConfig.user_login);
        cancelDialog();
        Utils.printLog("hb", "eventbus--rece--event:" + (userBean != null ? userBean.isLoginSuccess : false));
        if (userBean != null && userBean.isLoginSuccess) {
            // Credentials are read back from the edit texts rather than from the event, so what is
            // saved is what the fields hold when the result arrives.
            bcacheManager.setStringValue("loginPassword", edtUserPwd.getText().toString().trim());
            bcacheManager.setStringValue("loginUserName", edtUserName.getText().toString().trim());
            // isThirdLogin false marks the stored account as a password login; the third-party
            // handler sets it true.
            bcacheManager.setBooleanValue("isThirdLogin", false);
            gotoMain();

        } else if (isRestart()) {// 错误码
            // Reached only when the shared client model's last error code is 10002; it shows a
            // dialog instead of the error detail.
            exitAPP();
        } else {
            // For any other failure the name is kept but the stored password is blanked, so
            // initAccount will not refill it next time.
            bcacheManager.setStringValue("loginUserName", edtUserName.getText().toString().trim());
            bcacheManager.setStringValue("loginPassword", "");
            ((AbstractBaseActivity) activity).showErrorDetail();
        }
    }

    /**
     * Reads mLastErrorCode from the ClientModel singleton, so it reflects whichever SDK call
     * failed last.
     */
    private boolean isRestart() {
        return 10002 == ClientModel.getClientModel().mLastErrorCode;
    }

    /**
     * Both buttons of this dialog kill the app's own process; neither one returns to the login
     * form.
     */
    private void exitAPP() {
        CommonFunction.ShowDialogWithFinishAndAction(activity, getResources().getString(R.string.restart_tip),
            getResources().getString(R.string.Exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, getResources().getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
    }

    /**
     * Handles the result of presenter.thirdLogin. On success it stores the hashed id from userid
     * as the user name and stores no password on this path.
     */
    public void onEventMainThread(ThirdPartyLoginBean thirdPartyLoginBean) {
        addUmengEvent(UmengConfig.user_login);
        cancelDialog();
        if (thirdPartyLoginBean != null && thirdPartyLoginBean.isLoginSuccess) {
            bcacheManager.setStringValue("loginUserName", userid);
            bcacheManager.setBooleanValue("isThirdLogin", true);
            gotoMain();
        } else if (isRestart()) {// 错误码
            exitAPP();
        } else {
            ((AbstractBaseActivity) activity).showErrorDetail();
        }
    }

    private void loginFail() {
    }

    /**
     * Resets Constant.userinfo to an empty UserInfoBean and starts JPush before leaving the
     * screen.
     */
    private void gotoMain() {
        Constant.userinfo = new UserInfoBean();
        JPushInterface.init(getActivity().getApplicationContext());

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("ISGETUSERINFO", 1);
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task, clearing
        // what sits above it and handing it this intent with its ISGETUSERINFO and isCameFromLogin
        // extras, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isCameFromLogin", true);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initData so the bus stops delivering login and update events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        // Looks up the Umeng service under the "com.umeng.login" descriptor; the same service
        // instance is reused for every OAuth call on this screen.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        scroll_layout = (ScrollView) view.findViewById(R.id.scroll_layout);
        ImageView view_head = (ImageView) view.findViewById(R.id.imgLoginlog);
        showpassword = (ImageView) view.findViewById(R.id.showpassword);
        showpassword.setOnClickListener(this);
        mcheckbox = (CheckBox) view.findViewById(R.id.rememberpassword);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        otherlogin_layout = (RelativeLayout) view.findViewById(R.id.otherlogin_layout);
        wechatLogin = (ImageView) view.findViewById(R.id.loginbywechat);
        wechatLogin.setOnClickListener(this);

        qqLogin = (ImageView) view.findViewById(R.id.loginbyqq);
        qqLogin.setOnClickListener(this);

        // The QQ/WeChat row and its container are shown only when UIHelper.isTallaNorApp returns
        // true; otherwise all three are GONE.
        if (UIHelper.isTallaNorApp(getActivity())) {
            wechatLogin.setVisibility(View.VISIBLE);
            qqLogin.setVisibility(View.VISIBLE);
            otherlogin_layout.setVisibility(View.VISIBLE);
        } else {
            wechatLogin.setVisibility(View.GONE);
            qqLogin.setVisibility(View.GONE);
            otherlogin_layout.setVisibility(View.GONE);
        }

        edtUserName = (EditText)view.findViewById(R.id.edtUserName);
        edtUserPwd = (EditText)view.findViewById(R.id.edtUserPwd);

        // Touch listeners feed the scroll logic in onTouch, while the focus listeners below switch
        // the field highlight.
        edtUserName.setOnTouchListener(this);
        edtUserPwd.setOnTouchListener(this);

        accountline = (ImageView) view.findViewById(R.id.account_line);
        passwordline = (ImageView) view.findViewById(R.id.password_line);

        accountimg = (ImageView) view.findViewById(R.id.account_img);
        passwordimg = (ImageView) view.findViewById(R.id.password_img);

        account_clear = (ImageView) view.findViewById(R.id.account_clear);
        account_clear.setOnClickListener(this);

        edtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountGetFocus();
                }
            }
        });
        edtUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordGetFocus();
                }
            }
        });

        // Selector value 5 swaps the login button background; 1 and any other value keep the
        // layout's default.
        switch (UIHelper.getAp_Selector(getActivity())) {
            case 5:
                btnLogin.setBackgroundResource(R.drawable.button_wision);
                break;
            case 1:
            default:
                break;
        }
        edtUserName.setSelection(edtUserName.getText().length());

        tvRegister = (TextView) view.findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(this);
        tvForgetPassword = (TextView) view.findViewById(R.id.tvForgetPassword);
        tvForgetPassword.setOnClickListener(this);
        // Persists rememberpassword as soon as the box changes, rather than at login, and
        // recolours the label to match.
        mcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mcheckbox.setTextColor(getActivity().getResources().getColor(R.color.iconcolor));
                    bcacheManager.setBooleanValue("rememberpassword", true);
                } else {
                    mcheckbox.setTextColor(getActivity().getResources().getColor(R.color.white));
                    bcacheManager.setBooleanValue("rememberpassword", false);
                }
            }
        });
    }

    private void initData() {
        // The presenter gets this fragment as its view; registering on the bus here pairs with the
        // unregister in onDestroy.
        presenter = new UserPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Clears the window's decor background and closes the keyboard before validation.
                getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
                UIHelper.closeKeybord(edtUserPwd,getActivity());
                // Validation runs on the trimmed fields. The login is then posted 500 ms later on
                // a Handler bound to the main looper, and the fields are re-read at that moment.
                if (checkLoginInfo(edtUserName.getText().toString().trim(), edtUserPwd.getText().toString().trim())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login(edtUserName.getText().toString().trim(), edtUserPwd.getText().toString().trim());
                        }
                    },500);

                }
                break;
            case R.id.tvRegister:
                register();
                break;
            case R.id.tvForgetPassword:
                resetPwd();
                break;
            // Clearing the account also unchecks remember-password, and through the checkbox
            // listener that writes rememberpassword false.
            case R.id.account_clear:
                edtUserName.setText("");
                edtUserPwd.setText("");
                edtUserName.requestFocus();
                edtUserName.requestFocusFromTouch();
                mcheckbox.setChecked(false);
                break;
            case R.id.showpassword:
                // Toggles between the masked and visible password types. Only the exact masked
                // combination counts as masked, so any other input type lands in the else branch
                // and becomes masked.
                if (edtUserPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //password is selected
                    edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showpassword.setSelected(true);
                    // Changing the input type resets the cursor, so it is moved back to the end of
                    // any existing text.
                    if (edtUserPwd != null && edtUserPwd.getText().length() > 0) {
                        edtUserPwd.setSelection(edtUserPwd.getText().length());
                    }
                } else {
                    //password not selected
                    edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showpassword.setSelected(false);
                    if (edtUserPwd != null && edtUserPwd.getText().length() > 0) {
                        edtUserPwd.setSelection(edtUserPwd.getText().length());
                    }
                }
                break;
            case R.id.loginbywechat:
                // Without the WeChat package a toast is shown and the break ends the WeChat flow.
                if (!Utils.isPackageAvailable(getActivity(), "com.tencent.mm")) {
                    ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.wechatnotinstalled));
                    break;
                }
                // Two steps: OAuth first, then, in its onComplete, getPlatformInfo fetches the
                // profile. The access token from the first callback is captured as final so the
                // nested listener can send it.
                mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权开始", 0).show();
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权错误", 0).show();
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        final String access_token = value.getString("access_token");
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权完成", 0).show();
                        mController.getPlatformInfo(LoginFragmentNew.this.getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                                Utils.printLog("lb", "lb============微信=======start================");
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                Utils.printLog("lb", "lb============微信=======================");
                                // Only status 200 with non-null info proceeds. The hashed unionid
                                // goes into userid before thirdLogin, while the raw unionid and
                                // token go to the server with the WeChat app id.
                                if (status == 200 && info != null) {
                                    String unionid = info.get("unionid").toString();
                                    userid = MD5Util.MD5(unionid);
                                    Log.i("Hima", " weixin_appId = " + weixin_appId + " unionid = " + unionid);
                                    presenter.thirdLogin(weixin_appId, unionid, access_token, "wechat");
                                    // Nickname and avatar URL are cached only when present and
                                    // non-empty, under the same keys the QQ flow uses.
                                    if (info.containsKey("nickname") && info.get("nickname") != null && info.get("nickname").toString() != null && !"".equals(info.get("nickname").toString())) {
                                        bcacheManager.setStringValue("third_login_nichen", info.get("nickname").toString());
                                    }
                                    if (info.containsKey("headimgurl") && info.get("headimgurl") != null && info.get("headimgurl").toString() != null && !"".equals(info.get("headimgurl").toString())) {
                                        bcacheManager.setStringValue("third_login_photoUrl", info.get("headimgurl").toString());
                                    }
                                } else {
                                    Log.i("Hima", "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权取消", 0).show();
                    }
                });
                break;
            case R.id.loginbyqq:
                if (!Utils.isPackageAvailable(getActivity(), "com.tencent.mobileqq")) {
                    ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.qqnotinstalled));
                }
                // Unlike WeChat, QQ calls thirdLogin straight from the OAuth result, and the later
                // profile lookup only caches display data.
                mController.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权开始", 0).show();
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权错误", 0).show();
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // The openid from the OAuth bundle is hashed into userid, while the raw
                        // openid and access token are sent with the QQ app id.
                        String openid_q = value.getString("openid");

                        userid = MD5Util.MD5(openid_q);
                        presenter.thirdLogin(qq_appid, openid_q, value.getString("access_token"), "qq");

                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权完成", 0).show();
                        //获取相关授权信息
                        mController.getPlatformInfo(LoginFragmentNew.this.getActivity(), SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                                Utils.printLog("lb", "lb============qq=======start================");
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                Utils.printLog("lb", "lb============qq=======================");
                                if (status == 200 && info != null) {
                                    // Every profile key is gathered into a log dump. screen_name
                                    // and profile_image_url are copied into the same cache keys
                                    // the WeChat flow fills from nickname and headimgurl.
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                        if ("screen_name".equals(key) && info.get(key) != null && info.get(key).toString() != null && !"".equals(info.get(key).toString())) {
                                            bcacheManager.setStringValue("third_login_nichen", info.get(key).toString());
                                        }
                                        if ("profile_image_url".equals(key) && info.get(key) != null && info.get(key).toString() != null && !"".equals(info.get(key).toString())) {
                                            bcacheManager.setStringValue("third_login_photoUrl", info.get(key).toString());
                                        }
                                    }
                                    Utils.printLog("lb", sb.toString());
                                } else {
                                    Utils.printLog("lb", "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(LoginFragmentNew.this.getActivity(), "授权取消", 0).show();
                    }
                });
                break;
        }
    }

    /**
     * Opens registration with the shared slide animation; this screen stays underneath on the back
     * stack, and resetPwd does the same for password reset.
     */
    private void register() {
        Intent intent = new Intent(activity, RegisterActivityNew.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void resetPwd() {
        Intent intent = new Intent(activity, ResetPwdActivityNew.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Returns true only when both values are non-empty, the name passes the phone or email check,
     * and RegHelper.getWordCount of the password is 6 to 16 inclusive. A count of 5 or 17 fails
     * with message_error_26, while 6 and 16 pass. Each failure shows its own toast.
     */
    private boolean checkLoginInfo(String userName, String userPwd) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.login_check_fail_txt));
            return false;
        } else if (RegHelper.isCellphone(userName) || RegHelper.isEmail(userName)) {

        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_21));
            return false;
        }
        if (RegHelper.getWordCount(userPwd) > 16 || RegHelper.getWordCount(userPwd) < 6) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_26));
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog that both result handlers dismiss, then starts the request; the
     * outcome comes back as a UserBean event, not as a return value.
     */
    private void login(String userName, String userPwd) {
        showDialog(false);
        presenter.login(userName, userPwd);
    }

    @Override
    public void setUserInfo(UserBean userInfo) {
    }

    /**
     * Reads the QQ and WeChat ids and keys from the app's properties, defaulting to empty strings,
     * and registers both SSO handlers. The app ids are kept because the later thirdLogin calls
     * send them.
     */
    public void initLoginData() {
        Properties props = UIHelper.getApp_loadProperties(getActivity());
        qq_appid = props.getProperty("qq_appid", "");
        qq_appkey = props.getProperty("qq_appkey", "");
        weixin_appId = props.getProperty("weixin_appId", "");
        weixin_appkey = props.getProperty("weixin_appkey", "");

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), qq_appid, qq_appkey);
        qqSsoHandler.addToSocialSDK();
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), weixin_appId, weixin_appkey);
        wxHandler.addToSocialSDK();
    }

    /**
     * accountGetFocus and passwordGetFocus mirror each other: the focused field's icon is selected
     * and its underline turns tab_text_select, while the other field is reset to white.
     */
    private void accountGetFocus() {
        accountimg.setSelected(true);
        accountline.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        passwordimg.setSelected(false);
        passwordline.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    }

    private void passwordGetFocus() {
        passwordimg.setSelected(true);
        passwordline.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        accountimg.setSelected(false);
        accountline.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edtUserName:
                scrollheight = getBarHeight();
                mhandler.sendEmptyMessage(1);
                break;
            case R.id.edtUserPwd:
                scrollheight = getBarHeight() + edtUserName.getHeight() / 2;
                mhandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Created while the fragment is built, so it runs on that thread's looper. It scrolls with the
     * offsets current at handling time, and removeMessages(1) then drops the duplicate posts made
     * by the other touch events of the same gesture.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (scroll_layout != null) {
                        Log.i("Hima_Scroll_START", "getScrollY() = " + scroll_layout.getScrollY() + " scrollheight = " + scrollheight);
                        scroll_layout.smoothScrollTo(scrollwidth, scrollheight);
                        Log.i("Hima_Scroll_END", "getScrollY() = " + scroll_layout.getScrollY() + " scrollheight = " + scrollheight);
                    }
                    mhandler.removeMessages(1);
                    break;
            }
        }
    };

    /**
     * Stores the result globally only on success, so a failed check is asked again the next time
     * initUpdateApp runs. The update dialog appears only when UIHelper.isHasNewApp returns true.
     */
    public void onEventMainThread(AppUpdateBean appUpdateBean) {
        if (appUpdateBean.isSuccess) {
            Constant.appUpdateBean = appUpdateBean;
            if (UIHelper.isHasNewApp(Constant.appUpdateBean)) {
                UpdateAlertDialog dialog = new UpdateAlertDialog(getActivity());
                dialog.show();
            }
        }

    }

}
