/*
 * Line whose paint, after CLine's default setup, gets a 3-pixel light gray stroke.
 */
package com.dramerio.xview.timebar;

import android.graphics.Color;

public class BarLine extends CLine {

    @Override
    protected void initPain() {
        super.initPain();
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void init() {
        super.init();
    }
}
