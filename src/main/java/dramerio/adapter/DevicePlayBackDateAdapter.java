/*
 * Draws a strip of playback dates from PlayBackTime entries, each cell one fifth of the screen
 * width. The cell at selectPosition gets the selected text style and, unless it is the last entry,
 * a mask drawable behind it; other cells are plain. setSelectPosition invalidates the data set so
 * visible cells are redrawn with the new state.
 */
package dramerio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.PlayBackTime;
import dramerio.util.DensityUtils;

public class DevicePlayBackDateAdapter extends BaseAdapter {
	
	/**
	 * Divisor for the cell width; raising it narrows every date cell.
	 */
	public static final int MaxItemCount = 5;
	
	protected List<PlayBackTime> mDtates = new ArrayList<PlayBackTime>();
	protected Context mContext;
	protected LayoutInflater mInflater;
	private int selectPosition = 0;
	
	public DevicePlayBackDateAdapter(Context context, List<PlayBackTime> dates) {
		mDtates = dates;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	

	public int getSelectPosition() {
		return selectPosition;
	}



	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		
		// Invalidating, not just storing the index, makes the list rebuild its rows so the old
		// highlight clears at once.
		this.notifyDataSetInvalidated();
	}



	public int getCount() {
		
		return  mDtates.size();
	}

	public Object getItem(int position) {
		
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}


	public View getView(int position, View view, ViewGroup parent) {
		ViewDate viewDate;
		
		if (view == null) {
			viewDate = new ViewDate();
			view = mInflater.inflate(R.layout.item_device_play_back_date, null);
			viewDate.view = view;
			viewDate.date = (TextView) view.findViewById(R.id.device_play_back_text_date);
			viewDate.layout = (LinearLayout) view.findViewById(R.id.device_play_back_layout);
			// The cast needs the cell's parent in the layout to be a RelativeLayout; the width is
			// set only at inflation and reused rows keep it.
			RelativeLayout.LayoutParams lsLayoutParams = (RelativeLayout.LayoutParams) viewDate.layout.getLayoutParams();
			// The context must be an Activity or this cast throws ClassCastException. With a
			// screen width of 1080 pixels a cell is 1080 / 5 = 216 pixels wide.
			int itemWidth = DensityUtils.getPhoneWidth((Activity) mContext) / MaxItemCount;
			lsLayoutParams.width = itemWidth;
			viewDate.layout.setLayoutParams(lsLayoutParams);
			view.setTag(viewDate);
		} else {
			viewDate = (ViewDate) view.getTag();
		}
		
		PlayBackTime date = mDtates.get(position);
		viewDate.date.setText(date.getShowDate());
		
		if (position == selectPosition) {
			viewDate.date.setTextAppearance(mContext, R.style.device_play_back_date_text_select);
			
			//如果是最后一个，则不显示修饰图片
			if (selectPosition == mDtates.size() - 1) {
				// With four dates and selectPosition 3, the cell gets plain white instead of the
				// mask.
				view.setBackgroundColor(Color.WHITE);
			} else {
				view.setBackgroundResource(R.drawable.pb_date_mask);
			}
			
		} else {
			viewDate.date.setTextAppearance(mContext,
					R.style.device_play_back_date_text_normal);
			// Resource 0 removes the background, so a recycled cell that was selected loses its
			// mask.
			view.setBackgroundResource(0);
		}

		return view;
	}

	public static class ViewDate {
		public TextView date;
		public LinearLayout layout;
		public View view;
	}

}
