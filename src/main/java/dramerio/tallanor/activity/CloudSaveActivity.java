/*
 * Lets the user turn cloud playback saving on or off for the device in AppConfig.PLAYERDEVICE and
 * pick one of that device's rates. onCreate copies the device's current state into a switch and a
 * single-choice list. The save button sends the choice through ClientAPI.ReturnUpdate. When the
 * server confirms, httpReturnsUpdateRecall writes the same values into the shared Device and
 * closes the screen; it is reached only while this activity is the registered listener.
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
import dramerio.adapter.NewRatesAdapter;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.bean.Rate;
import dramerio.api.client.http.listener.HttpReturnsUpdateListener;

public class CloudSaveActivity extends BaseActivity implements HttpReturnsUpdateListener{
	TextView save;
	ListView list ;
	Switch device_detail_is_cloud_save;
	NewRatesAdapter adapter ;
	private Device device;
	/**
	 * Index in the device's rate list whose rate equals the device's current drate. It stays 0
	 * when none matches, and if several match, the last one wins.
	 */
	public int lauguage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_save);
		// Without a shared device there is nothing to show, so the screen closes before any view
		// is touched.
		if(AppConfig.PLAYERDEVICE!= null){
			device = AppConfig.PLAYERDEVICE ;
		}else{
			finish();
			return;
		}
		List<Rate> rates = device.getRates();
		adapter = new NewRatesAdapter(CloudSaveActivity.this, rates);
		for (int i = 0; i < rates.size(); i++) {
			if(rates.get(i).getRate()==device.getDrate())
				lauguage=i;
		}
		// Single-choice mode is what lets getCheckedItemPosition report the selected rate when
		// saving.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);
		list.setItemChecked(lauguage, true);
		if(device.getIs_back()>0){
			device_detail_is_cloud_save.setChecked(true);
			list.setVisibility(View.VISIBLE);
		}else{
			device_detail_is_cloud_save.setChecked(false);
			list.setVisibility(View.GONE);
		}
		device_detail_is_cloud_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					list.setVisibility(View.VISIBLE);
				}else{
					list.setVisibility(View.GONE);
				}
				
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(device_detail_is_cloud_save.isChecked()){
					// The checked row index maps back into device.getRates(), the same list the
					// adapter was built from.
					ClientAPI.instance().ReturnUpdate(AppConfig.TOKEN, device.getDevice_id(), device.getChancel_id(), 7, 1, device.getRates().get(list.getCheckedItemPosition()).getRate(),true);
				}else{
					// Turning saving off sends zeros and keeps the device's existing drate.
					ClientAPI.instance().ReturnUpdate(AppConfig.TOKEN, device.getDevice_id(), device.getChancel_id(), 0, 0, device.getDrate(),true);
				}
				
			}
		});
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// setContentView calls onContentChanged, so these fields are set before onCreate continues
		// past setContentView.
		save = (TextView) findViewById(R.id.header_save);
		list = (ListView) findViewById(R.id.cloud_list);
		device_detail_is_cloud_save = (Switch) findViewById(R.id.device_detail_is_cloud_save);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, which sets the listener back to null. This activity is therefore
		// the registered listener only while it is in the foreground.
		ClientAPI.instance().setReturnUpdateListener(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setReturnUpdateListener(null);
	}

	@Override
	public void httpReturnsUpdateRecall() {
		device.setDrate(device.getRates().get(lauguage).getRate());
		// The shared Device changes only after the server reply. It gets the same switch state,
		// playback value and checked rate that the save click sent.
		if(device_detail_is_cloud_save.isChecked()){
			device.setIs_back(1);
			device.setPlayback_time(7);
			device.setDrate(device.getRates().get(list.getCheckedItemPosition()).getRate());
		}else
		{
			device.setIs_back(0);
			device.setPlayback_time(0);
		}
		finish();
	}
	

}
