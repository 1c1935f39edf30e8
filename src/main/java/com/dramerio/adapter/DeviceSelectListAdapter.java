/*
 * Shows devices with their name, serial and a thumbnail. The thumbnail is loaded through Universal
 * Image Loader from a file named by the serial in the capture directory. One shared listener shows
 * the placeholder image when a load starts and when it fails, so a missing file leaves the
 * placeholder in place. getView recycles rows through a ChildViewHolder stored in each row's tag.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanor.client.sdk.JDeviceBasic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;

import java.io.File;
import java.util.List;

import dramerio.tallanor.R;

public class DeviceSelectListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this value with UIHelper.getDefaultPicture before any load runs,
     * and the listener reads the field at callback time.
     */
    public  int defaultimg = R.mipmap.main_zw1;
    DisplayImageOptions options;

    @Override
    public int getCount() {
        return myDeviceList != null ? myDeviceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. An out-of-range position still throws.
        return myDeviceList != null ? myDeviceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private List<JDeviceBasic> myDeviceList;

    public DeviceSelectListAdapter(Context context, List<JDeviceBasic> myDeviceList) {
        this.myDeviceList = myDeviceList;
        this.context = context;
        defaultimg = UIHelper.getDefaultPicture(context);
        // Caches in memory and on disk, stretches to the view size, follows EXIF orientation and
        // decodes to RGB_565, which uses 2 bytes per pixel instead of 4. Loading waits 100 ms,
        // which saves work on rows that scroll past quickly.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discover_cloud, null);
            childViewHolder.child_title = (TextView) convertView.findViewById(R.id.list_device_title);
            childViewHolder.child_sn = (TextView) convertView.findViewById(R.id.list_device_sn);
            childViewHolder.child_img = (ImageView) convertView.findViewById(R.id.list_device_thumbnail);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        JDeviceBasic device = myDeviceList.get(position);
        if (device != null) {
            // Null values become empty text, so a recycled row does not keep the previous device's
            // name or serial.
            if (device.getDeviceName() != null) {
                childViewHolder.child_title.setText(device.getDeviceName());
            } else {
                childViewHolder.child_title.setText("");
            }
            if (device.getDeviceSN() != null) {
                childViewHolder.child_sn.setText(device.getDeviceSN());
            } else {
                childViewHolder.child_sn.setText("");
            }
			// A null serial still builds a path, ending in "null.jpg", because string
			// concatenation turns null into "null".
			ImageLoader.getInstance().displayImage("file://"+getDeviceFileName( device.getDeviceSN()), childViewHolder.child_img, options, myLoaderListener);
        }
        return convertView;
    }

	/**
	 * For serial ABC1 this gives the capture path, then a separator, then "ABC1.jpg".
	 */
	private String getDeviceFileName(String deviceSN) {
		return Utils.getCaptureVideoPath() + File.separator + deviceSN + ".jpg";
	}
	/**
	 * One listener instance serves every row. It only touches the view passed to each callback.
	 */
	private ImageLoadingListener myLoaderListener = new MyImageLoaderDisplayListener();
	private class MyImageLoaderDisplayListener extends SimpleImageLoadingListener {
		
        /**
         * The placeholder is set at load start, so a recycled ImageView does not show the previous
         * device's thumbnail while the new one loads.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(defaultimg);
        }

        @Override
        public void onLoadingFailed(java.lang.String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(defaultimg);
        }

    }
    class ChildViewHolder {
        private TextView child_title;
        private TextView child_sn;
        private ImageView child_img;
    }


}
