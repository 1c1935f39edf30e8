/*
 * Draws a text label inside the inherited box, centred horizontally at size 15 by default.
 * setTextSize grows the box height to fit the font and stores a baseline offset that centres the
 * glyphs vertically. show() picks the x position from the paint's alignment.
 */
package dramerio.timebar.basic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 标注
 */
public class CText extends CSpirit {

	protected String mText;
	protected float textHeight;
	private float textWidth = 0;

	public float getTextWidth(){
		return textWidth;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		this.mText = text;
		// Width is measured with the current paint, so it reflects the text size set before this
		// call; the cast drops the fraction.
		textWidth = (int) mPaint.measureText(text);
	}


	public float getTextSize(){
		return textSize;
	}

	@Override
	public void setTextSize(float textSize) {
		super.setTextSize(textSize);
		float tempHeight = getFontHeight(textSize);
		// Height only grows here, so a box already taller than the font keeps its height.
		if(tempHeight > mHeight){
			mHeight = tempHeight;
		}
		textHeight = getFontY(textSize,mHeight);
	}



	@Override
	protected void initPain(){
		super.initPain();
		mPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(15);
	}

	public void show(Canvas canvas) {
		switch (mPaint.getTextAlign()) {
             case CENTER:
                 canvas.drawText(mText, mX + (mWidth / 2), mY + textHeight,mPaint);//居中显示
                 break;
             case LEFT:
                 canvas.drawText(mText, mX, mY + textHeight, mPaint);
                 break;
             case RIGHT:
                 canvas.drawText(mText, mX + mWidth, mY + textHeight, mPaint);
                 break;
        }
	}

	public float getFontY(float fontSize,float height){
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		// Metrics come from a fresh default Paint at the given size, not from mPaint. Example:
		// height 30, top -14, bottom 4 gives fontHeight 18 and returns 30 - 6 - 4 = 20, the
		// baseline offset from the box top.
		return height - (height - fontHeight)/2 - fontMetrics.bottom;
	}

	public float getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.bottom - fm.top);
	}
}
