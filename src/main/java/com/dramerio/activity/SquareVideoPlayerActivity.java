/*
 * Plays a video stream on channel 1 in a full-screen window, showing a spinning loader until the
 * first key frame arrives. VideoPresenter drives playback, and results come back as main-thread
 * EventBus events: PlayVideoCallbackBean updates the speed and the loader, and PauseInfoBean
 * switches between pause and resume. A checkbox flips the requested orientation, and the landscape
 * or portrait layout is applied from the resulting configuration. On destroy, the stream is quit
 * and a SquareDeviceRefreshStateBean tells other subscribers whether a key frame was ever
 * received.
 */
package com.dramerio.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.common.Utils;
import com.dramerio.entity.PauseInfoBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.SquareDeviceRefreshStateBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.VideoPresenter;

import dramerio.tallanor.R;

public class SquareVideoPlayerActivity extends AbstractBaseActivity implements View.OnClickListener{
    private ImageView img_back;
    private CheckBox play_screen;
    private SurfaceView surfacePlayVideo;
    private TextView tvDownSpeed, device_player_title;
    private ImageView imgLoading;
    private RelativeLayout rel_content, relHeaderLayout, relPlayDeviceControl;
    /**
     * This stays 1 here and is passed to every play and quit call.
     */
    private int channelIndex = 1;
    private Animation loadingAnim;
    /**
     * Because the field is static, its value is shared by all instances and outlives this
     * activity; changeBtnCheck mirrors it into the checkbox.
     */
    protected static boolean isFullScreen = false;
    private VideoPresenter videoPresenter;
    private String devicename;
    /**
     * This is set once a key frame arrives and is reported in onDestroy as the refresh flag.
     */
    boolean isCanPlay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so the title bar and full-screen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(R.layout.activity_square_video_player);
        initview();
        initAnim();
        // startPlay must come last because it needs imgLoading from initview, loadingAnim from
        // initAnim and videoPresenter from initData.
        initData();
        startPlay();
    }

    private void startPlay() {
        videoLoadingAnim();
        videoPresenter.play(surfacePlayVideo, 0,channelIndex);
    }

    private void initData() {
        videoPresenter = new VideoPresenter();
        EventBus.getDefault().register(this);
        devicename=getIntent().getStringExtra("devicename");
        device_player_title.setText(devicename);
    }

    private void initAnim() {
        loadingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
    }

    private void cleanLoadingAnim(){
        imgLoading.clearAnimation();
        hideLoadingLayout();
    }

    private void videoLoadingAnim() {
        showLoadingLayout();
        imgLoading.startAnimation(loadingAnim);
    }
    private void showLoadingLayout() {
        imgLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        imgLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // This stops the stream with false and then reports isCanPlay; a Back press has already
        // called quit with true before finish leads here.
        videoPresenter.quit(false,channelIndex);
        cleanLoadingAnim();
        SquareDeviceRefreshStateBean square = new SquareDeviceRefreshStateBean() ;
        square.refresh = isCanPlay;
        EventBus.getDefault().post(square);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed and routed through onActivityBack, so the stream is quit before
        // finishing; other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onActivityBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void initview() {
        play_screen = (CheckBox) findViewById(R.id.cb_play_screen);
        play_screen.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        surfacePlayVideo = (SurfaceView) findViewById(R.id.surfacePlayVideo);
        surfacePlayVideo.setOnClickListener(this);
        tvDownSpeed = (TextView) findViewById(R.id.tvDownSpeed);
        rel_content = (RelativeLayout) findViewById(R.id.rel_content);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        device_player_title = (TextView) findViewById(R.id.device_player_title);
        relHeaderLayout = (RelativeLayout) findViewById(R.id.relHeaderLayout);
        relPlayDeviceControl = (RelativeLayout) findViewById(R.id.relPlayDeviceControl);

        // This is the same orientation check as onConfigurationChanged, so a recreated activity
        // starts with the matching layout and checkbox state; landscape hides rel_content.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            rel_content.setVisibility(View.GONE);
        }
        else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            isFullScreen = false;
            rel_content.setVisibility(View.VISIBLE);
        }
        changeBtnCheck();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onActivityBack();
                break;
            case R.id.surfacePlayVideo:
                // Tapping the video shows or hides the header and the control bar together, using
                // the header's visibility as the state for both.
                if(relHeaderLayout.getVisibility()==View.GONE){
                    relHeaderLayout.setVisibility(View.VISIBLE);
                    relPlayDeviceControl.setVisibility(View.VISIBLE);
                }else if(relHeaderLayout.getVisibility()==View.VISIBLE){
                    relHeaderLayout.setVisibility(View.GONE);
                    relPlayDeviceControl.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_play_screen:
                changeScreen();
                break;
        }
    }

    public void onEventMainThread(PlayVideoCallbackBean videoBean){
        if(videoBean!=null){
            // Null or empty speed strings are ignored, so the last shown value stays.
            if(videoBean.downloadSpeed!=null&&!"".equals(videoBean.downloadSpeed)){
                tvDownSpeed.setText(videoBean.downloadSpeed);
            }
            // The first key frame means the picture is ready: the loader stops and isCanPlay
            // becomes true for the onDestroy report.
            if(videoBean.isReceKeyFrame){
                Utils.printLog("hb", "关键帧已返回.....");
                isCanPlay = true;
                cleanLoadingAnim();
                hideLoadingLayout();
            }
        }
    }

    public void onEventMainThread(PauseInfoBean pauseInfoBean){
        // A true isPause resumes playback and false pauses it; a null event does nothing.
        if(pauseInfoBean!=null&&pauseInfoBean.isPause){
            Utils.printLog("hb", "恢复重新播放.....");
            videoPresenter.resumePlay();
        }else if(pauseInfoBean!=null&&!pauseInfoBean.isPause){
            videoPresenter.pause();
        }
    }

    public void onEventMainThread(VideoBean videoBean){
    }

    public void onEventMainThread(StatusBean statusBean){
        // Status events are handed to the base class's login method.
        login(statusBean);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape adds the full-screen flag and hides rel_content, while portrait clears the
        // flag and shows it; changeBtnCheck then syncs the checkbox.
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isFullScreen = true;
            rel_content.setVisibility(View.GONE);
        }
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isFullScreen = false;
            rel_content.setVisibility(View.VISIBLE);
        }
        changeBtnCheck();
    }

    public void changeScreen() {
        // Any requested orientation other than sensor landscape switches to sensor landscape. The
        // layout itself changes when the new configuration arrives.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
    public void changeBtnCheck() {
        if (isFullScreen) {
            play_screen.setChecked(true);
        } else {
            play_screen.setChecked(false);
        }
    }

    private void onActivityBack() {
        // Both orientations quit with true and then finish, and any other orientation value does
        // nothing.
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPresenter.quit(true,channelIndex);
            finish();
        } else if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {

            videoPresenter.quit(true,channelIndex);

            finish();
        }
    }
}
