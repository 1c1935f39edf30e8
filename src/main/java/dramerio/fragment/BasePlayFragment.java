/*
 * Base for video play fragments: it inflates a layout the subclass chooses, places a GL surface in
 * the image container, and starts or stops the device's play client as the fragment resumes and
 * pauses. Decoded frames arrive through getBitmap, which feeds the GL surface, keeps a short
 * window of recent bitmaps on the device and ends the loading overlay. The loading, error and off
 * overlays are switched by the show*Layout methods, while LoadingHandler animates an eased loading
 * percentage. Gestures on the play area report horizontal flings to the PlayVideoListener, and a
 * single tap on the error overlay retries play.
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

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.tallanor.activity.BaseActivity;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.video.PlayListener;
import dramerio.helper.UIHelper;
import dramerio.opengl.GLSurf;
import dramerio.util.FileUtils;

/**
 * 视频播放Fragment
 */
public abstract class BasePlayFragment extends BaseFragment implements GestureDetector.OnGestureListener, PlayListener {

    /**
     * Layout inflated in onCreateView; it must contain every id looked up in initViews, because
     * onActivityCreated attaches listeners to those views without null checks.
     */
    public abstract int getLayoutId();

    /**
     * Direction picked in onFling from the sign of the horizontal velocity.
     */
    public enum Orientation {
        LEFT, RIGHT
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * When true, clientResume does not restart play; it is read only there.
     */
    protected boolean isPause = false;

    protected CheckBox play_screen;
    protected LinearLayout play_image;
    protected ImageView loading_image;
    protected RelativeLayout off_layout, error_layout, loading_layout;
    protected TextView play_loading_percent;

    protected Animation loadingAnim;
    protected Animation showAnim, hideAnim;
    protected Animation bottomShowAnim, bottomHideAnim;

    /**
     * Device whose play client is started and stopped here and whose bitmap list holds recent
     * frames; clientResume, clientPause and onDetach do nothing with it while it is null.
     */
    protected Device device;

    /**
     * Subclass hook that starts playing a device; a single tap on the error overlay calls it again
     * to retry.
     */
    public abstract void setPlay(Device device, int position);

    /**
     * Position last given to setPlay; a retry passes the saved value and leaves the field at -1
     * while setPlay runs.
     */
    protected int position = -1;

    protected GLSurf openGLSurf;

    protected PlayVideoListener mPlayVideoListener;

    /**
     * Shared progress animator: a target below 100 starts its 100 ms ticks, and a target of 100,
     * init or onDetach stops them.
     */
    protected LoadingHandler loadingHandler = new LoadingHandler();

    public void setPlayVideoListener(PlayVideoListener playVideoListener) {
        this.mPlayVideoListener = playVideoListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        clientResume();
    }

    /**
     * The listener is registered before play so that frames and errors reach getBitmap and error;
     * this runs on every resume because onPause stops the client.
     */
    public void clientResume() {
        if (null != device && !isPause) {
            device.getPlayClient().setPlayListener(this);
            device.getPlayClient().play(AppConfig.USERNAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The private isExit field is not reassigned in this class, so a pause stops the client
        // with false; direct callers of clientPause can pass true.
        clientPause(isExit);
    }

    private boolean isExit = false;

    public void clientPause(boolean isExit) {
        if (null != device) {
            device.getPlayClient().stop(isExit);
        }
    }

    /**
     * Acts only when the view is not already visible, so repeated calls do not restart the
     * fade-in; the loading_image animation is started only for the loading overlay.
     */
    protected void showLayout(View layout, boolean isLoading) {
        if (layout.getVisibility() != View.VISIBLE) {
            if (isLoading) {
                loading_image.startAnimation(loadingAnim);
            }
            layout.startAnimation(showAnim);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is set to GONE before the fade-out starts, and a view that is already GONE is not
     * animated again.
     */
    protected void hideLayout(View layout, boolean isLoading) {
        if (layout.getVisibility() != View.GONE) {
            layout.setVisibility(View.GONE);
            if (isLoading) {
                loading_image.clearAnimation();
            }
            layout.startAnimation(hideAnim);
        }
    }

    /**
     * Exactly one overlay is shown and the other two are hidden; the loading flag ties the
     * loading_image animation to the loading overlay.
     */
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

    /**
     * Hides all three overlays so the GL surface is uncovered; LoadingHandler calls it when the
     * target reaches 100.
     */
    public void showPlayLayout() {
        hideLayout(loading_layout, true);
        hideLayout(error_layout, false);
        hideLayout(off_layout, false);
    }

    /**
     * Runs from onCreate, before any views exist; the linear interpolator makes the loading
     * animation run at a constant rate.
     */
    private void initAnim() {
        loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);

        showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
        hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
        bottomShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);
        bottomHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The GL surface is added to play_image, which initViews filled in during onCreateView,
        // before any touch listeners are set.
        initPlayVideo();
        play_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mPlayVideoListener) {
                    mPlayVideoListener.showFullScreen();
                }
            }
        });

        // Both detectors use this fragment as the gesture listener, so flings behave the same
        // everywhere. Single taps differ: on the error overlay they retry play, while on the play
        // area and the loading overlay they call showSelfControlLayout.
        errorGestureScanner = new GestureDetector(getActivity(), this);
        errorGestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (null != device) {
                    // The old position is kept and the field reset before the call. With position
                    // 2, for example, setPlay(device, 2) runs while the field already reads -1.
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
        gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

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

        // These listeners return what the detector returns, and onDown returns true, so the view
        // keeps receiving the event stream that the detectors need to recognise taps and flings.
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

    private GestureDetector errorGestureScanner;
    private GestureDetector gestureScanner;

    /**
     * Empty hook for subclasses, called on a confirmed single tap on the play area or the loading
     * overlay.
     */
    protected void showSelfControlLayout() {
    }

    private void initPlayVideo() {
        openGLSurf = new GLSurf(getActivity());
        play_image.addView(openGLSurf);
    }

    /**
     * A checked play_screen marks the controls as hidden; showControlLayout unchecks it.
     */
    public void hideControlLayout() {
        if (!play_screen.isChecked()) {
            play_screen.setChecked(true);
        }
    }

    public void showControlLayout() {
        if (play_screen.isChecked()) {
            play_screen.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View parent) {
        play_screen = (CheckBox) parent.findViewById(R.id.fragment_play_screen);
        play_image = (LinearLayout) parent.findViewById(R.id.fragment_play_image);
        loading_image = (ImageView) parent.findViewById(R.id.fragment_play_loading);
        off_layout = (RelativeLayout) parent.findViewById(R.id.fragment_play_off_layout);
        error_layout = (RelativeLayout) parent.findViewById(R.id.fragment_play_error_layout);
        loading_layout = (RelativeLayout) parent.findViewById(R.id.fragment_play_loading_layout);
        play_loading_percent = (TextView) parent.findViewById(R.id.fragment_play_loading_percent);
    }

    /**
     * Play listener callback; it shows the error overlay, where a single tap retries play.
     */
    @Override
    public void error() {
        showErrorLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending progress ticks are removed first so the handler stops updating the percent text,
        // then every bitmap not yet recycled is recycled and the list is emptied.
        loadingHandler.removeMessages(LoadingHandler.CHANGEPERCENT);
        for (int i = 0; null != device && i < device.getBitmaps().size(); i++) {
            if (!device.getBitmaps().get(i).isRecycled()) {
                device.getBitmaps().get(i).recycle();
            }
        }
        if (null != device) {
            device.getBitmaps().clear();
        }
    }

    /**
     * Returning true from onDown lets GestureDetector go on to recognise the flings and single
     * taps handled here.
     */
    @Override
    public boolean onDown(MotionEvent e) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Only horizontal speed counts, in pixels per second: above 10 calls playRight, below -10
     * calls playLeft, and anything in between, or a missing listener, does nothing. For example,
     * velocityX 500 gives RIGHT and -300 gives LEFT. The event is always reported as consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Orientation orientation = null;
        if (null != mPlayVideoListener) {
            if (velocityX > 10) {
                orientation = Orientation.RIGHT;
            }
            if (velocityX < -10) {
                orientation = Orientation.LEFT;
            }
            if (null != orientation) {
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

    @Override
    public void getPlayBackTimestamp(long timestamp) {

    }

    /**
     * Empty here; subclasses may override it.
     */
    public void changeTime(String time) {

    }

    public void sureTime(String time) {

    }

    /**
     * Frame callback; device must already be set, because its bitmap list is used without a check.
     */
    @Override
    public void getBitmap(final Bitmap bitmap, String hash) {
        if (loading_layout.getVisibility() == View.VISIBLE) {
            // A visible loading overlay means this is the first frame after loading, so a target
            // of 100 stops the ticks and hides the overlays.
            loadingHandler.setTargetPercent(100);
        }
        // Keeps a rolling window of frames: with 4 stored, the oldest is removed and recycled and
        // the new frame is appended, leaving 4 again, so the list stays at four or fewer entries.
        if (device.getBitmaps().size() > 3 && !isCuting) {
            Bitmap d = device.getBitmaps().remove(0);
            if (!d.isRecycled()) {
                d.recycle();
            }
        }
        device.getBitmaps().add(bitmap);

        if (null != openGLSurf) {
            openGLSurf.play(bitmap);
        }

    }

    /**
     * On any message it shows a completion toast, and if the host is a BaseActivity it also hides
     * that activity's dialog.
     */
    private Handler cutPicOverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UIHelper.ToastMessage(getActivity(), getString(R.string.message_helper_5));
            if (getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.hideMyDialog();
            }
        }
    };

    /**
     * Empty here; subclasses may override it.
     */
    public void cutPic() {
    }

    private boolean isCuting = false;

    private String recordFileName;

    // MP4是否在写的状态,true:没在写,点击后开始写MP4;false:在写,点击后结束写MP4
    public boolean cutVideo(boolean isCheck) {
        // isCheck true starts writing to a file named yyyy-MM-dd-HH-mm-ss.mp4 under
        // tallanor/videos on the SD root, creating the folder if needed; false closes the writer
        // and reports the name saved at the last start. It returns true whenever storage exists
        // and the free space, divided by 1024, is at least 100, even when ClientAPI.instance() is
        // null and nothing is written.
        boolean result = false;
        if (FileUtils.checkSaveLocationExists()) {
            if (FileUtils.getFreeDiskSpace() / 1024 < 100) {
                UIHelper.ToastMessage(getActivity(),
                        "Sorry, SD Card free space small, check it please.");
            } else {
                String fileAdress = FileUtils.getSDRoot() + "/tallanor/videos/";
                if (!FileUtils.checkFilePathExists(fileAdress)) {
                    FileUtils.createPath(fileAdress);
                }
                if (ClientAPI.instance() != null) {
                    // 调用写MP4文件函数
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    String dateStr = sdf.format(date);
                    dateStr = dateStr + ".mp4";
                    if (isCheck) {
                        recordFileName = fileAdress + dateStr;
                        ClientAPI.instance().MP4WriteEnable(recordFileName, true);
                    } else {
                        ClientAPI.instance().MP4WriteClose();
                        UIHelper.ToastMessage(getActivity(),
                                "You have record MP4 file: " + recordFileName);
                    }
                }
                result = true;
            }
        } else {
            UIHelper.ToastMessage(getActivity(), "Sorry, did not found SD Card, check it please.");
        }
        return result;
    }

    /**
     * Each 100 ms tick moves the current value a tenth of the remaining way toward the target.
     * Once it is within 0.1 it stops moving but keeps redrawing and rescheduling.
     */
    public class LoadingHandler extends Handler {

        //当前值
        private float mCurrentPercent = 0;
        //目标值
        private float mTargetPercent = 100;
        //等待数据缓冲
        private boolean isWaiting = false;

        /**
         * Resets the displayed progress to 0 and stops the ticks without starting them again.
         */
        public void init() {
            mCurrentPercent = 0;
            loadingHandler.removeMessages(CHANGEPERCENT);
        }

        /**
         * A value of exactly 100 is the finish signal: ticks stop, all overlays are hidden and the
         * current value resets to 0. Any other value clears the waiting flag, shows the loading
         * overlay and restarts the ticks after 100 ms, continuing from the current value.
         */
        public void setTargetPercent(float percent) {
            if (percent == 100) {
                loadingHandler.removeMessages(CHANGEPERCENT);
                showPlayLayout();
                mCurrentPercent = 0;
            } else {
                isWaiting = false;
                mTargetPercent = percent;
                showLoadingLayout();
                loadingHandler.removeMessages(CHANGEPERCENT);
                loadingHandler.sendEmptyMessageDelayed(CHANGEPERCENT, 100);
            }
        }

        private final static int CHANGEPERCENT = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isWaiting) {
                // Easing from 0 toward a target of 80 gives 8, then 15.2, then 21.68, with each
                // step smaller than the one before.
                mCurrentPercent = mCurrentPercent + (mTargetPercent - mCurrentPercent) / 10;
                //当前进度增长到目标进度，进度缓慢增长
                if (Math.abs(mCurrentPercent - mTargetPercent) < 0.1) {
                    isWaiting = true;
                }
            }
            // The value is rounded up for display, so 15.2 shows as 16%.
            play_loading_percent.setText(String.valueOf((int) Math.ceil(mCurrentPercent)) + "%");
            // Rescheduled on every tick, so the updates continue until setTargetPercent(100), init
            // or onDetach removes them.
            loadingHandler.sendEmptyMessageDelayed(CHANGEPERCENT, 100);
        }
    }
}
