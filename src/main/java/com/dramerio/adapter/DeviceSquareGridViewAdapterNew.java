/*
 * Fills a grid with device cells that show the name, a view count and a thumbnail. Like the other
 * grid adapter, it keeps one View per position in viewMap and trims the map past 30 entries. It
 * does not set cell layout params and does not check for the file first. Every thumbnail goes
 * straight to Universal Image Loader with a shared MyImageLoaderDisplayListener built from the
 * placeholder.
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

import com.tallanor.client.sdk.JDeviceBasic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dramerio.adapter.listener.MyImageLoaderDisplayListener;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import dramerio.tallanor.R;

public class DeviceSquareGridViewAdapterNew extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	List<JDeviceBasic> squareList;
	String S;
	/**
	 * Keyed by adapter position, so a cached view is reused for whatever device is now at that
	 * position.
	 */
	public HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	public  int defaultimg = R.mipmap.main_zw1;
	private DisplayImageOptions options;
	private ImageLoadingListener myLoaderListener;

	public DeviceSquareGridViewAdapterNew (Context c,List<JDeviceBasic> list)
	{
		mContext = c;
		squareList = list;
		mInflater = LayoutInflater.from(c);
		defaultimg = UIHelper.getDefaultPicture(mContext);
		// Caches in memory and on disk, stretches to the view size, follows EXIF orientation,
		// decodes to RGB_565 and waits 100 ms before loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.build();
		// Built after defaultimg is resolved, so the listener receives the real placeholder and
		// not the initial resource.
		myLoaderListener = new MyImageLoaderDisplayListener(c,defaultimg);
	}

	/**
	 * The list must be non-null, because there is no null check.
	 */
	public int getCount() {
		return squareList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	


	public class Holder {
		public ImageView img_nvrlist;
		public TextView devicename,tv_person_num;
	}



	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		View itemView;
		Holder holder ;
		if(viewMap.containsKey(position) && viewMap.get(position) != null)
		{
			itemView = viewMap.get(position);
			holder = (Holder) itemView.getTag();
		}
		else
		{
			itemView = ((LayoutInflater)mContext.getSystemService("layout_inflater"))  
					.inflate(R.layout.item_square_grid_new, null);   
			holder = new Holder();    
			holder.img_nvrlist = (ImageView)itemView.findViewById(R.id.img_nvrlist);
			holder.devicename = (TextView)itemView.findViewById(R.id.devicename);
			holder.tv_person_num = (TextView)itemView.findViewById(R.id.tv_person_num);
			itemView.setTag(holder);
			viewMap.put(position, itemView);
		}
		JDeviceBasic device = squareList.get(position);
		holder.devicename.setText(device.getDeviceName());
		// Concatenating with "" passes text. Passing the int directly would make setText treat it
		// as a string resource id.
		holder.tv_person_num.setText("" + device.getViewCount());

		// Runs on every call with no existence check, so a missing file is reported to
		// myLoaderListener as a loader callback.
		ImageLoader.getInstance().displayImage("file://"+getDeviceFileName( device.getDeviceSN()), holder.img_nvrlist,options,myLoaderListener);

		// 缓存视图过多时，移除可见范围以外的视图
		if(viewMap.size() > 30){
		synchronized (itemView) {
			for(int i=1;i < ((GridView)parent).getFirstVisiblePosition()-3;i++)
			{
				viewMap.remove(i);
			}
			for(int j=((GridView)parent).getLastVisiblePosition() + 3 ;j<getCount();j++)
			{
				viewMap.remove(j);
			}
		}
		}
		return itemView;
	}
	/**
	 * For serial ABC1 this gives the capture path, then a separator, then "ABC1.jpg".
	 */
	private String getDeviceFileName(String deviceSN) {
		return Utils.getCaptureVideoPath() + File.separator + deviceSN + ".jpg";
	}
}
