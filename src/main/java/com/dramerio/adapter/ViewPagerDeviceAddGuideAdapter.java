package com.dramerio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Endless pager of the add-device guide pictures: page n shows picture n % size, so the pager can
 * start far from 0 and turn either way.
 */
public class ViewPagerDeviceAddGuideAdapter extends PagerAdapter {

	private List<Integer> imgs;
	private Context context;

	public ViewPagerDeviceAddGuideAdapter(List<Integer> imgs, Context context) {
		this.imgs = imgs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imgs == null || imgs.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(imgs.get(position % imgs.size()));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
