/*
 * Lists the VideoBean channels passed in by the caller so one can be chosen, with row display left
 * to SelectNvrChannelAdapter.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dramerio.adapter.SelectNvrChannelAdapter;
import com.dramerio.entity.VideoBean;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

/**选择NVR通道
 */

public class SelectNvrChannelActivity extends AbstractBaseActivity {

    private ListView selectChannelListView;
    private SelectNvrChannelAdapter selectNvrChannelAdapter;
    private List<VideoBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nvr_channel);
        initView();
        initData();
    }

    private void initView() {
        selectChannelListView = (ListView) findViewById(R.id.selectChannelListView);
    }

    private void initData() {

        // The extra named list must hold an ArrayList of VideoBean, or the cast throws; if the
        // extra is absent, the adapter receives null.
        list = (ArrayList<VideoBean>) getIntent().getSerializableExtra("list");
        selectNvrChannelAdapter = new SelectNvrChannelAdapter(this,list);
        selectChannelListView.setAdapter(selectNvrChannelAdapter);

    }

}
