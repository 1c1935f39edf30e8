/*
 * Pages over views the caller built, with imgs matched to views by index, so imgs needs an entry
 * for every page. Backgrounds are set in instantiateItem and cleared in destroyItem. Only the
 * pages the pager keeps alive hold a picture.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the first-run guide: page i shows picture imgs[i] as its background. A page's
 * picture is let go when the page leaves the pager.
 */
public class ViewPagerAppGuideAdapter extends PagerAdapter {

    private final List<View> views;
    private final List<Integer> imgs;
    private final Context context;

    public ViewPagerAppGuideAdapter(List<View> views, List<Integer> imgs, Context context) {
        this.views = views;
        this.imgs = imgs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // The drawable is loaded again each time the page returns to the pager.
        page.setBackground(ContextCompat.getDrawable(context, imgs.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        // Dropping the background lets the picture go while the page is out of the pager.
        page.setBackground(null);
    }
}
