/*
 * Draws a string in its box, centered vertically and placed horizontally by the paint's alignment;
 * setTextSize grows the box to the font height and recomputes the baseline offset.
 */
package com.dramerio.xview.timebar;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CText extends CSpirit {

  protected String mText;

  /**
   * Declared without an initializer so the value set by setTextSize(15) in initPain, which runs
   * during CNode's constructor, is kept.
   */
  protected float textHeight;

  private float textWidth = 0;

  public float getTextWidth() {
    return textWidth;
  }

  public String getText() {
    return mText;
  }

  public void setText(String text) {
    mText = text;
    // The width is measured at the current paint size and truncated to whole pixels; it is not
    // updated if the size changes later.
    textWidth = (int) mPaint.measureText(text);
  }

  public float getTextSize() {
    return textSize;
  }

  @Override public void setTextSize(float textSize) {
    super.setTextSize(textSize);
    float tempHeight = getFontHeight(textSize);
    // The height only grows: going from size 22 back to 15 keeps the taller box.
    if (tempHeight > mHeight) {
      mHeight = tempHeight;
    }
    textHeight = getFontY(textSize, mHeight);
  }

  @Override protected void initPain() {
    super.initPain();
    mPaint.setTextAlign(Paint.Align.CENTER);
    setTextSize(15);
  }

  /**
   * 文字竖直方向居中
   */
  @Override public void show(Canvas canvas) {
    switch (mPaint.getTextAlign()) {
      case CENTER: {
        canvas.drawText(mText, mX + mWidth / 2, mY + textHeight, mPaint);
      }
      break;
      case LEFT: {
        canvas.drawText(mText, mX, mY + textHeight, mPaint);
      }
      break;
      case RIGHT: {
        canvas.drawText(mText, mX + mWidth, mY + textHeight, mPaint);
      }
      break;
      default:
        break;
    }
  }

  /**
   * Returns the baseline offset that centers the font's top-to-bottom extent in height: with top
   * -16, bottom 4 and height 40 the extent is 20, giving 40 - 10 - 4 = 26, so the glyphs span 10
   * to 30.
   */
  public float getFontY(float fontSize, float height) {

    Paint paint = new Paint();
    paint.setTextSize(fontSize);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    float fontHeight = fontMetrics.bottom - fontMetrics.top;
    return height - (height - fontHeight) / 2 - fontMetrics.bottom;
  }

  /**
   * 取文字高度
   *
   * @param fontSize 字体大小
   */
  public float getFontHeight(float fontSize) {
    Paint paint = new Paint();
    paint.setTextSize(fontSize);
    Paint.FontMetrics fm = paint.getFontMetrics();
    return (float) Math.ceil(fm.bottom - fm.top);
  }
}
