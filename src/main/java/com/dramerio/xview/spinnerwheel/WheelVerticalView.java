package com.dramerio.xview.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Wheel whose items stand one above the other and which is dragged up and down.
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected float getMotionEventPosition(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected int getItemDimension() {
		int size = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		// Items just rebuilt are not laid out yet: share the wheel's height among them.
		return size > 0 ? size : getHeight() / Math.max(1, getChildCount());
	}
}
