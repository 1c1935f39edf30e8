/*
 * Lists the user's online devices that are not NVRs, so one can be picked either to buy cloud
 * storage or to share to the square, chosen by the type argument ("Buy_Cloud" or
 * "Device_To_Share"). The list is filled from the RefreshMyOnlineDeviceBean that answers
 * DeviceDetailPresenter.getAllMyOnlineDeviceList. In share mode, devices already in
 * SquareDevicePresenter's list are left out. Tapping an item makes it the current device in
 * ClientModel and then either fetches cloud device info, opening PayActivity when the version
 * allows it, or asks for confirmation and requests sharing. Each request shows a progress dialog
 * that the matching EventBus handler cancels.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.activity.PayActivity;
import com.dramerio.adapter.DeviceSelectListAdapter;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloundDeviceInfoBean;
import com.dramerio.entity.RefreshMyOnlineDeviceBean;
import com.dramerio.entity.SquareFragmentShareToSquareBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.DeviceDetailPresenter;
import com.dramerio.presenter.SquareDevicePresenter;
import com.dramerio.xview.xalertdialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

/**
 * 设备选择界面
 */
public class DeviceSelectListFragment extends BaseFragment implements View.OnClickListener  {
    private ListView mListView;
    private List<JDeviceBasic> myDeviceList = new ArrayList<JDeviceBasic>();
    private DeviceDetailPresenter deviceDetailPresenter;

    RelativeLayout rel_noresult;
    ImageView img_back;
    TextView tv_main_title;
    TextView tv_noresult;
    DeviceSelectListAdapter deviceSelectListAdapter;

    private String type;

    /**
     * type is kept both in the field and in the arguments Bundle. onCreate reads it back from the
     * arguments, so it survives the fragment being recreated.
     */
    public static DeviceSelectListFragment newInstance(String type) {
        DeviceSelectListFragment fragment = new DeviceSelectListFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // Registered in onCreate and unregistered in onDestroy, so results arriving after the view
        // is gone are still received while the fragment exists.
        EventBus.getDefault().register(this);
        deviceDetailPresenter = new DeviceDetailPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover_cloud, null);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        tv_main_title = (TextView) view.findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getString(R.string.message_motion_zhence25));
        mListView = (ListView) view.findViewById(R.id.lv_list);
        rel_noresult = (RelativeLayout) view.findViewById(R.id.rel_noresult);
        rel_noresult.setOnClickListener(this);
        tv_noresult = (TextView) view.findViewById(R.id.tv_noresult);
        deviceSelectListAdapter = new DeviceSelectListAdapter(getActivity(), myDeviceList);
        mListView.setAdapter(deviceSelectListAdapter);

        // In share mode the empty view shows the share-specific message instead of the layout's
        // default text.
        if ("Device_To_Share".equals(type)) {
            tv_noresult.setText(getString(R.string.device_square_7));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JDeviceBasic device = myDeviceList.get(position);
                // The selection is stored in ClientModel before any request. The
                // CloundDeviceInfoBean handler later reads the version from that model's
                // mCurDevice.
                ClientModel.getClientModel().SetCurDevice(0, device.getDeviceSN());//设置当前设备
                // With a null or unrecognised type, a tap only sets the current device.
                if (type != null) {
                    if ("Buy_Cloud".equals(type)) {
                        getDeviceInfo();
                    } else if ("Device_To_Share".equals(type)) {
                        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), getString(R.string.message_helper_81), getString(R.string.cancel), getString(R.string.sure));
                        myAlertDialog.setAlertDialoglistener(new MyAlertDialog.IAlertDialoglistener() {
                            @Override
                            public void cancel() {
                                myAlertDialog.cancel();
                            }

                            @Override
                            public void sure() {
                                myAlertDialog.cancel();
                                SquareFragmentShareToSquareBean bean = new SquareFragmentShareToSquareBean();
                                deviceDetailPresenter.openShareDeviceToSquare(bean);
                                // The progress dialog is closed by the
                                // SquareFragmentShareToSquareBean handler.
                                showDialog(true);
                            }
                        });
                        myAlertDialog.show();
                    }
                }
            }
        });
    }

    private void getDeviceInfo() {
        showDialog(true);
        deviceDetailPresenter.getCloundDeviceInfo();
    }

    /**
     * Starts PayActivity with no extras. The device to pay for is the one set in ClientModel by
     * the item tap.
     */
    public void DeviceClound() {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Also used as the retry action when the empty view is tapped.
     */
    private void initData() {
        showDialog(true);
        deviceDetailPresenter.getAllMyOnlineDeviceList();
    }

    /**
     * @description 设备列表
     */
    public void onEventMainThread(RefreshMyOnlineDeviceBean refreshMyOnlineDeviceBean) {
        // On failure the adapter keeps its previous contents, and the empty view appears only if
        // that list is empty.
        cancelDialog();
        if (refreshMyOnlineDeviceBean != null) {
            if (refreshMyOnlineDeviceBean.isSuccess) {
                refreshMyDeviceAdapter(refreshMyOnlineDeviceBean.myDeviceList);
            } else {
                mListView.setEmptyView(rel_noresult);
                deviceSelectListAdapter.notifyDataSetChanged();
                showErrorDetail();
            }
        }
    }

    public void onEventMainThread(CloundDeviceInfoBean cloundDeviceInfoBean) {
        cancelDialog();
        if (cloundDeviceInfoBean != null) {
            if (cloundDeviceInfoBean.isSuccess) {
                // The current device's version decides the case: an unsupported version only shows
                // a tip, while a supported one opens PayActivity.
                String version = ClientModel.getClientModel().mCurDevice.getVersion();
                Utils.printLog("lb", "============" + version);
                if (!Utils.isSupportBuyCloudStorage(version)) {
                    ToastUtil.shortToast(getActivity(), R.string.cloud_storage_tip);
                } else {
                    DeviceClound();
                }

            } else {
                showErrorDetail();
            }
        }
    }

    public void onEventMainThread(SquareFragmentShareToSquareBean deviceBean) {
        cancelDialog();
        if (deviceBean != null) {
            if (deviceBean.isSuccess) {
                ToastUtil.shortToast(getActivity(), getString(R.string.add_success));
                Intent intent = new Intent();
                // Returns result code 1 to the calling activity and closes it, so the caller can
                // react to the new share.
                getActivity().setResult(1, intent);
                getActivity().finish();
            } else {
                showErrorDetail();
            }
        }
    }

    /**
     * Compares serial numbers against a square list fetched on every call, so filtering n
     * candidates fetches the list n times.
     */
    public boolean isExitInSquare(JDeviceBasic device) {
        SquareDevicePresenter squarePresenter = new SquareDevicePresenter();
        List<JDeviceBasic> list = squarePresenter.getSquareDeviceList();
        boolean isEquals = false;
        for (JDeviceBasic d : list)
            if (device.getDeviceSN().equals(d.getDeviceSN())) {
                isEquals = true;
                break;
            }
        return isEquals;
    }

    /**
     * A device is kept only if it is not Offline, is not Device_NVR and the type allows it. For
     * example, from an offline camera, an online NVR and an online camera, only the last remains,
     * and in share mode even it is dropped if its serial is already in the square. With an unknown
     * type the list is cleared and left empty; with a null deviceList the old entries stay.
     */
    public void refreshMyDeviceAdapter(List<JDeviceBasic> deviceList) {

        if (deviceSelectListAdapter != null) {

            if (deviceList != null) {
                myDeviceList.clear();
                for (JDeviceBasic device : deviceList) {
                    if (device.getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline) {
                        if (JDeviceBasic.DeviceTypeId.Device_NVR != device.getDeviceTypeId()) {
                            if ("Device_To_Share".equals(type)) {
                                if (!isExitInSquare(device)) {
                                    myDeviceList.add(device);
                                }
                            } else if ("Buy_Cloud".equals(type)) {
                                myDeviceList.add(device);
                            }
                        }
                    }
                }
            }
            // Runs even when deviceList is null, so the empty view and the refresh always reflect
            // whatever myDeviceList now holds.
            mListView.setEmptyView(rel_noresult);
            deviceSelectListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_noresult:
                initData();
                break;
            case R.id.img_back:
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
                break;
        }
    }
}
