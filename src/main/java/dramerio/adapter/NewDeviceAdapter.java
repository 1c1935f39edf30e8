/*
 * Supplies rows for a list of devices and picks one of three row layouts for each position: a
 * share row, an NVR row or a normal row. getItemViewType chooses the layout from the device's
 * type, but only while isDouLeavel is true; otherwise every row is normal. getView sends each
 * position to the matching builder. Each builder reuses a recycled view through a holder kept in
 * the view's tag. Normal rows are filled from the device: a thumbnail loaded by the shared
 * ImageLoader, the name, the playback days and the online state.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.Device;
import dramerio.api.client.http.HttpClient;

public class NewDeviceAdapter extends BaseAdapter {
	/**
	 * Starts empty and is replaced by the caller's list in the constructor. The list is held by
	 * reference, so later changes to it appear after notifyDataSetChanged.
	 */
	protected List<Device> mDevices = new ArrayList<Device>();
	protected LayoutInflater mInflater = null;
	protected Context mContext;
	protected DisplayImageOptions options;
	protected DisplayImageOptions optionsShare;
	protected DisplayImageOptions optionsNvr;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private static final int TYPE_ITEM_NORMAL = 0;
	private static final int TYPE_ITME_NVR = 1;
	private static final int TYPE_ITME_SHARE = 2;
	/**
	 * Must be one above the highest type value, because the list keeps a separate recycle pool for
	 * each type index; with types 0 to 2 this is 3.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_ITME_SHARE + 1;
	private boolean isDouLeavel = true;

	public NewDeviceAdapter(Context context, List<Device> devices) {
		try {
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image2).showImageForEmptyUri(R.drawable.default_image2).showImageOnFail(R.drawable.default_image2).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
			optionsShare = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_share).showImageForEmptyUri(R.drawable.default_image_share).showImageOnFail(R.drawable.default_image_share).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
			optionsNvr = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_nvr).showImageForEmptyUri(R.drawable.default_image_nvr).showImageOnFail(R.drawable.default_image_nvr).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
			// If any options builder above throws, the stack trace is printed and mDevices keeps
			// its empty list, so getCount returns 0 instead of failing.
			mDevices = devices;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public boolean isDouLeavel() {
		return isDouLeavel;
	}

	public void setDouLeavel(boolean isDouLeavel) {
		this.isDouLeavel = isDouLeavel;
	}

	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	/**
	 * Example: with isDouLeavel true, a Share device gives 2 and an Nvr device gives 1; a null
	 * entry or any other type falls through to 0.
	 */
	public int getItemViewType(int position) {
		if (isDouLeavel) {
			Device d = mDevices.get(position);
			if (d != null) {
				if (d.getDeviceType().equals(Device.DeviceType.Share)) {
					return TYPE_ITME_SHARE;
				} else if (d.getDeviceType().equals(Device.DeviceType.Nvr)) {
					return TYPE_ITME_NVR;
				}
			}
		}
		return TYPE_ITEM_NORMAL;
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

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The convertView handed in comes from the recycle pool for this same type, so each
		// builder can cast its tag to its own holder class.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_ITEM_NORMAL: {
			convertView = getNormalView(position, convertView, parent);
		}
			break;
		case TYPE_ITME_NVR: {
			convertView = getNVRView(position, convertView, parent);
		}
			break;
		case TYPE_ITME_SHARE: {
			convertView = getShareView(position, convertView, parent);
		}
			break;
		}
		return convertView;
	}

	private View getShareView(int position, View convertView, ViewGroup parent) {
		ViewPrivateDevice holder = null;
		// A null convertView means no recycled row is available, so the share layout is inflated
		// and its thumbnail and count views are cached in the tag.
		if (convertView == null) {
			holder = new ViewPrivateDevice();
			convertView = mInflater.inflate(R.layout.item_device_new_share, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_new_device_thumbnail);
			holder.count = (TextView) convertView.findViewById(R.id.item_new_device_private_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewPrivateDevice) convertView.getTag();
		}
		return convertView;
	}

	private View getNVRView(int position, View convertView, ViewGroup parent) {
		ViewNVRDevice holder = null;
		if (convertView == null) {
			holder = new ViewNVRDevice();
			convertView = mInflater.inflate(R.layout.item_device_new_nvr, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_new_device_thumbnail);
			holder.status_off = (TextView) convertView.findViewById(R.id.item_new_device_nvr_off);
			holder.status_on = (TextView) convertView.findViewById(R.id.item_new_device_nvr_on);
			holder.count = (TextView) convertView.findViewById(R.id.item_new_device_nvr_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewNVRDevice) convertView.getTag();
		}
		return convertView;
	}

	private View getNormalView(int position, View convertView, ViewGroup parent) {
		ViewNewDevice holder = null;
		if (convertView == null) {
			holder = new ViewNewDevice();
			convertView = mInflater.inflate(R.layout.item_device_new_detail, null);
			holder.deviceName = (TextView) convertView.findViewById(R.id.item_new_device_name);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_new_device_thumbnail);
			holder.status_off = (TextView) convertView.findViewById(R.id.item_new_device_status_off);
			holder.status_on = (TextView) convertView.findViewById(R.id.item_new_device_status_on);
			holder.playBackDay = (TextView) convertView.findViewById(R.id.item_new_device_day);
			convertView.setTag(holder);
		} else {
			holder = (ViewNewDevice) convertView.getTag();
		}
		// Binding runs on every call, for new and recycled rows alike, so each field must be set
		// for every row or values from the previous device would stay visible.
		Device dev = mDevices.get(position);
		// The loader shows default_image2 while loading, for an empty URL and on failure, and
		// caches the result in memory and on disk.
		imageLoader.displayImage(dev.getImgurl(), holder.thumbnail, options);
		holder.deviceName.setText(dev.getDevice_name());
		// Both branches build two leading spaces, the playback time and the localized day string;
		// for example, time 7 gives "  7" followed by the day text. Only the non-English branch
		// adds a trailing space.
		if (HttpClient.isEnglish) {
			holder.playBackDay.setText("  " + dev.getPlayback_time() + mContext.getResources().getString(R.string.day));
		} else {
			holder.playBackDay.setText("  " + dev.getPlayback_time() + mContext.getResources().getString(R.string.day) + " ");
		}

		// A status above zero shows the online label and hides the offline one; zero or a negative
		// status does the reverse. Both labels are set each time, so recycled rows never keep the
		// old state.
		if (dev.getStatus() > 0) {
			holder.status_on.setVisibility(View.VISIBLE);
			holder.status_off.setVisibility(View.GONE);
		} else {
			holder.status_on.setVisibility(View.GONE);
			holder.status_off.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static class ViewNewDevice {
		public TextView deviceName, status_on, status_off, playBackDay;
		public ImageView thumbnail;
	}

	public static class ViewNVRDevice {
		public TextView status_on;
		public TextView status_off;
		public TextView count;
		public ImageView thumbnail;
	}

	public static class ViewPrivateDevice {
		public ImageView thumbnail;
		public TextView count;
	}
}
