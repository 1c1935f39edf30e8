/*
 * Login screen: the user types an account and password, which are checked locally and then passed
 * to a UserPresenter. The result comes back as a UserBean event on the EventBus. On success the
 * typed values are written to CacheManager and MainActivity is opened; on failure the host
 * activity shows its error detail. Cached values prefill the fields the next time the view is
 * inflated. The fragment registers with the bus in initData, which runs right after initView in
 * onCreateView, and unregisters in onDestroy.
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
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.RegisterActivity;
import com.dramerio.activity.ResetPwdActivity;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.UserBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.viewinterface.IUserView;
import com.dramerio.presenter.UserPresenter;

import dramerio.tallanor.R;

public class LoginFragment extends BaseFragment implements IUserView,
		View.OnClickListener {

	private Button btnLogin;
	private TextView tvRegister;
	private EditText edtUserName, edtUserPwd;
	private TextView tvForgetPassword;
	private UserPresenter presenter;

	public static LoginFragment newInstance(String param1, String param2) {
		LoginFragment fragment = new LoginFragment();
		return fragment;
	}

	public LoginFragment() {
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
		super.onCreateView(inflater, container, savedInstanceState);

		// view is the field inherited from BaseFragment; initView looks up every widget through
		// it, so it must be assigned before initView runs.
		view = inflater.inflate(R.layout.activity_login, container, false);

		initView();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever another screen covers this one, such as after gotoMain,
		// register or resetPwd.
		hideSoftInput();
	}

	/**
	 * EventBus main-thread handler for the login result. The dialog opened in login() is closed
	 * first on both outcomes, and a null bean counts as failure. On success the stored credentials
	 * are read from the text fields at this point and trimmed, just as onClick trims them.
	 */
	public void onEventMainThread(UserBean userBean) {
		cancelDialog();
		CacheManager cacheManager = new CacheManager(getActivity());

		Utils.printLog("hb",
				"eventbus--rece--event:" + (userBean != null?userBean.isLoginSuccess:false));
		if (userBean != null && userBean.isLoginSuccess) {

			cacheManager.setStringValue("loginUserName", edtUserName.getText().toString().trim());
			cacheManager.setStringValue("loginPassword", edtUserPwd.getText().toString().trim());

			gotoMain();
		} else {
			((AbstractBaseActivity) activity).showErrorDetail();
		}

	}

	private void loginFail() {
	}

	private void gotoMain() {
		
		// JPush is set up with the application context, and only after a successful login.
		JPushInterface.init(getActivity().getApplicationContext());

		Intent intent = new Intent(activity, MainActivity.class);
		// Integer extra that MainActivity can read under the key ISGETUSERINFO.
		intent.putExtra("ISGETUSERINFO", 1);

		// setFlags replaces any earlier flags, then addFlags adds to them. With CLEAR_TOP and
		// SINGLE_TOP together, an existing MainActivity in the task has the activities above it
		// removed and gets this intent through onNewIntent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 加载界面控件
	 */
	private void initView() {
		ImageView imgLoginLog = (ImageView) view.findViewById(R.id.imgLoginlog);
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		edtUserName = (EditText) view.findViewById(R.id.edtUserName);
		edtUserPwd = (EditText) view.findViewById(R.id.edtUserPwd);

		// Only the value 5 swaps the backgrounds; any other value keeps the layout's own
		// drawables.
		switch (UIHelper.getAp_Selector(getActivity()))
		{
		case 5:
			edtUserName.setBackgroundResource(R.drawable.login_edt);
			edtUserPwd.setBackgroundResource(R.drawable.login_edt);
			btnLogin.setBackgroundResource(R.drawable.button_wision);
			break;
		}

		CacheManager cacheManager = new CacheManager(getActivity());
		// The empty default leaves both fields blank until a login has succeeded once.
		edtUserName.setText(cacheManager.getStringValue("loginUserName", ""));
		edtUserPwd.setText(cacheManager.getStringValue("loginPassword", ""));
		tvRegister = (TextView) view.findViewById(R.id.tvRegister);

		tvRegister.setOnClickListener(this);
		tvForgetPassword = (TextView) view.findViewById(R.id.tvForgetPassword);
		tvForgetPassword.setOnClickListener(this);
	}

	private void initData() {
		presenter = new UserPresenter(this);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void setUserInfo(UserBean userInfo) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin: // 登录

			// Both values are trimmed, so input made only of spaces counts as empty and fails the
			// check.
			if (checkLoginInfo(edtUserName.getText().toString().trim(),
					edtUserPwd.getText().toString().trim()))
				login(edtUserName.getText().toString().trim(), edtUserPwd
						.getText().toString().trim());
			break;
		case R.id.tvRegister:
			register();
			break;
		case R.id.tvForgetPassword:// 找回密码
			resetPwd();
			break;
		}
	}

	/** 注册 */
	private void register() {
		Intent intent = new Intent(activity, RegisterActivity.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	private void resetPwd() {
		Intent intent = new Intent(activity, ResetPwdActivity.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * Returns true only when both values are non-empty and the user name passes RegHelper's
	 * cellphone or email check. For example, "abc" with any password reaches the second branch,
	 * shows message_error_21 and returns false.
	 */
	private boolean checkLoginInfo(String userName, String userPwd) {
		boolean isLogin = false;
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
			Toast.makeText(
					activity,
					getResources().getText(R.string.login_check_fail_txt),
					Toast.LENGTH_LONG).show();
		} else if (!RegHelper.isCellphone(userName)
				&& !RegHelper.isEmail(userName)) {
			ToastUtil.shortToast(getActivity(), getString(R.string.message_error_21));
		} else
			isLogin = true;

		return isLogin;
	}

	private void login(String userName, String userPwd) {
		// A non-cancelable dialog is assumed from the false argument; it stays up until
		// onEventMainThread calls cancelDialog.
		showDialog(false);
		presenter.login(userName, userPwd);
	}
}
