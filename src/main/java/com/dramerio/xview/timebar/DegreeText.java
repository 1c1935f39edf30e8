/*
 * Tick label text: sets the paint size to 24 directly, so the box height still fits size 15 until
 * setTextSize is called.
 */
package com.dramerio.xview.timebar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DegreeText extends CText {
    @Override
    protected void initPain() {
        super.initPain();
        mPaint.setTextSize(24);
        mPaint.setColor(Color.parseColor("#4cffffff"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void show(Canvas canvas) {
        super.show(canvas);
    }
}
