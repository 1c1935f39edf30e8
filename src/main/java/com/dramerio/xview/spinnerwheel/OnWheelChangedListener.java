package com.dramerio.xview.spinnerwheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * </p>
 */
public interface OnWheelChangedListener {
	
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of wheel
	 * @param newValue the current value of wheel
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
