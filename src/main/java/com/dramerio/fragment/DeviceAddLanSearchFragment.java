/*
 * Searches the local network for devices while the phone is on Wi-Fi and lists each serial number
 * found. startSearch clears old results, starts discovery through DeviceLanSearchPresenter and
 * runs the circle animation. It also queues STOP_SEARCH, which ends the search after 10 s and
 * shows the no-result panels if nothing came in. Result events add distinct serials to allDevice,
 * which the adapter displays. Three seconds after the first result, LIST_VISIBLE swaps the
 * searching view for the result list. Other buttons switch to scan-based or intelligent Wi-Fi
 * adding and close this screen.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.activity.DeviceAddAutoActivity;
import com.dramerio.activity.DeviceAddIntelligentWiFiAvtivity;
import com.dramerio.adapter.DeviceAddLanSearchListAdapter;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceLanSearchBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceLanSearchPresenter;
import com.dramerio.xview.MyCircleView;

import java.util.ArrayList;

import dramerio.tallanor.R;

public class DeviceAddLanSearchFragment extends BaseFragment implements View.OnClickListener{
    ImageView img_back;
    TextView tv_main_title;

    LinearLayout lay_nohasresult_text;
    LinearLayout lay_hasresult_text;
    RelativeLayout rel_hasresult_img;
    LinearLayout rel_nohasresult_img;
    ImageView img_lan_scaning;
    LinearLayout lay_scan;
    LinearLayout lay_zhineng;
    //列表
    DeviceAddLanSearchListAdapter deviceAddLanSearchListAdapter;
    RelativeLayout rel_noresult;
    private ListView mListView;

    RelativeLayout rel_device_search;
    LinearLayout lay_device_search_layout;
    Button btn_research;
    Button btn_noresult_back;
    //动态圆
    private MyCircleView wv;
    /**
     * Handler message codes: STOP_SEARCH ends a search, and LIST_VISIBLE reveals the result list.
     */
    private final int STOP_SEARCH = 1;
    private final int LIST_VISIBLE=2;
    /**
     * Delays in milliseconds: 10000 is the search length (10 s), and 3000 is the wait before the
     * list is shown after a hit (3 s).
     */
    private final int endTime = 10000;
    private final int endTime2 = 3000;
    private DeviceLanSearchPresenter devicePresenter;



    public static DeviceAddLanSearchFragment newInstance() {
        DeviceAddLanSearchFragment fragment=new DeviceAddLanSearchFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_device_add_lan_search,null);
        initView();
        initData();
        return view;
    }
    private void initView(){
        img_back = (ImageView)view.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getString(R.string.device_networking_4));
        //类型view
        img_lan_scaning=(ImageView)view.findViewById(R.id.img_lan_scaning);
        img_lan_scaning.setOnClickListener(this);
        lay_scan=(LinearLayout)view.findViewById(R.id.lay_scan);
        lay_zhineng=(LinearLayout)view.findViewById(R.id.lay_zhineng);
        lay_scan.setOnClickListener(this);
        lay_zhineng.setOnClickListener(this);
        //显示结果齿轮旋转的view
        rel_device_search=(RelativeLayout)view.findViewById(R.id.rel_device_search);
        //显示结果列表的view
        lay_device_search_layout=(LinearLayout)view.findViewById(R.id.lay_device_search_layout);
        btn_research=(Button)view.findViewById(R.id.btn_research);
        btn_research.setOnClickListener(this);
        lay_hasresult_text=(LinearLayout)view.findViewById(R.id.lay_hasresult_text);
        lay_nohasresult_text=(LinearLayout)view.findViewById(R.id.lay_nohasresult_text);
        rel_hasresult_img=(RelativeLayout)view.findViewById(R.id.rel_hasresult_img);
        rel_nohasresult_img=(LinearLayout)view.findViewById(R.id.rel_nohasresult_img);
        //缺省view
        mListView = (ListView) view.findViewById(R.id.lv_lan_search_device_list);
        rel_noresult=(RelativeLayout)view.findViewById(R.id.rel_noresult);
        mListView.setEmptyView(rel_noresult);
        // The adapter holds the allDevice list itself, so every add or clear must be followed by
        // notifyDataSetChanged. allDevice is declared further down, but field initialisers run
        // before onCreateView, so it is already a non-null list here.
        deviceAddLanSearchListAdapter=new DeviceAddLanSearchListAdapter(getActivity(),allDevice);
        mListView.setAdapter(deviceAddLanSearchListAdapter);
        devicePresenter = new DeviceLanSearchPresenter();

        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }
    private void initData(){
        // wv must be assigned before startSearch, because startSearch reads wv.isStarting().
        wv = (MyCircleView)view.findViewById(R.id.mycircleview);
        startSearch();
    }

    @Override
    public void onDestroy() {
        Utils.printLog("lb", "onDestroy====================");
        // Stops discovery and drops any queued timer before unregistering, so no delayed message
        // touches the UI after destruction.
        stopSearch();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Removes queued duplicates of the same code. LIST_VISIBLE can be posted once per
            // result event, so the first copy to fire cancels the rest and the swap runs once.
            myHandler.removeMessages(msg.what);
            switch (msg.what) {
                //停止搜索
                case STOP_SEARCH:
                    stopSearch();

                    //如果没有找到新的局域网设备，显示找不到设备界面
                    if (allDevice.isEmpty()) {
                        ifVisible(false);
                    }
                    break;
                case LIST_VISIBLE:
                    // The visibility check makes the swap one-way: once the list is shown, later
                    // messages change nothing.
                    if(lay_device_search_layout.getVisibility()==View.GONE){
                        rel_device_search.setVisibility(View.GONE);
                        lay_device_search_layout.setVisibility(View.VISIBLE);
                        tv_main_title.setText(getString(R.string.device_networking_10));
                    }
                    break;
            }
        };
    };
    //开始搜索，重新搜索
    private void startSearch(){
        // Without Wi-Fi, no discovery starts; the user gets a toast and the no-result panels. With
        // Wi-Fi, a search already running (animation started) is left alone, so pressing re-search
        // mid-search does nothing.
        if (UIHelper.isWifiConnected(getActivity())) {
            ifVisible(true);
            if (!wv.isStarting()) {
                wv.start();
                //清空已有数据重新搜索
                allDevice.clear();
                deviceAddLanSearchListAdapter.notifyDataSetChanged();
                devicePresenter.startDiscoveryDevice();
                //设置定时器 10秒后停止滚动动画
                myHandler.sendEmptyMessageDelayed(STOP_SEARCH, endTime);
            }
        } else {
            ToastUtil.shortToast(getActivity(), getString(R.string.device_networking_43));
            ifVisible(false);
        }
    }
    private void ifVisible(boolean flag){
        if(flag){
            lay_hasresult_text.setVisibility(View.VISIBLE);
            lay_nohasresult_text.setVisibility(View.GONE);
            rel_hasresult_img.setVisibility(View.VISIBLE);
            rel_nohasresult_img.setVisibility(View.GONE);
        }else{
            lay_hasresult_text.setVisibility(View.GONE);
            lay_nohasresult_text.setVisibility(View.VISIBLE);
            rel_hasresult_img.setVisibility(View.GONE);
            rel_nohasresult_img.setVisibility(View.VISIBLE);
        }
    }
    //设置停止搜索
    private void stopSearch(){
        // Both timers are cancelled so a stopped search can't later end itself again or reveal the
        // list.
        myHandler.removeMessages(STOP_SEARCH);
        myHandler.removeMessages(LIST_VISIBLE);
        devicePresenter.stopDiscoveryDevice();
        // The animation is stopped and reset only while it runs, so repeated calls, such as the
        // timer and then onDestroy, are harmless.
        if (wv.isStarting()) {
            wv.stop();
            wv.resetData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_lan_scaning:
                startSearch();
                break;
            case R.id.btn_research:
                startSearch();
                break;
            case R.id.lay_scan:
                // The next screen starts before this one finishes, with the same slide animation
                // as the intelligent Wi-Fi option.
                Intent intentSaoyisao=new Intent(getActivity(), DeviceAddAutoActivity.class);
                startActivity(intentSaoyisao);
                getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                getActivity().finish();
                break;
            case R.id.lay_zhineng:
                Intent intentzhinengwifi=new Intent(getActivity(), DeviceAddIntelligentWiFiAvtivity.class);
                startActivity(intentzhinengwifi);
                getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                getActivity().finish();
                break;
            case R.id.img_back:
                getActivity().finish();
                break;
        }
    }


    /**
     * Distinct serial numbers in the order discovery reported them; it is also the adapter's
     * backing list.
     */
    private ArrayList<String> allDevice = new ArrayList<String>();
    /**
     * Start and stop confirmations are only logged; only a successful query result changes state.
     * A non-empty serial is added once: if the same serial arrives twice, the second time is
     * skipped by contains. After any query result, a non-empty list with the result layout still
     * hidden queues LIST_VISIBLE for 3 s later.
     */
    public void onEventMainThread(DeviceLanSearchBean deviceBean) {
        Utils.printLog("lb", "onEventMainThread;isSuccess=" + deviceBean.isSuccess
                + ",StartDiscovery=" + deviceBean.isStartDiscoveryDeviceSuccess + ",StopDiscovery=" + deviceBean.isStopDiscoveryDeviceSuccess + ",QueryDiscovery=" + deviceBean.isQueryDiscoveryDeviceSuccess);

        if (deviceBean != null) {
            if (deviceBean.isSuccess) {

                // isStartDiscoveryDeviceSuccess
                if (deviceBean.isStartDiscoveryDeviceSuccess) {
                    Utils.printLog("lb", "isStartDiscoveryDeviceSuccess====================" + deviceBean.isStartDiscoveryDeviceSuccess);

                }
                // isStopDiscoveryDeviceSuccess
                else if (deviceBean.isStopDiscoveryDeviceSuccess) {
                    Utils.printLog("lb", "isStopDiscoveryDeviceSuccess====================" + deviceBean.isStopDiscoveryDeviceSuccess);

                }
                // isQueryDiscoveryDeviceSuccess
                else if (deviceBean.isQueryDiscoveryDeviceSuccess) {
                    Utils.printLog("lb", "isQueryDiscoveryDeviceSuccess====================" + deviceBean.isQueryDiscoveryDeviceSuccess);
                    String sn = deviceBean.deviceSNLanSearch;
                    // A null or empty serial is not added, but it still reaches the list-visible
                    // check below when earlier serials exist.
                    if(null!=sn&&!"".equals(sn)) {
                        Utils.printLog("lb", "sn:" + sn);
                        if(!allDevice.contains(sn)){
                            allDevice.add(sn);
                            deviceAddLanSearchListAdapter.notifyDataSetChanged();
                        }
                    }
                    // 如果缺省界面可见，就先显示结果等待3秒，显示列表
                    if(!allDevice.isEmpty()){
                        if(lay_device_search_layout.getVisibility()==View.GONE){
                            myHandler.sendEmptyMessageDelayed(LIST_VISIBLE,endTime2);
                        }
                    }

                }
            }
        }
    }

}
