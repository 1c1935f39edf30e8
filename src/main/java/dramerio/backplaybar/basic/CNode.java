/*
 * Holds a node's position and an anti-aliased black paint, and draws a circle of radius 5 at that
 * position. Both constructors build the paint through initPain() before calling init(), so
 * subclasses that override these hooks get a ready paint. Subclass field initializers run only
 * after these hooks return.
 */
package dramerio.backplaybar.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CNode {

	public enum CNODSHOWTYPE { GONE, VISIBLE, INVISIBLE  }

	protected float mX = 0;
	protected float mY = 0;
	
	/**
	 * Only setTextSize writes this, so it stays 0 until that is called, even though the paint has
	 * its own default size.
	 */
	protected float textSize;
	
	/** 画笔 */
	protected Paint mPaint;

	public CNode(){
		initPain();
		init();
	}

	public CNode( float x, float y) {
		mX = x;
		mY = y;
		
		initPain();
		init();
	}
	
	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}
	
	/**
	 * Needs a non-null paint, so any Paint passed to setPaint must not be null.
	 */
	public void setTextSize(float size){
		this.textSize = size;
		mPaint.setTextSize(size);
	}

	public float getX() {
		return mX;
	}

	public void setX(float mStartX) {
		this.mX = mStartX;
	}

	public float getY() {
		return mY;
	}

	public void setY(float mY) {
		this.mY = mY;
	}
	
	protected void init()
	{
	}
	
	protected void initPain()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
	}
	
	//设置颜色
	public void setTextColor( int color )
	{
		mPaint.setColor(color);
	}

	public void show(Canvas canvas) {
		canvas.drawCircle(mX, mY, 5, mPaint);
	}
}
