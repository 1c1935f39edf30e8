/*
 * Shows the account settings screen and routes each row tap to its action: a language popup, the
 * change-password and about screens, an update dialog, or an exit confirmation. onCreate sets
 * things up in a fixed order so the views exist before the language label and update badge are
 * filled in. The activity registers with EventBus so logout and language results from the
 * presenters arrive on the main thread. A language pick changes the locale, asks LanguagePresenter
 * to set it, and stores 1 or 2 in preferences, which initlanguagetv reads back on the next visit.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.ConfigHelper;
import com.dramerio.common.Constant;
import com.dramerio.common.LocalHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.entity.LanguageBean;
import com.dramerio.entity.LogoutBean;
import com.dramerio.entity.RDLARLanguage;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.LanguagePresenter;
import com.dramerio.presenter.LogoutPresenter;
import com.dramerio.xview.xalertdialog.MyAlertDialog;
import com.dramerio.xview.xalertdialog.UpdateAlertDialog;
import com.dramerio.xview.xdialog.CommonPopupWindow;

import dramerio.tallanor.R;

public class PersonalSettingsActivity extends AbstractBaseActivity implements View.OnClickListener{
    private ImageView img_back,icon_app_renew,icon_me_app_renew;
    private RelativeLayout person_language , person_change_password,person_about_us,person_renew;
    private Button person_logout;
    private TextView language,app_vision;
    /**
     * A new popup is created on every language-row tap, and the two language listeners dismiss
     * whichever instance is current.
     */
    private CommonPopupWindow mcommonpopupwindow ;
    public LogoutPresenter logoutPresenter ;
    LanguagePresenter languagePresenter;
    AppUpdateBean appUpdateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        // initView must run first, because initlanguagetv and initUpdate write into the views it
        // looks up.
        initView();
        initlanguagetv();
        initData();
        initUpdate();

    }

    /**
     * The update badge beside the row shows only when UIHelper reports a newer build in the shared
     * Constant.appUpdateBean.
     */
    private void initUpdate() {
        if (UIHelper.isHasNewApp(Constant.appUpdateBean)) {
            icon_me_app_renew.setVisibility(View.VISIBLE);
        } else {
            icon_me_app_renew.setVisibility(View.GONE);
        }
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.imgBackDeviceDetail) ;
        person_language = (RelativeLayout) findViewById(R.id.person_language);
        person_change_password = (RelativeLayout) findViewById(R.id.person_change_password);
        person_about_us = (RelativeLayout) findViewById(R.id.person_about_us);
        person_renew = (RelativeLayout) findViewById(R.id.person_renew);
        person_logout = (Button) findViewById(R.id.person_logout);
        language = (TextView) findViewById(R.id.language);
        app_vision = (TextView) findViewById(R.id.renewapp_version);
        icon_me_app_renew = (ImageView) findViewById(R.id.icon_me_app_renew);
        icon_app_renew = (ImageView) findViewById(R.id.icon_app_renew);

        img_back.setOnClickListener(this);
        person_language.setOnClickListener(this);
        person_change_password.setOnClickListener(this);
        person_about_us.setOnClickListener(this);
        person_renew.setOnClickListener(this);
        person_logout.setOnClickListener(this);

        // The cached isThirdLogin flag, which counts as false when absent, hides the
        // change-password row.
        if (new CacheManager(this).getBooleanValue("isThirdLogin", false)) {
            person_change_password.setVisibility(View.GONE);
        } else {
            person_change_password.setVisibility(View.VISIBLE);
        }

        // With an update pending, the label shows the new version after person_msg4, and keeps its
        // layout text if resultVersion is null; otherwise it shows the installed version.
        if (UIHelper.isHasNewApp(Constant.appUpdateBean)) {
            if (Constant.appUpdateBean.resultVersion != null) {
                app_vision.setText(getString(R.string.person_msg4) +Constant.appUpdateBean.resultVersion);
            }
            icon_app_renew.setSelected(true);
        } else {
            app_vision.setText(getString(R.string.current_version)+UIHelper.getCurrentVersion(this));
            icon_app_renew.setSelected(false);
        }
    }

    private void initData() {
        logoutPresenter=new LogoutPresenter();
        languagePresenter=new LanguagePresenter();
        // This pairs with the unregister in onDestroy; without it, neither onEventMainThread
        // handler receives events.
        EventBus.getDefault().register(this);
    }

    /**
     * A successful logout exits the whole app through AppManager; a failure calls the base class's
     * showErrorDetail and cancelDialog.
     */
    public void onEventMainThread(LogoutBean logoutBean){
        if (logoutBean.isSuccess){
            AppManager.getAppManager().AppExit(this);
        }
        else{
            showErrorDetail();
            cancelDialog();
        }
    }

    private void initlanguagetv() {
        // A stored 1 means Chinese and 2 means English. Anything at or below 0 is clamped to 0 and
        // follows the system language; for example, -1 becomes 0, and a system value of 1 then
        // shows Chinese. Values above 2 leave the label as laid out.
        int lauguage = ConfigHelper.getSharePreInt(this,"tallanor","language");
        if(lauguage <= 0){
            lauguage = 0;
        }
        if (lauguage == 1){
            language.setText(getResources().getString(R.string.language_chinese));
        }else if (lauguage == 2){
            language.setText(getResources().getString(R.string.language_english));
        }else if (lauguage == 0){
            // Any system language other than 1 falls back to the English label.
            if ( LocalHelper.getSystemLanguage() == 1 )
            {
                language.setText(getResources().getString(R.string.language_chinese));
            }else if ( LocalHelper.getSystemLanguage() == 2 )
            {
                language.setText(getResources().getString(R.string.language_english));
            }else{
                language.setText(getResources().getString(R.string.language_english));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBackDeviceDetail:
                finish();
                break;
            case R.id.person_language:
                // The popup is anchored to the logout button and shown centred at the bottom of
                // the window.
                mcommonpopupwindow =  new CommonPopupWindow( this ,LanguageChineseListener,LanguageEnglishListener);
                mcommonpopupwindow.showAtLocation( person_logout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.person_change_password:
                Intent intent = new Intent(this , PersonChangePasswordActivity.class );
                startActivity(intent);
                break;
            case R.id.person_about_us:
                Intent aboutit = new Intent(this ,AboutUsActivity.class);
                startActivity(aboutit);
                break;
            case R.id.person_renew:
                // The shared update bean is checked again at tap time, so the dialog appears only
                // while a newer build is known; otherwise a toast is shown.
                if (UIHelper.isHasNewApp(Constant.appUpdateBean)) {
                    UpdateAlertDialog dialog = new UpdateAlertDialog(this);
                    dialog.show();
                } else {
                    ToastUtil.shortToast(this, getString(R.string.person_msg3));
                }
                break;
            case R.id.person_logout:
                // Confirming exits the app through AppManager directly rather than through
                // logoutPresenter, while cancelling only closes the dialog.
                final MyAlertDialog myAlertDialog = new MyAlertDialog(PersonalSettingsActivity.this,getString(R.string.exit_app),getString(R.string.Cancel),getString(R.string.Exit));
                myAlertDialog.setAlertDialoglistener(new MyAlertDialog.IAlertDialoglistener() {
                    @Override
                    public void cancel() {
                        myAlertDialog.dismiss();
                    }

                    @Override
                    public void sure() {
                        myAlertDialog.dismiss();
                        AppManager.getAppManager().AppExit(PersonalSettingsActivity.this);
                    }
                });
                myAlertDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this );
        super.onDestroy();
    }

    public void Logout (){
        logoutPresenter.Logout();
    }

    /**
     * A successful change relaunches MainActivity with CLEAR_TOP and NEW_TASK, which finishes the
     * activities above it, this one included. It then posts RDLARLanguage for other subscribers; a
     * failure does nothing.
     */
    public void onEventMainThread(LanguageBean languageBean){
        if (languageBean.isSuccess){
            Intent it =new Intent( this, MainActivity.class );
            it.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( it);
            RDLARLanguage rdlarLanguage = new RDLARLanguage();
            EventBus.getDefault().post( rdlarLanguage);
        }
    }

    /**
     * The steps run in order: the popup is dismissed, resources switch to zh_CN at once, the
     * server is asked for chs, and 1 is saved for initlanguagetv. The saved value is written
     * whatever the request's result.
     */
    public View.OnClickListener LanguageChineseListener = new View.OnClickListener(){
        public void onClick(View v) {
            mcommonpopupwindow.dismiss();
            LocalHelper.changeAppLanguage( getResources() ,"zh_CN");
            languagePresenter.setLanguage("chs");
            ConfigHelper.putSharePre(v.getContext(),"tallanor","language",1);
        }
    };
    /**
     * This mirrors the Chinese listener, using en_US, en and stored value 2.
     */
    public View.OnClickListener LanguageEnglishListener = new View.OnClickListener(){
        public void onClick(View v) {
            mcommonpopupwindow.dismiss();
            LocalHelper.changeAppLanguage( getResources() ,"en_US");
            languagePresenter.setLanguage("en");
            ConfigHelper.putSharePre(v.getContext(),"tallanor","language",2);
        }
    };
}
