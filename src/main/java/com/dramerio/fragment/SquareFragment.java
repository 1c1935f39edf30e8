/*
 * Shows a paged grid of shared devices (JDeviceBasic) with pull-to-refresh and pull-up load-more.
 * Requests go through SquareDevicePresenter, and the outcome arrives as a SquareDeviceBean event.
 * On success, mHandler reads the presenter's list one second later and either replaces the items
 * (refresh) or appends them (load-more). isRefreshFlag and page are shared between the request
 * methods and the result handlers and tell them which kind of request is pending. Tapping a cell
 * records its position and opens SquareVideoPlayerActivity, and a later
 * SquareDeviceRefreshStateBean redraws only that cell.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.activity.SquareVideoPlayerActivity;
import com.dramerio.adapter.DeviceSquareGridViewAdapter;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.SquareDeviceBean;
import com.dramerio.entity.SquareDeviceRefreshStateBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DevicePresenter;
import com.dramerio.presenter.SquareDevicePresenter;
import com.dramerio.xview.xrefreshlistview.PullToRefreshCanPullUpLayout;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

public class SquareFragment extends BaseFragment {
    GridView gridView;

    PullToRefreshCanPullUpLayout pullToRefreshLayout;
    private DeviceSquareGridViewAdapter adapter;

    private DevicePresenter devicePresenter;

    private RelativeLayout empty_square_layout;
    private TextView tv_main_title;
    /**
     * Position of the last tapped cell, -1 until the first tap; its range is checked against
     * squareList before use because the list may have been replaced since.
     */
    private int currentPostion = -1;
    private static final int REFRESH_LIST = 1;
    List<JDeviceBasic> squareList = new ArrayList<JDeviceBasic>();

    /**
     * Overwritten in onCreateView with the value from UIHelper before the first request is sent.
     */
    int group = 1;
    int type = 0;
    /**
     * Zero-based page index: refresh sets it to 0, load-more increments it before sending, and a
     * failed load-more decrements it back.
     */
    int page = 0;
    int pageSize = 50;
    /**
     * True while the pending request is a refresh and false for a load-more; read when the result
     * arrives to choose which indicator to finish and whether to replace or append.
     */
    boolean isRefreshFlag = true;
    private SquareDevicePresenter squarePresenter;

    public SquareFragment() {
        // Required empty public constructor
    }


    public static SquareFragment newInstance(String param1, String param2) {
        SquareFragment fragment = new SquareFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_square, container, false);
        // Read before initData so that the first query already uses the stored group.
        group = UIHelper.getApp_square_group(getActivity().getApplicationContext());
        initview();
        initData();
        return view;
    }

    private void initData() {
        squarePresenter = new SquareDevicePresenter();
        devicePresenter = new DevicePresenter();
        // Registered before refreshList sends the first query, so the result event cannot arrive
        // while nothing is listening.
        EventBus.getDefault().register(this);
        showDialog(true);
        refreshList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes a pending delayed REFRESH_LIST so it cannot touch the grid or dialog after the
        // fragment is destroyed.
        mHandler.removeMessages(REFRESH_LIST);
        super.onDestroy();
    }

    /**
     * On failure, a load-more undoes its page increment so the next pull-up asks for the same page
     * again, while a refresh leaves page at 0. On success nothing is shown yet; the data is
     * applied by mHandler after the delay.
     */
    public void onEventMainThread(SquareDeviceBean bean) {
        if (!bean.isSuccess) {
            cancelDialog();
            showErrorDetail();
            // 1: failed
            if (isRefreshFlag) {
                pullToRefreshLayout.refreshFinish(1);
            } else {
                page--;
                pullToRefreshLayout.loadmoreFinish(1);
            }
        } else {
            //如果请求成功
            mHandler.sendEmptyMessageDelayed(REFRESH_LIST, 1000);
        }
    }

    /**
     * Redraws only the cell of the last tapped device, and only when that position still lies
     * inside the current list.
     */
    public void onEventMainThread(SquareDeviceRefreshStateBean square) {
        if (square != null) {
            if (square.refresh == true) {
                Utils.printLog("lb", "square==onEventMainThread==refresh=====");
                if (currentPostion >= 0 && currentPostion < squareList.size()) {
                    updateSingleRow(gridView, currentPostion);
                }
            }
        }
    }

    private void initview() {
        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        tv_main_title.setText(getActivity().getResources().getString(R.string.message_main_1) + getActivity().getResources().getString(R.string.message_main_2));
        pullToRefreshLayout = (PullToRefreshCanPullUpLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new SquareRefreshListener());
        gridView = (GridView) view.findViewById(R.id.content_view);
        empty_square_layout = (RelativeLayout) view.findViewById(R.id.empty_square_layout);
        empty_square_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(true);
                refreshList();
            }
        });
        // squareList is the list this adapter is built on; later results are written into it in
        // place rather than by replacing the field.
        adapter = new DeviceSquareGridViewAdapter(getActivity(), squareList);
        gridView.setAdapter(adapter);
        // The empty view also serves as a retry button: tapping it shows the dialog and starts a
        // fresh refresh from page 0.
        gridView.setEmptyView(empty_square_layout);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Records the tapped index on DevicePresenter before the player activity opens.
                devicePresenter.setCurrentPayerVideoIndex(2, position);

                Intent intent = new Intent(activity, SquareVideoPlayerActivity.class);
                // 设备名称
                intent.putExtra("devicename", squareList.get(position).getDeviceName());

                // Saved so that the SquareDeviceRefreshStateBean handler knows which cell to
                // redraw on return.
                currentPostion = position;
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }

    /**
     * Rebinds a single cell in place. Only positions between the first and last visible ones have
     * a child view, found at offset position minus start. Example: with first visible 8, position
     * 10 maps to child index 2. An off-screen position is left alone, since it is bound again when
     * it scrolls into view.
     */
    private void updateSingleRow(GridView gridView, int position) {
        if (gridView != null) {
            int start = gridView.getFirstVisiblePosition();
            int lastVisible = gridView.getLastVisiblePosition();

            for (int i = start; i <= lastVisible; i++) {
                if (position == i) {
                    View view = gridView.getChildAt(i - start);
                    adapter.getView(i, view, gridView);
                    return;
                }
            }
        }
    }

    private void refreshList() {
        // Marks the request as a refresh and restarts from page 0, so the result replaces the grid
        // instead of appending to it.
        isRefreshFlag = true;
        page = 0;
        squarePresenter.QueryVideoSquareDeviceList(group, type, page, pageSize);
    }

    private void loadList() {
        isRefreshFlag = false;
        // Moves page forward before sending, e.g. from 0 to 1 on the first pull-up after a
        // refresh.
        page++;
        squarePresenter.QueryVideoSquareDeviceList(group, type, page, pageSize);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class SquareRefreshListener implements PullToRefreshCanPullUpLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
            refreshList();
        }

        @Override
        public void onLoadMore(PullToRefreshCanPullUpLayout pullToRefreshLayout) {
            loadList();
        }
    }

    /**
     * After a refresh, the items are replaced only when the presenter returns a non-empty list, so
     * an empty result keeps the old items. After a load-more, this finishes the footer and appends
     * the returned page to the items.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The items are read from the presenter when the delayed message fires, not taken from
            // the event that scheduled it.
            switch (msg.what) {
                case REFRESH_LIST:
                    cancelDialog();
                    // 0: succeeded
                    if (isRefreshFlag) {
                        pullToRefreshLayout.refreshFinish(0);
                        List<JDeviceBasic> list = squarePresenter.getSquareDeviceList();
                        if (list != null && !list.isEmpty()) {
                            squareList.clear();
                            Utils.printLog("lb", "查询广场列表：长度：" + list.size());
                            squareList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        pullToRefreshLayout.loadmoreFinish(0);
                        List<JDeviceBasic> more = squarePresenter.getSquareDeviceList();
                        if (more != null && !more.isEmpty()) {
                            squareList.addAll(more);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }

            // Passed on to the base Handler after the case is handled; messages with other codes
            // are ignored by the switch.
            super.handleMessage(msg);
        }

    };
}
