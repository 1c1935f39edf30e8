package com.dramerio.xview.spinnerwheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called whenever a wheel begins to scroll
 * </p>
 * <p>The onScrollingFinished() method is called when a wheel stopped scrolling.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(AbstractWheel wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
