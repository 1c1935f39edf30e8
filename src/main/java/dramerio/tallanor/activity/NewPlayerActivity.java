/*
 * Plays one device's video and switches it between real-time and playback. onCreate loads the
 * device from AppConfig.PLAYERDEVICE and binds the views. init asks ClientAPI for a device view
 * for normal devices or a control view for others, and the matching recall stores the returned
 * device, fills the playback date strip and adds the player, time bar and control fragments. The
 * control fragment calls back through goRtime, goPlayback and the go* panel methods, which either
 * change the player's status or swap a panel into the control area on the back stack. ClientAPI
 * listeners and the network receiver are live only between onResume and onPause, and full screen
 * follows the orientation that showFullScreen requests.
 */
package dramerio.tallanor.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import com.dramerio.xview.timebar.TimeBarFragment;

import dramerio.AppConfig;
import dramerio.adapter.DevicePlayBackDateAdapter;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.ClientController;
import dramerio.api.bean.Device;
import dramerio.api.bean.PlayBackTime;
import dramerio.api.client.http.listener.HttpControlViewListener;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.fragment.NewBaseFragment;
import dramerio.fragment.NewControlFragment;
import dramerio.fragment.NewPicFragment;
import dramerio.fragment.NewPlayerFragment;
import dramerio.fragment.NewVideoFragment;
import dramerio.fragment.NewVoiceFragment;
import dramerio.fragment.NewYuntaiFragment;
import dramerio.fragment.PlayVideoListener;
import dramerio.hlistview.widget.AdapterView;
import dramerio.hlistview.widget.HListView;
import dramerio.popupWindow.DialogShare;

public class NewPlayerActivity extends BaseActivity implements
        PlayVideoListener, NewControlFragment.PlayerControlListener,
        NewBaseFragment.PlayerExecuteListener, HttpDeviceViewListener,
        HttpControlViewListener {

    /**
     * Device being shown: set from AppConfig.PLAYERDEVICE in iniVars and replaced by each HTTP
     * recall. init and onActivityResult dereference it, so it must be set before they run.
     */
    private Device device;
    /**
     * Index read from the DEVICE_NO extra and passed unchanged to DeviceSettingActivity.
     */
    private int position;
    /**
     * Created in initFragment, so it is null until the first recall arrives; that is why every
     * caller checks it.
     */
    private NewPlayerFragment playerFragment;
    private LinearLayout device_play_control;
    private NewControlFragment controlFragment;
    private TimeBarFragment timeBar;
    private LinearLayout device_play_control_layout;
    private LinearLayout play_layout;
    /**
     * Both the filter and the receiver are created in iniVars during onCreate, so they exist
     * before onResume registers them.
     */
    private IntentFilter filter = null;
    private MyBroadcast broadcastReceiver = null;
    private ImageView device_setting;
    private Context context;
    private LinearLayout device_play_back_date_tabs_layout;
    private DevicePlayBackDateAdapter mDevicePlayBackDateAdapter;

    /**
     * Tracks the orientation last requested by showFullScreen, not the actual one. onKeyDown reads
     * it to turn Back into leaving full screen.
     */
    protected boolean isFullScreen = false;

    /**
     * Loaded once in initAnim. goRtime and goPlayback each start the same animation object on two
     * views at once.
     */
    protected Animation topShowAnim;
    protected Animation topHideAnim;
    private HListView play_back_date;
    private List<PlayBackTime> dates;
    private RelativeLayout header_layout;

    @Override
    public void goRtime(boolean isPlayer) {
        // When the tabs are already GONE the method returns before the slide and before the status
        // change, so a repeated call does nothing.
        if (device_play_back_date_tabs_layout.getVisibility() == View.GONE)
            return;
        device_play_back_date_tabs_layout.startAnimation(topHideAnim);
        device_play_control_layout.startAnimation(topHideAnim);

        // Only the tabs are set to GONE when the slide ends; the control layout is animated but
        // its visibility is left alone. Setting the listener replaces any earlier one on the
        // shared animation.
        topHideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                device_play_back_date_tabs_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // isPlayer is passed through unchanged to the player fragment.
        if (playerFragment != null)
            playerFragment.setPlayerStatus(ClientController.PlayerStatus.REALTIME, isPlayer);
    }

    @Override
    public void goPlayback(boolean isPlayer) {
        // Checks for "not VISIBLE" rather than GONE, so INVISIBLE tabs are shown too. When the
        // tabs are already visible, only the status changes and no animation replays.
        if (device_play_back_date_tabs_layout.getVisibility() != View.VISIBLE) {
            device_play_back_date_tabs_layout.setVisibility(View.VISIBLE);
            device_play_back_date_tabs_layout.startAnimation(topShowAnim);
            device_play_control_layout.startAnimation(topShowAnim);
        }
        if (playerFragment != null)
            playerFragment.setPlayerStatus(ClientController.PlayerStatus.PLAYBACK, isPlayer);
    }

    /*
     * 分享视频
     */
    @Override
    public void goShare() {
        // The dialog gets the device currently held, which is the one from the latest recall.
        DialogShare dialogShare = new DialogShare(this, this.device);
        dialogShare.show();
    }

    @Override
    public void goYuntai() {
        // Each panel method builds a fresh fragment. addFragment swaps it into the control area
        // and records the swap on the back stack.
        NewYuntaiFragment faf = new NewYuntaiFragment();
        addFragment(faf);
    }

    @Override
    public void goVoice() {
        NewVoiceFragment faf = new NewVoiceFragment();
        addFragment(faf);
    }

    @Override
    public void goPic() {
        NewPicFragment faf = new NewPicFragment();
        addFragment(faf);
    }

    @Override
    public void goVideo() {
        NewVideoFragment faf = new NewVideoFragment();
        addFragment(faf);
    }

    @Override
    public void closeFragment() {
        // A panel's close request goes through the same handling as the Back key.
        onBackPressed();
    }

    @Override
    public void pauseDevice(boolean isFlag) {
        if (playerFragment != null) {
            // isFlag goes straight to the player fragment; nothing happens before the player
            // exists.
            playerFragment.setPlayBackPause(isFlag);
        }
    }

    @Override
    public void playDevice(boolean isFlag) {
        if (playerFragment != null) {
            // The first argument is always 0 here; isFlag is passed through.
            playerFragment.setPlayBackRest(0, isFlag);
        }
    }

    @Override
    public void playLeft() {

    }

    @Override
    public void playRight() {

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // setContentView in onCreate triggers this callback, so these fields are assigned before
        // iniVars runs and before the settings click listener is attached.
        device_play_control_layout = (LinearLayout) findViewById(R.id.device_play_control_layout);
        play_layout = (LinearLayout) findViewById(R.id.play_layout);
        device_play_control = (LinearLayout) findViewById(R.id.device_play_control);
        header_layout = (RelativeLayout) findViewById(R.id.header_layout);
        device_play_back_date_tabs_layout = (LinearLayout) findViewById(R.id.device_play_back_date_tabs_layout);
        device_setting = (ImageView) findViewById(R.id.device_setting);
        play_back_date = (HListView) findViewById(R.id.play_back_date);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full screen and hides the header and the control strip. Portrait undoes
        // all three. playerFragment is null until initFragment has run, so both branches check it
        // first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // FLAG_FULLSCREEN hides the status bar; the portrait branch below clears the same
            // flag.
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            header_layout.setVisibility(View.GONE);
            device_play_control.setVisibility(View.GONE);
            if (playerFragment != null)
                playerFragment.hideControlLayout();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            header_layout.setVisibility(View.VISIBLE);
            device_play_control.setVisibility(View.VISIBLE);
            if (playerFragment != null)
                playerFragment.showControlLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the network-loss dialog can only appear
        // while this activity is resumed.
        registerReceiver(broadcastReceiver, filter);
        // Setting this activity as listener here and clearing it in onPause means device and
        // control view replies reach it only while it is resumed.
        ClientAPI.instance().setDeviceViewListener(this);
        ClientAPI.instance().setControlViewListener(this);
    }

    @Override
    protected void init() {
        super.init();
        // Normal devices use DeviceView, answered through httpDeviceViewRecall. Any other type
        // uses ControlView, with the channel turned into a string, answered through
        // httpControlViewRecall. device must already be set by iniVars.
        if (device.getDeviceType().equals(Device.DeviceType.Normal)) {
            ClientAPI
                    .instance()
                    .DeviceView(device.getDevice_id(), device.getChancel_id(),
                            AppConfig.TOKEN);
        } else {
            ClientAPI
                    .instance()
                    .ControlView(AppConfig.TOKEN, device.getDevice_id(),
                            String.valueOf(device.getChancel_id()), true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
        ClientAPI.instance().setDeviceViewListener(null);
        ClientAPI.instance().setControlViewListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_new_player);

        // iniVars must run before onResume registers the receiver and before init reads device.
        // initAnim must run before goRtime or goPlayback can animate.
        iniVars();
        initAnim();

        context = this;

        device_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPlayerActivity.this,
                        DeviceSettingActivity.class);
                // Request code 101 is the one onActivityResult matches.
                intent.putExtra("DEVICE_NO", position);
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers from the settings screen are handled. Result 102 closes the player; any
        // other result refreshes state.
        if (requestCode == 101) {
            if (resultCode == 102) {
                finish();
            } else {
                try {
                    // If playback was active but the device now has no playback time (0 or less),
                    // the player switches back to real-time with the tabs hidden. A null anywhere
                    // along device, controller or status lands in the catch, which prints the
                    // trace and skips the rest of the refresh.
                    if (device.getClientController().getPlayerStatus()
                            .equals(ClientController.PlayerStatus.PLAYBACK)
                            && device.getPlayback_time() <= 0) {
                        goRtime(true);
                    }
                    if (controlFragment != null) {
                        controlFragment.updata();
                    }

                    // 提交的时候刷新数据时间列表
                    initPlayBackDate();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    private void initAnim() {
        // Slide in from the top and slide out to the top, used when the playback date tabs and the
        // control area appear or leave.
        topShowAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
        topHideAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
    }

    private void initFragment() {
        // One transaction adds the player and the control strip; the time bar, a support fragment,
        // goes in through the support manager. It is handed to the player before the commits.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Both recall methods call this, and each call builds and adds a new player, time bar and
        // control fragment.
        timeBar = new TimeBarFragment();
        playerFragment = new NewPlayerFragment();
        // The player reports back to this activity through PlayVideoListener and shows the device
        // set here.
        playerFragment.setPlayVideoListener(this);
        playerFragment.setDevice(device);
        ft.add(R.id.play_layout, playerFragment);
        playerFragment.setBarFragment(timeBar);
        getSupportFragmentManager().beginTransaction().add(R.id.play_back_time_bar, timeBar).commit();

        controlFragment = new NewControlFragment();
        controlFragment.setDevice(device);
        // Control-strip actions come back to this activity through PlayerControlListener.
        controlFragment.setPlayerControlListener(this);
        ft.add(R.id.device_play_control_layout, controlFragment);

        ft.commit();
    }

    /**
     * 添加Fragment
     *
     * @param fragment
     */
    public void addFragment(NewBaseFragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Set before the commit so the panel can reach this activity's PlayerExecuteListener
        // methods once it is shown.
        fragment.setPlayerExecuteListener(this);
        // Enter and exit animations for the forward swap come first, then the pop-enter and
        // pop-exit animations for the return through the back stack.
        ft.setCustomAnimations(R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit);
        fragment.setDevice(device);
        // replace removes whatever is in the control area, including the control fragment. The
        // back stack entry lets Back restore it.
        ft.replace(R.id.device_play_control_layout, fragment, "searchFragment");
        ft.addToBackStack(null);
        ft.commit(); // 提交修改

    }

    private void iniVars() {
        // The filter and receiver are always created. device is taken only when extras exist and
        // the global is non-null; otherwise it stays null on a fresh start.
        Bundle bundle = this.getIntent().getExtras();
        filter = new IntentFilter("com.tallanor.net");
        broadcastReceiver = new MyBroadcast();
        if (bundle != null) {
            position = bundle.getInt("DEVICE_NO");
            if (AppConfig.PLAYERDEVICE != null) {
                device = AppConfig.PLAYERDEVICE;
            }
        }
    }

    /**
     * 初始化
     */
    private void initPlayBackDate() {
        // Skipped while device is null. Each call builds a new adapter and click listener from the
        // device's current playback times.
        if (device != null) {

            dates = device.getPlayBackTimes();
            mDevicePlayBackDateAdapter = new DevicePlayBackDateAdapter(NewPlayerActivity.this, dates);
            play_back_date.setAdapter(mDevicePlayBackDateAdapter);
            play_back_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The click's position shadows the position field. It is the tapped date's
                    // index, which is stored on the device and highlighted in the adapter.
                    NewPlayerActivity.this.device.setSelectPlayBackTimeIndex(position);
                    mDevicePlayBackDateAdapter.setSelectPosition(position);
                }
            });
        }
    }

    private void initWindow() {
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Listens for "com.tallanor.net". An intent without extras means the network was lost: the global
     * flag is cleared, playback pauses and a dialog offers to restart the client. Intents with
     * extras are ignored.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                AppConfig.Network_Connected = false;
                if (playerFragment != null) {
                    playerFragment.setPlayBackPause(true);
                }
                // The dialog is built on the context handed to the receiver, and only when one is
                // given.
                if (receiverContext != null) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(receiverContext);
                    dlg.setIcon(android.R.drawable.ic_dialog_info);
                    dlg.setTitle(R.string.prompt);
                    dlg.setMessage(R.string.loading_5);
                    dlg.setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The positive button calls StartUp with
                                    // AppConfig.FileAddress, AppConfig.mCpuFreq and 0. The dialog
                                    // has no negative button.
                                    if (ClientAPI.instance() != null) {
                                        ClientAPI.instance().StartUp(
                                                AppConfig.FileAddress,
                                                AppConfig.mCpuFreq, 0);
                                    }
                                }
                            });
                    dlg.create().show();
                }
            }
        }

    }

    @Override
    public void showFullScreen() {
        // Toggles: from full screen it requests portrait, otherwise landscape. The flag flips even
        // when that orientation was already requested. Example: false → landscape requested, flag
        // true; a second call → portrait requested, flag false.
        if (isFullScreen) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            isFullScreen = false;
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            isFullScreen = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackEvent = false;

        // Back while in full screen only leaves full screen and reports the key as handled. Every
        // other key, and Back when not in full screen, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            showFullScreen();

            isBackEvent = true;
        }

        if (!isBackEvent) {
            isBackEvent = super.onKeyDown(keyCode, event);
        }

        return isBackEvent;
    }

    @Override
    public void httpDeviceViewRecall(Device device) {
        // A null reply is ignored. The device is stored both globally and in the field, and the
        // date strip is filled before the fragments that read the same device.
        if (device != null) {
            AppConfig.PLAYERDEVICE = device;
            this.device = device;
            initPlayBackDate();
            initFragment();
        }
    }

    @Override
    public void httpControlViewRecall(Device device) {
        if (device != null) {
            // Marked Share before it is stored, so the global and the field carry that type and a
            // later init takes the ControlView branch again.
            device.setDeviceType(Device.DeviceType.Share);
            AppConfig.PLAYERDEVICE = device;
            this.device = device;
            initPlayBackDate();
            initFragment();
        }
    }

}
