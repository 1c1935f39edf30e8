/*
 * Screen showing whether cloud storage has been bought. When its view is created it registers with
 * the event bus, wires the back and buy buttons, asks CloundInfoPresenter for cloud info and shows
 * a progress dialog. The reply arrives as a CloundInfoBean through onEventMainThread, which closes
 * the dialog and switches between the bought and not-bought layouts.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallanor.client.sdk.JCloudStorageInfo;
import com.dramerio.activity.PayActivity;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.CloundInfoPresenter;

import dramerio.tallanor.R;

/**
 * 云存储页面
 */
public class CloudStorageFragment extends BaseFragment implements View.OnClickListener {


    private ImageView imgBack;
    /**
     * Created anew in each initData call, that is each time the view is built.
     */
    CloundInfoPresenter cloundInfoPresenter;

    LinearLayout lay_no_buy, lay_has_buy;
    private Button btn_buy_clound;
    /**
     * Last known cloud flag; it keeps its earlier value when a reply fails and starts at 0, which
     * selects the not-bought layout.
     */
    private int isClound = 0;


    /**
     * No arguments are set; all state comes from the presenter's reply.
     */
    public static CloudStorageFragment newInstance() {
        CloudStorageFragment fragment = new CloudStorageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the base view field, so BaseFragment.onStart makes this root consume touches.
        view = inflater.inflate(R.layout.activity_cloud_storage, container, false);
        // Registration lasts from creating the view until onDestroyView.
        EventBus.getDefault().register(this);
        // initView runs before the request so the reply handler finds its views already set.
        initView();
        initData();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops later replies from touching views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initData() {
        cloundInfoPresenter = new CloundInfoPresenter();
        // Starts the cloud info request; its reply is delivered to onEventMainThread below.
        cloundInfoPresenter.getCloundInfo();
        // Passing true lets a touch outside the progress dialog dismiss it.
        showDialog(true);
    }

    private void initView() {
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        btn_buy_clound = (Button) view.findViewById(R.id.btn_buy_clound);

        lay_no_buy = (LinearLayout) view.findViewById(R.id.lay_no_buy);
        lay_has_buy = (LinearLayout) view.findViewById(R.id.lay_has_buy);

        imgBack.setOnClickListener(this);
        btn_buy_clound.setOnClickListener(this);
    }

    // 页面点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Back closes the whole host activity.
                getActivity().finish();
                break;
            case R.id.btn_buy_clound:
                // Opens the purchase screen on top of this one.
                getActivity().startActivity(new Intent(getActivity(), PayActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles the presenter's reply; the method name selects main-thread delivery by the event
     * bus.
     */
    public void onEventMainThread(CloundInfoBean cloundInfoBean) {
        cancelDialog();
        // The buy button is shown for every reply, even a null one.
        btn_buy_clound.setVisibility(View.VISIBLE);
        // A null reply only closes the dialog and reveals the buy button; the layouts stay as they
        // were.
        if ((cloundInfoBean != null)) {
            if ((cloundInfoBean.isSuccess)) {
                // For example iIsClound 1 gives isClound 1 and the bought layout; a failed reply
                // keeps the earlier value, 0 on first load.
                isClound = cloundInfoBean.iIsClound;
            } else {
                // Failure shows the error details but still falls through to the layout choice
                // below.
                showErrorDetail();
            }
            // Any positive value counts as bought; 0 or a negative value shows the purchase
            // layout.
            if (isClound > 0) {
                lay_no_buy.setVisibility(View.GONE);
                lay_has_buy.setVisibility(View.VISIBLE);
                // Read only when isClound is positive and this reply succeeded.
                JCloudStorageInfo c = cloundInfoBean.cloudStorageInfo;
                // A failed reply after an earlier positive value still reaches this branch, so the
                // layout stays on bought while the info object is skipped.
                if (cloundInfoBean.isSuccess) {
                // Debug log of the storage record's start and end times, device id, channel,
                // cycle, cloud flag and upload rate under tag hb.
                Utils.printLog(
                        "hb",
                        "buy>>StartTime=" + c.getStartTime() + ",EndTime="
                                + c.getEndTime() + ",DeviceAutoId=" + c.getDeviceAutoId()
                                + ",ChannelId=" + c.getChannelId()
                                + ",Cycle=" + c.getCycle()
                                + ",IsCloud=" + c.getIsCloud()
                                + ",UploadRate=" + c.getUploadRate());
                }
            } else {
                lay_no_buy.setVisibility(View.VISIBLE);
                lay_has_buy.setVisibility(View.GONE);
            }
        }
    }
}
