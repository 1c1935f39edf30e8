/*
 * Lists device ids found by a LAN search. Tapping either the row or its add button opens
 * DeviceAddActivity with that id. The list passed in is kept as is and read on every call.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.activity.DeviceAddActivity;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

public class DeviceAddLanSearchListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this initial list with the caller's list.
	 */
	List<String> allSearchList = new ArrayList<String>();

	public DeviceAddLanSearchListAdapter( Context context,List<String> allList) {
		allSearchList = allList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return allSearchList != null ? allSearchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return allSearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_itemview_lan_devicesearch_list,
					null);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			holder.btn_adddevice = (Button) convertView.findViewById(R.id.btn_adddevice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvName.setText(allSearchList.get(position));
		// Both listeners are set again on every getView call. This way a recycled row launches
		// with the id for its current position, not the one it was first inflated for.
		holder.btn_adddevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startToDeviceAddActivity(allSearchList.get(position));
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startToDeviceAddActivity(allSearchList.get(position));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView mTvName;
		Button btn_adddevice;
	}

	/**
	 * The extra key is spelled "deivceid", so the receiving activity must read exactly that key.
	 */
	private void startToDeviceAddActivity(String deivceid) {
		Intent localintent = new Intent(context, DeviceAddActivity.class);
		localintent.putExtra("deivceid",deivceid);
		context.startActivity(localintent);
	}

}
