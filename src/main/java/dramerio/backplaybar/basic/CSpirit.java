/*
 * Adds a width and height to the node and draws a rectangle from (mX, mY) to (mX + mWidth, mY +
 * mHeight) with the shared paint. Both sizes start at 0 until set.
 */
package dramerio.backplaybar.basic;

import android.graphics.Canvas;

public class CSpirit extends CNode
{
	protected float mWidth;
	protected float mHeight;
	


	public CSpirit(){
		super();
	}


	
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
	
	/**
	 * Only delegates, so the paint stays the plain black one from the base class.
	 */
	protected void initPain()
	{
		super.initPain();
	}
	
	public void show( Canvas canvas )
	{
		canvas.drawRect( mX, mY, mX + mWidth, mY + mHeight , mPaint );
	}
	
}
