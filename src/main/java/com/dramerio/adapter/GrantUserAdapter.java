package com.dramerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dramerio.tallanor.R;

/**
 * The users a device is shared with, one row each: the row number and the user's account.
 */
public class GrantUserAdapter extends BaseAdapter {

	private Context context;
	private List<String> userList;

	public GrantUserAdapter(Context context, List<String> userList) {
		this.context = context;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// The screen passes null when the device is shared with nobody.
		return userList != null ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_auz, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.auz_name);
			holder.value = (TextView) convertView.findViewById(R.id.auz_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(String.valueOf(position + 1));
		holder.value.setText(userList.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView value;
	}
}
