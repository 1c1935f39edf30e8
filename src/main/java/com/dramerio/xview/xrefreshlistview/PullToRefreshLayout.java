/*
 * Turns vertical drags over one wrapped content view into pull-to-refresh and, in subclasses whose
 * canLoadMore returns true, pull-up-to-load gestures. dispatchTouchEvent sees each touch before
 * the children, adds the drag into pullDownY or pullUpY and moves the state through changeState,
 * which sets the tip texts; applyOffset then positions content and tips from those two values. On
 * release past triggerDistance the tip stays open and onStartRefresh or onStartLoadMore runs,
 * after which the caller must call refreshFinish or loadmoreFinish to show the result and, a
 * second later, reset. The tips are built in onFinishInflate, which changeState and applyOffset
 * rely on.
 */
package com.dramerio.xview.xrefreshlistview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import dramerio.tallanor.R;

/**
 * Wraps one content view (best a {@link Pullable}); dragging it down past a threshold and
 * releasing shows a "refreshing" header and calls {@link OnRefreshListener#onRefresh} until
 * {@link #refreshFinish(int)} is called.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Called on release past the threshold; onLoadMore is reached only after a pull-up, which
     * needs canLoadMore to return true.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** Results passed to refreshFinish / loadmoreFinish. */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT is idle or dragged short of the threshold, RELEASE_TO_* is dragged past it, REFRESHING
     * and LOADING wait for the finish call, DONE shows the result until hideRunnable returns to
     * INIT.
     */
    protected static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2,
            RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;

    private int state = INIT;
    private OnRefreshListener listener;
    private TextView headView;
    protected TextView footView;
    private View contentView;
    /**
     * Y of the previous touch event, so each MOVE adds only its own distance.
     */
    private float lastY;
    /** How far the content is dragged: pullDownY >= 0, pullUpY <= 0. */
    private float pullDownY, pullUpY;
    /**
     * Threshold of both pulls and also the height the tip is held open at while working.
     */
    private final float triggerDistance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Resets both pulls and the state and lays the views back; run directly for an immediate reset
     * or posted by finish for the delayed one.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
            applyOffset();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels: at density 2 this is 120px, and since moves count half the finger must
        // travel 240px.
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // With no child, contentView stays null and both pull checks return false, so no pull
            // can start.
            contentView = getChildAt(0);
        }
        headView = makeTip(Gravity.TOP);
        footView = makeTip(Gravity.BOTTOM);
        // Sets the idle texts; applyOffset then hides both tips because both pulls are still 0.
        changeState(INIT);
        applyOffset();
    }

    private TextView makeTip(int gravity) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        // A quarter of the threshold above and below the text, e.g. 30px each at a 120px
        // threshold.
        int pad = (int) (triggerDistance / 4);
        tip.setPadding(0, pad, 0, pad);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Pull-up loading is off here; {@link PullToRefreshCanPullUpLayout} turns it on. */
    protected boolean canLoadMore() {
        return false;
    }

    protected void onStartRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    protected void onStartLoadMore() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** Ends a refresh: 0 ({@link #SUCCEED}) or 1 ({@link #FAIL}) is shown for a second. */
    public void refreshFinish(int refreshResult) {
        finish(headView, refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
    }

    /**
     * Only while REFRESHING or LOADING does it show the result, enter DONE and post the reset for
     * 1000ms later; in DONE it does nothing, so the pending reset stands.
     */
    protected void finish(TextView tip, int text) {
        if (state == REFRESHING || state == LOADING) {
            handler.removeCallbacks(hideRunnable);
            tip.setText(text);
            state = DONE;
            handler.postDelayed(hideRunnable, 1000);
        } else if (state != DONE) {
            // Any other state, such as a drag in progress, is reset at once.
            hideRunnable.run();
        }
    }

    /**
     * A Pullable decides for itself; any other view counts as at its top when it cannot scroll
     * further up (direction -1).
     */
    private boolean canPullDown() {
        if (contentView instanceof Pullable) {
            return ((Pullable) contentView).canPullDown();
        }
        return contentView != null && !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (contentView instanceof Pullable) {
            return ((Pullable) contentView).canPullUp();
        }
        return contentView != null && !contentView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels resisted.
                float dy = (ev.getY() - lastY) / 2;
                // Updated before the state check so a drag that continues after a busy state does
                // not jump.
                lastY = ev.getY();
                // While REFRESHING, LOADING or DONE, moves pass to the content untouched.
                if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
                    break;
                }
                // pullUpY == 0 keeps the two pulls apart; once pullDownY > 0 the pull continues
                // whatever the content could scroll. Example: threshold 120, pullDownY 100, finger
                // 50px down gives dy 25, so 125 and RELEASE_TO_REFRESH.
                if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
                    // Clamped at 0, so dragging back past the start ends the pull instead of
                    // pulling the other way.
                    pullDownY = Math.max(0, pullDownY + dy);
                    changeState(pullDownY >= triggerDistance ? RELEASE_TO_REFRESH : INIT);
                } else if (canLoadMore() && (pullUpY < 0 || (dy < 0 && canPullUp()))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    changeState(-pullUpY >= triggerDistance ? RELEASE_TO_LOAD : INIT);
                } else {
                    // An ordinary scroll reaches the content unchanged.
                    break;
                }
                applyOffset();
                // While pulling, the content must neither scroll nor take the touch as a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end the drag the same way.
                if (state == RELEASE_TO_REFRESH) {
                    // Snaps to exactly the threshold so the tip stays open at a fixed height while
                    // working.
                    pullDownY = triggerDistance;
                    changeState(REFRESHING);
                    applyOffset();
                    onStartRefresh();
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -triggerDistance;
                    changeState(LOADING);
                    applyOffset();
                    onStartLoadMore();
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    hideRunnable.run();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // The event always goes on, perhaps turned into CANCEL, and returning true consumes it
        // whatever the children return.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Sets the state and the text of the tip it concerns; INIT resets both texts, and DONE keeps
     * the result text finish set.
     */
    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                headView.setText(R.string.pull_to_refresh);
                footView.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                headView.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                headView.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                footView.setText(R.string.release_to_load);
                break;
            case LOADING:
                footView.setText(R.string.loading);
                break;
            default:
                break;
        }
    }

    /** Moves the content by the pull and shows the header above it or the footer below it. */
    private void applyOffset() {
        // A plain sum works because the move code lets at most one pull be non-zero.
        float offset = pullDownY + pullUpY;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        headView.setVisibility(pullDownY > 0 ? VISIBLE : INVISIBLE);
        // The header sits its own height above the content's top, clamped at 0: height 80, offset
        // 30 gives -50, so its lower 30px show; from offset 80 it rests at the top.
        headView.setTranslationY(Math.min(0, offset - headView.getHeight()));
        footView.setVisibility(pullUpY < 0 ? VISIBLE : INVISIBLE);
        // Mirror of the header: height 80, offset -30 puts the footer 50px below its bottom
        // position.
        footView.setTranslationY(Math.max(0, offset + footView.getHeight()));
    }
}
