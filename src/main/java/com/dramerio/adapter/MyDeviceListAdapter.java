/*
 * Binds a list of JDeviceBasic devices into grid cells. Each cell shows the device name, an online
 * or offline badge, an NVR marker and a rounded thumbnail loaded from a JPEG file named after the
 * device serial. Cells are cached in viewMap by serial number instead of reusing the convertView
 * Android passes in, so a device that scrolls back into view gets its own view and holder again.
 * Eight or more devices give a compact two-column cell; fewer give a full-width cell. A tap on a
 * cell's settings button is passed to the DeviceSettingListener with the row position, and the
 * cache is trimmed around the visible range once it holds more than 30 views.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dramerio.adapter.listener.DeviceSettingListener;
import com.dramerio.adapter.listener.MyImageLoaderDisplayListener;
import com.dramerio.common.MyApplication;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import dramerio.tallanor.R;

public class MyDeviceListAdapter extends BaseAdapter {

    
    /**
     * Cache of inflated cells keyed by device serial number, so devices with the same serial share
     * one cell. Entries are added on first bind and pruned in getListDeviceItemView.
     */
    public HashMap<String, View> viewMap = new HashMap<String, View>();
    private Context context;
    private List<JDeviceBasic> myDeviceList;
    /**
     * Placeholder image resource passed to the image-loader listener; the constructor replaces
     * this starting value with UIHelper.getDefaultPicture.
     */
    public int defaultimg = R.mipmap.main_zw1;
    private DeviceSettingListener mdslistener;
    private ImageLoadingListener myLoaderListener;
    DisplayImageOptions options;

    public MyDeviceListAdapter(List<JDeviceBasic> deviceList, Context context, DeviceSettingListener adslistener) {
        this.myDeviceList = deviceList;
        this.context = context;
        defaultimg = UIHelper.getDefaultPicture(context);
        // Thumbnails are drawn with 5 dp rounded corners and decoded as RGB_565, which uses two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//内存缓存
                .cacheOnDisk(true)//磁盘缓存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//拉伸填充
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(UIHelper.dp2px(context, 5.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)//延时加载
                .build();
        mdslistener = adslistener;

        // Built after defaultimg is resolved, so the listener gets the placeholder chosen for this
        // context.
        myLoaderListener = new MyImageLoaderDisplayListener(context,defaultimg);
    }

    @Override
    public int getCount() {
        return myDeviceList != null ? myDeviceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return myDeviceList != null ? myDeviceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when devices are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return getListDeviceItemView(position, view, viewGroup);
    }

    /**
     * Returns the cached view for the device's serial if there is one; otherwise it inflates and
     * caches a new one. On both paths it sizes the cell again, rebinds every field and listener,
     * and may prune the cache. The convertView argument is overwritten on both paths, so the
     * framework's recycled view is never used here.
     */
    public View getListDeviceItemView(final int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        final JDeviceBasic device = myDeviceList.get(position);
        // On a cache hit the stored view is reused, but its layout params are set again because
        // the parent width or the list size may have changed since it was cached.
        if (viewMap.containsKey(device.getDeviceSN()) && viewMap.get(device.getDeviceSN()) != null) {
            convertView = viewMap.get(device.getDeviceSN());
            childViewHolder = (ChildViewHolder) convertView.getTag();
            // Example for a parent 700 px wide: with eight or more devices the cell is 350 x
            // ceil(700/7*2)=200 px and the bottom tail is ceil(700/14)=50 px; with fewer devices
            // the cell is 700 x 400 px and the tail is ceil(700/35*4)=80 px.
            if(myDeviceList.size()>=8){
                convertView.setLayoutParams(new GridView.LayoutParams(parent.getWidth()/2,(int)Math.ceil(parent.getWidth()/7.0*2)));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil((parent.getWidth() / 14.0)));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                childViewHolder.relativeLayout_tail.setLayoutParams(layoutParams);
            }else {
                convertView.setLayoutParams(new GridView.LayoutParams(parent.getWidth(),(int)Math.ceil(parent.getWidth()/7.0*4)));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil((parent.getWidth() / 35.0 * 4)));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                childViewHolder.relativeLayout_tail.setLayoutParams(layoutParams);
            }
        } 
        else {
            childViewHolder = new ChildViewHolder();
            // Inflating with a null parent drops the layout params of the XML root, which is why
            // GridView.LayoutParams are set explicitly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_device_item_new, null);

            childViewHolder.relativeLayout_tail = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_tail);
            // Same sizing rule as the cache-hit branch; the two blocks must stay in step.
            if (myDeviceList.size() >= 8) {
                convertView.setLayoutParams(new GridView.LayoutParams(parent.getWidth() / 2, (int) Math.ceil(parent.getWidth()/ 7.0 * 2)));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil((parent.getWidth() / 14.0)));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                childViewHolder.relativeLayout_tail.setLayoutParams(layoutParams);
            }else {
                convertView.setLayoutParams(new GridView.LayoutParams(parent.getWidth(), (int) Math.ceil(parent.getWidth()/ 7.0 * 4)));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil((parent.getWidth() / 35.0 * 4)));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                childViewHolder.relativeLayout_tail.setLayoutParams(layoutParams);
            }

            childViewHolder.child_title = (TextView) convertView.findViewById(R.id.list_device_title);
            childViewHolder.status_off = (LinearLayout) convertView.findViewById(R.id.list_device_status_off);
            childViewHolder.status_on = (LinearLayout) convertView.findViewById(R.id.list_device_status_on);
            childViewHolder.child_img = (ImageView) convertView.findViewById(R.id.list_device_thumbnail);
            childViewHolder.child_settings = (Button) convertView.findViewById(R.id.list_device_setting);
            childViewHolder.list_nvr = (TextView) convertView.findViewById(R.id.list_nvr);

            // The holder is stored as the view's tag so the cache-hit branch can get it back.
            convertView.setTag(childViewHolder);

            // The view is cached only after every holder field is filled, so a later hit never
            // sees a half-filled holder.
            viewMap.put(device.getDeviceSN(), convertView);
        }

        if (device != null) {
            if (device.getDeviceName() != null) {
                childViewHolder.child_title.setText(device.getDeviceName());
            } else
                childViewHolder.child_title.setText("");

            // Any status other than Offline is shown as online.
            if (device.getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline) {
                childViewHolder.status_on.setVisibility(View.VISIBLE);
                childViewHolder.status_off.setVisibility(View.GONE);
            } else {
                childViewHolder.status_on.setVisibility(View.GONE);
                childViewHolder.status_off.setVisibility(View.VISIBLE);
            }

            // The online and offline text labels are hidden in the compact layout and shown
            // otherwise. This is set on every bind because the list size can cross eight between
            // binds.
            if (myDeviceList.size() >= 8) {
                convertView.findViewById(R.id.offline_tv).setVisibility(View.GONE);
                convertView.findViewById(R.id.online_tv).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.offline_tv).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.online_tv).setVisibility(View.VISIBLE);
            }

            // device type 2 is an NVR
            if (JDeviceBasic.DeviceTypeId.Device_NVR == device.getDeviceTypeId()) {
                childViewHolder.list_nvr.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.list_nvr.setVisibility(View.GONE);
            }

            try {
                String fileName = "file://" + getDeviceFileName(device.getDeviceSN());
                ImageLoader.getInstance().displayImage(fileName, childViewHolder.child_img,options, myLoaderListener);
            } catch (Exception ignored) {
            }
        }

        // The listener is replaced on every bind, so a cell cached for one device reports that
        // device's current position.
        childViewHolder.child_settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mdslistener.DeviceSetting(position);
                MyApplication.getInstance().isQuit = true;
            }

        });

        // An empty listener still makes the tail clickable, so taps on it are handled by this view
        // and are not passed on as a grid item click.
        childViewHolder.relativeLayout_tail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });

        // Pruning runs only when more than 30 views are cached. With first visible 20, last
        // visible 29 and 50 devices, entries for positions 1 to 16 and 32 to 49 are removed, and
        // positions 0 and 17 to 31 stay cached. The parent must be a GridView, or the cast throws
        // ClassCastException.
        if (viewMap.size() > 30) {
            synchronized (convertView) {
                for (int i = 1; i < ((GridView) parent).getFirstVisiblePosition() - 3; i++) {
                    viewMap.remove(myDeviceList.get(i).getDeviceSN());
                }
                for (int k = ((GridView) parent).getLastVisiblePosition() + 3; k < getCount(); k++) {
                    viewMap.remove(myDeviceList.get(k).getDeviceSN());
                }
                
            }
        }
        return convertView;
    }
    
    /**
     * Builds the local thumbnail path for a serial: serial S gives the capture path, a separator,
     * then S.jpg.
     */
    private String getDeviceFileName(String deviceSN)
    {
        return Utils.getCaptureVideoPath()+ File.separator + deviceSN +".jpg";
    }

    /**
     * Holds the child views found once at inflation so rebinding skips findViewById. offline_tv
     * and online_tv are not held here and are looked up on each bind.
     */
    class ChildViewHolder {
        private TextView child_title, list_nvr;
        private LinearLayout status_on;
        private LinearLayout status_off;
        private ImageView child_img;
        private Button child_settings;
        private RelativeLayout relativeLayout_tail;
    }
}
