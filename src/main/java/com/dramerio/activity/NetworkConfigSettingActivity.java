/*
 * Runs the sound-based and hidden-SSID Wi-Fi provisioning step, then waits for the device to come
 * online. On creation it reads the Wi-Fi name and password from the intent and starts the
 * hidden-SSID broadcast. If the "sheng_bo" feature is supported, it also encodes the credentials
 * into a WAV file and plays it. When the first playback finishes, the temporary network is torn
 * down and, if the cache flag allows, the device-online check starts. Each failed check posts a
 * retry two seconds later, and a success event opens NetworkConfigSuccessActivity. Every exit path
 * calls zerolinkv14_stop so the temporary network configurations are removed.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.linkcard.zerolink.WifiAdmin;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceOnlineBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.media.StringConvertSoundUtils;
import com.dramerio.presenter.DeviceOnlinePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import dramerio.tallanor.R;

public class NetworkConfigSettingActivity extends AbstractBaseActivity implements View.OnClickListener{
	private WifiManager mWifiManager;
	/**
	 * Configuration that mWifiAdmin.IsExsits returned for the stripped SSID when zerolinkv14_start
	 * ran, or null; zerolinkv14_stop re-enables it afterwards.
	 */
	private WifiConfiguration mOldWifiCfg; 
	private WifiAdmin mWifiAdmin;
	/**声波配网--帐号*/
	private String accountstr="";
	/**声波配网--密码*/
	private String passwordstr="";
	/**
	 * Holds "SSID<>password" once zerolinkv14_start has built it; zerolinkv14_stop does nothing
	 * while it is still empty.
	 */
	private String strZeroLinkV14Cmd = "";
	private Button network_config_next_button;
	TextView tv_main_title;
	ImageView img_back;
	
	private ImageView network_config_image_background ;
	/** 声波配网的背景动画 */
	private Animation loadingAnim;
	
	/**
	 * Both the cache file name and the playback offset in milliseconds go through
	 * onSaveInstanceState, so onResume can restart the WAV where onPause stopped it.
	 */
	private String filename = "sbtemp.wav";
	private int position ;
	MediaPlayer mediaPlayer;
	byte[] wavdata ;
	
	//5秒之后去检测设备在线没
	private final int TIME1 = 5 * 1000;
	//2秒连续检测
	private final int TIME2 = 2 * 1000;
	
	private CacheManager mcacheManager;
	
	/**
	 * Cleared after the first playback completes, so teardown and the online check are not run
	 * again when the user replays the sound.
	 */
	boolean flag_isFirst = true;
	private DeviceOnlinePresenter deviceOnlinePresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mcacheManager = new CacheManager(this);
		setContentView(R.layout.activity_network_config_setting);
		
		// Order matters: initView must fill accountstr, passwordstr and the background view before
		// zerolinkv14_start reads them.
		initView();
		wifiInit();
		zerolinkv14_start();
		// The player has to exist before startShengbo, because startShengbo calls playWav on it
		// straight away.
		mediaPlayer = new MediaPlayer();
			
		if(UIHelper.getIsSupport(getApplicationContext(), "sheng_bo")){
			startShengbo();//语音控制
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		tv_main_title.setVisibility(View.VISIBLE);
		tv_main_title.setText(getString(R.string.device_networking_38));
		
		
		//网络配置
		//声波背景图片
		network_config_image_background=(ImageView) findViewById(R.id.network_config_image_bg);
		//声波动画
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		// Both extras are expected to be present: startShengbo calls length() on them, and
		// zerolinkv14_start reads accountstr.
		accountstr = getIntent().getStringExtra("wifiaccount");
		passwordstr = getIntent().getStringExtra("wifipassword");
		network_config_next_button = (Button) findViewById(R.id.network_config_next_button);
		network_config_next_button.setOnClickListener(this);
		
		deviceOnlinePresenter = new DeviceOnlinePresenter();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Pending messages are cleared first so that no online check or screen change fires
			// after finish.
			removeHandlerMessage();
			zerolinkv14_stop();
			finish();
			break;

		case R.id.network_config_next_button:
			// Taps during playback are ignored; otherwise the handler replays the WAV already
			// loaded by playWav from the start.
			if(!mediaPlayer.isPlaying()){
				network_config_image_background.startAnimation(loadingAnim);
				mHandler.sendEmptyMessage(MSG_PLAY_SOUND);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Encodes a length as one token: 0–9 stay as digits, and 10 becomes 10+87 = 97, which is 'a'.
	 * Lengths 10 to 35 therefore map to 'a'–'z'.
	 */
	private String getStringByLength(int length){
		return length>=10?String.valueOf((char)(length+87)):String.valueOf(length);
	}
	
	// 声波配置
	private void startShengbo(){
		int userLength = accountstr.length();
		int passLength = passwordstr.length();
		// Example: account "home" (4) and password "abcdefghij" (10) give "4home" + "a" +
		// "abcdefghij".
		String voiceStr = getStringByLength(userLength)+accountstr+getStringByLength(passLength)+passwordstr;	
		Utils.printLog("lb", "this is voiceStr length："+voiceStr.length());
		byte [] senddata=voiceStr.getBytes();
		Utils.printLog("lb", "this is "+senddata.length);
		byte[] wavdata=StringConvertSoundUtils.getInstance().stringConvertSound(senddata,senddata.length);
		// A null result means the encoder produced no audio, so nothing is written or played and
		// an error toast is shown.
		if(wavdata!=null){
			initFile(wavdata);
			playWav();
		}else{
			ToastUtil.shortToast(NetworkConfigSettingActivity.this, getString(R.string.message_error_22));						
		}			
	}
	
	private void wifiInit(){
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
	}
	
	@Override
	protected void onDestroy() {
		Utils.printLog("lb", "NetworkConfigSettingActivity--onDestroy()");
		EventBus.getDefault().unregister(this);
		removeHandlerMessage();
		zerolinkv14_stop();	
		destoryMedia();
		super.onDestroy();
	}

	/**
	 * Cancels every pending message on both handlers so nothing runs against a finishing activity.
	 */
	private void removeHandlerMessage(){
		mHandler.removeMessages(MSG_PLAY_SOUND);
		onlinehandler.removeMessages(MSG_HTTP_CHECKDEVICEONLINE);
		onlinehandler.removeMessages(MSG_HTTP_TOMAINACTIVITY);
	}
	
	private static final int MSG_HTTP_CHECKDEVICEONLINE = 0;
	private static final int MSG_HTTP_TOMAINACTIVITY = 1;
	/**
	 * Has the same value as MSG_HTTP_TOMAINACTIVITY, but each goes to a different handler, so they
	 * do not collide.
	 */
	private final static int MSG_PLAY_SOUND = 1;
	private Handler onlinehandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_HTTP_CHECKDEVICEONLINE:
				CheckDeviceOnline();
				break;

			// The setup screen is closed before the success screen starts, so Back from there does
			// not return here.
			case MSG_HTTP_TOMAINACTIVITY:
				finish();
				Intent intent = new Intent(NetworkConfigSettingActivity.this,NetworkConfigSuccessActivity.class);
				startActivity(intent);
				
				break;
				

			default:
				break;
			}
		}
		
		
	};
	
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY_SOUND:
				// A playing stream is stopped first, then rewound and started again.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	public void CheckDeviceOnline(){
		CacheManager mcachemanager = new CacheManager(NetworkConfigSettingActivity.this);
		// Without a cached device_id no request is sent, so no result event arrives and the
		// polling loop stops here.
		if(!"".equals(mcachemanager.getStringValue("device_id", ""))){
			deviceOnlinePresenter.CheckDeviceOnline(mcachemanager.getStringValue("device_id","").toString());
		}
	}
	
	/**
	 * Delivered by EventBus on the main thread for each presenter result. Success moves on;
	 * failure schedules another check in TIME2 (2 s), so checks repeat until the device reports
	 * online.
	 */
	public void onEventMainThread(DeviceOnlineBean deviceOnlineBean) {
		Utils.printLog("lb", "CheckDeviceOnline="+deviceOnlineBean.isSuccess+",deviceid="+new CacheManager(NetworkConfigSettingActivity.this).getStringValue("device_id",""));
		if(deviceOnlineBean.isSuccess){
			onlinehandler.sendEmptyMessage(MSG_HTTP_TOMAINACTIVITY);
		}else{
			onlinehandler.sendEmptyMessageDelayed(MSG_HTTP_CHECKDEVICEONLINE, TIME2);
		}
	}
	
	public void destoryMedia() {
		mHandler.removeMessages(MSG_PLAY_SOUND);
		if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		// After release the player cannot be used again, which is why this runs only from
		// onDestroy.
		mediaPlayer.release();
		Utils.printLog("lb", "onDestroy()");
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Values are restored before super so they are in place before onResume runs.
		filename = savedInstanceState.getString("filename");
		position = savedInstanceState.getInt("position");
		super.onRestoreInstanceState(savedInstanceState);
		Utils.printLog("lb", "onRestoreInstanceState()");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("filename", filename);
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
		Utils.printLog("lb", "onSaveInstanceState()");
	}
	
	@Override
	protected void onPause() {
		Utils.printLog("lb", "onPause()");
		if(mediaPlayer.isPlaying()){
			// Only the offset is kept; the player is stopped, and onResume rebuilds it from the
			// file.
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Only a saved offset above zero triggers a replay. playWav prepares and starts from 0,
		// then seekTo jumps to the saved point and the offset is reset.
		if(position>0&&filename!=null&&!"".equals(filename)){
			try {
				playWav();
				mediaPlayer.seekTo(position);
				position = 0;
			} catch (Exception e) {
				Utils.printLog("lb", e.toString());
				e.printStackTrace();
			}
		}
		super.onResume();
	}
	
	/**
     * zerolink
     */
    public void zerolinkv14_start(){

    	try{
	    	mWifiAdmin = new WifiAdmin(this);
	    	
	    	//去除SSID的首尾为""的字符
	    	String newWifiName = accountstr;
	    	// Strips one pair of wrapping quotes only when the second quote is the last character,
	    	// so "\"MyNet\"" becomes "MyNet" and an unquoted name is left as it is.
	    	if( newWifiName.indexOf('"',0) == 0 && newWifiName.indexOf('"',1) == newWifiName.length()-1 ){
	    		newWifiName = newWifiName.substring( 1, newWifiName.length()-1 );
	    	}
	    	
	    	String SSID = newWifiName;
	    	String Password = passwordstr;     
	        // Example: SSID "MyNet" with password "pw12" gives "MyNet<>pw12"; the "<>" marker is
	        // what ClearallZerolinkv14Ssid later searches for.
	        strZeroLinkV14Cmd = SSID+"<>"+Password;
	    	
	        if (UIHelper.isWifiConnected(this)){
	        	
	        	//备份当前的网络状态
	        	mOldWifiCfg = mWifiAdmin.IsExsits(newWifiName);
	        
	        	WifiConfiguration config = new WifiConfiguration(); 
	        	
	        	// WifiConfiguration expects an SSID wrapped in double quotes.
	        	config.SSID = "\"" + strZeroLinkV14Cmd + "\"";
	        	
	        	config.hiddenSSID = true;
	        	
	        	// Registered as an open, hidden network, so the phone probes for that name without
	        	// needing a key.
	        	config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	        	
	        	int id = mWifiManager.addNetwork(config);
	        	// addNetwork returns -1 on failure, in which case nothing is enabled.
	        	// enableNetwork with true disables the other networks.
	        	if (id >= 0) {
	        		mWifiManager.enableNetwork(id, true);
	        		mWifiManager.reconnect();
				}
	        }
	        network_config_image_background.startAnimation(loadingAnim);

    	}catch(Exception e){
    		Utils.printLog("lb", "NetworkConfigSettingActivity--zerolinkv14_start() error:"+e.toString());
    		e.printStackTrace();
    	}
    }
    
    public void zerolinkv14_stop(){
    	try{
	    	Utils.printLog("lb", "NetworkConfigSettingActivity--zerolinkv14_stop()");
	    	// Runs only if start got as far as building the command string, which makes repeated
	    	// calls from back, finish and onDestroy harmless.
	    	if(mWifiAdmin!=null&&!TextUtils.isEmpty(strZeroLinkV14Cmd)){
	    		Utils.printLog("lb", "NetworkConfigSettingActivity--zerolinkv14_stop()222222222");
		    	WifiConfiguration del = mWifiAdmin.IsExsits(strZeroLinkV14Cmd);
		    	if(del != null ){
		    		Utils.printLog("lb", "NetworkConfigSettingActivity--removeNetwork()");
		    		mWifiManager.removeNetwork(del.networkId);
		    	}
		    	
		    	// Also removes any leftover configuration whose SSID contains the "<>" marker.
		    	ClearallZerolinkv14Ssid();
		    	Utils.printLog("lb", "NetworkConfigSettingActivity--ClearallZerolinkv14Ssid()");
		    	// Switches back to the saved network, if there was one, after the temporary
		    	// entries are gone.
		    	if(mOldWifiCfg != null){
		    		mWifiManager.enableNetwork(mOldWifiCfg.networkId, true);
					mWifiManager.reconnect();
		    	}
	    	}
    	}catch(Exception e){
    		Utils.printLog("lb", "NetworkConfigSettingActivity--zerolinkv14_stop() error:"+e.toString());
    		e.printStackTrace();
    	}
    }
    
    private void ClearallZerolinkv14Ssid(){
    	List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
    	for (WifiConfiguration existingConfig:existingConfigs ) {
			
    		// Matches any saved SSID that contains "<>", so every temporary entry is removed, not
    		// only the current one.
    		if(existingConfig.SSID.indexOf("<>")!=-1){
    			mWifiManager.removeNetwork(existingConfig.networkId);
    		}
		}
    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 
        // The first Back press tears down the temporary network before finishing and consumes the
        // event; repeated key events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	zerolinkv14_stop();
        	finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
    
    public void initFile(byte[] byteWav) {
    	
    	try{
			File file=new File(getCacheDir(),filename);
			// Deleting first means the file holds only the new bytes and never a longer earlier
			// WAV. Exceptions are only logged, so playWav may then fail on its own.
			file.delete();
			Utils.printLog("lb", "sbtemp.wav is exists:"+file.exists());
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream stream=new FileOutputStream(file);
			stream.write(byteWav);
			stream.flush();
			stream.close();	
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	
	   }
    
public void playWav(){
    	
    	try {   		
		  File file=new File(getCacheDir(),filename);
		  // reset returns the player to the idle state, which setDataSource requires whether or
		  // not it played before.
		  mediaPlayer.reset();
		  FileInputStream fis = new FileInputStream(file);
		  try {
			  mediaPlayer.setDataSource(fis.getFD());
		  } finally {
			  // The stream can be closed once setDataSource has returned, because the player keeps
			  // its own reference to the descriptor.
			  fis.close();
		  }
		  mediaPlayer.prepare();
		  mediaPlayer.start();

		  mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Only the first completion tears down the hidden network and, when
					// deviceConnectLanHasDeviceId is true, schedules the first online check.
					if(flag_isFirst){
						zerolinkv14_stop();
						
						
						Utils.printLog("lb", "deviceConnectLanHasDeviceId="+mcacheManager.getBooleanValue("deviceConnectLanHasDeviceId", false));
						if(mcacheManager.getBooleanValue("deviceConnectLanHasDeviceId", false)){
							// The first check waits TIME1 (5 s) to give the device time to join;
							// later retries use TIME2.
							onlinehandler.sendEmptyMessageDelayed(MSG_HTTP_CHECKDEVICEONLINE, TIME1);
						}
						
						flag_isFirst = false;
					}
				}
			});
        } catch (Exception e) {
        e.printStackTrace();
	}
    }

}
