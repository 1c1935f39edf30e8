/*
 * Changes the account password. setContentView runs onContentChanged, which binds the three
 * password fields and the button and gives each field a clear-icon watcher. intView then adds the
 * keyboard and click handlers, which is why it is called after setContentView. The button
 * validates the input locally and, if the input passes, sends the cached login user name with the
 * old and new passwords to ModifyPwdPresenter. On success, the PwdBean event on the main thread
 * blanks the cached loginPassword and opens LoginActivityNew; otherwise it closes the dialog and
 * shows the error.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.RegHelper;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.PwdBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.ModifyPwdPresenter;
import com.dramerio.xview.ClearEditText;

import dramerio.tallanor.R;

/**
 * 修改密码
 */
public class PersonChangePasswordActivity extends AbstractBaseActivity {
    private CacheManager mcacheManager;
    ClearEditText password;
    ClearEditText repeat_password;
    ClearEditText original_password;
    private Button complete_button;
    private ModifyPwdPresenter modifyPwdPresenter;
    private String passwordString;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        password = (ClearEditText) findViewById(R.id.person_change_password_password);
        repeat_password = (ClearEditText) findViewById(R.id.person_change_password_repeat_password);
        complete_button = (Button) findViewById(R.id.person_change_password_button);
        original_password = (ClearEditText) findViewById(R.id.person_change_password_original_password);
        password.addTextChangedListener(new MyTextWatcher(password));
        repeat_password.addTextChangedListener(new MyTextWatcher(repeat_password));
        original_password.addTextChangedListener(new MyTextWatcher(original_password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_change_password);
        // Created before the EventBus registration in initData, so the PwdBean handler finds it
        // set.
        mcacheManager = new CacheManager(this);
        intView();
        initData();
    }

    private void initData() {
        modifyPwdPresenter = new ModifyPwdPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PwdBean pwdBean) {
        if (pwdBean.isSuccess) {
            // Blanks the cached loginPassword before the login screen is opened.
            mcacheManager.setStringValue("loginPassword", "");
            Intent intent = new Intent(this, LoginActivityNew.class);
            hideSoftInput(this);
            startActivity(intent);

        } else {
            cancelDialog();
            showErrorDetail();
        }
    }

    private void intView() {
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after the keyboard is hidden; any other action
                // returns false and keeps its default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hidesoftwindow(v);
                    handled = true;
                }
                return handled;
            }
        });

        repeat_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hidesoftwindow(v);
                    handled = true;
                }
                return handled;
            }
        });
        original_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hidesoftwindow(v);
                    handled = true;
                }
                return handled;
            }
        });

        complete_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure picks the message, so error stays
                // null only when all four pass. Example: with an accepted old password, new
                // "abc123" and repeat "abc124" fail the match check and give message_error_7
                // before length is looked at.
                String error = null;
                // Leading and trailing spaces are trimmed from all three fields before checking,
                // and the trimmed values are the ones sent.
                passwordString = password.getText().toString().trim();
                String original_passwordString = original_password.getText().toString().trim();
                String repeat_passwordString = repeat_password.getText().toString().trim();
                if (!RegHelper.isPassword(original_passwordString)) {
                    error = getString(R.string.message_error_9);
                } else if (!repeat_passwordString.equals(passwordString)) {
                    error = getString(R.string.message_error_7);
                } else if (RegHelper.getWordCount(passwordString) > 16 || RegHelper.getWordCount(passwordString) < 6) {
                    error = getString(R.string.message_error_26);
                } else if (!RegHelper.isLoginPassword(passwordString)) {
                    error = getString(R.string.message_error_25);
                }
                if (error == null) {
                    // The user name comes from a new CacheManager under loginUserName; it is an
                    // empty string when nothing is stored.
                    modifyPwdPresenter.modifyPwd(new CacheManager(PersonChangePasswordActivity.this).getStringValue("loginUserName", ""), original_passwordString, passwordString);
                } else {
                    UIHelper.ToastMessage(PersonChangePasswordActivity.this, error);
                }
            }
        });
        // Back hides the keyboard before finishing, so it does not linger over the previous
        // screen.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput(PersonChangePasswordActivity.this);
                finish();
            }
        });
    }

    public void hidesoftwindow(View v) {
        // Reaches the input method service through the view's own context and hides the keyboard
        // for the window holding v.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public class MyTextWatcher implements TextWatcher {

        ClearEditText editView;

        public MyTextWatcher(ClearEditText editView) {
            super();
            this.editView = editView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Shows the clear icon only while the field has text and is focusable.
            if (editView.isFocusable()) {
                editView.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    ;

    public void onEventMainThread(StatusBean statusBean) {
        // StatusBean events are handed to the base class login handler.
        login(statusBean);
    }
}
