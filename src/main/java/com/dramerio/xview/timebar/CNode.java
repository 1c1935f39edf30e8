/*
 * Base drawable node that holds a position and a Paint and by default draws a 5-pixel-radius
 * circle at that point. Subclasses override initPain, init and show to change the paint, build
 * child parts and draw other shapes.
 */
package com.dramerio.xview.timebar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CNode {

    public enum CNODSHOWTYPE {
        GONE, VISIBLE, INVISIBLE
    }

    protected float mX = 0;
    protected float mY = 0;
    protected float textSize;
    protected Paint mPaint;


    /**
     * initPain and then init run from here, so subclass overrides execute before subclass field
     * initializers, and init can rely on mPaint.
     */
    public CNode() {
        initPain();
        init();
    }

    public CNode(float x, float y) {
        this.mX = x;
        this.mY = y;
        initPain();
        init();
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        mPaint.setTextSize(textSize);
    }


    public float getX() {
        return mX;
    }

    public void setX(float x) {
        this.mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        this.mY = y;
    }

    protected void init() {
    }

    protected void initPain() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
    }

    public void setTextColor(int textColor) {
        mPaint.setColor(textColor);
    }


    public void show(Canvas canvas) {
        canvas.drawCircle(mX, mY, 5, mPaint);
    }

}
