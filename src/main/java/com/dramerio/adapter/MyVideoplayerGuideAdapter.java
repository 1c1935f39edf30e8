/*
 * Pages the guide over views the caller supplies. Each page gets its click handler when it is
 * created. The handler turns the pager to the next page, or on the last page tells the listener to
 * close the guide.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the player's first-run guide. A tap on a page turns to the next one; a tap on the last
 * page closes the guide through the DisappearListener.
 */
public class MyVideoplayerGuideAdapter extends PagerAdapter {

	public interface DisappearListener {
		void disappear();
	}

	private List<View> views;
	/**
	 * This is optional; with none set, a tap on the last page does nothing.
	 */
	private DisappearListener disappearListener;

	public MyVideoplayerGuideAdapter(List<View> views, Context context) {
		this.views = views;
	}

	public void setDisappearListener(DisappearListener disappearListener) {
		this.disappearListener = disappearListener;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View view = views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is fixed when the page is created. With 3 pages, taps on pages 0
				// and 1 turn to pages 1 and 2, and a tap on page 2 calls disappear. A container
				// that is not a ViewPager also goes to the listener.
				if (position < getCount() - 1 && container instanceof ViewPager) {
					((ViewPager) container).setCurrentItem(position + 1);
				} else if (disappearListener != null) {
					disappearListener.disappear();
				}
			}
		});
		// The same View objects come back, so destroyItem must remove a page before it can be
		// added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
