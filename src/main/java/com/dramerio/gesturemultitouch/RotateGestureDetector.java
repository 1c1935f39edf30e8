/*
 * Starts a rotation when a second finger lands, but only when that makes exactly two fingers. On
 * each ACTION_MOVE it compares the angle of the line from pointer 0 to pointer 1 with a base
 * angle. The listener's answer to onRotate decides whether the base moves to the new angle. Any
 * finger lifting ends the rotation, and it restarts only on a later finger down that brings the
 * count to two.
 */
package com.dramerio.gesturemultitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger turn: reports the change of the angle of the line between the first two fingers
 * since the last rotation the listener accepted, in degrees (counter-clockwise on screen is
 * positive).
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener listener;
    private float lastAngle;
    private float delta;
    private boolean inProgress;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger landing while a rotation runs changes nothing here.
                if (!inProgress && event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    delta = 0;
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    // atan2 angles grow clockwise on screen because y points down, so base minus
                    // new makes a counter-clockwise turn positive.
                    delta = lastAngle - angle;
                    // Keep the step in -180..180 when the line crosses the +-180 degree mark.
                    if (delta > 180) {
                        // Example: base 170 and new -170 give 340, which becomes -20, a 20 degree
                        // clockwise step across the mark.
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    // False keeps the base angle, so the next delta is measured from it again and
                    // grows.
                    if (listener.onRotate(this)) {
                        lastAngle = angle;
                    }
                }
                break;
            // Even a third finger lifting ends the rotation while two stay down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onRotateEnd(this);
                    inProgress = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float angle(MotionEvent event) {
        // Only pointers 0 and 1 count, and the result lies in -180..180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getRotationDegreesDelta() {
        return delta;
    }
}
