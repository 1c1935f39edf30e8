/*
 * Drives password recovery: the user enters a phone number or an email, requests a code, then
 * submits a new password with that code. The same RegHelper checks that accept either kind of
 * account also choose between the phone and email calls on GetResetPwdCodePresenter and
 * ResetPwdPresenter. Results return as GetResetPwdCodeBean and ResetPwdBean through EventBus,
 * registered in initData and removed in onDestroy. A successful code request starts
 * waitSMSHandler's countdown, which also enables the submit button, so a successful code request
 * must come before submitting.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.GetResetPwdCodeBean;
import com.dramerio.entity.ResetPwdBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetResetPwdCodePresenter;
import com.dramerio.presenter.ResetPwdPresenter;

import dramerio.tallanor.R;

/**
 * @Description 找回密码Fragment
 */
public class ResetPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText etPhone;
    private ImageView imgBack;
    private Button btnSubmitPhone;
    private EditText etAuthCode;
    private EditText etPwd;
    private Button btnGetCode;
    private ResetPwdPresenter resetPwdPresenter;
    private GetResetPwdCodePresenter getResetPwdCodePresenter;
    /**
     * Seconds left before another code may be requested; it is reset to WAIT_INT when the
     * countdown passes zero.
     */
    private int waitTime = WAIT_INT;
    private final static int WAIT_INT = 60;


    public static ResetPwdFragment newInstance(String param1, String param2) {
        ResetPwdFragment fragment = new ResetPwdFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view

                = inflater.inflate(R.layout.activity_reset_pwd, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        etPwd = (EditText) view.findViewById(R.id.etPwd);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        etAuthCode = (EditText) view.findViewById(R.id.etAuthCode);
        btnSubmitPhone = (Button) view.findViewById(R.id.btnSubmit);
        btnGetCode = (Button) view.findViewById(R.id.btnGetCode);
        btnSubmitPhone.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        // Both buttons start disabled: the text watcher enables the code button, and only a
        // countdown tick enables submit.
        btnSubmitPhone.setEnabled(false);
        btnGetCode.setEnabled(false);
        etPhone.addTextChangedListener(new EditChangedListener());
    }

    private void initData() {
        EventBus.getDefault().register(this);
        getResetPwdCodePresenter = new GetResetPwdCodePresenter();
        resetPwdPresenter = new ResetPwdPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clearing pending ticks stops the countdown from touching views after the fragment is
        // destroyed.
        waitSMSHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                back();
                break;
            case R.id.btnSubmit:
                // The dialog appears only after the local checks pass;
                // onEventMainThread(ResetPwdBean) closes it.
                if (checkRegisterInfo()) {
                    showDialog(false);
                    submitResetPassInfo();
                }

                break;
            case R.id.btnGetCode:
                if (checkPhoneInfo()) {
                    showDialog(false);//先显示再请求，即使请求失败也要取消showDialog()。
                    getResetPwdCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Accepts the trimmed text if RegHelper treats it as either a cellphone number or an email;
     * blank text gets message_error_20 and anything else gets message_error_19.
     */
    private boolean checkPhoneInfo() {
        boolean isValid = false;
        String str_etPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(str_etPhone)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_20));
        } else if (!RegHelper.isCellphone(str_etPhone) && !RegHelper.isEmail(str_etPhone)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_19));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * After the account check it only requires the password and the code to be non-blank; unlike
     * registration, there is no length or password-rule check.
     */
    private boolean checkRegisterInfo() {
        boolean isValid = false;
        if (!checkPhoneInfo()) {
            return false;
        }
        String str_etPwd = etPwd.getText().toString().trim();
        String str_etAuthCode = etAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(str_etPwd)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
        } else if (TextUtils.isEmpty(str_etAuthCode)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_18));
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void getResetPwdCode() {
        String str_etPhone = etPhone.getText().toString().trim();
        // Phone is tested before email, so text that passes both checks is sent as phone; text
        // that passes neither sends nothing, a case checkPhoneInfo has already ruled out.
        if (RegHelper.isCellphone(str_etPhone)) {
            getResetPwdCodePresenter.getResetPwdCode(etPhone.getText().toString(), "phone");
        } else if (RegHelper.isEmail(str_etPhone)) {
            getResetPwdCodePresenter.getResetPwdCode(etPhone.getText().toString(), "email");
        }
    }

    private void back() {
        activity.finish();
    }

    public void onEventMainThread(GetResetPwdCodeBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--获取找回密码验证码状态：" + bean.isSuccess);
        if (bean.isSuccess) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_forget_password_validate_6));
            // Pending ticks are removed before the restart so that only one countdown chain runs.
            waitSMSHandler.removeMessages(0);
            waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            showErrorDetail();
        }
    }

    public void onEventMainThread(ResetPwdBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户找回密码状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {
            // On success the host activity finishes; on failure the form stays as entered.
            ToastUtil.shortToast(getActivity(), getString(R.string.message_forget_password_validate_7));
            getActivity().finish();
        }
    }

    // 60秒延时
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same timing as registration: the first tick shows 59, and the tick after the one
            // showing 0 resets waitTime to 60 and unlocks, about 61 seconds in all.
            --waitTime;
            if (waitTime < 0) {
                waitTime = WAIT_INT;
                etPhone.setEnabled(true);
                btnGetCode.setEnabled(true);
                btnGetCode.setText(getString(R.string.message_forget_password_validate_5));
            } else {
                btnGetCode.setEnabled(false);
                etPhone.setEnabled(false);
                // Each running tick enables submit, which initView left disabled.
                btnSubmitPhone.setEnabled(true);
                btnGetCode.setText(waitTime + getString(R.string.message_register_validate_5));
                waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private void submitResetPassInfo() {
        String str_etPhone = etPhone.getText().toString().trim();
        // Picks the phone or the email reset call in the same order as getResetPwdCode, phone
        // first.
        if (RegHelper.isCellphone(str_etPhone)) {
            resetPwdPresenter.resetPwd(etPhone.getText().toString().trim(), etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
        } else if (RegHelper.isEmail(str_etPhone)) {
            resetPwdPresenter.resetPwdByEmail(etPhone.getText().toString().trim(), etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
        }
    }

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
            if (s != null && !"".equals(s.toString().trim())) {
                btnGetCode.setEnabled(true);
            } else {
                btnGetCode.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            temp = s;
            Utils.printLog("hb", "afterTextChanged：" + s);
            // afterTextChanged runs after beforeTextChanged, so the code button ends up following
            // the new text; blank or all-space text disables it.
            if (s != null && !"".equals(s.toString().trim())) {
                btnGetCode.setEnabled(true);
            } else {
                btnGetCode.setEnabled(false);
            }
        }

    }
}
