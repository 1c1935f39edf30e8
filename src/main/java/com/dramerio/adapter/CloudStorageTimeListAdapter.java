/*
 * Binds a list of PlayBackTime records to list rows that show the start time, a duration label and
 * a play or pause icon. getView reuses inflated rows through a ViewHolder kept in each row's tag.
 * setPlayStatusIcon and reset change the isPlay flag on the list entries, and getView reads that
 * flag to pick the icon. setPlayStatusIcon does not refresh the list, so the caller must call
 * notifyDataSetChanged afterwards; reset refreshes the list itself.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanor.client.model.tools.TimeModel;
import com.dramerio.common.Utils;
import com.dramerio.entity.PlayBackTime;

import java.util.List;

import dramerio.tallanor.R;

public class CloudStorageTimeListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * This field is shared by all getView calls and is overwritten on every call, so it only holds
	 * the current row's holder.
	 */
	private ViewHolder viewHolder;
	private List<PlayBackTime> timeList;

	public CloudStorageTimeListAdapter(Context context, List<PlayBackTime> timeList) {
		this.timeList = timeList;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, but getView and reset still read timeList directly.
		return timeList != null ? timeList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.back_time_item, null);
			viewHolder.imgIcon = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			viewHolder.imgPlayStatus = (ImageView) convertView
					.findViewById(R.id.imgPlayStatus);
			viewHolder.tvStartTime = (TextView) convertView
					.findViewById(R.id.tvStartTime);
			viewHolder.tvTimeCount = (TextView) convertView
					.findViewById(R.id.tvTimeCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PlayBackTime playBackTime = timeList.get(position);
		if (playBackTime != null) {
			// Formatting and substring errors are caught here, so the play icon below is still set
			// for the row.
			try {
				// Keeps the formatted text from index 11 onward. A result shorter than 11
				// characters throws, and that exception is caught below.
				viewHolder.tvStartTime
				.setText(TimeModel
						.formatYMDhms(playBackTime.startTime)
						.substring(11));
				StringBuffer timeStr = new StringBuffer();
				timeStr.append("云录像");
				// Each nonzero unit from the Utils helpers is appended after the prefix with its
				// suffix, and zero units are skipped. A zero or negative difference can therefore
				// leave only the prefix.
				int time = playBackTime.endTime - playBackTime.startTime;
				if (Utils.getDay(time) > 0) {
					timeStr.append(Utils.getDay(time) + "天");
				}
				if (Utils.getHours(time) > 0) {
					timeStr.append(Utils.getHours(time) + "小时");
				}
				if (Utils.getMinutes(time) > 0) {
					timeStr.append(Utils.getMinutes(time) + "分");
				}
				if (Utils.getSecond(time) > 0) {
					timeStr.append(Utils.getSecond(time)  + "秒");
				}
				viewHolder.tvTimeCount.setText(timeStr);
				timeStr.delete(0, timeStr.length());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both branches set an icon, so a recycled row never keeps the previous entry's icon.
			if (playBackTime.isPlay) {
				viewHolder.imgPlayStatus
						.setImageResource(R.mipmap.nvrpause);
			} else {
				viewHolder.imgPlayStatus
						.setImageResource(R.mipmap.nvrplay);
			}
		}
		return convertView;
	}
	
	private final class ViewHolder {

		public ImageView imgIcon;
		public ImageView imgPlayStatus;
		public TextView tvStartTime;
		public TextView tvTimeCount;

	}

	/**
	 * A negative position is ignored. A position at or past the list size throws.
	 */
	public void setPlayStatusIcon(int position, boolean playStatus) {
		if (position >= 0) {
			timeList.get(position).isPlay = playStatus;
		}
	}
	
	public void reset () {
		int len = timeList.size();
		for (int i = 0; i < len; i ++) {
			timeList.get(i).isPlay = false;
		}
		notifyDataSetChanged();
	}

}
