/*
 * Lists Device objects as single-line item_device rows, drawing the row at selectIndex in a large
 * blue style and the rest in dark gray. Subclasses reuse the list, inflater and context fields but
 * supply their own getView and layouts. The ViewDevice holder carries the fields those subclasses
 * fill; only DeviceName is used here.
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
import dramerio.api.bean.Device;
import dramerio.api.bean.ShareDevice;

public class DeviceAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list object, not a copy.
	 */
	protected List<Device> mDevices = new ArrayList<Device>();
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int selectIndex = 0;

	public DeviceAdapter(Context context, List<Device> devices) {
		mDevices = devices;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Only stores the index; the highlight moves when the list next redraws its rows, for example
	 * after notifyDataSetChanged.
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
		Device device = mDevices.get(position);

		// Both branches set a style because a recycled row may still carry the highlight of its
		// former position.
		if (position == selectIndex) {
			viewDevice.DeviceName
					.setTextAppearance(mContext, R.style.text_big_blue);
		} else {
			viewDevice.DeviceName.setTextAppearance(mContext,
					R.style.text_normal_dark_gray);
		}
		// Shared devices are labeled by their address instead of a device name.
		if (device instanceof ShareDevice)
			viewDevice.DeviceName.setText(((ShareDevice) device).getAddress());
		else
			viewDevice.DeviceName.setText(device.getDevice_name());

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
