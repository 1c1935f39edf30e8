/*
 * Lists devices by name with a playback period made of the device's playback time followed by the
 * localized day string, in the item_device_playback layout.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.Device;
import dramerio.api.client.http.HttpClient;

public class DevicePlaybackAdapter extends DeviceAdapter{

	public DevicePlaybackAdapter(Context context, List<Device> devices) {
		super(context, devices);
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewDevice viewDevice;
		
		if (view == null) {
			viewDevice = new ViewDevice();
			view = mInflater.inflate(R.layout.item_device_playback, null);
			viewDevice.DeviceName = (TextView) view.findViewById(R.id.item_device_name);
			viewDevice.playback_time = (TextView) view.findViewById(R.id.item_device_playback_time);
			view.setTag(viewDevice);
		} else {
			viewDevice = (ViewDevice) view.getTag();
		}
		
		Device device = mDevices.get(position);
		
		// HttpClient.isEnglish is a static flag read on every bind. Both texts start with two
		// spaces; for a playback time of 7 they read two spaces, "7", then the day string, and
		// only the non-English one ends with an extra space.
		if(HttpClient.isEnglish)
			viewDevice.playback_time.setText("  "+ device.getPlayback_time() + mContext.getResources().getString(R.string.day)
					);
		else
			viewDevice.playback_time.setText("  "+ device.getPlayback_time() + mContext.getResources().getString(R.string.day) + " "
					);
		viewDevice.DeviceName.setText(device.getDevice_name());

		return view;
	}
}
