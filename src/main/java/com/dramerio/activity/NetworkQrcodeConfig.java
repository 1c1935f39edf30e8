/*
 * Shows a QR code made from the "wifistr" intent extra for the device to scan, and highlights
 * "40cm" in the instruction text. When deviceConnectLanHasDeviceId is cached as true, it starts
 * polling the device-online state after ten seconds. Results come back through EventBus: a failure
 * retries every two seconds, and a success opens NetworkConfigSuccessActivity. The subscription
 * and pending messages are cleared in onDestroy.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.Qrcode;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceOnlinePresenter;

import dramerio.tallanor.R;

public class NetworkQrcodeConfig extends AbstractBaseActivity implements View.OnClickListener{
	
	TextView tv_main_title;
	ImageView img_back;
	/**
	 * Payload encoded into the QR image; when it is null, no image is set.
	 */
	String wifistr=null;

	ImageView imageView;
	Button finish_but;
	TextView WIFIQRCodeText;
	
	private CacheManager mcacheManager;
	
	//10秒之后去检测设备在线没
	private final int TIME1 = 10 * 1000;
	//2秒连续检测
	private final int TIME2 = 2 * 1000;

	
	private DeviceOnlinePresenter deviceOnlinePresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_network_qrcode_config);			
		mcacheManager = new CacheManager(this);
        initView();
        // Has to run after initView, because initData draws into imageView.
        initData();
	}
	
	public void initData() {
		deviceOnlinePresenter = new DeviceOnlinePresenter();
		
		EventBus.getDefault().register(this);
		wifistr=getIntent().getStringExtra("wifistr");
		
		// The QR colour is set before the bitmap is created, so the code is drawn in the blue
		// resource colour.
		if(wifistr != null){
			Qrcode.setQrcodeColor(getResources().getColor(R.color.blue));
			imageView.setImageBitmap(Qrcode.createQRcode(wifistr));			
		}
		
		
		
		Utils.printLog("lb", "deviceConnectLanHasDeviceId="+mcacheManager.getBooleanValue("deviceConnectLanHasDeviceId", false));
		// The first check waits TIME1 (10 s); without the flag, no polling starts on this screen.
		if(mcacheManager.getBooleanValue("deviceConnectLanHasDeviceId", false)){
			onlinehandler.sendEmptyMessageDelayed(MSG_HTTP_CHECKDEVICEONLINE, TIME1);
		}
	
	}
	
	@Override
	protected void onDestroy() {	
		EventBus.getDefault().unregister(this);
		// Removing both messages stops a queued retry or screen change from running after the
		// activity is gone.
		onlinehandler.removeMessages(MSG_HTTP_CHECKDEVICEONLINE);
		onlinehandler.removeMessages(MSG_HTTP_TOMAINACTIVITY);	
		super.onDestroy();
	}
	private static final int MSG_HTTP_CHECKDEVICEONLINE = 0;
	private static final int MSG_HTTP_TOMAINACTIVITY = 1;
	private Handler onlinehandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HTTP_CHECKDEVICEONLINE:
                	CheckDeviceOnline();
                    break;
                    
                case MSG_HTTP_TOMAINACTIVITY:
                	finish();
    				Intent intent = new Intent(NetworkQrcodeConfig.this,NetworkConfigSuccessActivity.class);
    				startActivity(intent);
                    break;
                
            }
        }
    };
    
    /**
     * Each failed result queues another check after TIME2 (2 s), and a success queues the switch
     * to the success screen.
     */
    public void onEventMainThread(DeviceOnlineBean deviceOnlineBean) {
		Utils.printLog("lb", "CheckDeviceOnline="+deviceOnlineBean.isSuccess+",deviceid="+new CacheManager(NetworkQrcodeConfig.this).getStringValue("device_id",""));
		if(deviceOnlineBean.isSuccess){
			onlinehandler.sendEmptyMessage(MSG_HTTP_TOMAINACTIVITY);
		}else{
			onlinehandler.sendEmptyMessageDelayed(MSG_HTTP_CHECKDEVICEONLINE, TIME2);
		}
	}
    
    
	private void initView(){
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);				
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getString(R.string.device_networking_23));
		
		imageView = (ImageView) findViewById(R.id.WIFIQRCodeImageView);		
		finish_but = (Button) findViewById(R.id.WIFIQRCode_button);
		finish_but.setOnClickListener(this);
		
		WIFIQRCodeText = (TextView) findViewById(R.id.WIFIQRCodeText);
		WIFIQRCodeText.setText(suitKeywords(WIFIQRCodeText.getText().toString(), "40cm"));		
	}


	public void CheckDeviceOnline(){

		CacheManager mcachemanager = new CacheManager(NetworkQrcodeConfig.this);
		// With an empty device_id no request is made, so no further result event arrives and
		// polling ends.
		if(!"".equals(mcachemanager.getStringValue("device_id", ""))){
			deviceOnlinePresenter.CheckDeviceOnline(mcachemanager.getStringValue("device_id","").toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.WIFIQRCode_button:
				toMainActivity();
				break;
				
			case R.id.img_back:
				// The back arrow only closes this screen, while the finish button goes through
				// toMainActivity.
				finish();
				break;
		}
	}	
	
	public void onEventMainThread(StatusBean statusBean) {
		login(statusBean);
	}
	
	/**
	 * Finds the keyword without regard to case and styles that range. Example: in "Hold phone 40CM
	 * away", "40cm" starts at 11, so the span covers 11 to 15.
	 */
	public SpannableString suitKeywords(String text, String keywords){
		SpannableString spannableString = null;
		try {
			int start = text.toLowerCase().indexOf(keywords.toLowerCase());
			int end = start + keywords.length();
			spannableString = new SpannableString(text);
			spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_style_4),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);           
		} catch (Exception e) {
			e.printStackTrace();
			// If the keyword is absent, start is -1 and setSpan throws, so the caller receives
			// null instead of the text.
			spannableString = null;
		}
		return spannableString;
	}
	
}
