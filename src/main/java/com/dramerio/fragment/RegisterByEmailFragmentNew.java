/*
 * Shows an email and password sign-up form, checks both fields locally and sends them through
 * RegisterPresenter. The outcome comes back as a RegisterBean through EventBus to
 * onEventMainThread, which closes the progress dialog and then either shows the error or finishes
 * the activity. When a field gains focus, its icon and underline are highlighted and a message is
 * posted to mhandler, which scrolls scroll_layout to the offset stored in scrollheight. After the
 * first layout pass, onGlobalLayout sizes all_layout to the screen height minus the bar and title
 * heights, then removes itself as a listener.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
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

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.RegisterClauseActivity;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

public class RegisterByEmailFragmentNew extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {


    private EditText etEmail, etPwd;
    private ImageView email_clear,showpassword;
    private Button btnSubmit;
    private ImageView imgBack;
    private TextView tvphoneregister;

    private RegisterPresenter registerPresenter;
    private ImageView email_img,email_line;
    private ImageView password_img,password_line;
    private ScrollView scroll_layout;
    private RelativeLayout all_layout,title_layout;

    /**
     * Scroll targets read by mhandler. scrollwidth stays 0, so scrolling is only vertical, and
     * scrollheight is rewritten each time a field gains focus.
     */
    private int scrollheight = 0,scrollwidth = 0;


    /**
     * Creates the fragment with no arguments bundle; all of its state is built in onCreateView.
     */
    public static RegisterByEmailFragmentNew newInstance() {
        RegisterByEmailFragmentNew args = new RegisterByEmailFragmentNew();
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_register_email_new, container, false);

        initView();
        initData();

        // The listener is added here and removes itself in onGlobalLayout, so the height fix runs
        // once, after title_layout has a measured height.
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }

        return view;
    }


    private void initView() {
        all_layout = (RelativeLayout) view.findViewById(R.id.all_layout);
        scroll_layout=(ScrollView)view.findViewById(R.id.scroll_layout);
        title_layout=(RelativeLayout)view.findViewById(R.id.title_layout);

        etPwd = (EditText) view.findViewById(R.id.etPwd);
        ImageView imgLoginlog=(ImageView)view.findViewById(R.id.imgLoginlog);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);


        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        etEmail = (EditText) view.findViewById(R.id.etEmail);
        TextView tvRegisterRule = (TextView) view.findViewById(R.id.tvRegisterRule);
        tvRegisterRule.setOnClickListener(this);

        email_clear = (ImageView) view.findViewById(R.id.email_clear);
        email_clear.setOnClickListener(this);

        showpassword = (ImageView)view.findViewById(R.id.showpassword);
        showpassword.setOnClickListener(this);

        tvphoneregister =(TextView) view.findViewById(R.id.tvphoneregister);
        tvphoneregister.setOnClickListener(this);

        email_img = (ImageView)view.findViewById(R.id.email_img);
        email_img.setOnClickListener(this);

        email_line = (ImageView)view.findViewById(R.id.email_line);
        email_line.setOnClickListener(this);

        password_img = (ImageView)view.findViewById(R.id.password_img);
        password_img.setOnClickListener(this);

        password_line = (ImageView)view.findViewById(R.id.password_line);
        password_line.setOnClickListener(this);

        // Gaining focus scrolls the email field to just below the bar; losing focus only clears
        // the highlight.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setEmailSelected(hasFocus);
                if(hasFocus){
                    scrollheight = getBarHeight();
                    // The scroll is posted to mhandler, so it runs after this focus callback
                    // returns.
                    mhandler.sendEmptyMessage(1);
                }
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPasswordSelected(hasFocus);
                if(hasFocus){
                    // Scrolls half an email field further than for the email field. For example, a
                    // bar of 72 and an email height of 120 give 72 + 60 = 132.
                    scrollheight = getBarHeight() + etEmail.getHeight()/2;
                    mhandler.sendEmptyMessage(1);
                }
            }
        });

    }

    private void initData() {
        registerPresenter = new RegisterPresenter();

        // Subscribes this fragment so onEventMainThread receives the RegisterBean; onDestroy
        // unregisters it.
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
            // Opens LoginActivityNew with a slide animation; the current activity is not finished
            // here.
            case R.id.imgBack:
                Intent mintent = new Intent(activity, LoginActivityNew.class);
                startActivity(mintent);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                break;
            case R.id.showpassword:
                // 129 is TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_PASSWORD (128), the same value
                // the else branch sets. A masked field therefore becomes visible, and any other
                // type becomes masked.
                if (etPwd.getInputType() == 129) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showpassword.setSelected(true);
                    // Places the cursor after the last character once the input type has changed.
                    if (etPwd != null && etPwd.getText().length() > 0)
                        etPwd.setSelection(etPwd.getText().length());
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showpassword.setSelected(false);
                    if (etPwd != null && etPwd.getText().length() > 0)
                        etPwd.setSelection(etPwd.getText().length());
                }
                break;
            case R.id.btnSubmit:
                // The dialog is shown only when validation passes; onEventMainThread cancels it
                // when the result arrives.
                if (checkRegisterInfo()) {
                    showDialog(false);
                    submitRegisterInfo();
                }
                break;
            case R.id.tvRegisterRule:
                Intent intent = new Intent(getActivity(), RegisterClauseActivity.class);
                startActivity(intent);
                break;
            case R.id.tvphoneregister:
                back();
                break;
            // Clears both fields, not only the email.
            case R.id.email_clear:
                etEmail.setText("");
                etPwd.setText("");

                break;

            default:
                break;

        }
    }

    private void back() {
        activity.finish();
    }


    /**
     * Checks run in order and only the first failure is toasted: empty email, bad email format,
     * empty password, password count outside 6–16, then RegHelper.isLoginPassword. Both values are
     * trimmed, so input made only of spaces counts as empty.
     */
    private boolean checkRegisterInfo() {
        boolean result = false;
        String str_etEmail = etEmail.getText().toString().trim();
        String str_etPwd = etPwd.getText().toString().trim();

        if (TextUtils.isEmpty(str_etEmail)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_24));
        } else if (!RegHelper.isEmail(str_etEmail)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_10));
        } else if (TextUtils.isEmpty(str_etPwd)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
        } else if (RegHelper.getWordCount(str_etPwd) > 16 || RegHelper.getWordCount(str_etPwd) < 6) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_26));
        } else if (!RegHelper.isLoginPassword(str_etPwd)) {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_error_25));
        } else {
            result = true;
        }
        return result;
    }

    private void submitRegisterInfo() {
        // Sends the same trimmed values that checkRegisterInfo validated.
        registerPresenter.registerByEmail(etEmail.getText().toString().trim(), etPwd.getText().toString().trim());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RegisterBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户邮箱注册状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            showErrorDetail();
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.message_register_complete_4));
            getActivity().finish();
            addUmengEvent(UmengConfig.user_register);
        }
    }


    /**
     * A selected field gets the selected icon state and a tab_text_select underline; an unselected
     * one goes back to white.
     */
    public void setEmailSelected(boolean seleted){
        email_img.setSelected(seleted);
        if(seleted){
            email_line.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        }else{
            email_line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    public void setPasswordSelected(boolean seleted){
        password_img.setSelected(seleted);
        if(seleted){
            password_line.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        }else{
            password_line.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * Fixes all_layout to the display height minus the bar and title heights, so the form keeps
     * its full size inside scroll_layout. For example, 1920 − 72 − 150 = 1698 px. Any exception is
     * caught, and the layout then keeps its inflated size.
     */
    public void setScreenWindow() {
        try {
            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            FrameLayout.LayoutParams mlayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height - getBarHeight() - title_layout.getHeight());
            all_layout.setLayoutParams(mlayout);
        } catch (Exception e) {

        }
    }
    @Override
    public void onGlobalLayout() {
        setScreenWindow();
        // Removed after the first call, because setLayoutParams triggers another layout pass that
        // would otherwise call this again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (scroll_layout != null) {
                        scroll_layout.smoothScrollTo(scrollwidth,scrollheight);
                    }
                    // Discards any still-queued scroll request, so the current scrollheight is
                    // applied once.
                    mhandler.removeMessages(1);

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
