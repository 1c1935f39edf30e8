/*
 * Draws a pill‑shaped on/off switch whose look and state come only from downx, the last touch x,
 * and isfling, which is true mid‑gesture. onTouch records the position and invalidates; onDraw
 * then derives state. Negative x or x past the width are the ends; otherwise the right half means
 * on and the left half off. During a drag the knob follows the finger; on release it snaps to an
 * end. setInitChanges sets the state in code by placing downx far right or at zero.
 */
package com.dramerio.xview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView extends View implements View.OnTouchListener {

    private int downx;
    private int downy;
    /**
     * True from ACTION_DOWN through ACTION_MOVE, false after UP or CANCEL; it decides whether the
     * knob follows the finger and whether the listener fires.
     */
    private boolean isfling = false;
    private float width = 0;
    private float height = 0;
    private float radius = 0;
    private onChangeListener listener;
    private boolean state = false;
    private boolean initstate = false;
    /**
     * True when the last change came from a finger, false after setInitChanges; passed to the
     * listener.
     */
    private boolean touch = false;
    /**
     * Fill and stroke colours of the on state; the off colours are literals in onDraw.
     */
    private String paintfull = "#31cc50";
    private String strokecolor = "#31cc50";

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Drawn size comes from the width only: width 100 gives height 40 and radius 20, and the
        // knob radius is 16. The measured height from super is left unchanged.
        height = width * 2 / 5;
        radius = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener is set again on every draw, so no touch works before the first draw.
        this.setOnTouchListener(this);
        if (downx < 0) {
            state = false;
            checkedBg(canvas, "#cfcfcf", "#c1c1c1");
            slipperBtn(canvas, radius, radius, radius - 4);
        } else {
            if (downx > width) {
                state = true;
                checkedBg(canvas, paintfull, strokecolor);
                slipperBtn(canvas, width - radius, radius, radius - 4);
            } else {
                // A position exactly at the middle counts as off: width 100 and downx 50 fail 50 >
                // 50.
                if (downx > width / 2) {
                    if (isfling) {
                        state = true;
                        checkedBg(canvas, paintfull, strokecolor);
                        // While dragging the knob centre is the raw touch x; on release it snaps
                        // to width minus radius.
                        slipperBtn(canvas, downx, radius, radius - 4);
                    } else {
                        state = true;
                        checkedBg(canvas, paintfull, strokecolor);
                        slipperBtn(canvas, width - radius, radius, radius - 4);
                    }
                } else {
                    if (isfling) {
                        state = false;
                        checkedBg(canvas, "#cfcfcf", "#c1c1c1");
                        slipperBtn(canvas, downx, radius, radius - 4);
                    } else {
                        state = false;
                        checkedBg(canvas, "#cfcfcf", "#c1c1c1");
                        slipperBtn(canvas, radius, radius, radius - 4);
                    }
                }
            }
        }
        // Fires on every draw outside a gesture, including redraws with no change, so the same
        // state can be reported repeatedly.
        if (listener != null && !isfling) {
            listener.OnChanged(this, state, touch);
        }
    }

    public void checkedBg(Canvas canvas, String color, String outsidecolor) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor(color));
        RectF rec = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rec, radius, radius, p);

        Paint po = new Paint();
        po.setAntiAlias(true);
        po.setStyle(Paint.Style.STROKE);
        po.setColor(Color.parseColor(outsidecolor));
        RectF reco = new RectF(0, 0, width, height);
        canvas.drawRoundRect(reco, radius, radius, po);
    }

    public void slipperBtn(Canvas canvas, float cx, float cy, float radius) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(cx, cy, radius, p);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to this view, matching the width used in onDraw.
        downx = (int) event.getX();
        downy = (int) event.getY();
        touch = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isfling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isfling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isfling = true;
                break;
        }
        this.invalidate();
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    public void setOnChanged(onChangeListener changelistener) {
        this.listener = changelistener;
    }

    public void setInitChanges(boolean changes) {
        if (changes)
            downx = 1000;
        else
            downx = 0;
        isfling = false;
        // Marks the change as programmatic, and isfling false lets the next draw notify the
        // listener.
        touch = false;
        invalidate();
    }

    public interface onChangeListener {
        public void OnChanged(SwitchView v, boolean checkstate, boolean touch);
    }
}
