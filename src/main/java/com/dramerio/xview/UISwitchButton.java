/*
 * Draws the switch itself instead of using drawables. onMeasure asks for 52×30 dp. onDraw
 * right-aligns a rounded track capped at 1.75 times the height and puts the knob at the checked
 * end. CompoundButton's click toggles setChecked, which redraws.
 */
package com.dramerio.xview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a knob at the view's right end; a click flips
 * it and tells the OnCheckedChangeListener.
 */
public class UISwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#31cc50");
    private static final int COLOR_OFF = Color.parseColor("#cfcfcf");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps these defaults unless the spec is exact or smaller. At density 2 they
        // give 104×60 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // onDraw reads isChecked for both colour and knob position, so each change needs a redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // For example, height 60 gives a track at most 105 px wide. Any width beyond that stays
        // empty on the left.
        float w = Math.min(getWidth(), h * 1.75f);
        float radius = h / 2;
        track.set(getWidth() - w, 0, getWidth(), h);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the track end. Its 0.85 radius leaves a coloured
        // rim.
        float cx = isChecked() ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, radius, radius * 0.85f, paint);
    }
}
