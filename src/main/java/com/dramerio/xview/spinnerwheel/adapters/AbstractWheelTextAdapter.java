package com.dramerio.xview.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are one-line texts. The item whose number equals the one given to
 * {@link #CurrentItemNumber(int)} shows the unit set by {@link #setTimeStr(String)} after it.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected final Context context;
	private int textColor = 0xFF585858;
	private int currentItemNumber = Integer.MIN_VALUE;
	private String timeStr;
	private final List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Text of the item at index. */
	public abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		notifyDataChangedEvent();
	}

	/** Marks the item whose text reads as this number (e.g. 30 marks "30"). */
	public void CurrentItemNumber(int number) {
		this.currentItemNumber = number;
		notifyDataChangedEvent();
	}

	/** Unit shown after the marked item, e.g. hours or minutes. */
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
		notifyDataChangedEvent();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		CharSequence text = getItemText(index);
		if (timeStr != null && readsAs(text, currentItemNumber)) {
			text = text + " " + timeStr;
		}
		TextView view = textView(convertView);
		view.setText(text);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		view.setText("");
		return view;
	}

	private static boolean readsAs(CharSequence text, int number) {
		try {
			return Integer.parseInt(text.toString().trim()) == number;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private TextView textView(View convertView) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
