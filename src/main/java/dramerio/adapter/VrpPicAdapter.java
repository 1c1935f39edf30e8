/*
 * Displays a list of bitmaps as image rows and lets the caller enable or disable all rows at once
 * with setCanEnadble. When disabled, isEnabled and areAllItemsEnabled both report false, so the
 * list treats the rows as not clickable; when enabled, the BaseAdapter defaults apply.
 */
package dramerio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import dramerio.tallanor.R;

public class VrpPicAdapter extends BaseAdapter {
	private List<Bitmap> mPicAdresses;
	protected LayoutInflater mInflater = null;

	public VrpPicAdapter(Context context, List<Bitmap> picAdresses) {
		mPicAdresses = picAdresses;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mPicAdresses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewPic holder = null;
		if (convertView == null) {
			holder = new ViewPic();
			convertView = mInflater.inflate(R.layout.item_play_vrp_pic_select, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.play_vrp_pic_select_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewPic) convertView.getTag();
		}
		// The bitmap is set on each call, for new and recycled rows, so a reused row shows the
		// image for its current position.
		holder.pic.setImageBitmap(mPicAdresses.get(position));
		return convertView;
	}

	static class ViewPic {
		public ImageView pic;
	}

	/**
	 * Defaults to true, which keeps the BaseAdapter behaviour until setCanEnadble(false) is
	 * called.
	 */
	boolean isCanEnadble = true;

	public void setCanEnadble(boolean isCanEnadble) {
		this.isCanEnadble = isCanEnadble;
	}

	@Override
	public boolean isEnabled(int position) {
		return isCanEnadble ? super.isEnabled(position) : false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return isCanEnadble ? super.areAllItemsEnabled() : false;
	}
}
