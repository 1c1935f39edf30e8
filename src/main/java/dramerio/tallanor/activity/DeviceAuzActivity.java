/*
 * Shows and toggles whether the device in AppConfig.PLAYERDEVICE is shared, along with the list of
 * people it is shared with and the current and maximum counts. The switch sends
 * ClientAPI.ControlUpdate with 1 or 0. When the server answers, httpControlUpdateRecall stores the
 * confirmed state in the Device and updates the list. The device and share list are read in
 * onCreate and again in onResume, and each read builds a fresh AuzAdapter.
 */
package dramerio.tallanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import dramerio.AppConfig;
import dramerio.adapter.AuzAdapter;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.bean.SharePeople;
import dramerio.api.client.http.listener.HttpControlUpdateListener;

/**
 * 设备授权
 * */
public class DeviceAuzActivity extends BaseActivity implements HttpControlUpdateListener {
	private Switch detail_is_share;

	private TextView auz_no;
	private TextView auz_no_max;
	private AuzAdapter auzAdapter;
	ListView list;
	private Device device;
	List<SharePeople> sharePeoples;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_auz);
		// device and sharePeoples come only from the global device. Without one the screen closes.
		if(AppConfig.PLAYERDEVICE!= null){
			device = AppConfig.PLAYERDEVICE ;
			sharePeoples = device.getSharePeoples();
		} else {
			finish();
			return;
		}
		// The adapter's enable flag and people count are set below to follow the device's share
		// state.
		auzAdapter = new AuzAdapter(this, sharePeoples);
		list.setAdapter(auzAdapter);
		if (device.isShare()) {
			detail_is_share.setChecked(true);
			list.setVisibility(View.VISIBLE);
			auzAdapter.setAuzEnable(true);
			auzAdapter.setPeopleSize(sharePeoples.size());
			// On opening, the current share state is sent to the server again. Its callback then
			// reapplies the same visible state.
			ClientAPI.instance().ControlUpdate(AppConfig.TOKEN,device.getDevice_id(), String.valueOf(device.getChancel_id()), 1,true);
			if(sharePeoples.size()<2){
			}
		} else {
			detail_is_share.setChecked(false);
			list.setVisibility(View.GONE);
			auzAdapter.setAuzEnable(false);
			auzAdapter.setPeopleSize(0);
			ClientAPI.instance().ControlUpdate(AppConfig.TOKEN,device.getDevice_id(), String.valueOf(device.getChancel_id()), 0,true);
		}
		
		// The counts are read once here. Only the off branch of the switch handler updates the
		// current count afterwards.
		auz_no_max.setText(String.valueOf(device.getRen_max_number()));
		auz_no.setText(String.valueOf(device.getRen_number()));
		detail_is_share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ClientAPI.instance().ControlUpdate(AppConfig.TOKEN,device.getDevice_id(), String.valueOf(device.getChancel_id()), 1,true);
					
					
				} else {
					// Turning sharing off zeroes the count and empties the share list locally at
					// once, without waiting for the server callback.
					ClientAPI.instance().ControlUpdate(AppConfig.TOKEN,device.getDevice_id(), String.valueOf(device.getChancel_id()), 0,true);
					
					device.setRen_number(0);
					auz_no.setText(String.valueOf(0));
					auzAdapter.setAuzEnable(false);
					auzAdapter.setPeopleSize(0);
					sharePeoples.clear();
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setControlUpdateListener(this);
		// Reloads the device and share list each time the screen returns to the foreground and
		// binds a new adapter to them. If the shared device is gone, the previous values are kept.
		if(AppConfig.PLAYERDEVICE!= null){
			device = AppConfig.PLAYERDEVICE ;
			sharePeoples = device.getSharePeoples();
		}
		auzAdapter = new AuzAdapter(this, sharePeoples);
		list.setAdapter(auzAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setControlUpdateListener(null);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		list = (ListView) findViewById(R.id.auz_list);
		detail_is_share = (Switch) findViewById(R.id.device_detail_is_share);
		auz_no = (TextView) findViewById(R.id.auz_size);
		auz_no_max = (TextView) findViewById(R.id.auz_max_size);
	}

	@Override
	public void httpControlUpdateRecall() {
		// The switch position at callback time decides which state is stored in the Device.
		if(detail_is_share.isChecked()){
			device.setIs_share(true);
			list.setVisibility(View.VISIBLE);
			auzAdapter.setAuzEnable(true);
			auzAdapter.setPeopleSize(sharePeoples.size());
		}else{
			device.setIs_share(false);
			// The count and list were already cleared by the switch handler when sharing was
			// turned off.
			list.setVisibility(View.GONE);
		}
	
		
	}

}
