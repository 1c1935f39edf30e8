/*
 * Lists shared devices from the global AppConfig.SHARE_DEVICE_LIST in a pull-to-refresh list and
 * opens the player for a tapped device. ShareIndex fetches the list on resume when it is empty and
 * on each pull-down. Each ShareIndex callback replaces the list contents and refreshes the
 * adapter, while an error callback only stops the refresh indicator.
 */
package dramerio.tallanor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

import dramerio.AppConfig;
import dramerio.adapter.DeviceVideoSquareAdapter;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpShareIndexListener;
import dramerio.ptrlistview.PullToRefreshListView;
import dramerio.ptrlistview.XListView;

/**
 * @类名描述：  视频广场页面
*/
public class VideoSquareActivity extends BaseActivity implements HttpShareIndexListener {

	private PullToRefreshListView deviceList;
	private RelativeLayout empty_square_layout;
	private DeviceVideoSquareAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_square);
		
		adapter = new DeviceVideoSquareAdapter(this,AppConfig.SHARE_DEVICE_LIST);//设备列表Adapter
		deviceList.setEmptyView(empty_square_layout);
		deviceList.setAdapter(adapter);
		
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VideoSquareActivity.this, VideoSqurePlayActivity.class);
				// Subtracts one from the clicked position before passing it, so a click at
				// position 1 sends DEVICE_NO 0.
				intent.putExtra("DEVICE_NO",position - 1);
				startActivity(intent);
			}
		});
		deviceList.setXListViewListener(new XListView.IXListViewListener() {//下拉刷新监听
			@Override
			public void onRefresh() {
				// A pull-down passes false, while the automatic load in onResume passes true.
				ClientAPI.instance().ShareIndex(false);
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
		empty_square_layout = (RelativeLayout) findViewById(R.id.empty_square_layout);
		deviceList.setDividerHeight(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setShareIndexListener(this);
		// Fetches only when the shared list is empty, so returning from the player reuses the
		// devices already loaded.
		if(deviceList == null || AppConfig.SHARE_DEVICE_LIST.size() <= 0){
			ClientAPI.instance().ShareIndex(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setShareIndexListener(null);
	}
	
	@Override
	public void httpShareIndexRecall(List<Device> devices) {
		if(deviceList != null){
			deviceList.stopRefresh();
		}
		// Replaces the contents in place, keeping the same list object that was given to the
		// adapter in onCreate.
		AppConfig.SHARE_DEVICE_LIST.clear();
		AppConfig.SHARE_DEVICE_LIST.addAll(devices);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void HttpListenerRespondError(int errorCode) {
		super.HttpListenerRespondError(errorCode);
		// On an error the refresh indicator stops, but the current list stays unchanged.
		if(deviceList != null){
			deviceList.stopRefresh();
		}
	}
	
}
