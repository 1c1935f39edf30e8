/*
 * Shows the control panel for one Device: a RadioGroup switches between a grid of action buttons
 * and an info panel with the device name, on/off status, sharing and bit rate. get_data_list fills
 * the grid from device properties, and grid clicks are matched by their drawable id to
 * PlayerControlListener calls, including the switch between live and playback. A background thread
 * reads the network bit rate once per second and passes it to a Handler that writes the flow
 * label. setDevice must be called before onActivityCreated for the grid and info to fill, and
 * onResume and onPause register and unregister the fragment with ClientAPI.
 */
package dramerio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.ClientController;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpControlUpdateListener;

public class NewControlFragment extends BaseFragment implements HttpControlUpdateListener{

    private RadioGroup play_control_tabs;
    private LinearLayout play_layout_tool;
    private ScrollView play_layout_info;
    private GridView play_layout_tool_grid;
    private SimpleAdapter simpleAdapter;
    private TextView device_status_text, device_flow_text, device_user_text, device_name;
    private ImageView device_status_image;
    protected PlayerControlListener mPlayerControlListener;
    private Device device;
    /**
     * Built at construction, so it runs on that thread's looper; it shows arg1 from
     * BitRateRunnable followed by K/B, and skips the update when the label has not been found.
     */
    Handler bithandle = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (device_flow_text != null) {
                device_flow_text.setText(msg.arg1 + "K/B");
                
            }
        }
        
    };
    /**
     * volatile so the false written in onDestroy is seen by the polling thread, which then leaves
     * its loop after the current sleep.
     */
    volatile boolean isBitRateRunning = true;
    private Thread bitRateThread;
    /**
     * Static, so every instance of this fragment shares these flags and they outlive any single
     * instance.
     */
    private static boolean isPlayback = false, isCutPic = false;
    
    public static void setCutPic(boolean isCut){
        isCutPic = isCut;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_control, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        play_control_tabs = (RadioGroup) view.findViewById(R.id.play_control_tabs);
        play_layout_tool = (LinearLayout) view.findViewById(R.id.play_layout_tool);
        play_layout_info = (ScrollView) view.findViewById(R.id.play_layout_info);
        play_layout_tool_grid = (GridView) view
                .findViewById(R.id.play_layout_tool_grid);
        device_status_text = (TextView) view
                .findViewById(R.id.play_control_device_status_text);
        device_flow_text = (TextView) view
                .findViewById(R.id.play_control_device_flow_text);
        device_user_text = (TextView) view
                .findViewById(R.id.play_control_device_user_text);
        device_status_image = (ImageView) view
                .findViewById(R.id.play_control_device_status_image);
        device_name = (TextView) view.findViewById(R.id.play_control_device_name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        play_control_tabs
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only these two tab ids change visibility; any other checked id leaves
                        // both panels as they are.
                        if (checkedId == R.id.play_control_info) {
                            play_layout_tool.setVisibility(View.GONE);
                            play_layout_info.setVisibility(View.VISIBLE);
                        }
                        if (checkedId == R.id.play_control_tool) {
                            play_layout_tool.setVisibility(View.VISIBLE);
                            play_layout_info.setVisibility(View.GONE);
                        }
                    }
                });
        initGrid();
        initInfo();
        if (bitRateThread == null) {
            // The null check keeps this instance to one polling thread even if onActivityCreated
            // runs again.
            bitRateThread = new Thread(new BitRateRunnable());
            bitRateThread.start();
        }
    }

    /**
     * Refreshes the name and rebuilds the grid from the player status: in PLAYBACK the toggle
     * offers a return to live, otherwise it offers playback. simpleAdapter must exist, so initGrid
     * has to have run first.
     */
    public void updata() {
        if (device != null) {
            device_name.setText(device.getDevice_name());
            if (device.getClientController().getPlayerStatus()
                    .equals(ClientController.PlayerStatus.PLAYBACK)) {
                get_data_list(false);
            } else {
                get_data_list(true);
            }
            simpleAdapter.notifyDataSetInvalidated();
        }
    }

    private void initInfo() {
        // Resets the flow label until the first bit-rate poll arrives.
        device_flow_text.setText("0.00k/B");
        if (device != null) {
            // The user line is shown only for shared devices; its text joins two string resources
            // around getRen_number().
            if (device.isShare()) {
                device_user_text.setVisibility(View.VISIBLE);
            } else {
                device_user_text.setVisibility(View.GONE);
            }
            device_user_text.setText(getString(R.string.authize_auth)
                    + device.getRen_number() + getString(R.string.authize_people));
            device_name.setText(
                    device.getDevice_name());
            // A status above 0 counts as on; zero or negative shows the off icon and text.
            if (device.getStatus() > 0) {
                device_status_text.setText((getString(R.string.message_device_on)));
                device_status_image.setImageResource(R.drawable.icon_device_on);
            } else {
                device_status_image.setImageResource(R.drawable.icon_device_off);
                device_status_text.setText(getString(R.string.message_device_off));
            }
        }
    }

    public static final String GridImageKey = "item_play_control_image";
    public static final String GridTextKey = "item_play_control_text";

    private void initGrid() {
        // The adapter maps each entry's GridImageKey value to the image view and GridTextKey to
        // the text view. It is built on data_list itself, so get_data_list must clear and refill
        // that same list rather than replace it.
        String[] from = { GridImageKey, GridTextKey };
        simpleAdapter = new SimpleAdapter(getActivity(), data_list,
                R.layout.item_play_control_lable, from, new int[] {
                        R.id.item_play_control_image, R.id.item_play_control_text });
        get_data_list(true);
        play_layout_tool_grid.setAdapter(simpleAdapter);
        // gridPosition restores the last clicked cell when the grid is set up again.
        play_layout_tool_grid.setSelection(gridPosition);
        play_layout_tool_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                gridPosition = position;
                // The action is found from the drawable id stored under GridImageKey, not from the
                // position, because entries are left out per device. Example: with the toggle and
                // share entries absent, position 0 is the picture button.
                int keyId = Integer
                        .valueOf(String.valueOf(data_list.get(position).get(
                                GridImageKey)));
                if (mPlayerControlListener != null) {
                    switch (keyId) {
                    case R.drawable.play_control_selector:
                        mPlayerControlListener.goYuntai();
                        break;
                    case R.drawable.play_picture_selector:
                        mPlayerControlListener.goPic();
                        break;
                    case R.drawable.play_rtime_selector:
                        // The toggle label names the mode it switches to: a real_time label means
                        // playback is active, so the click goes live and rebuilds with isRealTime
                        // true, which relabels it play_back. The other branch does the reverse;
                        // both also set isPlayback and the resolution visibility in
                        // NewPlayerFragment.
                        if (data_list.get(position).get(GridTextKey)
                                .equals(getString(R.string.real_time))) { // 变为实时
                            mPlayerControlListener.goRtime(true);
                            isPlayback = false;
                            NewPlayerFragment.setResolutionVisiable(true);
                            get_data_list(true);
                        } else {
                            mPlayerControlListener.goPlayback(true);
                            isPlayback = true;
                            NewPlayerFragment.setResolutionVisiable(false);
                            get_data_list(false);
                        }
                        simpleAdapter.notifyDataSetInvalidated();
                        break;
                    case R.drawable.play_share_selector:
                        mPlayerControlListener.goShare();
                        break;
                    case R.drawable.play_video_selector:                        
                            mPlayerControlListener.goVideo();
                        break;
                    case R.drawable.play_voice_selector:
                        mPlayerControlListener.goVoice();
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

    private List<Map<String, Object>> data_list;
    /**
     * Filled in onCreate from R.array.control_list and indexed in parallel with icon, so the array
     * needs entries at indices 1, 2, 3 and 5.
     */
    private String[] iconName = new String[] {};
    /**
     * The order matters: get_data_list decides each button by its index in this array.
     */
    private int[] icon = { R.drawable.play_rtime_selector,
            R.drawable.play_picture_selector,
            R.drawable.play_share_selector, R.drawable.play_control_selector,
            R.drawable.play_video_selector,
            R.drawable.play_voice_selector
    };
    private int gridPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconName = getActivity().getResources().getStringArray(R.array.control_list);
        // Created here so it exists before initGrid hands it to the adapter in onActivityCreated.
        data_list = new ArrayList<Map<String, Object>>();
    }

    public void get_data_list(boolean isRealTime) {
        // Without a device or list it returns before clearing, so the grid keeps its previous
        // entries.
        if (device == null || data_list == null)
            return;
        data_list.clear();
        for (int i = 0; i < 0 + icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Example: playback_time above 0 with isLocal 1 gives toggle, picture, share, control,
            // voice (five entries); playback_time 0 with isLocal 0 gives picture, control, voice.
            if (i == 0) {
                if (device.getPlayback_time() > 0) {
                    if (!isRealTime) {
                        map.put(GridTextKey, getString(R.string.real_time));
                        map.put(GridImageKey, icon[i]);
                    } else {
                        map.put(GridTextKey, getString(R.string.play_back));
                        map.put(GridImageKey, icon[i]);
                    }
                } else {
                    // A null map marks the entry as left out; only non-null maps are added below.
                    map = null;
                }
            } else if (i == 1) {
                map.put(GridTextKey, iconName[i]);
                map.put(GridImageKey, icon[i]);
            } else if (i == 2) {
                if (device.getIsLocal() == 1) {
                    map.put(GridTextKey, iconName[i]);
                    map.put(GridImageKey, icon[i]);
                } else {
                    map = null;
                }
            } else if (i == 3) {
                map.put(GridTextKey, iconName[i]);
                map.put(GridImageKey, icon[i]);
            } else if (i == 4) {
                // Index 4 is never added to the grid.
                continue;
            } else if (i == 5) {
                map.put(GridTextKey, iconName[i]);
                map.put(GridImageKey, icon[i]);
            } else {
                map.put(GridTextKey, iconName[i]);
                map.put(GridImageKey, icon[i]);
            }
            if (map != null) {
                data_list.add(map);
            }
        }
    }

    public void setPlayerControlListener(PlayerControlListener playerControlListener) {
        mPlayerControlListener = playerControlListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop; the thread may still run for up to one 1000 ms sleep afterwards.
        isBitRateRunning = false;
    }

    public interface PlayerControlListener {
        public void goRtime(boolean isControlBar);

        public void goPic();

        public void goShare();

        public void goVideo();

        public void goVoice();

        public void goYuntai();
        
        public void goPlayback(boolean isControlBar);
    }

    public class BitRateRunnable implements Runnable {

        @Override
        public void run() {
            // Each second it reads the bit rate only while the device and its play client exist,
            // otherwise it just sleeps. A fresh Message is built for every send, and an interrupt
            // is printed while the loop goes on as long as the flag is true.
            while (isBitRateRunning) {
                if (device != null) {
                    if (device.getPlayClient() != null) {
                         int nb = device.getClientController().getNetworkBitRates();
                        Message message = new Message();
                        message.arg1 = nb;
                        bithandle.sendMessage(message);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers for control updates and rereads the device so the info panel shows its current
        // values each time the fragment resumes.
        ClientAPI.instance().setControlUpdateListener(this);
        initInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null unregisters the fragment, so ClientAPI stops calling back while it is
        // paused.
        ClientAPI.instance().setControlUpdateListener(null);
    }

    @Override
    public void httpControlUpdateRecall() {
    	
    }
}
