/*
 * Shows the cloud storage page for one device channel full-screen. It reads "channelNum" from the
 * intent, using 1 when missing, passes it to a new DeviceCloundFragment, and places that fragment
 * as the window content. The title bar is dropped before any content is added.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.Window;

import com.dramerio.fragment.DeviceCloundFragment;

/**
 * Function:设备下的云存储页面
 */
public class DeviceCloundActivity extends AbstractBaseActivity {
	private int channelNum;
	private DeviceCloundFragment deviceCloundFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}
	
	private void init(){
		channelNum = getIntent().getIntExtra("channelNum", 1);
		deviceCloundFragment = DeviceCloundFragment.newInstance();
		deviceCloundFragment.setChannelNum(channelNum);
		fm.beginTransaction().replace(android.R.id.content, deviceCloundFragment).commit();
	}
}
