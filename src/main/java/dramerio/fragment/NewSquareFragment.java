/*
 * Shows shared devices from the global AppConfig.SHARE_DEVICE_LIST in a pull-to-refresh list and
 * opens a play screen for the tapped one. While resumed, the fragment is ClientAPI's share-index
 * listener. onResume and pull-to-refresh request the index, and httpShareIndexRecall replaces the
 * list contents and refreshes the adapter.
 */
package dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

import dramerio.AppConfig;
import dramerio.adapter.DeviceVideoSquareAdapter;
import dramerio.tallanor.R;
import dramerio.tallanor.activity.VideoSqurePlayActivity;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.listener.HttpShareIndexListener;
import dramerio.ptrlistview.PullToRefreshListView;
import dramerio.ptrlistview.XListView;

public class NewSquareFragment extends BaseFragment implements HttpShareIndexListener{

    private PullToRefreshListView deviceList;

    private RelativeLayout empty_square_layout;

    private DeviceVideoSquareAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the returned view is attached by
        // the fragment framework.
        View view = inflater.inflate(R.layout.activity_video_square,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        deviceList = (PullToRefreshListView)view.findViewById(R.id.device_list);
        empty_square_layout = (RelativeLayout)view.findViewById(R.id.empty_square_layout);
        deviceList.setDividerHeight(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the global list object itself, so in-place changes to it appear after
        // notifyDataSetChanged.
        adapter = new DeviceVideoSquareAdapter(getActivity(),AppConfig.SHARE_DEVICE_LIST);
        deviceList.setEmptyView(empty_square_layout);
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),VideoSqurePlayActivity.class);
                // the list has a header row, so the position is shifted by one
                intent.putExtra("DEVICE_NO",position-1);
                startActivity(intent);
            }
        });
        deviceList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                ClientAPI.instance().ShareIndex(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ClientAPI.instance().setShareIndexListener(this);
        // Passes false when the shared list already has entries and true when it is empty.
        if(deviceList != null && AppConfig.SHARE_DEVICE_LIST.size() > 0) {
            ClientAPI.instance().ShareIndex(false);
        }else {
            ClientAPI.instance().ShareIndex(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(ClientAPI.instance() != null) {
            // Undoes the registration made in onResume.
            ClientAPI.instance().setShareIndexListener(null);
        }
    }

    @Override
    public void httpShareIndexRecall(List<Device> result) {
        if(deviceList != null) {
            // Stops the refresh indicator whether the request came from a pull or from onResume.
            deviceList.stopRefresh();
        }
        // Cleared and refilled in place rather than replaced, because the adapter holds this same
        // list object.
        AppConfig.SHARE_DEVICE_LIST.clear();
        AppConfig.SHARE_DEVICE_LIST.addAll(result);
        adapter.notifyDataSetChanged();
    }
}
