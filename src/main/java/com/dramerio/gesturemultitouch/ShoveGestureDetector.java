/*
 * Starts a shove when a second finger lands beside the first. On each ACTION_MOVE it follows the
 * midpoint height of pointers 0 and 1, and it ends when any finger lifts or the gesture is
 * cancelled. Each delta is measured from a base height that moves on only when onShove returns
 * true. Returning false lets the delta add up from the older base.
 */
package com.dramerio.gesturemultitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger shove: two fingers side by side moved up or down together. Reports the vertical
 * move of their midpoint since the last shove the listener accepted, in pixels (down is
 * positive).
 */
public class ShoveGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);

        boolean onShoveBegin(ShoveGestureDetector detector);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }

        public boolean onShoveBegin(ShoveGestureDetector detector) {
            return true;
        }

        public void onShoveEnd(ShoveGestureDetector detector) {
        }
    }

    private final OnShoveGestureListener listener;
    private float lastMidY;
    private float delta;
    private boolean inProgress;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only fingers side by side (closer to level than to upright) start a shove.
                if (!inProgress && event.getPointerCount() == 2
                        && Math.abs(event.getY(1) - event.getY(0)) < Math.abs(event.getX(1) - event.getX(0))) {
                    // Example: fingers at (100,500) and (300,540) differ by 40 in y and 200 in x,
                    // so a shove starts from midpoint height 520.
                    lastMidY = midY(event);
                    delta = 0;
                    // False leaves the pair ignored; a new try needs a later finger down that
                    // brings the count to exactly two.
                    inProgress = listener.onShoveBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float midY = midY(event);
                    // Moving the pair from 520 to 530 gives 10; only y counts, so sideways drift
                    // is not reported.
                    delta = midY - lastMidY;
                    if (listener.onShove(this)) {
                        lastMidY = midY;
                    }
                }
                break;
            // Any finger lifting ends the shove, even a third one while two remain.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onShoveEnd(this);
                    inProgress = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    public float getShovePixelsDelta() {
        return delta;
    }
}
