/*
 * Lists device names as TextView rows built in code, with no layout file. The first
 * case-insensitive match of the keyword given to setKeywords is coloured. The adapter keeps the
 * list it was given, so the caller changes that list and then notifies the adapter.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dramerio.tallanor.R;

/**
 * Names of the devices a search found, one per row, with the keyword shown in colour.
 */
public class DeviceSearchAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;
	private String keywords = "";

	public DeviceSearchAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	public void setKeywords(String keywords) {
		// Null becomes "", so getView can call keywords.length() with no check; "" turns the
		// highlighting off.
		this.keywords = keywords == null ? "" : keywords;
	}

	@Override
	public int getCount() {
		return names != null ? names.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// This is 12 dp in pixels; at density 2.0 the padding is 24 px on each side.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// A null name shows as an empty row, not a crash.
		String name = names.get(position) == null ? "" : names.get(position);
		SpannableString text = new SpannableString(name);
		// Both sides are lower-cased, so keyword "cam" in "Front Cam" gives start 6 and colours
		// characters 6 to 9. With no keyword the result is -1 and no span is set.
		int start = keywords.length() == 0 ? -1 : name.toLowerCase().indexOf(keywords.toLowerCase());
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start,
					start + keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		return textView;
	}
}
