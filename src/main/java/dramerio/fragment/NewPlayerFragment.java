/*
 * Plays a device's video with a play/pause check box, a mute check box, a resolution popup and a
 * time bar, all driven through the device's ClientController. The playback start time is the
 * selected playback date plus the stored hour and minute, turned into a timestamp by getPlayTime.
 * Time bar drags update that hour and minute and replay, and timestamps from the stream move the
 * bar back. onResume plays unless paused, while onPause and onDetach stop. Control layouts hide
 * three seconds after being shown unless playback is paused, via hideDPControlHandler.
 */
package dramerio.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Date;

import com.dramerio.xview.timebar.TimeBarFragment;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.bean.ClientController;
import dramerio.api.bean.Device;
import dramerio.helper.DateHelper;
import dramerio.helper.UIHelper;
import dramerio.popupWindow.ResolutionPopupWindow;

/**
 * 播放Fragment
 */
public class NewPlayerFragment extends NewBasePlayFragment implements ResolutionPopupWindow.OnDefinitionClickListener, TimeBarFragment.TimeBarListener {

    private CheckBox play_voice;

    private TextView time_text;

    private ResolutionPopupWindow popupWindow;

    private CheckBox playButton;

    private TimeBarFragment barFragment;

    private RelativeLayout control_layout;

    private RelativeLayout top_control_layout;

    private ImageView back;

    private TextView play_device_name;

    /**
     * Static so setResolutionVisiable can be called without an instance. It holds the view from
     * the most recent initViews and is null before that and after that view is destroyed.
     */
    private static TextView play_resolution;

    /**
     * Static flag passed as the exit argument to the controller calls made from this fragment's
     * lifecycle methods and listeners.
     */
    private static boolean isExit = false;


    public static void setResolutionVisiable(boolean isvisible) {
        if (play_resolution != null) {
            if (isvisible) {
                play_resolution.setVisibility(View.VISIBLE);
            } else {
                play_resolution.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only on a status change: it pauses first, then records the new status, so passing the
     * current status does nothing.
     */
    public void setPlayerStatus(ClientController.PlayerStatus status, boolean isexit) {
        if (device != null && !status.equals(device.getClientController().getPlayerStatus())) {
            setPlayBackPause(isexit);
            device.getClientController().setPlayerStatus(status);
        }
    }

    /**
     * True after play, replay or the paused-background setup, false after pause, stop or detach;
     * the resolution click uses it to warn when video is not playing.
     */
    private boolean videoplay = false;

    public boolean getVideoplayState(){
        return videoplay;
    }

    public void setVideoplayState(boolean isplay){
        this.videoplay = isplay;
    }

    /**
     * Registers this fragment as the bar's listener, so changingTime, overChangeTime and the other
     * TimeBarListener calls arrive here; the fragment passed in must not be null.
     */
    public void setBarFragment(TimeBarFragment fragment) {
        this.barFragment = fragment;
        barFragment.setTimeBarListener(this);
    }

    /**
     * Set in onActivityCreated to the label of the device's current rate.
     */
    private static String resolution_switch_string = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_player;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        time_text = (TextView) view.findViewById(R.id.fragment_play_time_text);
        control_layout = (RelativeLayout) view.findViewById(R.id.play_device_control_layout);
        top_control_layout = (RelativeLayout) view.findViewById(R.id.play_device_top_control_layout);
        back = (ImageView) view.findViewById(R.id.play_device_back);
        back.setVisibility(View.GONE);
        playButton = (CheckBox) view.findViewById(R.id.play_back_play);
        play_resolution = (TextView) view.findViewById(R.id.fragment_play_resolution);
        play_voice = (CheckBox) view.findViewById(R.id.fragment_play_voice);
        // Starts unchecked; the same box is unchecked again whenever the resolution popup opens.
        play_voice.setChecked(false);
        play_device_name = (TextView) view.findViewById(R.id.play_device_name);
    }

    public void hidePBControlLayout() {
        // Cancels the pending auto-hide first; while paused, the controls stay visible and only
        // the timer is cleared.
        hideDPControlHandler.removeMessages(0);
        if (!isPause()) {
            hideLayout(control_layout, false);
            hideLayout(top_control_layout, false);
            if (popupWindow != null) {
                try {
                    // dismiss can throw IllegalArgumentException; it is logged and ignored, and
                    // the layouts are already hidden by then.
                    popupWindow.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showPBControlLayout() {
        hideDPControlHandler.removeMessages(0);
        // Each show restarts the 3000 ms timer, so the layouts hide three seconds after the last
        // show, not the first.
        hideDPControlHandler.sendEmptyMessageDelayed(0, 3000);
        showLayout(control_layout, false);
        // The top bar is shown only in landscape; in portrait only the bottom controls appear.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLayout(top_control_layout, false);
        }
    }

    @Override
    public void setPlay(Device device, int position) {
        setPlayBackPlay(device, position, isExit);
        setVideoplayState(true);
    }

    /**
     * Replays from getPlayTime with the given progress value: the play button passes 0 and a
     * finished time-bar drag passes 1. On success the controls hide and the loading indicator
     * restarts toward 99 percent; on failure showOffLayout is used.
     */
    public void setPlayBackRest(int progress , boolean isexit) {
        if (device != null) {
            playButton.setChecked(true);
            setPause(false);
            if (device.getClientController().replay(this, AppConfig.USERNAME, getPlayTime() , progress , isexit)) {
                hideLayout(control_layout, false);
                hideLayout(top_control_layout, false);
                if (loading_layout != null) {
                    loadingHandler.init();
                    loadingHandler.setTargetPercent((float) 99.0);
                }
                setVideoplayState(true);
            } else {
                showOffLayout();
            }
        }
    }

    /**
     * Pause and stop differ only in the controller call; both uncheck the play button and show the
     * controls even without a device, and with a device they mark video as stopped.
     */
    public void setPlayBackPause(boolean isexit) {
        playButton.setChecked(false);
        showPBControlLayout();
        if (device != null) {
            setPause(true);
            device.getClientController().pause(isexit);
            showPlayLayout();
            setVideoplayState(false);
        }
    }

    public void setPlayBackStop(boolean isexit) {
        playButton.setChecked(false);
        showPBControlLayout();
        if (device != null) {
            setPause(true);
            device.getClientController().stop(isexit);
            showPlayLayout();
            setVideoplayState(false);
        }
    }

    public void setPlayBackPlay(Device device, int position, boolean isExit) {
        // A position of -1, or the position already playing, is ignored; onDefinitionClick relies
        // on this by clearing position to -1 before calling again with the same position.
        if (position > -1 && position != this.position) {
            if (this.device != null) {
                // The previous device's controller is stopped before the device and position
                // fields are replaced.
                this.device.getClientController().stop(isExit);
            }
            this.device = device;
            this.position = position;
            // With no rates nothing is played, though device and position are already updated.
            if (device.getRates() != null && device.getRates().size() > 0) {
                // Unpaused: start from getPlayTime and restart the loading indicator. Paused: show
                // the play layout and draw the UIHelper background on the surface instead of
                // starting the stream.
                if (!isPause) {
                    showPBControlLayout();
                    if (this.device.getClientController().play(this, AppConfig.USERNAME, getPlayTime())) {
                        if (loading_layout != null) {
                            loadingHandler.init();
                            loadingHandler.setTargetPercent((float) 99.0);
                        }
                    } else {
                        showOffLayout();
                    }
                } else {
                    showPlayLayout();
                    showPBControlLayout();
                    playButton.setChecked(false);
                    if (this.openGLSurf != null) {
                        this.openGLSurf.play(UIHelper.getPlayBg());
                    }
                    setVideoplayState(true);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first play runs before the check-box listeners are attached, so unchecking
        // playButton in the paused branch fires no callback.
        setPlayBackPlay(device, 1, isExit);
        playButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means play: replay with progress 0; unchecked means pause.
                if (isChecked) {
                    setPlayBackRest(0, isExit);
                } else {
                    setPlayBackPause(isExit);
                }
            }
        });
        play_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (device != null) {
                    // Mutes or unmutes the live and playback clients together; both must be
                    // non-null here.
                    device.getPlayClient().audioMute(isChecked);
                    device.getPlayBackClient().audioMute(isChecked);
                }
            }
        });
        play_resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = device.getRates().size();
                if (size > 0) {
                    int[] control = new int[2];
                    control_layout.getLocationOnScreen(control);
                    /* 获取清晰度点击View位置 */
                    int[] temp = new int[2];
                    view.getLocationOnScreen(temp);
                    if (popupWindow == null) {
                        // Created once and then reused; its height is one clicked-view height per
                        // rate.
                        popupWindow = new ResolutionPopupWindow(getActivity(), view.getWidth(), view.getHeight() * size, device);
                        popupWindow.setListener(NewPlayerFragment.this);
                    }
                    // Example: view height 40, 3 rates, control_layout top at 1000 gives a
                    // 120-pixel popup at y 910, so its bottom sits 30 pixels below the top of the
                    // controls.
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                            temp[0],
                            control[1] - view.getHeight() * size + 30);
                    // Unchecking fires the voice listener, which unmutes both clients if the box
                    // was checked.
                    play_voice.setChecked(false);
                    if (!videoplay) {
                        UIHelper.ToastMessage(getActivity(), getString(R.string.video_player_pause));
                    }
                }
            }
        });
        // The label and resolution_switch_string come from the current rate index, so the rates
        // list must have an entry at that index.
        play_resolution.setText(device.getRates().get(device.getRateIndex()).getValue());
        resolution_switch_string = device.getRates().get(device.getRateIndex()).getValue();
        play_device_name.setText(device.getDevice_name());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mPlayVideoListener != null) {
                    mPlayVideoListener.showFullScreen();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // Clears the static only when it still points at this fragment's own view, so a view set
        // by a later initViews is kept.
        if (root != null && play_resolution == root.findViewById(R.id.fragment_play_resolution)) {
            play_resolution = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void showSelfControlLayout() {
    	super.showSelfControlLayout();
    	// Acts as a toggle: visible controls are hidden, hidden controls are shown and get the
    	// auto-hide timer.
    	if(control_layout.getVisibility() != View.GONE) {
            hidePBControlLayout();
        }else {
            showPBControlLayout();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        if (device != null) {
            device.getClientController().stop(isExit);
            setVideoplayState(false);
        }
        timeBarOverHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        clientResume();
    }

    public void clientResume() {
        // The paused state survives pause and resume: only an unpaused player restarts, from
        // getPlayTime.
        if (device != null && !isPause) {
            device.getClientController().play(this, AppConfig.USERNAME, getPlayTime());
            setVideoplayState(true);
        }
    }

    @Override
    public void hideControlLayout() {
        super.hideControlLayout();
        // The top bar mirrors the bottom control layout's visibility after the base hide.
        top_control_layout.setVisibility(control_layout.getVisibility());
    }

    @Override
    public void showControlLayout() {
        super.showControlLayout();
        // The top bar is forced hidden whenever the base controls are shown.
        if(top_control_layout.getVisibility() != View.GONE)
            top_control_layout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        clientPause(isExit);
    }

    public void clientPause(boolean isExit) {
        if (device != null) {
            device.getClientController().stop(isExit);
            setVideoplayState(false);
        }
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void onDefinitionClick(int index, String string) {
        // Choosing the current index does nothing. The label changes at once, but the rate index
        // is set and the stream restarted only in REALTIME status.
        if (index != device.getRateIndex()) {
            play_resolution.setText(string);
            if (device != null && device.getClientController().getPlayerStatus().equals(ClientController.PlayerStatus.REALTIME))
            {
                device.getPlayClient().stop(isExit);
                int tPosition = position;
                // Position is saved and cleared to -1 so setPlayBackPlay's same-position guard
                // lets the restart through; for example, position 1 becomes -1, then
                // setPlay(device, 1) passes because 1 != -1.
                position = -1;
                device.setRateIndex(index);
                setPlay(device, tPosition);
            }
        }
    }

    @Override
    public void changingTime(int hour, int minute) {
        if(time_text.getVisibility() != View.VISIBLE) {
            time_text.setVisibility(View.VISIBLE);
        }
        // Zero-padded: hour 7, minute 3 shows 07:03:00. Seconds are always 00.
        time_text.setText(String.format("%02d" , hour) + ":" + String.format("%02d" , minute) +":00");
    }

    @Override
    public void overTime() {
    }

    @Override
    public void playrealtime() {
    }

    @Override
    public void startChangeTime(int hour, int minute) {
        time_text.setText(String.format("%02d" , hour) + ":" + String.format("%02d" , minute) +":00");
    }

    @Override
    public void overChangeTime(int hour, int minute) {
        time_text.setText(String.format("%02d" , hour) + ":" + String.format("%02d" , minute) +":00");
        // The time text hides 3000 ms after the last drag ends, because each end restarts the
        // timer.
        timeBarOverHandler.removeMessages(0);
        timeBarOverHandler.sendEmptyMessageDelayed(0, 3000);
        if(device != null)
        {
            // The stored time feeds getPlayTime, so the replay with progress 1 starts at the
            // chosen hour and minute; while paused, only the time is stored.
            device.setPlaybackMinute(minute);
            device.setPlaybackHour(hour);
            if(!isPause()) {
                setPlayBackRest(1, isExit);
            }
        }
    }

    public long getPlayTime() {
        String time = "";
        if (device != null) {
            // Uses the date of the selected playback day, so the list must have an entry at
            // getSelectPlayBackTimeIndex.
            time = time + device.getPlayBackTimes().get(device.getSelectPlayBackTimeIndex()).getDate();
            DecimalFormat df = new DecimalFormat("00");
            // Example: hour 9, minute 5 appends 09:05:00 after the date.
            time = time + " " + df.format(device.getPlaybackHour())
                    + ":" + df.format(device.getPlaybackMinute())
                    + ":00";
        }else {
            time = time + "0000-00-00 00:00:00";
        }
        // The DateHelper result is divided by 1000, and this value is what play and replay receive
        // as the start time.
        return DateHelper.getTimeStamp(time) / 1000;
    }

    @Override
    public void getPlayBackTimestamp(long timeMills) {
        // The argument is treated as seconds and multiplied by 1000 for Date; hours and minutes
        // come from the default time zone.
        Date d = new Date(timeMills * 1000);
        // Only a changed hour or minute updates the device and moves the bar, so repeated
        // timestamps within the same minute leave the bar alone.
        if(device != null && (device.getPlaybackMinute() != d.getMinutes() || device.getPlaybackHour() != d.getHours())) {
            device.setPlaybackHour(d.getHours());
            device.setPlaybackMinute(d.getMinutes());
            if(barFragment != null)
                barFragment.setTime(device.getPlaybackHour(), device.getPlaybackMinute());
        }
    }

    Handler timeBarOverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(time_text.getVisibility() != View.GONE)
                time_text.setVisibility(View.GONE);
        }
    };

    private Handler hideDPControlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The auto-hide goes through hidePBControlLayout, which leaves the controls up while
            // paused.
            hidePBControlLayout();
        }
    };
}
