/*
 * Acts as a splash screen: it applies the saved or system language, fades its layout in over one
 * second, and then goes either to login or to the first-run guide. When the fade ends, the English
 * check or the UIHelper.isLgApp check sends the user straight to login; otherwise initSplash reads
 * a first-launch flag tied to the version and posts GO_LOGIN or GO_GUIDE to mHandler after a
 * one-second delay. Both targets finish this activity, so it does not stay on the back stack.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tallanor.client.model.ClientModel;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.LocalHelper;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.presenter.LanguagePresenter;

import dramerio.tallanor.R;

public class StartActivity extends AbstractBaseActivity {
	/**
	 * SPLASH_SHOW_MILLIS is the fade length and SPLASH_DELAY_MILLIS the wait after it, so the path
	 * through initSplash takes about two seconds.
	 */
	private static final long SPLASH_DELAY_MILLIS = 1000,
			SPLASH_SHOW_MILLIS = 1000;
	private LanguagePresenter languagePresenter = new LanguagePresenter();

	private static final int GO_LOGIN = 1000;
	private static final int GO_GUIDE = 1001;
	RelativeLayout rel_start_bg;

	boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is inflated, so the chosen locale is in place when the views load
		// their resources.
		initFirstLanguage();
		View view = View.inflate(this, R.layout.activity_start, null);
		setContentView(view);

		rel_start_bg = (RelativeLayout) findViewById(R.id.rel_start_bg);

		startAnimation(view);

		//获取jar包版本号
		Utils.printLog("hb","SDK jar包 版本："+ ClientModel.getClientModel().GetJarVersion());

		//获取当前应用最大堆内存
		Runtime rt = Runtime.getRuntime();
		long maxMemory = rt.maxMemory();
		Utils.printLog("hb-3","当前应用最大堆内存："+maxMemory);
	}

	public void initFirstLanguage() {
		// A stored value of 1 picks Chinese and 2 picks English; any other value falls back to the
		// system language, and a system value other than 1 or 2 also gives English.
		int nitem = ConfigHelper.getSharePreInt(this, "tallanor", "language");
		if (nitem == 1) {
			LocalHelper.changeAppLanguage(getResources(), "zh_CN");
			languagePresenter.setLanguage("chs");
		} else if (nitem == 2) {
			LocalHelper.changeAppLanguage(getResources(), "en_US");
			languagePresenter.setLanguage("en");
		} else {
			if (LocalHelper.getSystemLanguage() == 1) {
				LocalHelper.changeAppLanguage(getResources(), "zh_CN");
				languagePresenter.setLanguage("chs");
			} else if (LocalHelper.getSystemLanguage() == 2) {
				LocalHelper.changeAppLanguage(getResources(), "en_US");
				languagePresenter.setLanguage("en");
			} else {
				LocalHelper.changeAppLanguage(getResources(), "en_US");
				languagePresenter.setLanguage("en");
			}
		}

	}

	private void startAnimation(View view) {
		// Fades in from 30% opacity rather than from fully transparent.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(SPLASH_SHOW_MILLIS);
		view.startAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (UIHelper.isEnglish(StartActivity.this) || UIHelper.isLgApp(StartActivity.this)) {
					goLogin();
				} else {
					initSplash();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process, and returning true for every key means no key reaches the
		// default handling while the splash is showing.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return true;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_LOGIN:
				goLogin();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void goLogin() {
			Intent intent = new Intent(StartActivity.this, LoginActivityNew.class);
			startActivity(intent);
			finish();
			// The custom transition is set right after starting the next activity and finishing
			// this one.
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	private void goGuide() {
		Intent intent = new Intent(StartActivity.this, GuideAppActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * 是否首次启动
	 */
	private void initSplash() {
		CacheManager mcachemanager = new CacheManager(getApplicationContext());
		// The key includes the version code, e.g. version 12 reads isFirstAppIn_12, so each
		// version has its own flag; a missing key defaults to true, which shows the guide.
		Boolean isFirstIn = mcachemanager.getBooleanValue("isFirstAppIn_" + UIHelper.getVersionCode(getApplicationContext()), true);
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}
}
