/*
 * Drives a password-reset form. The user enters a phone number or email, requests a verification
 * code, then submits a new password twice along with the code. Each click is checked locally and
 * then handed to one of two presenters. Their results come back as GetResetPwdCodeBean and
 * ResetPwdBean events on the EventBus, handled on the main thread, and each handler closes the
 * progress dialog. A successful code request starts a 60-second countdown in waitSMSHandler that
 * locks the account field and the get-code button until it ends, and focus listeners highlight the
 * icon and underline of the focused field.
 */
package com.dramerio.fragment;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.GetResetPwdCodeBean;
import com.dramerio.entity.ResetPwdBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetResetPwdCodePresenter;
import com.dramerio.presenter.ResetPwdPresenter;

import dramerio.tallanor.R;

public class ResetPwdFragmentNew extends com.dramerio.fragment.BaseFragment implements View.OnClickListener {
    private GetResetPwdCodePresenter getResetPwdCodePresenter;
    private ResetPwdPresenter resetPwdPresenter;
    private EditText etPwd, etPwd1, etPhone, etAuthCode;
    private Button btnSubmitPhone;
    /**
     * Length of the code countdown in ticks; each tick is one second because waitSMSHandler
     * reschedules itself with a 1000 ms delay.
     */
    private static final int WAIT_INT = 60;
    /**
     * Seconds left in the countdown, shared by waitSMSHandler and the result handler that starts
     * it; decremented on each tick and set back to WAIT_INT once it drops below zero.
     */
    private int waitTime = WAIT_INT;
    private TextView btnGetCode;
    private ImageView imgBack;
    private ImageView account_clear;
    private ImageView showpassword, showpassword1;
    private ImageView phonenumber_img;
    private ImageView phone_email_line;
    private ImageView captcha_img;
    private ImageView captcha_line;
    private ImageView password_img;
    private ImageView password_line;
    private ImageView password_img1;
    private ImageView password_line1;


    public static ResetPwdFragmentNew newInstance(String param1, String param2) {
        ResetPwdFragmentNew fragment = new ResetPwdFragmentNew();
        return fragment;
    }

    public ResetPwdFragmentNew() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_reset_pwd_new, container, false);
        // Views are bound before initData registers with the EventBus, so event handlers that
        // touch btnGetCode or etPhone find those fields already set.
        initView();
        initData();
        return view;
    }

    private void initView() {
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        account_clear = (ImageView) view.findViewById(R.id.account_clear);
        account_clear.setOnClickListener(this);
        etPwd = (EditText) view.findViewById(R.id.etPwd);
        etPwd1 = (EditText) view.findViewById(R.id.etPwd1);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        etAuthCode = (EditText) view.findViewById(R.id.etAuthCode);
        btnSubmitPhone = (Button) view.findViewById(R.id.btnSubmit);
        btnGetCode = (TextView) view.findViewById(R.id.btnGetCode);
        btnSubmitPhone.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        // The get-code button starts disabled and grey; the TextWatcher on etPhone enables it once
        // the field holds non-blank text.
        setCaptchaAttributes(false);

        etPhone.addTextChangedListener(new EditChangedListener());
        showpassword = (ImageView) view.findViewById(R.id.showpassword);
        showpassword.setOnClickListener(this);
        showpassword1 = (ImageView) view.findViewById(R.id.showpassword1);
        showpassword1.setOnClickListener(this);
        phonenumber_img = (ImageView) view.findViewById(R.id.phonenumber_img);
        phone_email_line = (ImageView) view.findViewById(R.id.phone_email_line);
        captcha_img = (ImageView) view.findViewById(R.id.captcha_img);
        captcha_line = (ImageView) view.findViewById(R.id.captcha_line);
        password_img = (ImageView) view.findViewById(R.id.password_img);
        password_line = (ImageView) view.findViewById(R.id.password_line);
        password_img1 = (ImageView) view.findViewById(R.id.password_img1);
        password_line1 = (ImageView) view.findViewById(R.id.password_line1);

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setSelected(phonenumber_img, phone_email_line, hasFocus);
            }
        });

        etAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setSelected(captcha_img, captcha_line, hasFocus);
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setSelected(password_img, password_line, hasFocus);
            }
        });

        etPwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setSelected(password_img1, password_line1, hasFocus);
            }
        });

    }

    private void initData() {
        // Paired with unregister in onDestroy; without this registration the onEventMainThread
        // methods would never receive presenter results.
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
        // Drops any pending countdown tick so the handler cannot touch views or call getString
        // after the fragment is destroyed.
        waitSMSHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                back();
                break;
            case R.id.account_clear:
                etPhone.setText("");
                break;
            case R.id.showpassword:
                // Only the exact plain-text-plus-password type counts as hidden; any other type,
                // including the visible-password type set here, switches back to hidden on the
                // next tap.
                if (etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showpassword.setSelected(true);
                    if (etPwd != null) {
                        if (etPwd.getText().length() > 0) {
                            // Puts the cursor back at the end of the text after the input type
                            // changes; skipped when the field is empty.
                            etPwd.setSelection(etPwd.getText().length());
                        }
                    }
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showpassword.setSelected(false);
                    if (etPwd != null) {
                        if (etPwd.getText().length() > 0) {
                            etPwd.setSelection(etPwd.getText().length());
                        }
                    }
                }
                break;
            case R.id.btnSubmit:
                // The dialog opens only after the local checks pass, and the matching
                // onEventMainThread handler closes it when the result arrives.
                if (checkRegisterInfo()) {
                    showDialog(false);
                    submitResetPassInfo();
                }
                break;
            case R.id.btnGetCode:
                if (checkPhoneInfo()) {
                    showDialog(false);
                    getResetPwdCode();
                }
                break;
            case R.id.showpassword1:
                // Same show/hide toggle as the showpassword case, applied to the confirmation
                // field and its own icon.
                if (etPwd1.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showpassword1.setSelected(true);
                    if (etPwd1 != null) {
                        if (etPwd1.getText().length() > 0) {
                            etPwd1.setSelection(etPwd1.getText().length());
                        }
                    }
                } else {
                    etPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showpassword1.setSelected(false);
                    if (etPwd1 != null) {
                        if (etPwd1.getText().length() > 0) {
                            etPwd1.setSelection(etPwd1.getText().length());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Accepts the trimmed account text if RegHelper recognises it as either a cellphone number or
     * an email. Empty input and unrecognised input each show a different toast and return false.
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
     * Runs checkPhoneInfo first, so a bad account shows only that toast. The remaining checks run
     * in order and stop at the first failure: password empty, code empty, then password mismatch.
     * Both passwords are trimmed before they are compared, so " abc" matches "abc". Example: "abc"
     * against "abd" passes the emptiness checks and fails equals, which clears both password
     * fields and focuses etPwd. An empty confirmation is caught by equals, because an empty
     * password has already failed earlier.
     */
    private boolean checkRegisterInfo() {
        boolean isValid = false;
        if (!checkPhoneInfo()) {
            return false;
        }
        String str_etPwd = etPwd.getText().toString().trim();
        String str_etPwd1 = etPwd1.getText().toString().trim();
        String str_etAuthCode = etAuthCode.getText().toString().trim();

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_2));
        } else if (TextUtils.isEmpty(str_etPwd)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
        } else if (TextUtils.isEmpty(str_etAuthCode)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_18));
        } else if (!str_etPwd.equals(str_etPwd1)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_23));
            etPwd.setText("");
            etPwd1.setText("");
            edtGetfocus(etPwd);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 获取找回密码验证码
     */
    private void getResetPwdCode() {
        // The trimmed text picks the channel, trying "phone" before "email", while the presenter
        // receives etPhone's text as typed. checkPhoneInfo has already confirmed that one of the
        // two patterns matches.
        String str_etPhone = etPhone.getText().toString().trim();
        if (RegHelper.isCellphone(str_etPhone)) {
            getResetPwdCodePresenter.getResetPwdCode(etPhone.getText().toString(), "phone");
        } else if (RegHelper.isEmail(str_etPhone)) {
            getResetPwdCodePresenter.getResetPwdCode(etPhone.getText().toString(), "email");
        }
    }

    private void back() {
        activity.finish();
    }

    /**
     * Result of the code request. On success, any pending tick is removed before the first one is
     * scheduled a second later, so a second success cannot start a second countdown running in
     * parallel.
     */
    public void onEventMainThread(GetResetPwdCodeBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--获取找回密码验证码状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_forget_password_validate_6));
            waitSMSHandler.removeMessages(0);
            waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * On success the hosting activity is finished, which closes the reset screen; on failure the
     * form stays filled so the user can retry.
     */
    public void onEventMainThread(ResetPwdBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户找回密码状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_forget_password_validate_7));
            getActivity().finish();
        }
    }

    /**
     * Chooses the phone or email reset call by the same pattern test as getResetPwdCode; the
     * account, password and code are all trimmed before sending.
     */
    private void submitResetPassInfo() {
        String str_etPhone = etPhone.getText().toString().trim();
        if (RegHelper.isCellphone(str_etPhone)) {
            resetPwdPresenter.resetPwd(etPhone.getText().toString().trim(), etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
        } else if (RegHelper.isEmail(str_etPhone)) {
            resetPwdPresenter.resetPwdByEmail(etPhone.getText().toString().trim(), etPwd.getText().toString()
                    .trim(), etAuthCode.getText().toString().trim());
        }
    }

    /**
     * Countdown tick. Each message decrements waitTime, and while the value is zero or more it
     * shows the remaining seconds, keeps btnGetCode and etPhone disabled and posts the next tick.
     * Example: starting at 60, the first tick shows 59 and the sixtieth shows 0. The sixty-first
     * takes waitTime to -1, resets it to 60, re-enables both views, restores the button label and
     * posts nothing more.
     */
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            waitTime--;
            if (waitTime < 0) {
                waitTime = WAIT_INT;
                etPhone.setEnabled(true);
                setCaptchaAttributes(true);
                btnGetCode.setText(getString(R.string.message_forget_password_validate_5));
            } else {
                setCaptchaAttributes(false);
                etPhone.setEnabled(false);
                // The remaining seconds are placed in front of a localised suffix string.
                btnGetCode.setText(waitTime + getString(R.string.message_register_validate_5));
                waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Enables or disables btnGetCode and colours it green or grey to match; does nothing while the
     * button is still unbound. etPhone is disabled during the countdown, so typing cannot reach
     * the TextWatcher and re-enable the button mid-count.
     */
    public void setCaptchaAttributes(boolean enable) {
        if (btnGetCode != null) {
            btnGetCode.setEnabled(enable);
            if (enable) {
                btnGetCode.setTextColor(getActivity().getResources().getColor(R.color.green));
            } else {
                btnGetCode.setTextColor(getActivity().getResources().getColor(R.color.darker_gray));
            }
        }
    }

    /**
     * Makes the field focusable in both normal and touch mode before asking for focus, so the
     * request also works on a field the layout left non-focusable.
     */
    public void edtGetfocus(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.requestFocusFromTouch();
        }
    }


    /**
     * When a field gains focus, marks its icon selected and colours its underline with the
     * selected-tab colour; when it loses focus, the underline goes white. Nothing happens if
     * either view is null.
     */
    public void setSelected(ImageView img, ImageView line, boolean selected) {
        if (img != null && line != null) {
            img.setSelected(selected);
            if (selected) {
                line.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
            } else {
                line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }
        }
    }


    /**
     * Keeps btnGetCode enabled only while etPhone holds non-blank text. beforeTextChanged judges
     * the old text and afterTextChanged the new, and the new text decides because afterTextChanged
     * runs last. Example: deleting the only character of "a" enables the button before the change
     * and disables it after.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
            Utils.printLog("hb", "beforeTextChanged：" + s);
            if (s == null || "".equals(s.toString().trim())) {
                setCaptchaAttributes(false);
            } else {
                setCaptchaAttributes(true);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
            Utils.printLog("hb", "onTextChanged：" + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            temp = s;
            Utils.printLog("hb", "afterTextChanged：" + s);
            if (s == null || "".equals(s.toString().trim())) {
                setCaptchaAttributes(false);
            } else {
                setCaptchaAttributes(true);
            }
        }

    }


}
