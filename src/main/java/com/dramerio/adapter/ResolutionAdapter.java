/*
 * Lists RateBean names, one per row, recycling rows through convertView and keeping the holder in
 * the view's tag.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.entity.RateBean;

import java.util.List;

import dramerio.tallanor.R;

public class ResolutionAdapter extends BaseAdapter{

    protected Context mContext;
    protected List<RateBean> mRats;
    protected LayoutInflater mInflater;

    public ResolutionAdapter(Context context, List<RateBean> rates) {
        this.mRats = rates;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // mRats must not be null, because getCount reads its size directly.
        return mRats.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed: getItem is always null and getItemId always 0, so selection
        // handlers must index the rate list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewResolution holder;
        if (convertView == null) {
            holder = new ViewResolution();
            convertView = mInflater.inflate(R.layout.item_resolution, null);
            holder.resolutionName = (TextView) convertView.findViewById(R.id.resolution_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewResolution) convertView.getTag();
        }
        holder.resolutionName.setText(mRats.get(position).name);
        return convertView;
    }

    /**
     * Holds the single name view found at inflation.
     */
    public static class ViewResolution {
        public TextView resolutionName;
    }
}
