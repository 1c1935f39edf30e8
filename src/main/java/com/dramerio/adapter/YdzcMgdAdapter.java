/*
 * Backs a list view of strings where at most one row shows a selection icon. The constructor fills
 * a parallel Boolean list with one false per string. getView draws each row's text and shows or
 * hides the icon from that list. setSelectByPosion marks one row and redraws, and
 * getSelectPositionValue turns the marked row into a fixed string.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

public class YdzcMgdAdapter extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<String> allMgds;

    /**
     * Holds one entry per item of allMgds, filled once in the constructor; getView and the
     * selection methods index both lists with the same position.
     */
    private List<Boolean> flags = new ArrayList<Boolean>();

    public YdzcMgdAdapter(Context mContext, List<String> allMgds) {
        this.allMgds = allMgds;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        for (String s : allMgds) {
           flags.add(false);
        }
    }

    @Override
    public int getCount() {
        return allMgds.size();
    }

    @Override
    public Object getItem(int position) {
        return allMgds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row layout only when no recycled view is offered, and caches its two child
        // views in the tag so reused rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ydzc_mgd, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(allMgds.get(position));
        if (flags.get(position)) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_select;
    }
    /**
     * Clears every flag first so exactly one row ends up selected; a position outside the list
     * makes List.set throw before the redraw.
     */
    public void setSelectByPosion(int posion){
        for (int i = 0; i <flags.size() ; i++) {
            flags.set(i,false);
        }
        flags.set(posion,true);
        notifyDataSetChanged();
    }
    public String getSelectPositionValue(){
        String selectMgd = "";
        // Only the first true flag counts: rows 0, 1 and 2 give "30", "20" and "10", while any
        // later row or no selection leaves the empty string.
        for (int i = 0; i < flags.size(); i++) {
            if(flags.get(i)){
                if(allMgds!=null&&!allMgds.isEmpty()){
                    if(i==0){
                        selectMgd = "30";
                    }else if(i ==1){
                        selectMgd ="20";
                    }else if(i ==2){
                        selectMgd ="10";
                    }
                }
                break;
            }
        }
        return selectMgd;
    }
}
