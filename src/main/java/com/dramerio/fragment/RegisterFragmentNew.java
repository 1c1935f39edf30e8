/*
 * Drives registration by phone number: it validates the phone, password and verification code
 * locally and hands valid input to RegisterPresenter or GetRegisterAuthCodePresenter. Results come
 * back as GetRegisterAuthCodeBean and RegisterBean through the EventBus registration made in
 * initData and removed in onDestroy. A successful code request starts waitSMSHandler, which counts
 * waitTime down once a second while the phone field and the code button stay locked. Focus changes
 * recolour each field's icon and underline and post to mhandler, which scrolls the ScrollView
 * toward the focused field. A global layout listener that runs once sizes all_layout to the window
 * after real heights exist.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.activity.RegisterByEmailActivityNew;
import com.dramerio.activity.RegisterClauseActivity;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetRegisterAuthCodePresenter;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

public class RegisterFragmentNew extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private TextView tvRegisterRule, btnGetCode;
    private EditText etAuthCode, etPhone, etPwd;
    private ImageView imgBack, showpassword, phone_number_clear, phonenumber_img, password_img, captcha_img
            , phone_number_line, password_line, captcha_line;
    private RelativeLayout all_layout, title_layout;
    private Button btnSubmit;
    private TextView tvEmailRegister;
    private RegisterPresenter registerPresenter;
    private GetRegisterAuthCodePresenter getRegisterAuthCodePresenter;
    /**
     * Seconds left in the resend countdown; it starts at WAIT_INT and is set back to WAIT_INT when
     * the countdown ends, so each new code request counts from 60 again.
     */
    private int waitTime = WAIT_INT;
    private final static int WAIT_INT = 60;
    private ScrollView scroll_layout;
    /**
     * Scroll target read by mhandler; the focus listeners overwrite scrollheight before posting,
     * while scrollwidth stays 0, so only vertical scrolling happens.
     */
    private int scrollheight = 0, scrollwidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_register_phone_new, container, false);
        initView();
        initData();
        // Added after the views are inflated so that onGlobalLayout can read measured heights; the
        // listener removes itself after its first call.
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }
        return view;
    }

    private void initView() {
        all_layout = (RelativeLayout) view.findViewById(R.id.all_layout);
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        scroll_layout = (ScrollView) view.findViewById(R.id.scroll_layout);
        etPwd = (EditText) view.findViewById(R.id.etPwd);
        etAuthCode = (EditText) view.findViewById(R.id.etAuthCode);
        ImageView imgLoginlog = (ImageView) view.findViewById(R.id.imgLoginlog);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnGetCode = (TextView) view.findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);
        tvRegisterRule = (TextView) view.findViewById(R.id.tvRegisterRule);
        tvRegisterRule.setOnClickListener(this);
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        showpassword = (ImageView) view.findViewById(R.id.showpassword);
        phone_number_clear = (ImageView) view.findViewById(R.id.phone_number_clear);
        showpassword.setOnClickListener(this);
        phonenumber_img = (ImageView) view.findViewById(R.id.phonenumber_img);
        password_img = (ImageView) view.findViewById(R.id.password_img);
        captcha_img = (ImageView) view.findViewById(R.id.captcha_img);
        phone_number_line = (ImageView) view.findViewById(R.id.phone_number_line);
        password_line = (ImageView) view.findViewById(R.id.password_line);
        captcha_line = (ImageView) view.findViewById(R.id.captcha_line);

        phone_number_clear.setOnClickListener(this);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        tvEmailRegister = (TextView) view.findViewById(R.id.tvEmailRegister);
        tvEmailRegister.setOnClickListener(this);
        // The code button starts disabled and grey until the phone field holds non-blank text.
        setCaptchaAttributes(false);
        etPhone.addTextChangedListener(new EditChangedListener());
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPasswordSelected(hasFocus);
                if (hasFocus) {
                    // Target offset is getBarHeight() plus half the phone field height, read at
                    // focus time when heights are measured; for example, a result of 50 and a 120
                    // px phone field give 110.
                    scrollheight = getBarHeight() + etPhone.getHeight() / 2;
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPhoneNumberSelected(hasFocus);
            }
        });
        etAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setCaptchaSelected(hasFocus);
                if (hasFocus) {
                    // Scrolls further than in the password case: getBarHeight() plus the full
                    // phone height plus half the password height, for example 50 + 120 + 60 = 230
                    // for two 120 px fields.
                    scrollheight = getBarHeight() + etPhone.getHeight() + etPwd.getHeight() / 2;
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initData() {
        registerPresenter = new RegisterPresenter();
        getRegisterAuthCodePresenter = new GetRegisterAuthCodePresenter();
        // Registers this fragment for the onEventMainThread callbacks below; onDestroy must
        // unregister it.
        EventBus.getDefault().register(this);
    }

    public void setScreenWindow() {
        try {
            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // Gives all_layout the display height minus getBarHeight() and the title bar height;
            // with a 1920 px display, 60 from getBarHeight() and a 150 px title, the layout is
            // 1710 px tall. If any step throws, the exception is swallowed and the layout keeps
            // its old params.
            FrameLayout.LayoutParams mlayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height - getBarHeight() - title_layout.getHeight());
            all_layout.setLayoutParams(mlayout);
        } catch (Exception e) {
        }
    }

    // Scrolls the form so the focused field stays visible
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    if (scroll_layout != null) {
                        scroll_layout.smoothScrollTo(scrollwidth, scrollheight);
                    }
                    // Drops any scroll message still queued, so rapid focus changes end in a
                    // single scroll to the latest target.
                    mhandler.removeMessages(1);
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        // Unregistering and clearing the countdown here stop bean events and a pending tick from
        // touching views once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        waitSMSHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                back();
                break;
            case R.id.showpassword:
                // Toggles the password mask: an input type of 129 switches to the visible-password
                // type and selects the eye icon, and any other type switches to the
                // masked-password type.
                if (etPwd.getInputType() == 129) {
                    etPwd.setInputType((InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT));
                    showpassword.setSelected(true);
                    // Changing the input type moves the cursor, so it is put back at the end
                    // whenever there is text.
                    if (etPwd != null && etPwd.getText().length() > 0) {
                        etPwd.setSelection(etPwd.getText().length());
                    }
                } else {
                    etPwd.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                    showpassword.setSelected(false);
                    if (etPwd != null && etPwd.getText().length() > 0) {
                        etPwd.setSelection(etPwd.getText().length());
                    }
                }
                break;
            case R.id.btnSubmit:
                // The dialog opens only after every local check passes;
                // onEventMainThread(RegisterBean) closes it when the result arrives.
                if (checkRegisterInfo()) {
                    showDialog(false);
                    submitRegisterInfo();
                }
                break;

            case R.id.tvRegisterRule:
                Intent intent = new Intent(getActivity(), RegisterClauseActivity.class);
                startActivity(intent);
                break;

            case R.id.btnGetCode:
                if (checkPhoneInfo()) {
                    showDialog(false);//先显示再请求，即使请求失败也要取消showDialog()。
                    getRetisterCode();
                }
                break;
            case R.id.tvEmailRegister:
                Intent intentRe = new Intent(activity, RegisterByEmailActivityNew.class);
                startActivity(intentRe);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case R.id.phone_number_clear:
                // Clearing also disables the code button directly, which is the same state the
                // text watcher gives blank text.
                etPhone.setText("");
                setCaptchaAttributes(false);
                break;
            default:
                break;
        }
    }

    private void back() {
        activity.finish();
    }

    /**
     * Returns true only for a non-blank phone that RegHelper.isCellphone accepts; otherwise it
     * shows the matching toast and returns false. The text is trimmed first, so spaces alone count
     * as empty.
     */
    private boolean checkPhoneInfo() {
        boolean isValid = false;
        String str_etPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(str_etPhone)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_16));
        } else if (!RegHelper.isCellphone(str_etPhone)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_19));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: phone,
     * empty password, length, password rule, then empty code.
     */
    private boolean checkRegisterInfo() {
        boolean isValid = false;
        if (checkPhoneInfo()) {
            String str_etPwd = etPwd.getText().toString().trim();
            String str_etAuthCode = etAuthCode.getText().toString().trim();
            if (TextUtils.isEmpty(str_etPwd)) {
                ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
            } else if (RegHelper.getWordCount(str_etPwd) > 16 || RegHelper.getWordCount(str_etPwd) < 6) {
                ToastUtil.shortToast(getActivity(), getString(R.string.message_error_26));
            } else if (!RegHelper.isLoginPassword(str_etPwd)) {
                ToastUtil.shortToast(getActivity(), getString(R.string.message_error_25));
            } else if (TextUtils.isEmpty(str_etAuthCode)) {
                ToastUtil.shortToast(getActivity(), getString(R.string.message_error_18));
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    private void submitRegisterInfo() {
        // Sends the same trimmed values that checkRegisterInfo has just validated.
        registerPresenter.register(etPhone.getText().toString().trim(), etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
    }

    private void getRetisterCode() {
        getRegisterAuthCodePresenter.getRegisterCode(etPhone.getText().toString().trim(), "phone");
    }

    /**
     * Result of the code request: it closes the dialog opened in onClick and, on success, restarts
     * the countdown. Any pending tick is removed first so that two chains cannot run at once and
     * count down twice as fast.
     */
    public void onEventMainThread(GetRegisterAuthCodeBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--获取注册验证码状态：" + bean.isSuccess);
        if (bean.isSuccess) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_forget_password_validate_6));
            waitSMSHandler.removeMessages(0);
            waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            showErrorDetail();
        }

    }

    /**
     * Result of registration: on failure it shows the error and leaves the form filled in; on
     * success it shows a toast, finishes the host activity and then calls addUmengEvent with
     * UmengConfig.user_register.
     */
    public void onEventMainThread(RegisterBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户注册状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_register_complete_4));
            getActivity().finish();
            addUmengEvent(UmengConfig.user_register);
        }
    }

    @Override
    public void onGlobalLayout() {
        setScreenWindow();
        // Removed after the first call because setScreenWindow changes layout params, which starts
        // another layout pass that would call this method again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Watches the phone field and enables the code button only while the trimmed text is
     * non-blank.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            Utils.printLog("hb", "onTextChanged：" + s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
            Utils.printLog("hb", "beforeTextChanged：" + s);
            // beforeTextChanged sees the text before the edit, so this state is provisional;
            // afterTextChanged runs later with the new text and sets the final state.
            if (s != null && !"".equals(s.toString().trim())) {
                setCaptchaAttributes(true);
            } else {
                setCaptchaAttributes(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            temp = s;
            Utils.printLog("hb", "afterTextChanged：" + s);
            if (s != null && !"".equals(s.toString().trim())) {
                setCaptchaAttributes(true);
            } else {
                setCaptchaAttributes(false);
            }
        }

    }

    /**
     * 验证码状态
     */

    public void setCaptchaAttributes(boolean able) {
        // Enabled gives green text and disabled gives dark grey; the null check skips calls made
        // before initView has found the button.
        if (btnGetCode != null) {
            btnGetCode.setEnabled(able);
            if (able) {
                btnGetCode.setTextColor(getActivity().getResources().getColor(R.color.green));
            } else {
                btnGetCode.setTextColor(getActivity().getResources().getColor(R.color.darker_gray));
            }
        }

    }


    /**
     * 电话状态
     */
    public void setPhoneNumberSelected(boolean selected) {
        // Focus selects the icon and colours the underline tab_text_select; losing focus puts the
        // underline back to white. The password and code methods below follow the same pattern.
        phonenumber_img.setSelected(selected);

        if (selected) {
            phone_number_line.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        } else {
            phone_number_line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * 密码状态
     */
    public void setPasswordSelected(boolean selected) {
        password_img.setSelected(selected);
        if (selected) {
            password_line.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        } else {
            password_line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }


    /**
     * 验证码状态
     */
    public void setCaptchaSelected(boolean selected) {
        captcha_img.setSelected(selected);
        if (selected) {
            captcha_line.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        } else {
            captcha_line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    // 60秒延时
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements first. The first tick, one second after success, shows 59; the
            // tick after the one showing 0 brings waitTime to -1 and ends the countdown, so about
            // 61 seconds pass in all.
            --waitTime;
            if (waitTime < 0) {
                // Ending resets waitTime so a later request counts from 60 again, and unlocks the
                // phone field and the code button.
                waitTime = WAIT_INT;
                etPhone.setEnabled(true);
                setCaptchaAttributes(true);
                btnGetCode.setText(getString(R.string.message_forget_password_validate_5));
            } else {
                // While counting, the phone field and the code button stay locked, so the number
                // cannot change and no second request can start; the label shows the remaining
                // seconds followed by message_register_validate_5.
                setCaptchaAttributes(false);
                etPhone.setEnabled(false);
                btnSubmit.setEnabled(true);
                btnGetCode.setText(waitTime + getString(R.string.message_register_validate_5));
                waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
