/*
 * Runs phone-number registration: the user requests an SMS code, waits out a countdown, then
 * submits phone, password and code. Both requests go through presenters, and their results come
 * back as GetRegisterAuthCodeBean or RegisterBean to the matching onEventMainThread overload,
 * which closes the progress dialog opened in onClick. A successful code request starts
 * waitSMSHandler, which ticks once a second and keeps the phone field and code button disabled
 * until it resets. EditChangedListener enables the code button only while the phone field holds
 * non-blank text.
 */
package com.dramerio.fragment;

import android.content.Intent;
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
import android.widget.TextView;

import com.dramerio.activity.RegisterByEmailActivity;
import com.dramerio.activity.RegisterClauseActivity;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetRegisterAuthCodePresenter;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Countdown start in seconds; waitTime returns to this value after each run.
     */
    private static final int WAIT_INT = 60;
    private EditText etPhone, etPwd, etAuthCode;
    private Button btnSubmit, btnGetCode;
    private ImageView imgBack;
    private TextView tvRegisterRule;
    private TextView tvEmailRegister;

    private RegisterPresenter registerPresenter;
    private GetRegisterAuthCodePresenter getRegisterAuthCodePresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_register_phone, container, false);

        initView();
        initData();

        return view;
    }


    private void initView() {
        etPwd = (EditText) view.findViewById(R.id.etPwd);
        etAuthCode = (EditText) view.findViewById(R.id.etAuthCode);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        btnGetCode = (Button) view.findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);

        tvRegisterRule = (TextView) view.findViewById(R.id.tvRegisterRule);
        tvRegisterRule.setOnClickListener(this);

        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        etPhone = (EditText) view.findViewById(R.id.etPhone);

        tvEmailRegister = (TextView) view.findViewById(R.id.tvEmailRegister);
        tvEmailRegister.setOnClickListener(this);

        // Starts disabled until EditChangedListener sees a non-blank phone number.
        btnGetCode.setEnabled(false);
        etPhone.addTextChangedListener(new EditChangedListener());

    }

    private void initData() {
        registerPresenter = new RegisterPresenter();
        getRegisterAuthCodePresenter = new GetRegisterAuthCodePresenter();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending ticks so the handler no longer updates views after the fragment is
        // destroyed.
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
            case R.id.btnSubmit:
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
                // Requesting a code needs only a valid phone number; the password and code are
                // checked at submit.
                if (checkPhoneInfo()) {
                    showDialog(false);
                    getRetisterCode();
                }
                break;
            case R.id.tvEmailRegister:
                Intent intentRe = new Intent(activity, RegisterByEmailActivity.class);
                startActivity(intentRe);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            default:
                break;

        }
    }

    private void back() {
        activity.finish();
    }


    /**
     * An empty phone gives message_error_16, and a number RegHelper.isCellphone rejects gives
     * message_error_19. The value is trimmed first.
     */
    private boolean checkPhoneInfo() {
        boolean result = false;
        String str_etPhone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(str_etPhone)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_16));
        } else if (!RegHelper.isCellphone(str_etPhone)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_19));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Re-runs the phone check, so submit reports a phone error first, then an empty password, then
     * an empty code.
     */
    private boolean checkRegisterInfo() {
        boolean result = false;
        if (checkPhoneInfo()) {
            String str_etPwd = etPwd.getText().toString().trim();
            String str_etAuthCode = etAuthCode.getText().toString().trim();

            if (TextUtils.isEmpty(str_etPwd)) {
                ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
            } else if (TextUtils.isEmpty(str_etAuthCode)) {
                ToastUtil.shortToast(getActivity(), getString(R.string.message_error_18));
            } else {
                result = true;
            }
        }
        return result;
    }

    private void submitRegisterInfo() {
        registerPresenter.register(etPhone.getText().toString().trim(),
                etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
    }


    private void getRetisterCode() {
        getRegisterAuthCodePresenter.getRegisterCode(etPhone.getText().toString().trim(), "phone");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetRegisterAuthCodeBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--获取注册验证码状态：" + bean.isSuccess);
        if (bean.isSuccess) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_forget_password_validate_6));
            // Removes any pending tick before starting a new chain, so two successes in a row
            // cannot make the count drop twice a second.
            waitSMSHandler.removeMessages(0);
            waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            showErrorDetail();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RegisterBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户注册状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_register_complete_4));
            getActivity().finish();
        }
    }

    /**
     * Shared across ticks and reset to WAIT_INT when the countdown ends.
     */
    private int waitTime = WAIT_INT;
    /**
     * Counts down once a second before another code can be requested
     **/
    private Handler waitSMSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            waitTime--;
            if (waitTime < 0) {
                waitTime = WAIT_INT;
                etPhone.setEnabled(true);
                btnGetCode.setEnabled(true);
                btnGetCode.setText(getString(R.string.message_forget_password_validate_5));
            } else {
                btnGetCode.setEnabled(false);
                etPhone.setEnabled(false);
                // btnSubmit is enabled on every running tick.
                btnSubmit.setEnabled(true);
                btnGetCode.setText(waitTime + getString(R.string.message_register_validate_5));

                // Only the running branch schedules another tick, so the chain stops by itself
                // after the reset.
                waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Keeps btnGetCode's enabled state in step with whether the phone field holds non-blank text.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
            Utils.printLog("hb", "beforeTextChanged：" + s);
            // This judges the text before the change. afterTextChanged then sets the state from
            // the new text; for example, deleting the last digit leaves the button disabled.
            if( s != null && !"".equals(s.toString().trim())){
                btnGetCode.setEnabled(true);
            }else{
                btnGetCode.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            Utils.printLog("hb", "onTextChanged：" + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            temp = s;
            Utils.printLog("hb", "afterTextChanged：" + s);

            // Whitespace-only input counts as blank. Because the countdown disables etPhone,
            // typing cannot re-enable the button while it runs.
            if( s != null && !"".equals(s.toString().trim())){
                btnGetCode.setEnabled(true);
            }else{
                btnGetCode.setEnabled(false);
            }

        }
    }

}
