/*
 * Reports drag, fling and idle scroll states, and the view's size, to listeners. Each touch move
 * reports TOUCH_SCROLL. Lifting the finger starts a poll that rereads the scroll offset every 50
 * ms, reporting FLING while it changes and IDLE once two reads match. A press cancels any poll
 * still running.
 */
package com.dramerio.xview.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

// 滚动事件监听
public class AbHorizontalScrollView extends HorizontalScrollView {

	public final String TAG = "AbHorizontalScrollView";
	// 滚动的回调接口
	private ScrollViewListener scrollViewListener;
	// 变更尺寸的回调接口
	private ScrollViewChangeSizeListener scrollViewChangeSizeListener;
	/**
	 * Set from outside through setHandler. onTouchEvent and the poll use it without a null check,
	 * so it must be set before the first touch arrives.
	 */
	private Handler mHandler;
	/**
	 * Offset read by the previous poll. The start value lies far from any real offset, so the
	 * first poll ever run reports FLING.
	 */
	private int currentX = -9999999;
	private ScrollType scrollType = ScrollType.IDLE;
	private int scrollDealy = 50;

	enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	private Runnable scrollRunnable = new Runnable() {
		public void run() {
			// With the previous read at 300, reads of 340 and then 340 report FLING and then IDLE,
			// and the IDLE read ends the polling.
			if (getScrollX() == currentX) {
				// 滚动停止了，空闲。
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType, getScrollX());
				}
				mHandler.removeCallbacks(this);
			} else {
				scrollType = ScrollType.FLING;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType, getScrollX());
				}
				currentX = getScrollX();
				// 处理还在滚动
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};

	public AbHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * 绘制时通知尺寸变更
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs on every draw, not only when the size changes, so a listener that wants a single
		// call must remove itself.
		if (scrollViewChangeSizeListener != null) {
			scrollViewChangeSizeListener.onSizeChanged(getWidth(), getHeight());
		}
	}

	/**
	 * 设置变更尺寸的回调接口
	 */
	public void setScrollViewChangeSizeListener(ScrollViewChangeSizeListener scrollViewChangeSizeListener) {
		this.scrollViewChangeSizeListener = scrollViewChangeSizeListener;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时停止检测滚动
			mHandler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
			// 处理还在滚动
			mHandler.post(scrollRunnable);

			break;
		case MotionEvent.ACTION_MOVE:
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(scrollType, getScrollX());
			}
			// 删除原来还没有滚动的消息
			mHandler.removeCallbacks(scrollRunnable);
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setHandler(Handler h) {
		mHandler = h;
	}

	/**
	 * 添加拖动状态监听的回调函数
	 */
	public void setOnScrollStateChangedListener(ScrollViewListener l) {
		scrollViewListener = l;
	}

	// 滚动回调接口
	public interface ScrollViewListener {
		public void onScrollChanged(ScrollType scrollType, int x);
	}

	// 尺寸变更回调接口
	public interface ScrollViewChangeSizeListener {
		public void onSizeChanged(int w, int h);
	}

}
