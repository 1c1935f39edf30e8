/*
 * Lets the user edit their nickname. setContentView runs onContentChanged, which binds the button
 * and the ClearEditText, so onCreate can prefill the field from the shared Constant.userinfo.
 * Tapping the button sends non-empty text to NickNamePresenter and opens a wait dialog. The
 * NickBean event on the main thread then either stores the new name in Constant.userinfo, returns
 * result code 100 and finishes, or shows the error and closes the dialog.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.dramerio.common.AppManager;
import com.dramerio.common.Constant;
import com.dramerio.entity.NickBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.UserInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.PersonFragment;
import com.dramerio.presenter.NickNamePresenter;
import com.dramerio.xview.ClearEditText;

import dramerio.tallanor.R;

/**
 * 修改昵称
 */
public class PersonChangeNickNameActivity extends AbstractBaseActivity {

    private String TAG = "_PersonChangeNickNameActivity";
    private Button addButton;
    private ClearEditText rename;
    private NickNamePresenter nickNamePresenter;
    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_change_nick_name);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput(PersonChangeNickNameActivity.this);
                finish();
            }
        });
        initData();

        if (Constant.userinfo != null) {
            // Any exception while reading the stored nickname is swallowed; nickname then stays
            // null, so the field is set to an empty string.
            try {
                nickname = Constant.userinfo.getUserNickname().toString();

            } catch (Exception ex) {

            }
            rename.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        }

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made only of spaces is still sent.
                if (!TextUtils.isEmpty(rename.getText().toString())) {
                    nickNamePresenter.resetNickName(rename.getText().toString());
                    showDialog(false);
                }
            }
        });
    }

    private void initData() {
        nickNamePresenter = new NickNamePresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(NickBean nickBean) {
        if (nickBean.isSuccess) {
            // Constant.userinfo is shared state; it is created here when absent so that the new
            // name is kept.
            if (Constant.userinfo == null) {
                Constant.userinfo = new UserInfoBean();
            }
            Constant.userinfo.setUserNickname(nickBean.nickName);
            Intent intent = new Intent(this, PersonFragment.class);
            // A caller that started this screen for a result receives code 100 with this intent.
            this.setResult(100, intent);
            cancelDialog();
            AppManager.getAppManager().finishActivity(this);

        } else {
            showErrorDetail();
            cancelDialog();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        addButton = (Button) findViewById(R.id.person_change_nickname_add);
        rename = (ClearEditText) findViewById(R.id.person_change_nickname_rename);
        rename.addTextChangedListener(new MyTextWatcher(rename));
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

            // The clear icon follows whether the field has text, but only while the field is
            // focusable.
            if (editView.isFocusable()) {
                editView.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    public void onEventMainThread(StatusBean statusBean) {
        // StatusBean events are handed to the base class login handler.
        login(statusBean);
    }
}
