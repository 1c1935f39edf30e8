/*
 * Shows the newer "me" screen: an avatar, nickname and account line, an update badge, a push
 * switch, and rows for network setup, feedback and settings. For a third-party login, the nickname
 * and avatar come from the local cache and the edit icon is hidden. Otherwise UserInfoPresenter
 * fetches the profile, and the GetUserInfoBean event copies it into the shared Constant.userinfo
 * and the nickname label. EventBus registration starts in onCreate, is dropped in onStop and is
 * restored in onStart, so events are received only while the fragment is started.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tallanor.client.sdk.JUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.activity.PersonChangeNickNameActivity;
import com.dramerio.activity.PersonalSettingsActivity;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.Constant;
import com.dramerio.common.RegHelper;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.GetUserInfoBean;
import com.dramerio.entity.UserInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.UserInfoPresenter;
import com.dramerio.xview.UISwitchButton;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;

import dramerio.tallanor.R;

/**
 * use PersonFragmentNew.newInstance factory method to
 * create an instance of this fragment.
 */
public class PersonFragmentNew extends BaseFragment {

    /**
     * Views from fragment_person_new are found in onCreateView. account is the profile edit icon,
     * not a row.
     */
    private RelativeLayout person_network_config;
    private RelativeLayout person_setting;
    TextView nickname_name;
    private ImageView account;
    private UISwitchButton wiperSwitch1;
    private ImageView me_icon;
    TextView account_number;

    /**
     * user PersonFragmentNew.newInstance factory method to
     * create an instance of this fragment.
     */
    public static PersonFragmentNew newInstance(String param1, String param2) {
        PersonFragmentNew fragment = new PersonFragmentNew();
        return fragment;
    }

    /**
     * getUserInfo() starts the profile request. getUserInfoBean() is read back once the
     * GetUserInfoBean event reports success.
     */
    private UserInfoPresenter uipresenter;

    public PersonFragmentNew() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, together with the isRegistered check in onStart, means the first
        // onStart finds the fragment already registered and does not register it a second time.
        EventBus.getDefault().register(this);
        uipresenter = new UserInfoPresenter();
        // The options are built in onCreate because initData, called from onCreateView, needs them
        // to load a third-party avatar.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer(Integer.valueOf(-12408577), UIHelper.dp2px(getActivity(), 5.0F)))
                .build();

    }

    private RelativeLayout person_feedback;
    DisplayImageOptions options;
    private ImageView icon_me_app_renew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_new, container, false);
        person_network_config = (RelativeLayout) view.findViewById(R.id.person_network_config);
        person_feedback = (RelativeLayout) view.findViewById(R.id.person_feedback);
        person_setting = (RelativeLayout) view.findViewById(R.id.person_setting);
        account = (ImageView) view.findViewById(R.id.personalinfo_edt);
        me_icon = (ImageView) view.findViewById(R.id.me_icon);
        account_number = (TextView) view.findViewById(R.id.me_account);
        nickname_name = (TextView) view.findViewById(R.id.nickname_name);
        wiperSwitch1 = (UISwitchButton) view.findViewById(R.id.wiperSwitch1);
        icon_me_app_renew = (ImageView) view.findViewById(R.id.icon_me_app_renew);
        initSwitchButton();
        initData();
        initUpdataApp();
        return view;
    }
    private void initUpdataApp(){
        // Whether the update badge shows depends on Constant.appUpdateBean. It is evaluated only
        // when the view is created, not again in onResume.
        if (UIHelper.isHasNewApp(Constant.appUpdateBean)) {
            icon_me_app_renew.setVisibility(View.VISIBLE);
        } else {
            icon_me_app_renew.setVisibility(View.GONE);
        }
    }
    private void initData() {
        // For a third-party login, the nickname and avatar URL come from the cache, with "" as the
        // default for each.
        boolean isThirdLogin = new CacheManager(getActivity()).getBooleanValue("isThirdLogin", false);
        if (isThirdLogin){
            String THird_login_nichen = new CacheManager(getActivity()).getStringValue("third_login_nichen", "");
            String THird_login_photoUrl = new CacheManager(getActivity()).getStringValue("third_login_photoUrl", "");
            account.setVisibility(View.GONE);
            nickname_name.setText(THird_login_nichen);
            // An empty avatar URL skips the image load and leaves me_icon as the layout defines
            // it.
            if (!"".equals(THird_login_photoUrl)){
                ImageLoader.getInstance().displayImage(THird_login_photoUrl, me_icon, options);
            }
            // The early return skips the server profile request, so third-party accounts never
            // reach the GetUserInfoBean handler through this method.
            return;
        }

        account.setVisibility(View.VISIBLE);
        me_icon.setBackgroundResource(R.mipmap.me_icon);
        String un = bcacheManager.getStringValue("loginUserName", "");
        // The stored login name is shown only if it looks like a phone number or an email. Any
        // other value, or the "" default, leaves the account line blank.
        if (RegHelper.isCellphone(un) || RegHelper.isEmail(un)) {
            account_number.setText(un);
        } else {
            account_number.setText("");
        }

        // The result arrives asynchronously as a GetUserInfoBean on onEventMainThread.
        uipresenter.getUserInfo();
    }

    private void initSwitchButton() {
        // A stored value of zero or below shows push as on. The listener is attached after the
        // initial setChecked, so restoring the state does not rewrite the preference or call
        // JPush.
        int messageItem = ConfigHelper.getSharePreInt(getActivity(), "tallanor", "message");
        if (messageItem <= 0) {
            wiperSwitch1.setChecked(true);
        } else {
            wiperSwitch1.setChecked(false);
        }

        wiperSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores 0, then initializes and resumes JPush. Turning it
                // off stores 1 and stops JPush.
                if (isChecked) {
                    wiperSwitch1.setChecked(true);
                    ConfigHelper.putSharePre(getActivity(), "tallanor", "message", 0);
                    JPushInterface.init(getActivity().getApplicationContext());
                    JPushInterface.resumePush(getActivity().getApplicationContext());

                } else {
                    wiperSwitch1.setChecked(false);
                    ConfigHelper.putSharePre(getActivity(), "tallanor", "message", 1);
                    JPushInterface.stopPush(getActivity().getApplicationContext());
                }

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The nickname screen is started without a request code. The updated nickname reaches the
        // label through onResume, which reads Constant.userinfo.
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonChangeNickNameActivity.class);
                startActivity(intent);
            }
        });

        person_network_config.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startToIntelligentWiFiAvtivity(false);
            }
        });
        person_feedback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Res.setPackageName(R.class.getPackage().getName());
                FeedbackAgent agent = new FeedbackAgent(getActivity());
                agent.closeAudioFeedback();
                agent.startFeedbackActivity();
            }
        });
        person_setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), PersonalSettingsActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Utils.printLog("lb", "PersonFragmentNew onPause()");
        super.onPause();

    }

    @Override
    public void onStop() {
        Utils.printLog("lb", "PersonFragmentNew onStop()");
        // While the fragment is stopped it is off the bus, so a GetUserInfoBean posted during that
        // time does not reach it. onResume reads Constant.userinfo instead.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.printLog("lb", "PersonFragmentNew onStart() eventRegisterStatus:" + EventBus.getDefault().isRegistered(this));
        // The check prevents a second registration when onCreate has already registered the
        // fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.printLog("lb", "PersonFragmentNew onDestroyView()");
    }

    /**
     * On success, the presenter's profile is copied into the shared Constant.userinfo, which is
     * created first if it is null, so other screens can read it. The label is set only when the
     * nickname is non-null. If the presenter returns no profile, the shared nickname becomes ""
     * but the label is left as it was. A failure shows the error detail.
     */
    public void onEventMainThread(final GetUserInfoBean getUserInfoBean) {
        Utils.printLog("lb", "GetUserInfoBean====" + getUserInfoBean.isSuccess);
        if (getUserInfoBean.isSuccess) {
            JUserInfo personalInfo = uipresenter.getUserInfoBean();
            if (Constant.userinfo == null) {
                Constant.userinfo = new UserInfoBean();
            }
            if (personalInfo != null) {
                Constant.userinfo.setUserNickname(personalInfo.getNickName());
                Constant.userinfo.setUserEmail(personalInfo.getEmail());
                Constant.userinfo.setUserMobile(personalInfo.getMobile());
                if (personalInfo.getNickName() != null) {
                    nickname_name.setText(Constant.userinfo.getUserNickname());
                }
            } else {
                Constant.userinfo.setUserNickname("");
            }
        } else {
            showErrorDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A third-party login returns here, so the cached nickname set in initData is not replaced
        // by Constant.userinfo.
        boolean isThirdLogin = new CacheManager(getActivity()).getBooleanValue("isThirdLogin", false);
        if (isThirdLogin)
            return;

        if (Constant.userinfo != null) {
            // Unlike PersonFragment, the nickname is not null-checked here. A null nickname gives
            // setText(null), which the TextView shows as empty.
            nickname_name.setText(Constant.userinfo.getUserNickname());
        }
    }
}
