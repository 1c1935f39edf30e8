/*
 * Plays a square device's live video on a SurfaceView alongside a ConversationFragment, and
 * switches between a portrait layout and a fullscreen landscape layout. onCreate builds the
 * presenters and registers with the EventBus, then wires the views, starts the loading animation
 * and playback, and installs a conversation click listener. A later PlayLoadingBean event hides
 * the loading overlay and shows the viewer count. Orientation is driven both by a sensor listener
 * and by manual toggles, which share the mIsLand, mClick, mClickLand and mClickPort flags so that
 * a button press is not undone by the sensor. In landscape a Handler countdown hides the title bar
 * after a few idle seconds, and onDestroy undoes the registrations, quits playback and posts
 * whether playback ever became ready.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.common.UIHelper;
import com.dramerio.common.UmengConfig;
import com.dramerio.common.Utils;
import com.dramerio.entity.PauseInfoBean;
import com.dramerio.entity.PlayLoadingBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.SquareDeviceRefreshStateBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.SquareDevicePresenter;
import com.dramerio.presenter.VideoPresenter;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;

import java.io.File;

import dramerio.tallanor.R;

public class SquareVideoPlayerActivityNew extends AbstractBaseActivity implements View.OnClickListener{
    /**
     * Channel passed to both play and quit, so the stream that is opened is the one that is
     * closed; it stays 1 here.
     */
    private  int channelIndex = 1;
    private SurfaceView surfacePlayVideo;
    private VideoPresenter videoPresenter;
    private LinearLayout lay_content;
    private ImageView imgLoading,imgLoadingbg;
    private RelativeLayout relLoadingbg;
    private Animation loadingAnim;
    private RelativeLayout relPlayDeviceControl,rel_land_title_layout,relHeaderLayout;
    private TextView device_player_title,tv_land_title,tv_person_num;
    private ImageView img_back,img_land_back,play_screen;
    private OrientationEventListener mOrientationListener ;
    SquareDevicePresenter squareDevicePresenter;
    private DisplayImageOptions options;
    /**
     * Becomes true only when a PlayLoadingBean reports that loading ended; onDestroy sends it out
     * as SquareDeviceRefreshStateBean.refresh.
     */
    boolean isCanPlay=false;
    /**
     * mIsLand is the orientation last requested, mClick marks a pending manual toggle, and
     * mClickLand or mClickPort is set false by a forced landscape or portrait and set true again
     * once the sensor reports that same orientation.
     */
    private boolean mIsLand=false,mClick=false,mClickLand=true,mClickPort=true;

    /**
     * Countdown start for hiding the landscape title bar; since the bar hides only when waitTime
     * drops below 0, a value of 5 gives six one-second ticks (5 to 4, 3, 2, 1, 0, -1).
     */
    private int waitdefault=5;
    private int waitTime=waitdefault;


    /**
     * The single message code used by waitSMSHandler, so removeMessages can cancel the whole
     * countdown.
     */
    private final int MESSAGE_WHAT=1;
    ConversationFragment conversationFragment;
    private String devicename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_square_video_player_new);
        // Order matters: initview reads squareDevicePresenter and startPlay uses videoPresenter,
        // both created in initData; options and loadingAnim must also exist before initview and
        // startPlay use them.
        initData();
        initImageLoader();
        initview();
        initAnim();
        startPlay();
        initRongyun();
        addUmengEvent(UmengConfig.square_device_play);
    }
    private void initImageLoader(){
        // Caches the snapshot in memory only and decodes it as RGB_565, which takes 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    private void initRongyun(){
        // Cleared again in onDestroy by passing null, so the listener does not outlive the
        // activity.
        RongIM.setConversationBehaviorListener(cblistener);
    }
    private void initview()
    {
        // The same device name fills both the portrait header and the landscape title.
        devicename=squareDevicePresenter.getCurrentDeviceName();
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        device_player_title = (TextView)findViewById(R.id.tv_main_title);
        device_player_title.setVisibility(View.VISIBLE);
        device_player_title.setText(devicename);
        play_screen = (ImageView)findViewById(R.id.cb_play_screen);
        play_screen.setOnClickListener(this);
        surfacePlayVideo = (SurfaceView) findViewById(R.id.surfacePlayVideo);
        surfacePlayVideo.setOnClickListener(this);

        lay_content = (LinearLayout)findViewById(R.id.lay_content);

        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        relLoadingbg = (RelativeLayout)findViewById(R.id.relLoadingbg);
        imgLoadingbg=(ImageView)findViewById(R.id.imgLoadingbg);
        relHeaderLayout = (RelativeLayout)findViewById(R.id.rel_title_id);
        relPlayDeviceControl = (RelativeLayout)findViewById(R.id.relPlayDeviceControl);
        conversationFragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversationfragment);

        rel_land_title_layout=(RelativeLayout)findViewById(R.id.rel_land_title_layout);
        rel_land_title_layout.setOnClickListener(this);
        // Any touch on the landscape bar restarts the hide countdown; returning false leaves the
        // event unconsumed, so the click still reaches onClick.
        rel_land_title_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                startTime();
                return false;
            }
        });
        img_land_back=(ImageView)findViewById(R.id.img_land_back);
        img_land_back.setOnClickListener(this);
        tv_land_title=(TextView)findViewById(R.id.tv_land_title);
        tv_land_title.setText(devicename);
        tv_person_num=(TextView)findViewById(R.id.tv_person_num);
        startListener();
        // Applies the layout that matches the orientation the activity starts in.
        if (isLandscape()) {
            setLandscapeOrPortraitLayout();
        } else {
            setLandscapeOrPortraitLayout();
        }

        // Uses a stored snapshot named after the device serial as the loading background, e.g.
        // serial ABC gives the capture path plus /ABC.jpg; without that file a default drawable is
        // shown.
        String curSn=squareDevicePresenter.getCurrentDeviceSN();
        File file = new File(getDeviceFileName(curSn));
        if (!file.exists()) {
            ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.discover_msg_default, imgLoadingbg, options);
        } else {
            ImageLoader.getInstance().displayImage("file://" + getDeviceFileName(curSn), imgLoadingbg, options);
        }
    }
    private final void startListener() {
        // Angles in 0–45, 135–225 and 315 and up count as portrait, and those strictly inside
        // 45–135 or 225–315 count as landscape; -1, which the listener reports when the device
        // lies flat, matches neither band and is ignored.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)
                        || ((rotation >= 135) && (rotation <= 225))) {
                    // 竖屏
                    if (mClick) {
                        // After a manual toggle to landscape, mClickLand is false, so a portrait
                        // reading does nothing and the forced layout stays; once the flags allow,
                        // the pending toggle is cleared and the sensor is back in control.
                        if (!mIsLand || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // With no pending toggle the sensor leads: the first portrait reading
                        // while in landscape requests portrait, and later readings do nothing
                        // because mIsLand is then false.
                        if (mIsLand) {
                            setPortait();
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if (((rotation > 45) && (rotation < 135))
                        || ((rotation > 225) && (rotation < 315))) {
                    // 横屏
                    if (mClick) {
                        // Mirror of the portrait case: after forcing portrait, landscape readings
                        // are ignored until mClickPort is set true again.
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (!mIsLand) {
                            setLanscape();
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };

        // Disabled in onDestroy; the listener keeps getting sensor updates while it is enabled.
        mOrientationListener.enable();
    }
    private void startPlay() {
        videoLoadingAnim();
        // The loading overlay is shown first and stays until a PlayLoadingBean with isLoadingEnd
        // arrives.
        videoPresenter.play(surfacePlayVideo, 0, channelIndex);
    }
    private void initData()
    {
        videoPresenter =new VideoPresenter();
        squareDevicePresenter =new SquareDevicePresenter();
        // Unregistered in onDestroy; events reach the onEventMainThread overloads below, matched
        // by parameter type.
        EventBus.getDefault().register(this);
    }
    private void initAnim() {
        // The linear interpolator keeps the loading animation at a steady rate with no easing at
        // the ends.
        loadingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.loading);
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
    private void showLoadingLayout(){
        relLoadingbg.setVisibility(View.VISIBLE);
    }
    private void hideLoadingLayout(){
        relLoadingbg.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // stopTime removes any queued countdown message so that waitSMSHandler does not touch
        // views after destruction.
        cleanLoadingAnim();
        stopTime();
        mOrientationListener.disable();
        RongIM.setConversationBehaviorListener(null);
        videoPresenter.quit(false, channelIndex);
        // Posted before unregistering so that listeners learn whether this playback ever became
        // ready.
        SquareDeviceRefreshStateBean square = new SquareDeviceRefreshStateBean();
        square.refresh = isCanPlay;
        EventBus.getDefault().post( square);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPlayVideo = false;
        // Back is consumed here: in landscape it returns to portrait, otherwise it quits playback
        // and closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onActivityBack();
            isPlayVideo = true;
        } else {
            isPlayVideo = super.onKeyDown(keyCode, event);
        }
        return isPlayVideo;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onActivityBack();
                break;
                // Tapping the video toggles the landscape title bar, and in either orientation it
                // restarts the countdown, which in portrait only resets itself.
                case R.id.surfacePlayVideo:
                    if(isLandscape()){
                        if (rel_land_title_layout.getVisibility() == View.VISIBLE) {
                            rel_land_title_layout.setVisibility(View.GONE);
                        }
                        else {
                            rel_land_title_layout.setVisibility(View.VISIBLE);
                        }
                    }
               startTime();
                break;
            case R.id.cb_play_screen:
                changeScreen();
                break;
            case R.id.rel_land_title_layout:
                startTime();
                break;
            case R.id.img_land_back:
                changeScreen();
                break;
        }
    }

    /**
     * Resetting first keeps only one countdown chain alive and restores waitTime to 5, so every
     * interaction gives the bar a full period again.
     */
    private void startTime(){
        stopTime();
        waitSMSHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
    }
    private void stopTime(){
        waitTime = waitdefault;
        waitSMSHandler.removeMessages(MESSAGE_WHAT);
    }
    // Hides the landscape title bar after a few seconds without interaction
    private Handler waitSMSHandler = new Handler() {
        // Each tick posts the next one a second later, so the countdown is a chain of single
        // delayed messages rather than a repeating timer.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            Utils.printLog("lb", "handleMessage:" + waitTime + ",what:" + msg.what);
            // Drops any duplicate of this message still queued, so two ticks never count down in
            // the same second.
            waitSMSHandler.removeMessages(msg.what);
            switch (msg.what) {
                case MESSAGE_WHAT:
                    // The countdown only runs while in landscape with the bar visible; if the bar
                    // was hidden by a tap or the screen went portrait, it just resets.
                    if (isLandscape() && rel_land_title_layout.getVisibility() == View.VISIBLE) {
                        waitTime--;
                        if (waitTime < 0) {
                            rel_land_title_layout.setVisibility(View.GONE);
                            stopTime();
                        } else {
                            waitSMSHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
                        }
                    } else {
                        stopTime();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void onEventMainThread(PlayVideoCallbackBean videoBean){
        if(videoBean==null) return ;
        // Only logs when the first key frame arrives; the loading overlay is dismissed by the
        // PlayLoadingBean handler instead.
        if(videoBean.isReceKeyFrame){
            Utils.printLog("lb", "关键帧已返回.....");
        }
    }
    public void onEventMainThread(PlayLoadingBean playLoadingBean) {
        Utils.printLog("lb-2","视频loading结束");
        if(playLoadingBean==null) return ;
        // A bean without isLoadingEnd leaves the overlay showing; on the end signal, playback is
        // marked ready and the viewer count is read once and shown as text.
        if (playLoadingBean.isLoadingEnd) {
            isCanPlay=true;
            cleanLoadingAnim();
            hideLoadingLayout();
            tv_person_num.setText(""+squareDevicePresenter.getViewCount());
        }
    }
    public void onEventMainThread(PauseInfoBean pauseInfoBean) {
        if (pauseInfoBean ==null) return ;
        if (pauseInfoBean.isPause) {
            Utils.printLog("lb", "恢复重新播放.....");
            videoPresenter.resumePlay();
        }
        else if (!pauseInfoBean.isPause) {
            videoPresenter.pause();
        }
    }
    public void onEventMainThread(VideoBean videoBean){

    }
    public void onEventMainThread(StatusBean statusBean){
        // Login status changes are passed to the shared login handling in the base activity.
        login(statusBean);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.printLog("lb","onConfigurationChanged=====");
        // Landscape adds the fullscreen flag to hide the status bar and portrait removes it; the
        // layout is then switched to match.
        if (isLandscape()) {
            Utils.printLog("lb","onConfigurationChanged===水平==");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isPortrait()) {
            Utils.printLog("lb","onConfigurationChanged===竖直==");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setLandscapeOrPortraitLayout();
    }

    private void onActivityBack(){
        // In landscape, Back means leave fullscreen, so the screen is not closed until it has
        // returned to portrait.
        if(isLandscape()){
            changeScreen();
        }else {
            UIHelper.closeKeybord(this);
            videoPresenter.quit(true, channelIndex);
            finish();
        }

    }

    private void setLandscapeOrPortraitLayout(){
        // Landscape hides the content and the portrait header, shows the overlay title bar and
        // starts its hide countdown; portrait reverses this and stops the countdown.
        if(isLandscape()){
            lay_content.setVisibility(View.GONE);
            relHeaderLayout.setVisibility(View.GONE);
            rel_land_title_layout.setVisibility(View.VISIBLE);
            startTime();
        }else{
            lay_content.setVisibility(View.VISIBLE);
            relHeaderLayout.setVisibility(View.VISIBLE);
            rel_land_title_layout.setVisibility(View.GONE);
            stopTime();
        }
    }

    public void changeScreen() {
        // mClick is set before the request so that the sensor callbacks treat the new orientation
        // as forced; clearing mClickLand or mClickPort keeps the opposite sensor readings from
        // undoing it.
        mClick = true;
        if (!mIsLand) {
            setLanscape();
            mIsLand = true;
            mClickLand = false;
        } else {
            setPortait();
            mIsLand = false;
            mClickPort = false;
        }
    }
    private void setLanscape() {
        UIHelper.closeKeybord(this);
        // SENSOR_LANDSCAPE allows either landscape direction, depending on how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setPortait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
    private boolean isLandscape(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    private boolean isPortrait(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    private String getDeviceFileName(String deviceSN) {
        // Builds the snapshot path from the capture directory and the serial with a .jpg
        // extension; initview checks this path to choose the loading background.
        return Utils.getCaptureVideoPath() + File.separator + deviceSN + ".jpg";
    }

    //rongyun

    private RongIM.ConversationBehaviorListener cblistener=new RongIM.ConversationBehaviorListener() {
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onMessageClick(final Context context, View view, io.rong.imlib.model.Message message) {
            // Rich-content messages are only logged; image messages open RyPhotoActivity with the
            // local URI when there is one, otherwise the remote URI, and the thumbnail is added
            // only if present.
            if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
                Utils.printLog("lb", "extra:" + mRichContentMessage.getExtra());
                Utils.printLog("lb", "----RichContentMessage-------");
            } else if (message.getContent() instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                Intent intent = new Intent(context, RyPhotoActivity.class);

                intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
                if (imageMessage.getThumUri() != null)
                    intent.putExtra("thumbnail", imageMessage.getThumUri());

                context.startActivity(intent);
            }
            // Every callback returns false, so none of them reports the event as consumed.
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String s) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
            return false;
        }
    };
}
