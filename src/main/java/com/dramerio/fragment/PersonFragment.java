/*
 * Shows the account screen: a title, rows that open the about, change-password, language,
 * nickname, network-setup and feedback screens, a switch that turns push messages on or off, and a
 * logout button. onCreateView finds the views, registers the fragment on the EventBus and sets the
 * switch. onActivityCreated then attaches the row listeners, so it depends on the views
 * onCreateView found. The nickname label is refreshed from the shared Constant.userinfo in
 * onResume and when the nickname screen returns. A LogoutBean posted on the EventBus either exits
 * the app or shows an error.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dramerio.activity.AboutUsActivity;
import com.dramerio.activity.LanguageActivity;
import com.dramerio.activity.PersonChangeNickNameActivity;
import com.dramerio.activity.PersonChangePasswordActivity;
import com.dramerio.common.AppManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.Constant;
import com.dramerio.entity.LogoutBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.LogoutPresenter;
import com.dramerio.presenter.UserInfoPresenter;
import com.dramerio.xview.UISwitchButton;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;

import dramerio.tallanor.R;

/**
 * use PersonFragment.newInstance factory method to
 * create an instance of this fragment.
 */
public class PersonFragment extends BaseFragment {
    private String TAG = "_PersonFragment";

    /**
     * Rows from fragment_person are found in onCreateView and get their click listeners in
     * onActivityCreated, which runs after the view exists.
     */
    RelativeLayout version_layout;
    RelativeLayout changePassword;
    RelativeLayout person_language;
    RelativeLayout person_network_config;
    RelativeLayout person_feedback;
    RelativeLayout account;

    /**
     * Created in initData. Logout() calls it, and its outcome comes back as a LogoutBean to
     * onEventMainThread.
     */
    public LogoutPresenter logoutPresenter;
    private Button userLogout;
    TextView userName;
    TextView nickname_name;
    TextView app_version;
    private FeedbackAgent agent;
    private TextView tv_main_title;
    private UISwitchButton wiperSwitch1;

    /**
     * user PersonFragment.newInstance factory method to
     * create an instance of this fragment.
     */
    public static PersonFragment newInstance(String param1, String param2) {
        // Neither parameter is read, and no arguments bundle is set on the new fragment.
        PersonFragment fragment = new PersonFragment();
        return fragment;
    }
    UserInfoPresenter uipresenter;
    public PersonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uipresenter = new UserInfoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person, container, false);
        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        // The title string is read through the host activity's resources, so the fragment must
        // already be attached here.
        tv_main_title.setText(getActivity().getResources().getString(R.string.message_main_4));

        version_layout = (RelativeLayout) view.findViewById(R.id.version_layout);
        changePassword= (RelativeLayout) view.findViewById(R.id.person_change_password);
        // The cached flag hides the change-password row for third-party logins. When the flag is
        // absent the default false applies, so the row stays visible.
        boolean isThirdLogin = bcacheManager.getBooleanValue("isThirdLogin", false);
        if (isThirdLogin) {
            changePassword.setVisibility(View.GONE);
        }else {
            changePassword.setVisibility(View.VISIBLE);
        }
        person_language = (RelativeLayout) view.findViewById(R.id.person_language);
        person_network_config = (RelativeLayout) view.findViewById(R.id.person_network_config);
        person_feedback = (RelativeLayout) view.findViewById(R.id.person_feedback);
        account = (RelativeLayout) view.findViewById(R.id.account_layout);
        userLogout = (Button) view.findViewById(R.id.person_logout);
        nickname_name = (TextView) view.findViewById(R.id.nickname_name);
        wiperSwitch1 = (UISwitchButton) view.findViewById(R.id.wiperSwitch1);

        // initData registers this fragment on the EventBus. The matching unregister is in
        // onDestroyView.
        initData();
        initSwitchButton();
        return view;
    }
    private void initSwitchButton() {
        // A stored "message" value of zero or below means push is on and shows the switch checked.
        // Any positive value, such as the 1 written when the switch is turned off, shows it
        // unchecked.
        int messageItem = ConfigHelper.getSharePreInt(getActivity(), "tallanor", "message");
        if (messageItem <= 0) {
            wiperSwitch1.setChecked(true);
        } else {
            wiperSwitch1.setChecked(false);
        }

        // The listener is attached only after the initial setChecked above. Otherwise restoring
        // the saved state would fire it and repeat the preference write and the push calls.
        wiperSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores 0, then initializes and resumes JPush. Turning it
                // off stores 1 and stops JPush. Both paths use the application context.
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
        version_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);

            }
        });

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        person_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LanguageActivity.class);
                startActivity(intent);
            }
        });

        account.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonChangeNickNameActivity.class);
                // Request code 100 is the one onActivityResult handles to refresh the nickname
                // after this screen closes.
                startActivityForResult(intent, 100);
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

                // The feedback library is pointed at the package of this app's R class before
                // FeedbackAgent is created. A new agent is built on each click instead of using
                // the agent field.
                Res.setPackageName(R.class.getPackage().getName());
                FeedbackAgent agent = new FeedbackAgent(getActivity());
                // Audio feedback is switched off before the feedback screen opens, so only the
                // remaining feedback options are offered.
                agent.closeAudioFeedback();
                agent.startFeedbackActivity();
            }
        });
        userLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a confirmation popup whose first two text arguments are empty. The last
                // three arguments are the exit_app message, an Exit button and a Cancel button
                // whose listener does nothing.
                CommonFunction.showPopUpWindow(
                        getActivity(),
                        getActivity().getWindow(),
                        "",
                        "",
                        getActivity().getResources().getString(R.string.exit_app),
                        getActivity().getResources().getString(R.string.Exit),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Exit calls AppExit directly. LogoutPresenter is not involved on
                                // this path.
                                AppManager.getAppManager().AppExit(getActivity());
                            }
                        },
                        getActivity().getResources().getString(R.string.Cancel),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        });

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so for request 100 the label is refreshed however the
        // nickname screen closed. The label changes only when both Constant.userinfo and its
        // nickname are non-null.
        switch (requestCode) {
            case 100:
                if(Constant.userinfo != null){
                    String username = Constant.userinfo.getUserNickname();
                    if(username != null){
                        nickname_name.setText(username);
                    }



                }
                break;
        }
    }
    /**
     * Starts a logout through the presenter. The outcome is handled by
     * onEventMainThread(LogoutBean), not returned here.
     */
    public void Logout() {
        logoutPresenter.Logout();
    }

    private void initData(){
        logoutPresenter = new LogoutPresenter();
        // Registered once per onCreateView and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    /**
     * A successful logout exits the app through AppManager. A failure shows the error detail and
     * dismisses the progress dialog.
     */
    public void onEventMainThread(final LogoutBean logoutBean) {
        if (logoutBean.isSuccess) {
            AppManager.getAppManager().AppExit(getActivity());
        } else {
            showErrorDetail();
            cancelDialog();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guarded refresh as in onActivityResult. A missing user info or nickname leaves the
        // label's previous text in place.
        if(Constant.userinfo != null){
            String username = Constant.userinfo.getUserNickname();
            if(username != null){
                nickname_name.setText(username);
            }

        }
    }
}
