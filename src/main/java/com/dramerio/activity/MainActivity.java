/*
 * Runs the main screen: four tabs, each bound to a string tag and to a fragment that is created on
 * first selection and afterwards only shown or hidden. Every tab change goes through
 * onCheckedChanged, which in one transaction adds or shows the chosen fragment, hides the rest and
 * syncs the radio buttons. A receiver toggles a red new-message dot, and a delayed task binds the
 * push registration ID on a worker thread and starts or stops push per a stored setting. Back goes
 * to the device fragment when it is current; otherwise two presses within two seconds exit.
 */
package com.dramerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.fragment.BaseFragment;
import com.dramerio.fragment.DeviceFragment;
import com.dramerio.fragment.MessageFragmentNew;
import com.dramerio.fragment.PersonFragmentNew;
import com.dramerio.fragment.SquareFragmentNew;
import com.dramerio.jpush.UHttpClient;
import com.dramerio.xview.xalertdialog.PasswordAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

import dramerio.tallanor.R;

public class MainActivity extends AbstractBaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Set by the first back press and cleared by a timer two seconds later; while it is set,
     * another back press exits the app.
     */
    private boolean isQuit = false;

    private RadioGroup radioGroupTab;

    private final String SELECT_VIDEO_TAG = "video";
    private final String SELECT_SQUARE_TAG = "square";
    private final String SELECT_MESSAGE_TAG = "message";
    private final String SELECT_ME_TAG = "me";
    /**
     * hideFragment walks the tabs in this order; every tag here must be one that addFragment knows
     * how to build.
     */
    private final String Tabs[] = {SELECT_VIDEO_TAG, SELECT_SQUARE_TAG, SELECT_MESSAGE_TAG, SELECT_ME_TAG};

    private RadioButton radVideo;
    private RadioButton radSquare;
    private RadioButton radMessage;
    private RadioButton radMe;
    /**
     * The fragment last found or created by addFragment for the selected tab; onKeyDown uses it to
     * decide whether back goes to DeviceFragment.
     */
    BaseFragment fragment;

    private PasswordAlertDialog pwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView looks views up, and initView runs before
        // initJPushReceiver, so any tab switch triggered inside initView happens while buttonred
        // is still null.
        setContentView(R.layout.activity_main);

        initView();
        initJPushReceiver();
        initCheckPassword();
    }

    private void initCheckPassword() {
        CacheManager bcacheManager = new CacheManager(this);
        boolean isThirdLogin = bcacheManager.getBooleanValue("isThirdLogin", false);
        boolean isCameFromLogin = getIntent().getBooleanExtra("isCameFromLogin", false);
        String loginpassword = bcacheManager.getStringValue("loginPassword", "");

        // The prompt appears only for a non-third-party login, only when this launch came from the
        // login screen via the isCameFromLogin extra, and only when the cached password is missing
        // or fails RegHelper's rule.
        if (!isThirdLogin && isCameFromLogin && !isOkPassword(loginpassword)) {
            // The dialog is built once and reused, so later calls just show it again with the same
            // listener.
            if (pwdDialog == null) {
                pwdDialog = new PasswordAlertDialog(this);
                pwdDialog.setPasswordChecklistener(new PasswordAlertDialog.IPasswordChecklistener() {
                    @Override
                    public void cancel() {
                        pwdDialog.cancel();
                    }

                    @Override
                    public void sure() {
                        pwdDialog.cancel();
                        Intent intent = new Intent(MainActivity.this, PersonChangePasswordActivity.class);
                        startActivity(intent);
                    }
                });
            }


            pwdDialog.show();
        }
    }

    private boolean isOkPassword(String loginpassword) {
        boolean isOk = false;
        // Null and empty both count as failing, so a password absent from the cache always counts
        // as not OK.
        if (loginpassword != null && !TextUtils.isEmpty(loginpassword)) {
            if (RegHelper.isLoginPassword(loginpassword)) {
                Utils.printLog("lb", "密码ok，不需修改");
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * Written by the delayed task on the main thread and then read by the worker thread that sends
     * the bind request.
     */
    String registrationID;
    String meta_data_key;

    private void initJPushReceiver() {
        // 注册接收消息广播
        buttonred = (Button) findViewById(R.id.bt);
        broadcastreciver = new MyReceiver();
        IntentFilter intentfilter = new IntentFilter();
        // The action is the app's package name followed by MainActivityRecever, e.g. package p
        // gives "p.MainActivity.MyReceiver"; senders must build the same string.
        intentfilter.addAction(getPackageName() + MainActivityRecever);
        registerReceiver(broadcastreciver, intentfilter);
        requestBind();
    }

    private void requestBind() {
        // Posts to the main thread with a 1000 ms delay, so the registration ID and app key are
        // read one second after the screen is created rather than during onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                ApplicationInfo appInfo = null;
                meta_data_key = null;
                try {
                    appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                } catch (Exception e) {
                }
                if (appInfo != null) {
                    meta_data_key = appInfo.metaData.getString("JPUSH_APPKEY");
                }
                if (meta_data_key != null) {
                    // The bind request runs on a new thread, off the main thread; its returned
                    // string is only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.printLog("lb==jpush", "消息绑定：" + registrationID + "==" + meta_data_key);
                            CacheManager cacheManager = new CacheManager(MainActivity.this);
                            // The cached login user name, empty if none is cached, is sent along
                            // with the registration ID and app key.
                            String userPhone = cacheManager.getStringValue("loginUserName", "");
                            String str = new UHttpClient(MainActivity.this).requestBind(registrationID, userPhone, meta_data_key);
                            Utils.printLog("lb==jpush", "消息绑定：" + str);
                        }
                    }).start();
                }
                int messageItem = ConfigHelper.getSharePreInt(MainActivity.this, "tallanor", "message");
                // A stored value of zero or less initialises and resumes push; any positive value
                // stops push, so no pushes arrive until the setting changes.
                if (messageItem <= 0) {
                    //初始化极光接收
                    JPushInterface.init(getApplicationContext());
                    //恢复推送
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    //如果停止不可继续收到极光推送
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        }, 1000);
    }

    /**
     * Reacts to the broadcast registered in initJPushReceiver by reading the boolean extra
     * receivePushMessage, which defaults to false.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean receivePushMessage = intent.getExtras().getBoolean(
                    "receivePushMessage", false);
            if (receivePushMessage) {
                // The dot stays hidden while the message tab is already selected, matching
                // setCurrentSelect, which hides it when that tab opens.
                if (!radMessage.isChecked()) {
                    buttonred.setVisibility(View.VISIBLE);
                }
            } else {
                buttonred.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        radioGroupTab = (RadioGroup) findViewById(R.id.device_tabs);
        // The listener is attached before the video tab is checked so that, if the layout does not
        // already check it, this first check runs onCheckedChanged and builds the first fragment.
        radioGroupTab.setOnCheckedChangeListener(this);
        radVideo = (RadioButton) findViewById(R.id.radioVideo);
        radSquare = (RadioButton) findViewById(R.id.radioSquare);
        radMessage = (RadioButton) findViewById(R.id.radioMessage);
        radMe = (RadioButton) findViewById(R.id.radioMe);
        radVideo.setChecked(true);
    }

    private void addFragment(FragmentTransaction ft, String currentSelectTag) {
        // The tag lookup finds a fragment added on an earlier switch, so each tab keeps one
        // instance rather than a new one per selection.
        fragment = (BaseFragment) fm.findFragmentByTag(currentSelectTag);
        if (fragment == null) {
            if (currentSelectTag.equals(SELECT_VIDEO_TAG)) {
                fragment = new DeviceFragment();
            } else if (currentSelectTag.equals(SELECT_SQUARE_TAG)) {
                fragment =new SquareFragmentNew();
            } else if (currentSelectTag.equals(SELECT_MESSAGE_TAG)) {
                fragment = new MessageFragmentNew();
            } else if (currentSelectTag.equals(SELECT_ME_TAG)) {
                fragment = new PersonFragmentNew();
            }
            ft.add(R.id.fragment_content, fragment, currentSelectTag);
            // Each first-time add is also put on the back stack under its tag.
            ft.addToBackStack(currentSelectTag);
        } else if (fragment.isHidden()) {
            ft.show(fragment);
            if(fragment instanceof SquareFragmentNew){
                ((SquareFragmentNew) fragment).refreshList();
            }
        }

    }

    /**
     * 隐藏除自己以外的所有fragment
     *
     * @param ft
     * @param currentSelectTag
     */
    private void hideFragment(FragmentTransaction ft, String currentSelectTag) {

        for (int i = 0; i < Tabs.length; i++) {
            if (!Tabs[i].equals(currentSelectTag)) {
                // This local shadows the field, so hiding the other tabs leaves the field pointing
                // at the selected tab's fragment.
                BaseFragment fragment = (BaseFragment) fm
                        .findFragmentByTag(Tabs[i]);
                // Only visible fragments are hidden; tabs never opened have no fragment yet and
                // are skipped.
                if (fragment != null && fragment.isVisible()) {
                    ft.hide(fragment);
                }
            }
        }
    }

    private void setCurrentSelect(String currentSelect) {
        // Leaves exactly one of the four buttons checked to match the tag; an empty tag or one
        // outside the four changes nothing.
        if (!TextUtils.isEmpty(currentSelect)) {
            if (currentSelect.equals(SELECT_VIDEO_TAG)) {// 视频
                radVideo.setChecked(true);
                radSquare.setChecked(false);
                radMessage.setChecked(false);
                radMe.setChecked(false);
            } else if (currentSelect.equals(SELECT_SQUARE_TAG)) {// 广场
                radSquare.setChecked(true);
                radMe.setChecked(false);
                radMessage.setChecked(false);
                radVideo.setChecked(false);
            } else if (currentSelect.equals(SELECT_MESSAGE_TAG)) {// 消息
                radMessage.setChecked(true);
                radVideo.setChecked(false);
                radSquare.setChecked(false);
                radMe.setChecked(false);
                // Opening the message tab clears the new-message dot; the null check covers a
                // switch made before initJPushReceiver has looked the dot up.
                if (buttonred != null) {
                    buttonred.setVisibility(View.GONE);
                }
            } else if (currentSelect.equals(SELECT_ME_TAG)) {// 我
                radMe.setChecked(true);
                radVideo.setChecked(false);
                radSquare.setChecked(false);
                radMessage.setChecked(false);

            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = fm.beginTransaction();
        // Falls back to the video tab for any id outside the four buttons.
        String currentSelectTag = SELECT_VIDEO_TAG;
        switch (checkedId) {
            case R.id.radioVideo://视频
                currentSelectTag = SELECT_VIDEO_TAG;
                break;
            case R.id.radioSquare://广场
                currentSelectTag = SELECT_SQUARE_TAG;
                break;
            case R.id.radioMessage://消息
                currentSelectTag = SELECT_MESSAGE_TAG;
                break;
            case R.id.radioMe:
                currentSelectTag = SELECT_ME_TAG;
                break;
        }
        // Add or show runs before the others are hidden, and all steps share one transaction
        // applied on commit; e.g. going from video to square adds or shows square, hides video and
        // checks the square button.
        addFragment(ft, currentSelectTag);
        hideFragment(ft, currentSelectTag);
        setCurrentSelect(currentSelectTag);
        ft.commit();
    }

    public void onEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back goes to DeviceFragment's own handler when it is the last selected tab's
                // fragment; on any other tab it goes to appExit.
                if (fragment instanceof DeviceFragment) {
                    ((DeviceFragment) fragment).onMyKeyDown(keyCode, event);
                } else {
                    appExit();
                }
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        // A back key-down is always consumed by returning true; every other key or action gets the
        // superclass result.
        return flag;
    }

    public void appExit() {
        if (!isQuit) {
            isQuit = true;
            // First press shows the hint toast and starts a Timer whose task, after 2000 ms,
            // clears isQuit and cancels the timer.
            ToastUtil.shortToast(MainActivity.this, getString(R.string.device_networking_49));
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isQuit = false;
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000);
        } else {
            // A second press within those two seconds calls AppManager's AppCrashExit to leave the
            // app.
            AppManager.getAppManager().AppCrashExit(this);
        }

    }

    /*新消息提示红点*/
    private Button buttonred;
    private BroadcastReceiver broadcastreciver;
    /**
     * Public so other code can build the same broadcast action that initJPushReceiver registers,
     * prefixed with the package name.
     */
    public static final String MainActivityRecever = ".MainActivity.MyReceiver";

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the message tab opens whenever the messageContext flag has
        // been set elsewhere while this screen was away.
        initIsClickPushMessage();
    }

    private void initIsClickPushMessage() {
        CacheManager cacheManager = new CacheManager(context);
        boolean isClickPushMessage = cacheManager.getBooleanValue("messageContext", false);
        if (isClickPushMessage == true) {
            // Checking the message tab runs onCheckedChanged, which switches to the message
            // fragment and hides the dot.
            radMessage.setChecked(isClickPushMessage);
        }
        // The flag is cleared every time, so each setting of it causes at most one switch.
        cacheManager.setBooleanValue("messageContext", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initJPushReceiver.
        unregisterReceiver(broadcastreciver);
        // Both the disk and the memory image caches are emptied whenever this screen is destroyed.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }
}
