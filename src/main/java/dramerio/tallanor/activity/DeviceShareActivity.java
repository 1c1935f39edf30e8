/*
 * Shows how long the current device's share lasts and lets the user delete that share. The device
 * comes from AppConfig.PLAYERDEVICE, and the share comes from the DeviceShareTime extra that
 * DeviceSettingActivity puts in its intent. The delete callback, registered only between onResume
 * and onPause, closes the screen.
 */
package dramerio.tallanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.bean.DeviceShareTime;
import dramerio.api.client.http.listener.HttpShareDeleteListener;
import dramerio.widget.TimeTextView;

/**
 * DeviceShareActivity.class 
 * Describe: 设备可分享时间和删除按钮
 */
public class DeviceShareActivity extends BaseActivity implements HttpShareDeleteListener{

	private Device device;
	private DeviceShareTime shareTime;
	
	private TimeTextView timeTextView;
	private Button shareDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_share);
		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	bundle.getInt("DEVICE_NO");
        	if(AppConfig.PLAYERDEVICE!=null){
        		this.device = AppConfig.PLAYERDEVICE;
        	}
        	shareTime = (DeviceShareTime) bundle.get("DeviceShareTime");
        	// The same interval value drives both the displayed text and the widget's stored
        	// interval.
        	timeTextView.setTimeText(shareTime.getIntervalValue());
    		timeTextView.setIntervalValue(shareTime.getIntervalValue());
        }
        shareDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share is identified by the session token, device id, channel id and the
				// share id from the passed DeviceShareTime.
				ClientAPI.instance().ShareDelete(AppConfig.TOKEN, device.getDevice_id(), device.getChancel_id(), shareTime.getShare_id(), true);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ClientAPI.instance().setShareDeleteListener(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ClientAPI.instance().setShareDeleteListener(this);
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		
		timeTextView = (TimeTextView) findViewById(R.id.show_share_time);
		shareDelete = (Button) findViewById(R.id.device_share_delete);
	}

	@Override
	public void httpShareDeleteRecall() {
		
		// Returns to the previous screen once the server confirms the share was removed.
		finish();
	}
}
