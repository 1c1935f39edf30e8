/*
 * Shows one square grid cell per channel of a single NVR, numbered from 1. Each cell has an online
 * or offline badge taken from a per-channel status string and a thumbnail loaded from a local JPEG
 * named after the device serial plus the channel number. Cells are cached in viewMap by position
 * instead of reusing the recycled convertView. The cache is pruned around the visible range once
 * it holds more than 30 entries.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.common.Utils;

import java.io.File;
import java.util.HashMap;

import dramerio.tallanor.R;

public class NvrDeviceGridViewAdapter extends BaseAdapter {

    protected Context mContext;
    private int channelnumber;
    /**
     * channlestate holds one status character per channel and must be at least channelnumber
     * characters long.
     */
    private String channlestate, deviceSN;
    /**
     * Cells keyed by position; they are added on first bind and pruned in getView.
     */
    public HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
    
    DisplayImageOptions options;

    public NvrDeviceGridViewAdapter(Context context, int channelnumber, String channellinglei, String deviceSN) {
        this.mContext = context;
        this.channelnumber = channelnumber;
        channlestate = channellinglei;
        this.deviceSN = deviceSN;
        
        // Shows a placeholder while loading and keeps decoded images only in memory, so thumbnails
        // are read from their files again after they are evicted.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.mipmap.list_device_video_defult)
        .cacheInMemory(true)//内存缓存
        .cacheOnDisk(false)//磁盘缓存
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .delayBeforeLoading(100)//延时加载
        .build();

    }

    @Override
    public int getCount() {
        // The cell count is the channel number given to the constructor, not the length of the
        // status string.
        return channelnumber;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (viewMap.containsKey(position) && viewMap.get(position) != null) {
            convertView = viewMap.get(position);
            // Cells are square at half the parent width, for example 350 x 350 px in a 700 px
            // parent, which gives two columns.
            convertView.setLayoutParams(new GridView.LayoutParams(parent.getWidth() / 2, parent.getWidth() / 2));
            holder = (Holder) convertView.getTag();
        } else {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_nvr_grid, null);
            convertView.setLayoutParams(new GridView.LayoutParams(parent.getWidth() / 2, parent.getWidth() / 2));
            holder = new Holder();

            holder.tv_nvr_xuhao = (TextView) convertView.findViewById(R.id.tv_nvr_xuhao);
            holder.img_nvrlist = (ImageView) convertView.findViewById(R.id.img_nvrlist);
            holder.img_play = (ImageView)convertView.findViewById(R.id.img_play);
            holder.status_off = (TextView) convertView.findViewById(R.id.list_device_status_off);
            holder.status_on = (TextView) convertView.findViewById(R.id.list_device_status_on);
            
            convertView.setTag(holder);
            viewMap.put(position, convertView);
        }

        // The label is 1-based: position 0 shows 1.
        int xuhao = position + 1;
        holder.tv_nvr_xuhao.setText(xuhao + "");

        // one character per channel, "0" means offline
        String onLineOrOff = channlestate.substring(position, position + 1);
        // Any character other than 0 counts as online. A status string shorter than position + 1
        // throws StringIndexOutOfBoundsException.
        if(!"0".equals(onLineOrOff)) {
            holder.status_on.setVisibility(View.VISIBLE);
            holder.status_off.setVisibility(View.GONE);
        } else {
            holder.status_on.setVisibility(View.GONE);
            holder.status_off.setVisibility(View.VISIBLE);
        }
        
        // For serial ABC at position 2 the file is the capture path, a separator, then ABC3.jpg;
        // the channel number is appended directly to the serial.
        ImageLoader.getInstance().displayImage("file://"+getDeviceFileName(deviceSN + (position+1)), holder.img_nvrlist, options);
        
        // Pruning works as in the device list. With first visible 20, last visible 29 and 50
        // channels, keys 1 to 16 and 32 to 49 are removed. The parent must be a GridView, or the
        // cast throws ClassCastException.
        if(viewMap.size() > 30)
        {
            synchronized (convertView)
            {
                for (int i = 1; i < ((GridView)parent).getFirstVisiblePosition() - 3; i++) {
                    viewMap.remove(i);
                }
                for (int k = ((GridView)parent).getLastVisiblePosition() + 3; k < getCount(); k++) {
                    viewMap.remove(k);
                }

            }
        }

        return convertView;
    }

    public class Holder {
        public ImageView img_nvrlist,  img_play;
        private TextView status_on, status_off;

        public TextView tv_nvr_xuhao;
    }
    
    private String getDeviceFileName(String deviceSN)
    {
        return Utils.getCaptureVideoPath()+ File.separator + deviceSN +".jpg";
    }
}
