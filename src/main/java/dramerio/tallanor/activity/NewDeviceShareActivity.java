/*
 * Lists devices shared with the user in a pull-to-refresh list, fetched from the server through
 * ClientAPI.ControlIndex with the stored token. Replies arrive in httpControlIndexRecall, which
 * refills the list the adapter was built with. Tapping a row stores the chosen device in
 * AppConfig.PLAYERDEVICE and opens NewPlayerActivity. The reply listener is registered only
 * between onResume and onPause.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import dramerio.AppConfig;
import dramerio.adapter.NewDeviceAdapter;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpControlIndexListener;
import dramerio.ptrlistview.PullToRefreshListView;
import dramerio.ptrlistview.XListView;

public class NewDeviceShareActivity extends BaseActivity implements HttpControlIndexListener{

	private PullToRefreshListView deviceList;
	private RelativeLayout empty_square_layout;
	private List<Device> devices;
	private NewDeviceAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_device_share);
		
		devices = new ArrayList<Device>();
		adapter = new NewDeviceAdapter(NewDeviceShareActivity.this, devices);
		adapter.setDouLeavel(false);
		// deviceList and empty_square_layout are already bound here because setContentView calls
		// onContentChanged.
		deviceList.setEmptyView(empty_square_layout);
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewDeviceShareActivity.this, NewPlayerActivity.class);
				// position 0 is the list header
				if(position-1 < devices.size() && position >= 1){
					try{
						intent.putExtra("DEVICE_NO", position-1);
						AppConfig.PLAYERDEVICE = devices.get(position -1);
						startActivity(intent);	
					}catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
			}
		});
		deviceList.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A pull refetches with false as the second argument, while the first load in
				// onResume passes true; onLoadMore does nothing.
				ClientAPI.instance().ControlIndex(AppConfig.TOKEN,false);
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		deviceList = (PullToRefreshListView)findViewById(R.id.device_list);
		empty_square_layout = (RelativeLayout)findViewById(R.id.empty_square_layout);
		deviceList.setDividerHeight(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setControlIndexListener(this);
		deviceList.setAdapter(adapter);
		// With devices already loaded, the list calls autoRefresh; otherwise the first fetch is
		// requested directly with true.
		if(null != deviceList && devices.size() > 0){
			deviceList.autoRefresh();
		}else{
			ClientAPI.instance().ControlIndex(AppConfig.TOKEN, true);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setControlIndexListener(null);
	}
	
	
	@Override
	public void HttpListenerRespondError(int code) {
		super.HttpListenerRespondError(code);
		// An HTTP error stops the refresh indicator so the list does not stay in its loading
		// state.
		if(null != deviceList){
			deviceList.stopRefresh();
		}
	}

	@Override
	public void httpControlIndexRecall(List<Device> devices) {
		if(null != deviceList){
			deviceList.stopRefresh();
		}
		// The parameter shadows the field, so this.devices is cleared and refilled in place,
		// staying the same list object passed to the adapter; each entry is marked
		// DeviceType.Share before being added.
		this.devices.clear();
		for (int i = 0; i < devices.size(); i++) {
			devices.get(i).setDeviceType(Device.DeviceType.Share);
			this.devices.add(devices.get(i));
		}
		adapter.notifyDataSetInvalidated();
	}

}
