/*
 * Draws rings growing from the centre. Each frame adds a fixed step to every ring, fades it as it
 * grows, drops it at the edge and re-posts itself every 40 ms while starting is true. start seeds
 * one ring. stop only clears the flag, so the rings freeze until resetData clears them.
 */
package com.dramerio.xview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

/**
 * Search animation: rings grow from the centre and fade out while {@link #start()} runs.
 */
public class MyCircleView extends View {

    private static final int FRAME_MS = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Radii of the rings on screen, the newest last. */
    private final List<Float> radii = new ArrayList<Float>();
    private boolean starting = false;

    public MyCircleView(Context context) {
        this(context, null);
    }

    public MyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        starting = true;
        if (radii.isEmpty()) {
            radii.add(0f);
        }
        invalidate();
    }

    public void stop() {
        starting = false;
    }

    public boolean isStarting() {
        return starting;
    }

    /** Removes all rings. */
    public void resetData() {
        radii.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The largest radius is half the shorter side. Before layout this is 0, and onDraw returns
        // without scheduling a frame.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        if (max <= 0) {
            return;
        }
        for (Float r : radii) {
            // The alpha falls linearly with the radius. For example, a ring at max/2 gets alpha
            // 127.
            paint.setAlpha((int) (255 * (1 - r / max)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
        if (!starting) {
            return;
        }
        // Each ring takes 50 frames of 40 ms, about 2 s, to reach the edge.
        float step = max / 50;
        for (int i = 0; i < radii.size(); i++) {
            radii.set(i, radii.get(i) + step);
        }
        // Rings are ordered oldest first, so only the first can reach max.
        if (!radii.isEmpty() && radii.get(0) >= max) {
            radii.remove(0);
        }
        // A new ring starts once the newest passes a third of max, about every 17 frames. That
        // keeps roughly three rings on screen.
        if (radii.isEmpty() || radii.get(radii.size() - 1) >= max / 3) {
            radii.add(0f);
        }
        postInvalidateDelayed(FRAME_MS);
    }
}
