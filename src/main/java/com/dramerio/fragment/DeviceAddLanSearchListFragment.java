/*
 * Shows a ready-made list of device serial numbers handed to newInstance, with a placeholder view
 * when the list is empty; the back button closes the host activity.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.adapter.DeviceAddLanSearchListAdapter;

import java.util.ArrayList;

import dramerio.tallanor.R;

public class DeviceAddLanSearchListFragment extends BaseFragment implements View.OnClickListener{
    ImageView img_back;
    TextView tv_main_title;

    private ListView mListView;
    DeviceAddLanSearchListAdapter deviceAddLanSearchListAdapter;
    RelativeLayout rel_noresult;

    ArrayList<String> allSearchList=new ArrayList<String>();



    public static DeviceAddLanSearchListFragment newInstance(ArrayList<String> alldevice) {
        DeviceAddLanSearchListFragment fragment=new DeviceAddLanSearchListFragment();
        // The caller's list is stored on the field itself and the adapter shares it. It is not in
        // the arguments bundle, so a re-created fragment falls back to the empty list from the
        // field initialiser.
        fragment.allSearchList=alldevice;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_device_add_lan_search_list,null);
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
        tv_main_title.setText(getString(R.string.device_networking_10));
        mListView = (ListView) view.findViewById(R.id.lv_lan_search_device_list);
        rel_noresult=(RelativeLayout)view.findViewById(R.id.rel_noresult);
        // The ListView shows rel_noresult in its place while the adapter reports no items, for
        // example when an empty list was passed in.
        mListView.setEmptyView(rel_noresult);
        deviceAddLanSearchListAdapter=new DeviceAddLanSearchListAdapter(getActivity(),allSearchList);
        mListView.setAdapter(deviceAddLanSearchListAdapter);
    }
    private void initData(){
        // Refreshes the adapter once after binding, so the list reflects the contents passed to
        // newInstance.
        deviceAddLanSearchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                getActivity().finish();
                break;
        }
    }
}
