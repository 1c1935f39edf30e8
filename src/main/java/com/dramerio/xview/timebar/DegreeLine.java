/*
 * Thin tick line: after CLine's paint setup it gets a fixed color and a 1-pixel stroke.
 */
package com.dramerio.xview.timebar;

import android.graphics.Canvas;
import android.graphics.Color;

public class DegreeLine extends CLine {
    @Override
    protected void initPain() {
        super.initPain();
        mPaint.setColor(Color.parseColor("#4cffffff"));
        mPaint.setStrokeWidth(1);
    }

    @Override
    public void show(Canvas canvas) {
        super.show(canvas);
    }
}
