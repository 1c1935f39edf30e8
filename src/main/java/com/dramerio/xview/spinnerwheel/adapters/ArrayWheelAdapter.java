/*
 * Exposes an array to the wheel: index i maps to items[i], and the count is the array length.
 */
package com.dramerio.xview.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		T item = items[index];
		// CharSequence items keep their styling; other items go through String.valueOf, so null
		// shows "null".
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
