/*
 * Shows each Device in an item_device_detail row with its id, name, an on or off status badge and
 * a settings button. Taps on the button and on the row body are passed, with the row's position,
 * to the DeviceOnClickListener given through setDeviceOnClickListener. Each tap reads that field
 * when it happens, so the listener may be set before or after the list is shown.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.Device;

public class DeviceDetailAdapter extends DeviceAdapter {
	private DeviceOnClickListener mDeviceOnClickListener;

	public DeviceDetailAdapter(Context context, List<Device> devices) {
		super(context, devices);
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewDevice viewDevice;
		if (view == null) {
			viewDevice = new ViewDevice();
			view = mInflater.inflate(R.layout.item_device_detail, null);
			viewDevice.layout = (LinearLayout) view
					.findViewById(R.id.item_device_layout);
			viewDevice.DeviceId = (TextView) view
					.findViewById(R.id.item_device_id);
			viewDevice.DeviceName = (TextView) view
					.findViewById(R.id.item_device_name);
			viewDevice.settingButton = (Button) view
					.findViewById(R.id.item_device_setting);
			viewDevice.StatusOn = (TextView) view
					.findViewById(R.id.item_device_status_on);
			viewDevice.StatusOff = (TextView) view
					.findViewById(R.id.item_device_status_off);
			view.setTag(viewDevice);
		} else {
			viewDevice = (ViewDevice) view.getTag();
		}
		Device device = mDevices.get(position);
		viewDevice.DeviceId.setText(device.getDevice_id());
		viewDevice.DeviceName.setText(device.getDevice_name());

		// New handlers are attached on every bind so a recycled row reports its current position,
		// not the one it was inflated for; with no listener set, taps do nothing.
		viewDevice.settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDeviceOnClickListener != null) {
					mDeviceOnClickListener.onSettingClick(position);
				}
			}
		});

		viewDevice.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDeviceOnClickListener != null) {
					mDeviceOnClickListener.onPlayClick(position);
				}
			}
		});

		// Any status above zero shows the on badge; zero or below shows the off badge. Setting
		// both visibilities each time clears what a recycled row brought along.
		if (device.getStatus() > 0) {
			viewDevice.StatusOn.setVisibility(View.VISIBLE);
			viewDevice.StatusOff.setVisibility(View.GONE);

		} else {
			viewDevice.StatusOn.setVisibility(View.GONE);
			viewDevice.StatusOff.setVisibility(View.VISIBLE);

		}

		return view;
	}

	/**
	 * Receives the position of the row whose settings button or body was tapped.
	 */
	public interface DeviceOnClickListener {

		public void onSettingClick(int position);

		public void onPlayClick(int position);
	}

	public void setDeviceOnClickListener(
			DeviceOnClickListener deviceOnClickListener) {
		mDeviceOnClickListener = deviceOnClickListener;
	}

}
