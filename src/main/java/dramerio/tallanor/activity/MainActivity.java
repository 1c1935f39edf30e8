/*
 * Hosts the app's four bottom tabs (video, square, message and me), each a fragment that is
 * created the first time its tab is chosen and afterwards only shown or hidden. A RadioGroup
 * listener drives the switching: it records the tab number in AppConfig.FragmentTab (1 to 4, in
 * Tabs order), toggles the add-device button, and calls addFragment then hideFragment on one
 * transaction. Static copies of the fragment manager, the add button, the message button and a
 * context let showMessageFragment and isAppOnForeground run without an instance, so both depend on
 * onCreate and initViews having run. onCreate also sets up the file root and ClientAPI, registers
 * a message receiver, and opens LoginActivity when AppConfig.LoginSuccess is false.
 */
package dramerio.tallanor.activity;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.InstrumentedActivity;

import java.util.List;

import dramerio.AppConfig;
import dramerio.AppManager;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.fragment.DeviceFragment;
import dramerio.fragment.MessageFragment;
import dramerio.fragment.NewSquareFragment;
import dramerio.fragment.PersonFragment;
import dramerio.helper.HomeWatcher;
import dramerio.helper.MessageReceiver;
import dramerio.util.FileUtils;
import com.dramerio.activity.DeviceAddAutoActivity;

public class MainActivity extends InstrumentedActivity {
	public String TAG="MainActivity";
	public static final String TabTagVideo = "video";
	public static final String TabTagMessage = "message";
	public static final String TabTagSquare = "square";
	public static final String TabTagMe = "me";
	/**
	 * Order matches the AppConfig.FragmentTab numbering: index 0 is tab 1 (video) and index 3 is
	 * tab 4 (me); hideFragment walks this array.
	 */
	public static final String[] Tabs = new String[] {TabTagVideo,TabTagSquare, TabTagMessage,TabTagMe};
	private RadioGroup tabsRadioGroup;
	private RadioButton device_video;
	private RadioButton device_square;
	/**
	 * Static so the static helpers can reach it; initViews overwrites it on every create and
	 * resume, so it refers to the latest MainActivity's view.
	 */
	private static RadioButton device_message;
	private RadioButton device_me;
	private static ImageView addDevice;
	private FragmentManager newmanager;
	private FragmentTransaction newtransaction; 
	/**
	 * Set in onCreate from getFragmentManager; each static helper uses it, so none of them may run
	 * before onCreate.
	 */
	private static FragmentManager manager;
	private HomeWatcher homeKeyListener;
	
	// 自定义消息接收类与接收消息ACTION、接收消息内容KEY
	public static final String MESSAGE_RECEIVED_ACTION = "dramerio.tallanor.activity.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * True between onResume and onPause; showMessageFragment does nothing while it is false.
	 */
	public static boolean isForeground = false;

	
	/**
	 * Set in onCreate to AppManager's current activity, and read by isAppOnForeground.
	 */
	private static Context cont = null;
	
	private MessageReceiver mMessageReceiver;
	
	/**
	 * executePendingTransactions applies the commit at once. When setChecked then fires the
	 * RadioGroup listener, addFragment finds the message fragment already added and visible, and
	 * hideFragment finds the others already hidden, so the listener's second transaction changes
	 * nothing.
	 */
	public static void showMessageFragment(){
		if(isForeground) {
			FragmentTransaction ft = manager.beginTransaction();
			// 设置显示/隐藏标签栏
			if (addDevice.getVisibility()!=View.GONE) {
				addDevice.setVisibility(View.GONE);
			}
			AppConfig.FragmentTab = 3;
			addFragment(ft, TabTagMessage);
			hideFragment(ft, TabTagMessage);
			ft.commit();
			manager.executePendingTransactions();
			device_message.setChecked(true);
		}
		
	}
	/**
	 * Hides each tab fragment other than tabTag that is currently visible; fragments never added
	 * or already hidden are skipped. Callers run it after addFragment in the same transaction, so
	 * the new tab appears and the old one disappears in one commit.
	 */
	public static void hideFragment(FragmentTransaction ft, String tabTag) {
		for (int i = 0; i < Tabs.length; i++) {
			if (!Tabs[i].equals(tabTag)) {
				Fragment fragment = manager.findFragmentByTag(Tabs[i]);
				if (fragment != null && fragment.isVisible()) {
					ft.hide(fragment);
				}
			}
		}
	} 
	/**
	 * On first use, creates the tab's fragment, adds it under its tag into R.id.device_fragment
	 * and pushes the add onto the back stack; later calls only show it again if it is hidden.
	 * tabTag must be one of the four Tabs values, since no other tag gets a fragment.
	 */
	public static void addFragment(FragmentTransaction ft, String tabTag) {
		Fragment fragment = manager.findFragmentByTag(tabTag);
		if (fragment == null) {
			if (tabTag.equals(TabTagVideo)) {
				fragment = new DeviceFragment();
			} else if (tabTag.equals(TabTagMe)) {
				fragment = new PersonFragment();
			}else if(tabTag.equals(TabTagSquare)){
				fragment = new NewSquareFragment();
			}else if(tabTag.equals(TabTagMessage)){
				fragment = new MessageFragment();
			}
			ft.add(R.id.device_fragment, fragment, tabTag);
			ft.addToBackStack(tabTag);
		} else if (fragment.isHidden()) {
			ft.show(fragment);
		}
		
		
	}
	
	 /**
	  * Scans the running processes for one named after this package with importance
	  * IMPORTANCE_FOREGROUND, and returns false when the system gives no list.
	  */
	 public static boolean isAppOnForeground() {    
		 boolean isRunning = false;
		 ActivityManager activityManager = (ActivityManager) cont  
	                .getSystemService(Context.ACTIVITY_SERVICE);  
	        String packageName = cont.getPackageName();  
	  
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
	                .getRunningAppProcesses();  
	        if (appProcesses == null)  
	            return isRunning;  
	  
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
	            // The name of the process that this object is associated with.  
	            if (appProcess.processName.equals(packageName)  
	                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
	            	isRunning = true;  
	                break;  
	            }  
	        } 
	        return isRunning;
	  
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// cont and manager are set before initEvents because initEvents checks a radio button,
		// which fires the tab listener and uses manager right away.
		cont = AppManager.getAppManager().currentActivity(); 
		manager = getFragmentManager(); 
		
		initRootDir();
		initViews();
		initEvents(AppConfig.newFrameMsg);
		registerMessageReceiver();
		// The login check comes after setup, so the tabs already exist behind LoginActivity.
		if (!AppConfig.LoginSuccess) {
			Intent intent = new Intent(this,LoginActivity.class);
			 startActivity(intent);
		}
	}
	
	private void homeKeyStart()
	{
		// Only a home press is acted on: it sets AppConfig.isBackGrnd, which onResume clears
		// again.
		homeKeyListener.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			
			public void onHomePressed() {
				AppConfig.isBackGrnd = true;
			} 
			
			public void onHomeLongPressed() {
				
			}

			@Override
			public void onScreenPressed() {
				
			}

			@Override
			public void offScreenPressed() {
				
			}
		});
	}
	
	/**
	 * Prefers external storage with a trailing slash, for example an SD root of /mnt/sdcard gives
	 * /mnt/sdcard/tallanor/. Otherwise it uses the internal files directory, whose path has no
	 * trailing slash.
	 */
	private void initRootDir()
	{
		//初始化目录
	    String fileAdress = "";
		if (FileUtils.checkSaveLocationExists()) 
		{
			fileAdress = FileUtils.getSDRoot() + "/tallanor/";
			AppConfig.FileAddress=fileAdress;
			FileUtils.createPath(fileAdress); 
		}else
		{
			fileAdress = this.getFilesDir().getAbsolutePath();
			AppConfig.FileAddress=fileAdress;
		}
		
		// Both branches set AppConfig.FileAddress before StartUp reads it here.
		ClientAPI.instance().StartUp(AppConfig.FileAddress, AppConfig.mCpuFreq, 0);
	}
	
	public void initViews() {
		addDevice = (ImageView) findViewById(R.id.main_device_add);
		tabsRadioGroup = (RadioGroup) findViewById(R.id.device_tabs);
		device_video = (RadioButton) findViewById(R.id.device_video);
		device_square = (RadioButton) findViewById(R.id.device_square);
		device_message= (RadioButton) findViewById(R.id.device_message);
		device_me = (RadioButton) findViewById(R.id.device_me);
		String language = getResources().getConfiguration().locale.getLanguage();
		device_video.setText(R.string.message_main_1);
		device_square.setText(R.string.message_main_2);
		device_message.setText(R.string.message_main_3);
		device_me.setText(R.string.message_main_4);
	}
	
	
	
	/**
	 * Returning true after starting the home intent keeps the default BACK handling from finishing
	 * this activity; every other key goes to super.
	 */
	@Override //按BACK键不显示登录界面，直接退到手机主界面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}else{
			result = super.onKeyDown(keyCode, event);
		}  
		return result;
	}

	/**
	 * newMsg picks the starting tab, 1 to 4 as in FragmentTab. The listener is attached first, so
	 * checking a button below fires it and loads that tab's fragment; any other value checks no
	 * button.
	 */
	public void initEvents(int newMsg) {
		addDevice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConfig.isNetworkConf = false;
				Intent intent = new Intent(MainActivity.this,DeviceAddAutoActivity.class);
				startActivity(intent);
			}
		});
		tabsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction ft = manager.beginTransaction();
				// Each case stores the tab number, shows the add-device button only on the video
				// tab, and sets the checked state of all four buttons explicitly.
				switch (checkedId) {
				case R.id.device_video:
					AppConfig.FragmentTab = 1;
					if (addDevice.getVisibility()!=View.VISIBLE) {
						addDevice.setVisibility(View.VISIBLE);
					}
					addFragment(ft, TabTagVideo);
					hideFragment(ft, TabTagVideo);
					device_video.setChecked(true);
					device_message.setChecked(false);
					device_square.setChecked(false);
					device_me.setChecked(false);
					break;
				case R.id.device_square:
					AppConfig.FragmentTab = 2;
					if (addDevice.getVisibility()!=View.GONE) {
						addDevice.setVisibility(View.GONE);
					}
					// 切换到NewSquareFragment界面
					addFragment(ft, TabTagSquare);
					hideFragment(ft, TabTagSquare);
					device_video.setChecked(false);
					device_message.setChecked(false);
					device_square.setChecked(true);
					device_me.setChecked(false);
					break;
				case R.id.device_message:
					AppConfig.FragmentTab = 3;
					if (addDevice.getVisibility()!=View.GONE) {
						addDevice.setVisibility(View.GONE);
					}
					addFragment(ft, TabTagMessage);
					hideFragment(ft, TabTagMessage);
					device_video.setChecked(false);
					device_message.setChecked(true);
					device_square.setChecked(false);
					device_me.setChecked(false);
					break;
				case R.id.device_me:
					AppConfig.FragmentTab = 4;
					if (addDevice.getVisibility()!=View.GONE) {
						addDevice.setVisibility(View.GONE);
					}
					addFragment(ft, TabTagMe);
					hideFragment(ft, TabTagMe);
					device_video.setChecked(false);
					device_message.setChecked(false);
					device_square.setChecked(false);
					device_me.setChecked(true);
					break;
				default:
					break;
				}
				// Commits in every case, including an unmatched checkedId, where the transaction
				// holds no operations.
				ft.commit();
			}
		});
		
		if (newMsg==1) {
			// For example, newMsg 3 checks only the message button, so the listener runs the
			// R.id.device_message case and FragmentTab becomes 3.
			device_video.setChecked(true);
			device_square.setChecked(false);
			device_message.setChecked(false);
			device_me.setChecked(false);
		} else if(newMsg==2){
			device_video.setChecked(false);
			device_square.setChecked(true);
			device_message.setChecked(false);
			device_me.setChecked(false);
		}else if(newMsg==3){
			device_video.setChecked(false);
			device_square.setChecked(false);
			device_message.setChecked(true);
			device_me.setChecked(false);
		}else if(newMsg==4){
			device_video.setChecked(false);
			device_square.setChecked(false);
			device_message.setChecked(false);
			device_me.setChecked(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver, which onCreate calls.
		unregisterReceiver(mMessageReceiver);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		AppConfig.isBackGrnd = false;
		// Runs on every resume, pointing the static addDevice and device_message at this
		// activity's views again and resetting the tab labels.
		initViews();
		if (!AppConfig.LoginSuccess) {
			Intent intent = new Intent(this,LoginActivity.class);
			// FLAG_ACTIVITY_SINGLE_TOP stops a LoginActivity that is already on top from being
			// launched again; the launch in onCreate has no such flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 startActivity(intent);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		AppConfig.isBackGrnd = true;
	}
	
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY only orders this receiver among receivers of an ordered broadcast;
		// the filter accepts MESSAGE_RECEIVED_ACTION alone.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private void setCostomMsg(String msg) {
	}
}
