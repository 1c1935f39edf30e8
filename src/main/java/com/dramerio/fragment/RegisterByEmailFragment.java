/*
 * Registers an account by email and password. Submit checks the trimmed fields in order, shows a
 * progress dialog and passes the values to RegisterPresenter. The result comes back on the
 * EventBus as a RegisterBean: success shows a completion toast and finishes the host activity, and
 * failure shows the error detail. The back arrow finishes the activity, and the rule link opens
 * the registration terms.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.activity.RegisterClauseActivity;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

/**
 * use RegisterByEmailFragment.newInstance factory method to
 * create an instance of this fragment.
 */
public class RegisterByEmailFragment extends BaseFragment implements View.OnClickListener {
    private EditText etEmail;
    private EditText etPwd;
    private Button btnSubmit;
    private ImageView imgBack;
    /**
     * Created and registered for events in initData. registerByEmail triggers the RegisterBean
     * that onEventMainThread handles.
     */
    private RegisterPresenter registerPresenter;

    /**
     * use RegisterByEmailFragment.newInstance factory method to
     * create an instance of this fragment.
     */
    public static RegisterByEmailFragment newInstance() {
        RegisterByEmailFragment fragment = new RegisterByEmailFragment();
        return fragment;
    }

    public RegisterByEmailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_register_email, container, false);
        initView();
        initData();

        return view;
    }

    private void initView() {
        etPwd = (EditText) view.findViewById(R.id.etPwd);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        // The fragment is the click listener for submit, back and the rule link, and onClick
        // dispatches on the view id.
        btnSubmit.setOnClickListener(this);
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        TextView tvRegisterRule = (TextView) view.findViewById(R.id.tvRegisterRule);
        tvRegisterRule.setOnClickListener(this);
    }

    private void initData() {
        registerPresenter = new RegisterPresenter();
        // Registration happens during view creation and lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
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
                // The progress dialog is shown only after validation passes. It is dismissed in
                // onEventMainThread whatever the result.
                if (checkRegisterInfo()) {
                    showDialog(false);
                    submitRegisterInfo();
                }
                break;
            case R.id.tvRegisterRule:
                Intent intent = new Intent(getActivity(), RegisterClauseActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void back() {
        // activity is the host reference held by BaseFragment. Finishing it closes the whole
        // registration screen.
        activity.finish();
    }

    private boolean checkRegisterInfo() {
        boolean isSuccess = false;
        String str_etEmail = etEmail.getText().toString().trim();
        String str_etPwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(str_etEmail)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_16));
        } else if (!RegHelper.isEmail(str_etEmail)) {//如果email格式不对
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_10));
        } else if (TextUtils.isEmpty(str_etPwd)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 提交注册信息
     */
    private void submitRegisterInfo() {
        // The fields are read and trimmed again, so the values sent match the validated ones
        // unless the text changed in between.
        registerPresenter.registerByEmail(etEmail.getText().toString().trim(), etPwd.getText().toString().trim());
    }

    /**
     * 注册结果处理
     */
    public void onEventMainThread(final RegisterBean bean) {
        // The dialog is closed before either branch, so it never stays open after a result.
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户邮箱注册状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {//注册成功
            ToastUtil.shortToast(getActivity(), getString(R.string.message_register_complete_4));
            getActivity().finish();
        }
    }
}
