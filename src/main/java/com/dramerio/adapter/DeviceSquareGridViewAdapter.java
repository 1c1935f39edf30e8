/*
 * Fills a two-column grid with device cells, each showing the name, an online or offline label and
 * a rounded thumbnail. It ignores convertView: it keeps one inflated View per position in viewMap
 * and reuses it whenever that position is requested again. Once the map holds more than 30
 * entries, it drops entries well outside the visible range. The thumbnail file is checked first; a
 * missing file cancels any pending load and shows the placeholder as the background.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import dramerio.tallanor.R;

public class DeviceSquareGridViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	List<JDeviceBasic> squareList;
	String S;
	/**
	 * Keyed by adapter position, not by device, so a cached view is reused for whatever device is
	 * at that position.
	 */
	public HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	public  int defaultimg = R.mipmap.main_zw1;
	private DisplayImageOptions options;

	public DeviceSquareGridViewAdapter (Context c,List<JDeviceBasic> list)
	{
		mContext = c;
		squareList = list;
		mInflater = LayoutInflater.from(c);
		defaultimg = UIHelper.getDefaultPicture(mContext);
		// Uses the placeholder for loading, an empty URI and failure. Images are cached in memory
		// only, drawn with corners rounded by 5 dp, and loaded after 50 ms.
		options  = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultimg)//设置图片加载或解码过程中的图片显示
		.showImageForEmptyUri(defaultimg)//设置图片Uri为空时显示的图片
		.showImageOnFail(defaultimg)//设置图片加载或解码过程中发生异常显示的图片	
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(UIHelper.dp2px(mContext, 5.0F))) //设置成圆角图片
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(50)
		.build();
	}

	/**
	 * The list must be non-null, because there is no null check.
	 */
	public int getCount() {
		return squareList.size();
	}

	/**
	 * Returns the boxed position, not the device.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	


	public class Holder {
		public ImageView img_nvrlist;
		public TextView devicename,square_online,square_offline;
	}



	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		View itemView;
		Holder holder ;
		if(viewMap.containsKey(position) && viewMap.get(position) != null)
		{
			itemView = viewMap.get(position);
			// Sets the size on every call, so cached views follow the parent's current width. The
			// height uses integer division: a width of 720 gives 360 wide and 720/7*2 = 102*2 =
			// 204 high.
			itemView.setLayoutParams(new GridView.LayoutParams(parent.getWidth()/2, parent.getWidth()/7*2));
			holder = (Holder) itemView.getTag();
		}
		else
		{
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
			itemView = ((LayoutInflater)mContext.getSystemService("layout_inflater"))  
					.inflate(R.layout.item_square_grid, null);   
			itemView.setLayoutParams(new GridView.LayoutParams(parent.getWidth()/2, parent.getWidth()/7*2));
			holder = new Holder();    
			holder.img_nvrlist = (ImageView)itemView.findViewById(R.id.img_nvrlist);
			holder.devicename = (TextView)itemView.findViewById(R.id.devicename);			
			holder.square_online = (TextView)itemView.findViewById(R.id.square_online);
			holder.square_offline = (TextView)itemView.findViewById(R.id.square_offline);
			itemView.setTag(holder);   
			viewMap.put(position, itemView);
		}
		JDeviceBasic device = squareList.get(position);		
		holder.devicename.setText(device.getDeviceName());
		
		// Any status other than Offline counts as online.
		if(device.getDeviceStatus() != JDeviceBasic.DeviceStatus.Offline)
		{
			holder.square_online.setVisibility(View.VISIBLE);
			holder.square_offline.setVisibility(View.GONE);
		}
		else
		{
			holder.square_online.setVisibility(View.GONE);
			holder.square_offline.setVisibility(View.VISIBLE);
		}		

		File file = new File(getDeviceFileName(device.getDeviceSN()));
		if(!file.exists())
		{
			// Cancelling stops an earlier load for this ImageView from replacing the placeholder
			// later. Clearing the drawable lets the background placeholder show through.
			ImageLoader.getInstance().cancelDisplayTask(holder.img_nvrlist);
			holder.img_nvrlist.setImageDrawable(null);
			holder.img_nvrlist.setBackgroundResource(defaultimg);
		}
		else
		{
			ImageLoader.getInstance().displayImage("file://"+getDeviceFileName( device.getDeviceSN()), holder.img_nvrlist,options);
		}
		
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
