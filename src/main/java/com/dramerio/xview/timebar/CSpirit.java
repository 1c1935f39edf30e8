/*
 * Node with a width and height, drawn as a filled rectangle from its position by its size; both
 * sizes start at 0, so nothing shows until they are set.
 */
package com.dramerio.xview.timebar;

import android.graphics.Canvas;

public class CSpirit extends CNode {
  protected float mWidth;
  protected float mHeight;

  public float getHeight() {
    return mHeight;
  }

  public void setHeight(float height) {
    mHeight = height;
  }


  public float getWidth() {
    return mWidth;
  }

  public void setWidth(float width) {
    mWidth = width;
  }

  @Override protected void initPain() {
    super.initPain();
  }

  @Override public void show(Canvas canvas) {
    canvas.drawRect(mX, mY, mX + mWidth, mY + mHeight, mPaint);
  }
}
