/*
 * Drives a device's Wi-Fi provisioning screen. onCreate calls wifi_init, which reads the phone's
 * current connection and records the access point's authentication mode. It then calls
 * Zerolink2_Start, which passes the configured network name, password and that mode to the native
 * IoTManagerNative broadcaster and starts polling the server for the device's status. getHandle
 * sends each poll through ClientAPI every 10 seconds, and httpDeviceStatusRecall receives the
 * reply; a positive value stops polling and the animation and posts to handle, which opens the
 * success screen. The broadcast is stopped in onPause and onDestroy, and because Zerolink2_Start
 * reads mAuthMode, wifi_init must run first.
 */
package dramerio.tallanor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.linkcard.zerolink.IoTManagerNative;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.List;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.client.http.listener.HttpDeviceStatusListener;
import dramerio.helper.UIHelper;

public class NetworkConfigSettingActivity extends BaseActivity  implements HttpDeviceStatusListener{

	private TextView config_connecting;
	private TextView network_config_exit;
    private Button network_config_ok_button;
	private String ip;
	private String mConnectedSsid;
	private String mAuthString;
	private WifiManager.MulticastLock multicastLock;
	private String strZeroLinkV14Cmd;
	private WifiConfiguration mOldWifiCfg;
	private ImageView network_config_image_background;
	private Animation loadingAnim;
	private WifiManager mWifiManager;
	/**
	 * Static reference to the live instance, used by handle to build its Intent; it is set in
	 * onCreate and cleared in onDestroy.
	 */
	public static Context content = null;

	private static final String TAG = "NetworkConfigSetting";
	private static final int MULTICAST_PORT = 7838;
	private static final String MULTICAST_IP  = "224.0.0.255"; //多播地址
	public Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message, whatever its what value, opens the success screen;
			// httpDeviceStatusRecall posts it once the device reports in.
			Intent intent = new Intent(NetworkConfigSettingActivity.content, 
					NetworkConfigSuccessActivity.class);

			startActivity(intent);
			
		}
		
	};
	
	//http get the device status 
	public Handler getHandle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			ClientAPI.instance().DeviceStatus(AppConfig.NetworkConf_DeviceID_Status);

			// Re-posting itself turns this into a 10-second polling loop. The first tick is posted
			// 100 ms after Zerolink2_Start, and the loop runs until removeMessages(0) in
			// httpDeviceStatusRecall or onDestroy.
			getHandle.sendEmptyMessageDelayed(0, 10000);
		}
		
	};

	private int number = 100;
	/**
	 * Table of 100 rows of 43 bytes, zeroed by Scan.
	 */
	private byte[][] RAK415Info = new byte[number][43];
	//WIFI AUTH MODE
	private byte AuthModeOpen = 0;
	private byte AuthModeWEPOPEN = 1;
	private byte AuthModeWEPSHARE = 2;
	private byte AuthModeWPAEAP = 3;
	private byte AuthModeWPA2EAP = 4;
	private byte AuthModeWPA1EAPWPA2EAP = 5;

	private byte AuthModeWPAPSKAES = 6;
	private byte AuthModeWPAPSKTKIP = 7;
	private byte AuthModeWPAPSKTKIPAES = 8;
	private byte AuthModeWPA2PSKAES = 9;
	private byte AuthModeWPA2PSKTKIP = 10;
	private byte AuthModeWPA2PSKTKIPAES = 11;
	private byte AuthModeWPA1PSKWPA2PSKAES = 12;
	private byte AuthModeWPA1PSKWPA2PSKTKIP = 13;
	private byte AuthModeWPA1PSKWPA2PSKTKIPAES = 14;
	/**
	 * Chosen by wifi_init from the scan entry of the connected network and passed to
	 * wifi_StartConnect; it stays 0 (AuthModeOpen) when no scan entry matches the current SSID.
	 */
	private byte mAuthMode;
	private int DEFAULT_WAIT_TIME = 500;

	/**
	 * Blocks the calling thread until FindDeviceID sees a matching packet. The multicast lock is
	 * held meanwhile so Android Wi-Fi delivers incoming multicast, and an IOException yields
	 * false.
	 */
	public boolean MultiCast(){
		// 获取wifi管理
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("multicast");
		multicastLock.acquire();
		boolean flag = false;
		try {
			flag =  FindDeviceID();
		} catch (IOException e) {
			e.printStackTrace();
		}
		multicastLock.release();
		return flag ;
	}

	public boolean FindDeviceID() throws IOException{
		MulticastSocket ms = new MulticastSocket(MULTICAST_PORT);
		try {
		ms.setLoopbackMode(true);
		InetAddress group = InetAddress.getByName(MULTICAST_IP);
		String s = "";
		ms.joinGroup(group);
		do {
			byte[] buf = new byte[256];
			DatagramPacket dp = new DatagramPacket(buf, buf.length);

			ms.receive(dp);
			InetAddress ia = dp.getAddress();
			String ip = ia.toString();

			// The whole 256-byte buffer is decoded, trailing unused zero bytes included, so
			// matching uses contains rather than equality.
			s = new String(dp.getData());
			
			String newWifiName = AppConfig.NetworkConf_DeviceID;
			// Strips one pair of surrounding double quotes, so a quoted value "ABC" becomes ABC;
			// unquoted values pass through unchanged.
			if(newWifiName.indexOf('"',0)==0&&newWifiName.indexOf('"',1)==newWifiName.length()-1) {
				newWifiName = newWifiName.substring(1, newWifiName.length()-1);
			}
			
			if (s.contains(newWifiName)) {
				return true;
			}
		} while (true);
		} finally {
			// Closing in finally frees the port both on a match and when receive throws.
			ms.close();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_config_setting);
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();  
	    loadingAnim.setInterpolator(lin);
	    // content is set before the broadcast and polling start because handle later uses it to
	    // build the Intent.
	    content = this;
		InitView();
		
		// wifi_init must come before Zerolink2_Start because it fills mAuthMode, which the native
		// call sends.
		wifi_init();
		Zerolink2_Start();
				
		network_config_exit.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		network_config_ok_button.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
                AppConfig.newFrameMsg = 4;
                Intent intent = new Intent(NetworkConfigSettingActivity.this,MainActivity.class);
                startActivity(intent);
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending status poll so it does not fire after the screen is destroyed.
		getHandle.removeMessages(0);
		// Cleared only if it still points here, so a newer instance that has already set content
		// keeps its reference.
		if (content == this) {
			content = null;
		}
		
		Zerolink2_Stop();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Status replies reach this screen only while it is resumed, because onPause sets the
		// listener to null.
		ClientAPI.instance().setDeviceStatusListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		ClientAPI.instance().setDeviceStatusListener(null);
		// Stops the native broadcast when the screen leaves the foreground; the broadcast is
		// started only from onCreate.
		Zerolink2_Stop();
	}
	
	public void InitView(){
		config_connecting = (TextView)findViewById(R.id.network_config_connecting);
		network_config_exit = (TextView)findViewById(R.id.network_config_exit);
		network_config_ok_button = (Button)findViewById(R.id.network_config_next_button);
		network_config_image_background = (ImageView)findViewById(R.id.network_config_image_bg);

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}
	
	public void wifi_init(){

			mWifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
						
			if (mWifiManager.isWifiEnabled()){
				WifiInfo WifiInfo1 = mWifiManager.getConnectionInfo();
				int ipAddress = WifiInfo1.getIpAddress();
				ip = (ipAddress & 0xFF) + "." + 
				            ((ipAddress >> 8 ) & 0xFF) + "." + 
				            ((ipAddress >> 16 ) & 0xFF) + "." +
				            255;
				mConnectedSsid = WifiInfo1.getSSID();
				int iLen = mConnectedSsid.length();
	            // getSSID wraps a named network in double quotes, which are removed so the value
	            // can be compared with ScanResult.SSID.
	            if(mConnectedSsid.startsWith("\"")&& mConnectedSsid.endsWith("\"")) {
	            	mConnectedSsid = mConnectedSsid.substring(1, iLen-1);
	            }
	            
	            List<ScanResult> ScanResultlist = mWifiManager.getScanResults();
	            int len = ScanResultlist.size();
	            //			get the wifi auth mode
				for (int i = 0; i < len; i++){
					ScanResult AccessPoint = ScanResultlist.get(i);	
					if (AccessPoint.SSID.equals(mConnectedSsid)){
						boolean WpaPsk = AccessPoint.capabilities.contains("WPA-PSK"); 
						boolean Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK"); 
						boolean Wpa = AccessPoint.capabilities.contains("WPA-EAP"); 
						boolean Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP"); 
						boolean Tkip = AccessPoint.capabilities.contains("TKIP"); 
						boolean AES = AccessPoint.capabilities.contains("CCMP"); 
						// Checks run from most to least specific so combined capabilities win.
						// "[WPA-PSK-CCMP+TKIP][WPA2-PSK-CCMP+TKIP]" sets all four PSK and cipher
						// flags and maps to mode 14 before the narrower branches.
						// "[WPA2-PSK-CCMP]" contains no "WPA-PSK" substring and no TKIP, so it
						// falls through to mode 9.
						if (AccessPoint.capabilities.contains("WEP")){	
							mAuthString = "OPEN-WEP";
							mAuthMode = AuthModeWEPOPEN;
							
							break;
							
						}
						else if (WpaPsk && Wpa2Psk && AES && Tkip){
							mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
							mAuthMode = AuthModeWPA1PSKWPA2PSKTKIPAES;
							break;

						}
						else if (WpaPsk && Wpa2Psk && Tkip){
							mAuthString = "WPA-PSK WPA2-PSK TKIP";
							mAuthMode = AuthModeWPA1PSKWPA2PSKTKIP;
							break;
						}
						else if (WpaPsk && Wpa2Psk && AES){
							mAuthString = "WPA-PSK WPA2-PSK AES";
							mAuthMode = AuthModeWPA1PSKWPA2PSKAES;
							break;
						}
						else if (Wpa2Psk && AES && Tkip){
							mAuthString = "WPA2-PSK TKIP";
							mAuthMode = AuthModeWPA2PSKTKIPAES;
							break;

						}
						else if (Wpa2Psk && Tkip){
							mAuthString = "WPA2-PSK TKIP";
							mAuthMode = AuthModeWPA2PSKTKIP;
							break;
							
						}
						else if (Wpa2Psk && AES){
							mAuthString = "WPA2-PSK AES";
							mAuthMode = AuthModeWPA2PSKAES;
							break;
							
						}
						else if (WpaPsk  && AES && Tkip){
							mAuthString = "WPA-PSK TKIP";
							mAuthMode = AuthModeWPAPSKTKIPAES;
							break;
							
						}
						else if (WpaPsk && Tkip){
							mAuthString = "WPA-PSK TKIP";
							mAuthMode = AuthModeWPAPSKTKIP;
							break;
							
						}
						else if (WpaPsk && AES){
							mAuthString = "WPA-PSK AES";
							mAuthMode = AuthModeWPAPSKAES;
							break;
							
						}
						else if (Wpa  && Wpa2){
							mAuthString = "WPA-EAP WPA2-EAP";
							mAuthMode = AuthModeWPA1EAPWPA2EAP;
							break;
							
						}
						else if (Wpa2){
							mAuthString = "WPA2-EAP";
							mAuthMode = AuthModeWPA2EAP;
							break;
							
						}
						else if (Wpa){
							mAuthString = "WPA-EAP";
							mAuthMode = AuthModeWPAEAP;
							break;
							
						}
						else{
							// The open case has no break, so the loop keeps scanning and a later
							// entry with the same SSID can still set a secured mode.
							mAuthString = "OPEN";
							mAuthMode = AuthModeOpen;
							
						}
						
					}
				}	
            }
	}
	
	/**
	 * Turns Wi-Fi on if it is off, then returns the current address with its last octet replaced
	 * by 255, computed the same way as in wifi_init.
	 */
	private String WifiInit(){
		
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);    
		if(!wifiManager.isWifiEnabled())   
		{    
		    //如果wifi处于关闭状态则开启wifi    
			wifiManager.setWifiEnabled(true);    
		}     
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();    
		int ipAddress = wifiInfo.getIpAddress();    
		String ip = (ipAddress & 0xFF) + "." +    
		((ipAddress >> 8) & 0xFF) + "." +    
		((ipAddress >> 16) & 0xFF) + "." +
		255; 
		
		return ip;
	}

	/**
	 * Resets every byte of RAK415Info to zero, all 100 rows of 43 bytes.
	 */
	public void Scan(){

	    for(int i = 0; i < number; i++)
	    {
	        for(int j = 0; j < 43 ; j++)
	        {
	            RAK415Info[i][j] = 0x00;
	        }
	    }

	}
	

	/**
	 * Starts the native broadcast plus a background thread that stops it after 15 one-second
	 * sleeps, about 15 seconds, or at once if that thread is interrupted.
	 */
	public void Zerolink(){

		String newWifiName = AppConfig.NetworkConf_WifiName;
		if(newWifiName.indexOf('"',0)==0&&newWifiName.indexOf('"',1)==newWifiName.length()-1) {
			newWifiName = newWifiName.substring(1, newWifiName.length()-1);
		}
		// The device ID and the unquoted network name are joined into the single string passed as
		// SSID; for example, ID "D1" and network "Home" give "D1Home".
		String SSID = AppConfig.NetworkConf_DeviceID+newWifiName;
		String Password = AppConfig.NetworkConf_WifiPW;
		
		IoTManagerNative.instance().wifi_StartConnect(SSID, Password, mAuthMode);
	    new Thread()
		{
		    int iTime = 15;
	        int iCount = 0;
	        public void run() 
	        {
	            try 
	            {
	            	while(iCount < iTime)
	            	{
	            		Thread.sleep(1000);
	            		iCount++;
	            	}
	            	IoTManagerNative.instance().wifi_StopConnect();
	            	
	            } 
	            catch (InterruptedException e) 
	            {
	            	IoTManagerNative.instance().wifi_StopConnect();
	            }
	        }
	    }.start();
	}
	
	/**
	 * Unlike Zerolink, this adds no stop timer, so the broadcast runs until Zerolink2_Stop in
	 * onPause or onDestroy; it also starts the loading animation and the status poll.
	 */
	public void Zerolink2_Start(){
		int Zero_ret = 0;
		String newWifiName = AppConfig.NetworkConf_WifiName;
		if(newWifiName.indexOf('"',0)==0&&newWifiName.indexOf('"',1)==newWifiName.length()-1) {
			newWifiName = newWifiName.substring(1, newWifiName.length()-1);
		}
		String SSID = AppConfig.NetworkConf_DeviceID+newWifiName;
		String Password = AppConfig.NetworkConf_WifiPW;

		try{
			// If the native library is not loaded, the call throws UnsatisfiedLinkError, which is
			// caught and leaves Zero_ret at 0, so no error toast is shown.
			Zero_ret = IoTManagerNative.instance().wifi_StartConnect(SSID, Password, mAuthMode);
		}catch(UnsatisfiedLinkError e){e.printStackTrace();}
		network_config_image_background.startAnimation(loadingAnim); 

		// The poll is scheduled before the return-code check, so it starts even when the native
		// call reports an error.
		getHandle.sendEmptyMessageDelayed(0, 100);

		// A negative code shows a toast: -2 selects message_helper_27, and any other negative
		// value selects message_helper_26.
		if(Zero_ret<0){		
			if(Zero_ret==-2)
			UIHelper.ToastMessage(NetworkConfigSettingActivity.this, getString(R.string.message_helper_27));
			else
			UIHelper.ToastMessage(NetworkConfigSettingActivity.this, getString(R.string.message_helper_26));

			return;
		}
		
	}
	
	public void Zerolink2_Stop(){

		try{	
			// Also catches UnsatisfiedLinkError, so onPause and onDestroy do not throw when the
			// native library is unavailable.
			IoTManagerNative.instance().wifi_StopConnect();
		}catch(Exception e){e.printStackTrace();}catch(UnsatisfiedLinkError e){e.printStackTrace();}
	}
	
	/**
	 * Removes every saved Wi-Fi configuration whose SSID contains "<>"; it relies on mWifiManager,
	 * which wifi_init sets.
	 */
	private void ClearallZerolinkv14Ssid(){
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
        	if(existingConfig.SSID.indexOf("<>") != -1){
        		mWifiManager.removeNetwork(existingConfig.networkId);
        	}
        }
	}

	@Override
	public void httpDeviceStatusRecall(int value) {
		// Only a positive status counts as success; zero or a negative value leaves the poll
		// running for the next 10-second tick.
		if(value > 0){
			// Success goes through handle, which opens NetworkConfigSuccessActivity.
			handle.sendEmptyMessage(0);
			network_config_image_background.clearAnimation();
			getHandle.removeMessages(0);
		}
	}
}
