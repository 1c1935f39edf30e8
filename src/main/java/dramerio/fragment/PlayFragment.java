/*
 * Shows one device's live stream in a fragment that has a control bar and a resolution picker.
 * setPlay stops the previous device's play client, then asks ClientAPI for a view session when the
 * device status is positive, or shows the offline layout otherwise. The reply arrives in
 * httpDeviceViewRecall (or httpDeviceShowRecall), which copies the returned token onto the current
 * device and starts playback. Picking a rate in the popup stops playback, sets position to -1 and
 * calls setPlay again, so the same position counts as new. The fragment is registered as the
 * device-view listener only between onResume and onPause.
 */
package dramerio.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpDeviceShowListener;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.popupWindow.ResolutionPopupWindow;

public class PlayFragment extends BasePlayFragment implements GestureDetector.OnGestureListener,
        ResolutionPopupWindow.OnDefinitionClickListener, HttpDeviceShowListener, HttpDeviceViewListener {
    /**
     * Set true when the control layout animation starts and false when it ends, by the listener
     * installed in onActivityCreated.
     */
    private boolean isControlAnim = false;
    /**
     * Created on the first tap of the resolution label and reused after that; cleared in setPlay
     * when the device changes, because it was built with the old device's rates.
     */
    private ResolutionPopupWindow popupWindow;
    /**
     * Holds the rate label when setPlay runs before initViews has found the label view;
     * onActivityCreated applies it.
     */
    private String rateValue;
    private RelativeLayout control_layout;
    private TextView play_resolution;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        play_resolution = (TextView) rootView.findViewById(R.id.fragment_play_resolution);
        control_layout = (RelativeLayout) rootView.findViewById(R.id.fragment_play_control_layout);
    }

    @Override
    public void hideControlLayout() {
        control_layout.setVisibility(View.GONE);
    }

    @Override
    public void showControlLayout() {
        control_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlay(Device device, int position) {
        // Negative positions and repeat calls for the current position are ignored;
        // onDefinitionClick resets position to -1 so that a replay of the same position passes
        // this check.
        if (position > -1 && position != this.position) {
            if (this.device != null) {
                // The previous device's stream is stopped before the fields switch to the new
                // device.
                this.device.getPlayClient().stop(true);
            }
            if (this.device != device && popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            this.device = device;
            this.position = position;
            // A positive status starts a view request, and its answer comes back through
            // httpDeviceViewRecall; any other status shows the offline layout at once.
            if (device.getStatus() > 0) {
                ClientAPI.instance().DeviceView(device.getDevice_id(),
                        device.getChancel_id(), AppConfig.TOKEN);
            } else if (play_screen != null) {
                showOffLayout();
            }
            // The label shows the entry at getRateIndex in the device's rate list; if the view is
            // not inflated yet, the text waits in rateValue.
            if (play_resolution != null) {
                play_resolution.setText(device.getRates().get(device.getRateIndex())
                        .getValue());
            } else {
                rateValue = device.getRates().get(device.getRateIndex()).getValue();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        play_resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup height is one button height per rate, so there is one row for each
                // rate.
                int rateSize = device.getRates().size();
                if (rateSize > 0) {
                    int[] controlLocation = new int[2];
                    control_layout.getLocationOnScreen(controlLocation);
                    int[] resolutionLocation = new int[2];
                    v.getLocationOnScreen(resolutionLocation);
                    if (popupWindow == null) {
                        popupWindow = new ResolutionPopupWindow(getActivity(), v.getWidth(),
                                v.getHeight() * rateSize, device);
                        popupWindow.setListener(PlayFragment.this);
                    }
                    // The popup's left edge lines up with the label, and its top is placed above
                    // the control bar. For example, with the bar top at 1000, a label height of 40
                    // and 3 rates, the top is 1000 - 120 + 30 = 910.
                    popupWindow.showAtLocation(v, 0, resolutionLocation[0], controlLocation[1] - v.getHeight() * rateSize
                            + 30);
                }
            }
        });
        control_layout.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isControlAnim = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isControlAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Applies a rate label that setPlay stored before the view existed.
        if (rateValue != null) {
            play_resolution.setText(rateValue);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDefinitionClick(int definition, String rateStr) {
        // Choosing the rate that is already active does nothing.
        if (definition != device.getRateIndex()) {
            play_resolution.setText(rateStr);
            if (device != null) {
                device.getPlayClient().stop(true);
                // Keeps the real position, then sets it to -1 so that setPlay's same-position
                // guard lets the replay through; the device is unchanged, so the popup is kept.
                int tPosition = this.position;
                this.position = -1;
                device.setRateIndex(definition);
                setPlay(device, tPosition);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (device != null) {
            // Stops the stream when the fragment leaves its activity, so the play client does not
            // keep running.
            device.getPlayClient().stop(true);
        }
    }

    @Override
    public void onResume() {
        // Registers for view replies before the base class resumes; onPause removes the
        // registration after the base class pauses.
        ClientAPI.instance().setDeviceViewListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ClientAPI.instance().setDeviceViewListener(null);
    }

    @Override
    public void httpDeviceViewRecall(Device deviceshow) {
        // A null reply means no session, and the offline layout is shown.
        if (deviceshow == null) {
            if (play_screen != null) {
                showOffLayout();
            }
        } else {
            // Playback starts only when the device has at least one rate; with an empty or null
            // list the reply is dropped.
            if (device.getRates() != null && device.getRates().size() > 0) {
                if (loading_layout != null) {
                    // Restarts the loading indicator and sets it to advance toward 99 percent
                    // while the stream connects.
                    loadingHandler.init();
                    loadingHandler.setTargetPercent(99.0F);
                }
                // The session token from the reply goes onto the fragment's own device object, and
                // that object's play client is the one that plays.
                device.setToken(deviceshow.getToken());
                device.getPlayClient().setPlayListener(this);
                device.getPlayClient().play(AppConfig.USERNAME);
            }
        }
    }

    @Override
    public void httpDeviceShowRecall(Device deviceshow) {
        // Same handling as httpDeviceViewRecall, applied to device-show replies.
        if (deviceshow == null) {
            if (play_screen != null) {
                showOffLayout();
            }
        } else {
            if (device.getRates() != null && device.getRates().size() > 0) {
                if (loading_layout != null) {
                    loadingHandler.init();
                    loadingHandler.setTargetPercent(99.0F);
                }
                device.setToken(deviceshow.getToken());
                device.getPlayClient().setPlayListener(this);
                device.getPlayClient().play(AppConfig.USERNAME);
            }
        }
    }
}
