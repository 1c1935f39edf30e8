/*
 * Drives a video player pane: it inflates a layout chosen by the subclass, places a GLSurf inside
 * play_image, and switches between loading, error, off and playing overlays with fade animations.
 * Decoded frames arrive through getBitmap, which ends the loading overlay, keeps a bounded list of
 * recent frames on the Device and hands each frame to the surface. A LoadingHandler eases a
 * percentage label toward a target every 100 ms while loading. Touches go through two
 * GestureDetectors: a tap on the error overlay retries setPlay, other taps call
 * showSelfControlLayout, and horizontal flings ask the PlayVideoListener for the next or previous
 * item. Lifecycle order matters: onCreate loads the animations, onCreateView finds the views, and
 * onActivityCreated builds the surface and the listeners.
 */
package dramerio.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.video.PlayListener;
import dramerio.helper.UIHelper;
import dramerio.opengl.GLSurf;
import dramerio.util.FileUtils;

public abstract class NewBasePlayFragment extends BaseFragment implements
        GestureDetector.OnGestureListener, PlayListener {

    protected CheckBox play_screen;
    protected LinearLayout play_image;
    protected ImageView loading_image;
    protected RelativeLayout off_layout, error_layout, loading_layout;
    protected TextView play_loading_percent;
    /**
     * Must be non-null before frames arrive, because getBitmap reads its bitmap list without a
     * check; onDetach recycles and empties that list.
     */
    protected Device device;
    protected PlayVideoListener mPlayVideoListener;
    protected Animation loadingAnim, bottomShowAnim, bottomHideAnim, showAnim, hideAnim;
    /* 播放时画面 */
    protected GLSurf openGLSurf;
    protected boolean isPause = false;
    /**
     * Index passed back to setPlay when the error overlay is tapped; the tap handler resets it to
     * -1 after reading it.
     */
    protected int position = -1;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void setPlayVideoListener(PlayVideoListener playVideoListener) {
        this.mPlayVideoListener = playVideoListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Animations are loaded here so they exist before any showLayout or hideLayout call, all
        // of which happen after the views are created.
        initAnim();
    }

    /**
     * Fades a view in only when it is not already visible, so repeated calls while loading do not
     * restart the fade; with isLoading the loading image also starts loadingAnim.
     */
    protected void showLayout(View view, boolean isLoading) {
        if (view.getVisibility() != View.VISIBLE) {
            if (isLoading) {
                loading_image.startAnimation(loadingAnim);
            }
            view.startAnimation(showAnim);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showLayout: it acts only when the view is not already GONE. The view is set GONE
     * before hideAnim starts, and with isLoading the loading image animation is cleared so it does
     * not keep running under a hidden overlay.
     */
    protected void hideLayout(View view, boolean isLoading) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
            if (isLoading) {
                loading_image.clearAnimation();
            }
            view.startAnimation(hideAnim);
        }
    }

    /* 显示加载动画 */
    protected void showLoadingLayout() {
        showLayout(loading_layout, true);
        hideLayout(error_layout, false);
        hideLayout(off_layout, false);
    }

    protected void showOffLayout() {
        hideLayout(loading_layout, true);
        hideLayout(error_layout, false);
        showLayout(off_layout, false);
    }

    protected void showErrorLayout() {
        hideLayout(loading_layout, true);
        showLayout(error_layout, false);
        hideLayout(off_layout, false);
    }

    public void showPlayLayout() {
        hideLayout(loading_layout, true);
        hideLayout(error_layout, false);
        hideLayout(off_layout, false);
    }

    private void initAnim() {
        loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator makes the loading animation run at a constant speed through each
        // cycle.
        loadingAnim.setInterpolator(lin);

        // 显示动画样式
        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
        hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);

        bottomShowAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.abc_slide_in_bottom);
        bottomHideAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initPlayVideo needs play_image, which initViews found in onCreateView, so the surface is
        // built here rather than in onCreate.
        initPlayVideo();
        play_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPlayVideoListener != null) {
                    mPlayVideoListener.showFullScreen();
                }
            }
        });
        // Both detectors use this fragment as their OnGestureListener, so onDown and fling
        // handling are the same on every overlay; only the confirmed single tap differs.
        errorGestureScanner = new GestureDetector(getActivity(), this);
        errorGestureScanner
                .setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (device != null) {
                            // The saved index is copied and the field reset before the retry, so
                            // setPlay receives the old value while the field already reads -1.
                            // Example: position 3 leads to setPlay(device, 3) with position equal
                            // to -1 during the call.
                            int tPosition = position;
                            position = -1;
                            setPlay(device, tPosition);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                });

        gestureScanner = new GestureDetector(getActivity(), this);
        gestureScanner
                .setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        showSelfControlLayout();
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                });

        // play_image and loading_layout share gestureScanner, while error_layout uses the retry
        // detector; each listener returns what the detector returns.
        play_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });

        loading_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });

        error_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return errorGestureScanner.onTouchEvent(event);
            }
        });
    }

    /**
     * Hook for subclasses; the tap on the picture or loading overlay calls it.
     */
    protected void showSelfControlLayout() {};

    private void initPlayVideo() {
        // Creates the rendering surface that getBitmap feeds and adds it as a child of play_image.
        openGLSurf = new GLSurf(getActivity());
        openGLSurf.setVisibility(View.VISIBLE);
        play_image.addView(openGLSurf);
    }

    /**
     * Makes sure play_screen is checked; showControlLayout does the reverse. Both change only the
     * CheckBox state.
     */
    public void hideControlLayout() {
        if (play_screen.isChecked()) {
        } else {
            play_screen.setChecked(true);
        }
    }

    public void showControlLayout() {
        if (play_screen.isChecked()) {
            play_screen.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout from getLayoutId must contain every id that initViews looks up, because later
        // code uses those views without null checks.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        play_screen = (CheckBox) view.findViewById(R.id.fragment_play_screen);
        play_image = (LinearLayout) view.findViewById(R.id.fragment_play_image);
        loading_image = (ImageView) view.findViewById(R.id.fragment_play_loading);
        off_layout = (RelativeLayout) view.findViewById(R.id.fragment_play_off_layout);
        error_layout = (RelativeLayout) view
                .findViewById(R.id.fragment_play_error_layout);
        loading_layout = (RelativeLayout) view
                .findViewById(R.id.fragment_play_loading_layout);
        play_loading_percent = (TextView) view
                .findViewById(R.id.fragment_play_loading_percent);
    }

    /**
     * Eases the loading percentage: each message 0 moves mCurrentPercent one tenth of the
     * remaining distance toward mTargetPercent, writes the label, and posts the next message 100
     * ms later.
     */
    public class LoadingHandler extends Handler {

        private float mCurrentPercent = 0;
        private float mTargetPercent = 100F;
        private boolean isWaiting = false;

        /**
         * Resets the shown value to 0 and stops the loop; mTargetPercent and isWaiting keep their
         * values.
         */
        public void init() {
            mCurrentPercent = 0;
            loadingHandler.removeMessages(0);
        }

        public void setTargetPercent(float targetPercent) {
            // A target of exactly 100 means loading is finished: the loop stops, all overlays are
            // hidden, and the counter returns to 0 for the next load. Any other target restarts
            // easing from the current value.
            if (targetPercent == 100f) {
                loadingHandler.removeMessages(0);
                showPlayLayout();
                mCurrentPercent = 0f;
            } else {
                // Clearing isWaiting lets easing resume even if the previous target had been
                // reached.
                isWaiting = false;
                mTargetPercent = targetPercent;
                showLoadingLayout();
                // Each call drops any pending message 0 and queues a single new one.
                loadingHandler.removeMessages(0);
                loadingHandler.sendEmptyMessageDelayed(0, 100);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!(isWaiting)) {
                // Example with target 50 from 0: values 5, 9.5, 13.55 are shown as 5%, 10%, 14%
                // after ceil. Once the value is within 0.1 of the target, isWaiting freezes it.
                mCurrentPercent = mCurrentPercent
                        + (mTargetPercent - mCurrentPercent) / (float) 10;
                if (Math.abs(mCurrentPercent - mTargetPercent) < 0.1) {
                    isWaiting = true;
                }
            }
            play_loading_percent.setText(String.valueOf((int) Math
                    .ceil(mCurrentPercent)) + "%");
            // The message is posted again even while waiting, so the loop runs until init,
            // setTargetPercent(100) or onDetach removes message 0.
            loadingHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    public abstract int getLayoutId();

    public abstract void setPlay(Device device, int position);

    /**
     * Built when the fragment is constructed, so it binds to the looper of the constructing
     * thread; handleMessage writes to a view, so that thread has to be the main thread.
     */
    protected LoadingHandler loadingHandler = new LoadingHandler();
    private GestureDetector errorGestureScanner, gestureScanner;

    @Override
    public void error() {
        // PlayListener error callback; the error overlay it shows is the one whose tap retries
        // setPlay.
        showErrorLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the percentage loop so it no longer writes to the views of a detached fragment.
        loadingHandler.removeMessages(0);
        if (device == null) {
            return;
        }
        // Recycles each cached frame not yet recycled, then empties the list, so the Device holds
        // no frames after detach.
        for (int i = 0; i < device.getBitmaps().size(); i++) {
            if (!(device.getBitmaps().get(i).isRecycled())) {
                device.getBitmaps().get(i).recycle();
            }
        }
        device.getBitmaps().clear();
    }

    /* 手势相关 */
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the GestureDetector go on to report taps and flings for
        // the same gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    public enum Orientation {
        LEFT, RIGHT
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        Orientation orientation = null;
        if (mPlayVideoListener != null) {
            // Only velocityX is checked: above 10 calls playRight and below -10 calls playLeft.
            // For example 800 calls playRight and -5 calls neither. The fling is reported as
            // consumed in every case.
            if (velocityX > 10) {
                orientation = Orientation.RIGHT;
            }
            if (velocityX < -10) {
                orientation = Orientation.LEFT;
            }
            // slow horizontal flings set no direction
            if (orientation != null) {
                switch (orientation) {
                case RIGHT:
                    mPlayVideoListener.playRight();
                    break;
                case LEFT:
                    mPlayVideoListener.playLeft();
                    break;
                }
            }
        }
        return true;
    }

    /******************* 解码后数据回调 ********************************/
    @Override
    public void getBitmap(Bitmap bitmap, String code) {
        // The first frame that arrives while the loading overlay is visible ends loading through
        // the target-100 path.
        if (loading_layout.getVisibility() == View.VISIBLE) {
            loadingHandler.setTargetPercent(100f);
        }
        // Once the list holds Device.BITMAP_NUMBER frames and isCuting is false, the oldest frame
        // at index 0 is dropped before the new one is added, so the list stays at that size.
        if (device.getBitmaps().size() >= Device.BITMAP_NUMBER && !isCuting) {
            Bitmap removeBitmap = device.getBitmaps().remove(0);
        }
        // A recycled bitmap is neither cached nor drawn.
        if (!(bitmap.isRecycled())) {
            device.getBitmaps().add(bitmap);
            if(openGLSurf != null){
                openGLSurf.play(bitmap);
            }
        }
    }
    
    private boolean isCuting = false;
    /**
     * Path of the last recording started, reused in the message shown when it stops.
     */
    private String recordFile;

    @Override
    public void getPlayBackTimestamp(long timestamp) {

    }

    /**
     * @description 连续录像
     * @param isCheck
     * @return boolean 录制视频并保存道存储卡上
     */
    public boolean cutVideo(boolean isCheck) {

        // With isCheck true it starts MP4 writing to a new timestamped file under the videos
        // folder of the SD root; with false it closes the writer and reports the file. It returns
        // true whenever storage exists and the space check passes, whether or not
        // ClientAPI.instance() is available.
        boolean result = false;
        if (FileUtils.checkSaveLocationExists()) {
            // The FileUtils.getFreeDiskSpace() value divided by 1024 must be at least 100, or the
            // user is told space is low and nothing is recorded.
            if (FileUtils.getFreeDiskSpace() / 1024 < 100) {
                UIHelper.ToastMessage(getActivity(),
                        "Sorry, SD Card free space small, check it please.");
            } else {
                String fileAdress = FileUtils.getSDRoot() + "/tallanor/videos/";
                if (!FileUtils.checkFilePathExists(fileAdress)) {
                    FileUtils.createPath(fileAdress);
                }
                if (ClientAPI.instance() != null) {
                    Date date = new Date();
                    // File names follow yyyy-MM-dd-HH-mm-ss plus .mp4, so recordings started in
                    // different seconds get different names that sort by time.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd-HH-mm-ss");
                    String dateStr = sdf.format(date);
                    dateStr += ".mp4";
                    if (isCheck) {
                        recordFile = fileAdress + dateStr;
                        ClientAPI.instance().MP4WriteEnable(recordFile, true);
                    } else {
                        ClientAPI.instance().MP4WriteClose();
                        UIHelper.ToastMessage(getActivity(), "You have record MP4 file: "
                                + (recordFile != null ? recordFile : fileAdress + dateStr));
                    }
                }
                result = true;
            }
        } else {
            UIHelper.ToastMessage(getActivity(),
                    "Sorry, did not found SD Card, check it please.");
        }
        return result;
    }
}
