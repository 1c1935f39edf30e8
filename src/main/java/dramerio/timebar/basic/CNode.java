/*
 * Holds a point with an x/y position and its own anti-aliased black Paint. Both constructors build
 * the paint through the overridable initPain() and then call init(), so subclasses can reshape the
 * paint before anything draws. show() draws a filled circle of radius 5 at the position.
 */
package dramerio.timebar.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 点
 */
public class CNode {
	
	protected Paint mPaint;
	protected float textSize;	      //所占像素大小
	
	protected float mX = 0;				     //x 坐标
	protected float mY = 0;					//y 坐标
	
	public CNode() {
		// initPain runs first so that init, and any subclass override of it, can rely on mPaint
		// existing.
		initPain();
		init();
	}
	
	public CNode(float x,float y) {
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
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		// Keeps the field and the paint in step, so later text measuring uses the new size.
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
	
	protected void init() {}
	protected void initPain(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
	}
	
	public void setTextColor(int color){
		mPaint.setColor(color);
	}
	
	public void show(Canvas canvas){
		// 实心圆
		canvas.drawCircle(mX, mY, 5, mPaint);
	}

	public enum CNODSHOWTYPE{
		GONE,
		VISIBLE,
		INVISIBLE
	};
	
}
