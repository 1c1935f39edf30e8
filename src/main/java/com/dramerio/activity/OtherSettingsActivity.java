/*
 * Offers three device actions: opening Open_txfz_activity, rebooting and resetting, and it shows
 * the version string passed in the intent. setContentView triggers onContentChanged, which binds
 * the rows, reads the ISSHARE, ISNVR and VERSIONNAME extras and wires the clicks. onCreate then
 * registers on the EventBus and picks which rows to show. Reboot and reset each go through a
 * confirm dialog and call DeviceDetailPresenter with "1". Each ends when a CameraRebootBean or
 * CameraResetBean event arrives on the main thread, which closes the wait dialog and toasts the
 * outcome.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.CameraRebootBean;
import com.dramerio.entity.CameraResetBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.xview.xalertdialog.MyAlertDialog;

import dramerio.tallanor.R;

/**
 * 其他设置
 */
public class OtherSettingsActivity extends AbstractBaseActivity implements View.OnClickListener {

    private ImageView imgBackDeviceDetail;
    private RelativeLayout rel_txfz,rel_device_reboot,rel_device_reset;
    private TextView device_detail_version;
    /**
     * Filled from the ISSHARE and ISNVR extras in onContentChanged; if either is true, all three
     * setting rows are hidden.
     */
    private boolean isshare,isnvr;
    private String versionname = "";
    private DeviceDetailPresenter deviceDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othersetting);

        // Registration comes before any click can trigger a presenter call, so the result events
        // have a subscriber.
        initRegister();

        // Both flags are already set here because onContentChanged ran inside setContentView
        // above.
        if(isshare || isnvr){
            rel_txfz.setVisibility(View.GONE);
            rel_device_reboot.setVisibility(View.GONE);
            rel_device_reset.setVisibility(View.GONE);
        }else {
            // Otherwise each row is shown only when UIHelper.getIsSupport reports its feature key:
            // photo_rotate, camera_reboot or camera_reset.
            if(!UIHelper.getIsSupport(getApplicationContext(),"photo_rotate")){
                rel_txfz.setVisibility(View.GONE);
            }else {
                rel_txfz.setVisibility(View.VISIBLE);
            }


            if(!UIHelper.getIsSupport(getApplicationContext(),"camera_reboot")){
                rel_device_reboot.setVisibility(View.GONE);
            }else {
                rel_device_reboot.setVisibility(View.VISIBLE);
            }


            if(!UIHelper.getIsSupport(getApplicationContext(),"camera_reset")){
                rel_device_reset.setVisibility(View.GONE);
            }else {
                rel_device_reset.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs from within setContentView, so the views, listeners and intent flags are ready
        // before onCreate continues; a missing VERSIONNAME extra leaves versionname null.
        rel_txfz =  (RelativeLayout)findViewById(R.id.rel_txfz);
        rel_txfz.setOnClickListener(this);
        rel_device_reboot =  (RelativeLayout)findViewById(R.id.rel_device_reboot);
        rel_device_reboot.setOnClickListener(this);
        rel_device_reset =  (RelativeLayout)findViewById(R.id.rel_device_reset);
        rel_device_reset.setOnClickListener(this);

        isshare = getIntent().getBooleanExtra("ISSHARE",false);
        isnvr = getIntent().getBooleanExtra("ISNVR", false);

        versionname = getIntent().getStringExtra("VERSIONNAME");
        device_detail_version = (TextView) findViewById(R.id.device_detail_version);
        device_detail_version.setText(versionname);

        imgBackDeviceDetail = (ImageView) findViewById(R.id.imgBackDeviceDetail);
        imgBackDeviceDetail.setOnClickListener(this);
    }

    private void initRegister() {
        deviceDetailPresenter = new DeviceDetailPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initRegister, so result events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBackDeviceDetail:
                this.finish();
                break;
            case R.id.rel_txfz:
                Intent open_txfz_intent = new Intent(OtherSettingsActivity.this,Open_txfz_activity.class);
                startActivity(open_txfz_intent);
                break;
            case R.id.rel_device_reboot:
                // Asks for confirmation first. Only sure closes the prompt, opens the wait dialog
                // and asks the presenter to reboot with "1"; cancel just closes the prompt.
                final MyAlertDialog myAlertDialog = new MyAlertDialog(OtherSettingsActivity.this, getString(R.string.message_helper_67), getString(R.string.cancel), getString(R.string.sure));
                myAlertDialog.setAlertDialoglistener(new MyAlertDialog.IAlertDialoglistener() {

                    @Override
                    public void cancel() {
                        myAlertDialog.cancel();
                    }

                    @Override
                    public void sure() {
                        myAlertDialog.cancel();
                        showDialog(true);
                        deviceDetailPresenter.setReboot("1");
                    }

                });
                myAlertDialog.show();
                break;
            case R.id.rel_device_reset:
                // Same confirm flow as reboot, except that sure calls setReset("1").
                final MyAlertDialog myAlertDialog1 = new MyAlertDialog(this,  getString(R.string.message_helper_68),getString(R.string.cancel), getString(R.string.sure));
                myAlertDialog1.setAlertDialoglistener(new MyAlertDialog.IAlertDialoglistener() {

                    @Override
                    public void cancel() {
                        myAlertDialog1.cancel();
                    }

                    @Override
                    public void sure() {
                        myAlertDialog1.cancel();
                        showDialog(true);
                        deviceDetailPresenter.setReset("1");
                    }

                });
                myAlertDialog1.show();
                break;
        }
    }

    //重启
    public void onEventMainThread(CameraRebootBean cameraRebootBean) {
        // Reached when the reboot result is posted; cancelDialog closes the dialog opened in sure,
        // then message_helper_35 is shown on success and message_helper_69 on failure.
        cancelDialog();
        if (!cameraRebootBean.isSuccess){
            ToastUtil.shortToast(this, getString(R.string.message_helper_69));
        }else {
            ToastUtil.shortToast(this, getString(R.string.message_helper_35));
        }
    }

    //重置
    public void onEventMainThread(CameraResetBean cameraResetBean) {
        // Mirrors the reboot handler for reset results, with the same two messages.
        cancelDialog();
        if (!cameraResetBean.isSuccess){
            ToastUtil.shortToast(this, getString(R.string.message_helper_69));
        }else {
            ToastUtil.shortToast(this, getString(R.string.message_helper_35));
        }
    }

}
