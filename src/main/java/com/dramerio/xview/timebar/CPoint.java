/*
 * Dot node drawn with an outer-blur glow.
 */
package com.dramerio.xview.timebar;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;

public class CPoint extends CNode {
    public CPoint(float x, float y) {
        super(x, y);
    }

    /**
     * Draws the blurred halo first, then the same circle without the filter for a solid core, then
     * restores the filter for the next call.
     */
    @Override public void show(Canvas canvas) {
        MaskFilter outerFilter = mPaint.getMaskFilter();
        super.show(canvas);
        mPaint.setMaskFilter(null);
        super.show(canvas);
        mPaint.setMaskFilter(outerFilter);
    }

    @Override protected void initPain() {
        super.initPain();
        MaskFilter outerFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
        mPaint.setMaskFilter(outerFilter);
    }
}
