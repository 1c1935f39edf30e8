/*
 * Draws a 24-hour axis once setShow(true) has been called: a line, a bar for each recorded segment
 * and 25 labelled hour ticks. The visible width from setScreenWidth is taken off the view width,
 * and half of it becomes the left margin. A scroll offset of spacing*hour therefore puts that
 * hour's tick at the viewport's center. Pixels per hour are computed in onDraw and read through
 * getSpacing.
 */
package com.dramerio.xview.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class TimeAxis extends View {

	private boolean isShow = false;
	private Paint mPaint;

	/**
	 * Kept by reference. The fragment hands over its own list, so its edits appear on the next
	 * redraw.
	 */
	private List<Point> points;
	
 
	public void setPoints(List<Point> points) {
		this.points = points;
	}

	private int screenWidth;
 
	private float mWidth;
	
	private float mHeight;

	private float mX;

	private float mY;

	private float mSpacing;

	private float HalfDegreeHeight = 20.0f;
	
 
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public TimeAxis(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TimeAxis(Context context) {
		super(context);
		init();
	}

	public TimeAxis(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setColor(Color.BLUE);
		mPaint.setStrokeWidth(5);
	}

	/**
	 * Zero until the first draw made while shown.
	 */
	public float getSpacing() {
		return mSpacing;
	}

	/**
	 * 画出24小时的时间轴和刻度
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShow) {
			mHeight = getHeight();
			mWidth = getWidth() ;
			mWidth -= getScreenWidth();
			// Example: a 3480 px view and a 1080 px screen leave 2400 px of axis, which is 100 px
			// per hour.
			mSpacing = mWidth / 24;

			mWidth = mSpacing * 24;

			mX =  getScreenWidth() / 2;

			BarLine barLine = new BarLine();
			barLine.setX(mX);
			barLine.setX2(mX + mWidth);
			barLine.setY(mHeight / 2);
			barLine.setY2( mHeight / 2);
			barLine.show(canvas);

			// Recorded segments, each point holding its start and end minute of the day.
			if (points != null) {
				for (Point point : points) {
					CSpirit area = new CSpirit();
					area.setTextColor(Color.argb(255, 0, 153, 204));
					area.setX(mX + point.x * mSpacing / 60);
					area.setY(mHeight / 2 - HalfDegreeHeight / 2);
					// At least 1 px wide, so a segment whose start and end are equal still shows.
					area.setWidth(Math.max(1, (point.y - point.x) * mSpacing / 60));
					area.setHeight(HalfDegreeHeight);
					area.show(canvas);
				}
			}

			for (int i = 0; i <= 24; i++) {
				DegreeLable degreeLable = new DegreeLable();
				degreeLable.setIndex(i);
				degreeLable.setX(mX + i * mSpacing);
				degreeLable.setY(mHeight / 2 - HalfDegreeHeight);
				degreeLable.setWidth(mSpacing);		
				degreeLable.setHeight(HalfDegreeHeight * 2);
				degreeLable.show(canvas);
			}
		}
	}

}
