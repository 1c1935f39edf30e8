/*
 * Extends the point into a box whose width and height start at 0 until set; show() fills the
 * rectangle from (mX, mY) to (mX+width, mY+height) with the inherited paint.
 */
package dramerio.timebar.basic;

import android.graphics.Canvas;

/**
 * 精灵
 */
public class CSpirit extends CNode {


	protected float mHeight;
	protected float mWidth;
	
	
	
	public float getHeight() {
		return mHeight;
	}
	public void setHeight(float mHeight) {
		this.mHeight = mHeight;
	}

	public float getWidth() {
		return mWidth;
	}
	public void setWidth(float mWidth) {
		this.mWidth = mWidth;
	}
	
	

	protected void initPain(){
		super.initPain();
	}
	
	public void show(Canvas canvas){
		canvas.drawRect(mX, mY, mX+mWidth, mY+mHeight, mPaint);
	}
	
}
