/*
 * Turns raw touch events into move callbacks. A gesture starts on the first finger down, runs
 * through each ACTION_MOVE and ends on the last finger up or a cancel. The detector keeps a base
 * focus point, and each delta is the current focus minus that base. The listener's answer to
 * onMove decides whether the base moves forward. The host must pass every touch event of the view
 * to onTouchEvent, in order.
 */
package com.dramerio.gesturemultitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus (the mean of all fingers) moved since the last move the listener
 * accepted.
 */
public class MoveGestureDetector {

    /**
     * Callbacks run inside onTouchEvent, on the thread that delivers the touch events.
     */
    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        /**
         * Its answer decides whether the gesture is tracked; false ignores every move until the
         * next ACTION_DOWN.
         */
        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * Starts every gesture but never accepts a move, so getFocusDelta keeps growing from the
     * starting point; override onMove to return true to get step-by-step deltas.
     */
    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener listener;
    /**
     * One object reused for every move, so a caller that keeps it sees later values.
     */
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;
    private boolean inProgress;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastFocus = focus(event);
                focusDelta.set(0, 0);
                inProgress = listener.onMoveBegin(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger count changes the mean, which is no movement.
                lastFocus = focus(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && lastFocus != null) {
                    PointF focus = focus(event);
                    focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
                    // False leaves the base where it was, so deltas add up: a focus x of 100, 103,
                    // 106 with both moves refused gives deltas 3, then 6.
                    if (listener.onMove(this)) {
                        lastFocus = focus;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onMoveEnd(this);
                }
                inProgress = false;
                lastFocus = null;
                break;
            default:
                break;
        }
        return true;
    }

    /** Mean position of the fingers that stay down after this event. */
    private static PointF focus(MotionEvent event) {
        // On ACTION_POINTER_UP the lifting finger is still in the event, so its index is left out;
        // for any other action -1 matches no index.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        // An event with no finger counted gives (0,0) instead of dividing by zero.
        return n == 0 ? new PointF() : new PointF(x / n, y / n);
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }
}
