/*
 * Lists NVR channels from VideoBean entries, using the select_nvr_channel row layout. Each row
 * shows the device name, the channel number, and an online or offline image and label. Rows are
 * recycled through convertView, with the holder kept in the view's tag.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.entity.VideoBean;

import java.util.List;

import dramerio.tallanor.R;

public class SelectNvrChannelAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VideoBean> list;
    
    /**
     * Holder of the row being bound, reassigned on every getView call.
     */
    private ViewHolder viewHolder;

    public SelectNvrChannelAdapter(Context context, List<VideoBean> list) {
        this.list = list;
        mContext = mContext;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0, so callers read the list by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.select_nvr_channel, null);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            viewHolder.imgOnlineOrOffline = (ImageView) convertView.findViewById(R.id.imgOnlineOrOffline);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            viewHolder.tvChannelIndex = (TextView) convertView.findViewById(R.id.tvChannelIndex);
            viewHolder.cbSelect = (CheckBox)convertView.findViewById(R.id.cbSelectStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoBean videoBean = list.get(position);
        // A null entry is skipped, leaving a recycled row with its previous contents.
        if (videoBean != null) {
            viewHolder.tvDeviceName.setText(videoBean.deviceName);
            viewHolder.tvChannelIndex.setText(videoBean.channelIndex + "");
            // The status labels here are fixed literals rather than string resources, so they do
            // not change with the locale.
            if (videoBean.isOnLine) {
                viewHolder.tvStatus.setText("在线");
                viewHolder.imgOnlineOrOffline.setImageResource(R.mipmap.nvr_status_online);
            } else {
                viewHolder.tvStatus.setText("离线");
                viewHolder.imgOnlineOrOffline.setImageResource(R.mipmap.nvr_status_onffline);
            }
        }
        return convertView;
    }

    /**
     * Child views found once at inflation, including the row's check box.
     */
    private final class ViewHolder {
        public ImageView imgIcon,imgOnlineOrOffline;
        public CheckBox cbSelect;
        public TextView tvStatus, tvDeviceName, tvChannelIndex;
    }
}
