/*
 * Shows the user's devices in a pull-to-refresh list, fetched through ClientAPI.DeviceIndex while
 * this fragment is the registered listener between resume and pause. Each result replaces the list
 * contents and inserts a placeholder share entry at index 0. Tapping that entry opens the share
 * screen, and tapping any other row stores its device in AppConfig and opens the player.
 */
package dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import dramerio.AppConfig;
import dramerio.adapter.NewDeviceAdapter;
import dramerio.tallanor.R;
import dramerio.tallanor.activity.NewDeviceShareActivity;
import dramerio.tallanor.activity.NewPlayerActivity;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpDeviceIndexListener;
import dramerio.helper.UIHelper;
import dramerio.ptrlistview.PullToRefreshListView;
import dramerio.ptrlistview.XListView;

public class DeviceFragment extends BaseRefreshingFragment implements HttpDeviceIndexListener {

	private View device_empty;

	/**
	 * The adapter holds this same list, so it is changed in place rather than replaced.
	 */
	public List<Device> devices = new ArrayList<Device>();

	private NewDeviceAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device, container, false);

		listView = (PullToRefreshListView) view.findViewById(R.id.device_list);
		listView.setDividerHeight(0);

		device_empty = view.findViewById(R.id.device_empty);
		listView.setEmptyView(device_empty);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new NewDeviceAdapter(getActivity(), devices);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// List positions are one ahead of the indexes in devices, so position 1 is
				// devices[0]. Position 0 gives index -1, which passes this check and throws an
				// IndexOutOfBoundsException that the catch absorbs.
				if ((position - 1) < devices.size()) {
					try {
						if (devices.get(position - 1).getDeviceType().equals(Device.DeviceType.Share)) {
							Intent intent = new Intent(getActivity(), NewDeviceShareActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
							// The extra carries only the index; the device object itself is passed
							// through AppConfig.PLAYERDEVICE.
							intent.putExtra("DEVICE_NO", position - 1);
							AppConfig.PLAYERDEVICE = devices.get(position - 1);
							startActivity(intent);
						}
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
			}
		});


		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				ClientAPI.instance().DeviceIndex(AppConfig.TOKEN, false);
				// If no result arrives within RefreshingTimeout, the indicator is stopped anyway;
				// httpDeviceIndexRecall cancels this message.
				refreshingFalseHandler.sendEmptyMessageDelayed(0, RefreshingTimeout);
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		ClientAPI.instance().setDeviceIndexListener(this);
		if (!isHidden()) {
			// The flag passed to DeviceIndex is true only when the list view is missing or no
			// devices are held yet.
			if (listView != null && devices.size() > 0) {
				ClientAPI.instance().DeviceIndex(AppConfig.TOKEN, false);
			} else {
				ClientAPI.instance().DeviceIndex(AppConfig.TOKEN, true);
			}
		}
	}

	@Override
	public void onPause() {
		// The listener is cleared before the fragment pauses, so results that arrive later do not
		// reach it.
		ClientAPI.instance().setDeviceIndexListener(null);
		super.onPause();
	}

	@Override
	public void httpDeviceIndexRecall(List<Device> devices) {
		if (null != listView) {
			UIHelper.LogMessage(TAG, "httpDeviceIndexRecall");
			listView.stopRefresh();
		}
		// A result came in, so the pending refresh timeout is no longer needed.
		refreshingFalseHandler.removeMessages(0);
		if (null != this.devices) {
			this.devices.clear();
			this.devices.addAll(devices);
		}
		Device device = new Device();
		device.setDeviceType(Device.DeviceType.Share);
		// With 3 devices received, the list ends with 4 entries and the share placeholder first,
		// which is why a tap at position 1 opens the share screen.
		this.devices.add(0, device);
		adapter.notifyDataSetInvalidated();
	}
}
