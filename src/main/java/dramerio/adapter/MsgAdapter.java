/*
 * Lists PMessage entries by title in single-line item_device rows, drawing the row at selectIndex
 * in a large blue style and the rest in dark gray. Holders are kept in each view's tag; only
 * DeviceName of ViewDevice is filled here, while ViewVideoSquareDevice is the holder
 * DeviceMsgSquareAdapter uses for its own layout.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.helper.PMessage;

public class MsgAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list
	 * object rather than a copy.
	 */
	protected List<PMessage> mDevices = new ArrayList<PMessage>();
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int selectIndex = 0;

	public MsgAdapter(Context context, List<PMessage> message) {
		mDevices = message;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Stores the index only; nothing is redrawn until the list refreshes its rows.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public int getCount() {
		return mDevices.size();
	}

	public Object getItem(int position) {
		
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewDevice viewDevice;
		if (view == null) {
			viewDevice = new ViewDevice();
			view = mInflater.inflate(R.layout.item_device, null);
			viewDevice.DeviceName = (TextView) view
					.findViewById(R.id.item_device_name);
			view.setTag(viewDevice);
		} else {
			viewDevice = (ViewDevice) view.getTag();
		}
		PMessage mess = mDevices.get(position);
		viewDevice.DeviceName.setText(mess.getMsg_title());

		// Restyles both ways because a recycled row may still show an earlier selection; with
		// selectIndex 0, row 0 is blue and row 2 dark gray.
		if (position == selectIndex) {
			viewDevice.DeviceName
					.setTextAppearance(mContext, R.style.text_big_blue);
		} else {
			viewDevice.DeviceName.setTextAppearance(mContext,
					R.style.text_normal_dark_gray);
		}
		return view;
	}

	public static class ViewDevice {
		public TextView DeviceId;
		public TextView DeviceName;
		public Button settingButton;
		public TextView StatusOn;
		public TextView StatusOff;
		public TextView playback_time;
		public LinearLayout layout;
	}

	public static class ViewVideoSquareDevice {
		public TextView companyName;
		public ImageView thumbnail;
		public TextView address;
	}
}
