/*
 * Lists NVR channels from VideoBean entries. Each row shows the device name, the channel number, a
 * play or pause image, and an online or offline status with colored text. setPlayStatusIcon
 * changes a bean's isPlay flag and redraws the list, which is how the play image follows the
 * playback state.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.entity.VideoBean;

import java.util.List;

import dramerio.tallanor.R;

public class NvrChannelAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VideoBean> list;

    /**
     * Holder of the row most recently bound. It is reassigned on every getView call, so it carries
     * no state from one row to the next.
     */
    private ViewHolder viewHolder;

    public NvrChannelAdapter(Context context, List<VideoBean> list) {
        this.list = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed; callers index their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the framework has none to reuse, and its holder is
        // carried in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.nvr_channel_item, null);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            viewHolder.imgOnlineOrOffline = (ImageView) convertView.findViewById(R.id.imgOnlineOrOffline);
            viewHolder.imgPlayStatus = (ImageView)convertView.findViewById(R.id.imgPlayStatus);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            viewHolder.tvChannelIndex = (TextView) convertView.findViewById(R.id.tvChannelIndex);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        VideoBean videoBean = list.get(position);
        // A null entry leaves a recycled row showing whatever it last displayed.
        if (videoBean != null) {
            viewHolder.tvDeviceName.setText(videoBean.deviceName);
            viewHolder.tvChannelIndex.setText(videoBean.channelIndex + "");
            // A playing channel shows the pause image, and a stopped one shows the play image.
            if (videoBean.isPlay)
            {
                viewHolder.imgPlayStatus.setImageResource(R.mipmap.nvrpause);
            }
            else
            {
                viewHolder.imgPlayStatus.setImageResource(R.mipmap.nvrplay);
            }
            // Status text and color come from resources, so the labels follow the app's locale.
            if (videoBean.isOnLine) {
                viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.message_device_on));
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color31cc50));
                viewHolder.imgOnlineOrOffline.setImageResource(R.mipmap.nvr_status_online);
            } else {
                viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.message_device_off));
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                viewHolder.imgOnlineOrOffline.setImageResource(R.mipmap.nvr_status_onffline);
            }
        }
        return convertView;
    }
    
    /**
     * Negative positions such as -1 are ignored. A position at or past the list size throws
     * IndexOutOfBoundsException. The bean in the caller's list is changed in place.
     */
    public void setPlayStatusIcon(int position,boolean playStatus)
    {
        if (position >= 0)
        {
            list.get(position).isPlay = playStatus;
            notifyDataSetChanged();
        }
    }


    private final class ViewHolder {
        public ImageView imgIcon,imgOnlineOrOffline,imgPlayStatus;
        public TextView tvStatus, tvDeviceName, tvChannelIndex;
    }
}
