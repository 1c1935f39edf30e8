/*
 * Lists VideoBean channels in a ListView through SelectNvrChannelAdapter and, when the back icon
 * is tapped, passes the list to CallBack before returning to the previous screen. newInstance
 * supplies both the list and the callback, and the fragment hands the same list object to the
 * adapter and to selectList.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dramerio.adapter.SelectNvrChannelAdapter;
import com.dramerio.entity.VideoBean;

import java.util.List;

import dramerio.tallanor.R;

public class SelectNvrChannelFragment extends BaseFragment implements View.OnClickListener {

    private ImageView imgBack;
    private ListView selectChannelListView;
    private SelectNvrChannelAdapter selectNvrChannelAdapter;
    private List<VideoBean> list;
    private CallBack callBack;

    public SelectNvrChannelFragment() {
        // Required empty public constructor
    }


    /**
     * The list and callback live only in fields, not in the arguments Bundle, so a fragment
     * recreated by the system has neither. onClick skips callBack when it is missing.
     */
    public static SelectNvrChannelFragment newInstance(List<VideoBean> list, CallBack callBack) {
        SelectNvrChannelFragment fragment = new SelectNvrChannelFragment();
        fragment.list = list;
        fragment.callBack = callBack;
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
        view = inflater.inflate(R.layout.activity_select_nvr_channel, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        selectChannelListView = (ListView) view.findViewById(R.id.selectChannelListView);
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    private void initData() {
        selectNvrChannelAdapter = new SelectNvrChannelAdapter(activity, list);
        selectChannelListView.setAdapter(selectNvrChannelAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                if (callBack != null) {
                    callBack.selectList(list);
                }
                // The callback runs before onBackPressed, so the receiver gets the list while this
                // fragment is still attached.
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Receives the channel list when the user leaves this screen through the back icon.
     */
    public interface CallBack {
        void selectList(List<VideoBean> list);
    }
}
