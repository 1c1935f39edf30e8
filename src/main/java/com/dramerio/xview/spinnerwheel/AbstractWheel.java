package com.dramerio.xview.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dramerio.xview.spinnerwheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel picker: shows the current item between its neighbours. Dragging by one item's size
 * moves to the next item; a tap on a neighbour selects it. Subclasses give the drag axis.
 */
public abstract class AbstractWheel extends LinearLayout {

	/** Items on screen: the current one and one on each side. */
	private static final int VISIBLE_ITEMS = 3;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final int touchSlop;
	private float downPosition, lastStepPosition;
	private boolean dragged;
	/** Item size taken when the touch starts; rebuilt items are not laid out yet. */
	private int step = 1;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Position of the event along the wheel's axis. */
	protected abstract float getMotionEventPosition(MotionEvent event);

	/** Size of one item along the wheel's axis. */
	protected abstract int getItemDimension();

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item: a cyclic wheel wraps the index round, another one clamps it to the
	 * items. Changing listeners hear of a change.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void rebuildItems() {
		removeAllViews();
		int count = itemsCount();
		if (viewAdapter == null) {
			return;
		}
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (item != null) {
				addView(item);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		float position = getMotionEventPosition(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPosition = lastStepPosition = position;
			step = Math.max(1, getItemDimension());
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(position - downPosition) > touchSlop) {
				dragged = true;
			}
			// Dragging towards the start brings the following items in.
			int items = (int) ((lastStepPosition - position) / step);
			if (items != 0) {
				lastStepPosition -= items * step;
				setCurrentItem(currentItem + items);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				int tapped = (int) (position / step) - VISIBLE_ITEMS / 2;
				if (tapped != 0) {
					setCurrentItem(currentItem + tapped);
				}
				performClick();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
