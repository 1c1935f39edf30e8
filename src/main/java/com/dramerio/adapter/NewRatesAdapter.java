/*
 * Shows a list of RateBean entries, each with a check box, and keeps one selected index in flag.
 * The chosen rateValue is reported to a DeviceCloundListener. The selection can come from setFlag,
 * from a tap on a row, or from checking a box. Each choice the user makes updates flag, redraws
 * the list through notifyDataSetChanged and fires the callback.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.adapter.listener.DeviceCloundListener;
import com.dramerio.entity.RateBean;

import java.util.List;

import dramerio.tallanor.R;

/*
 * 云存储码率
 */
public class NewRatesAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<RateBean> rates;
    /**
     * Index into rates of the selected entry; it starts at the first row.
     */
    private int flag = 0;
    protected LayoutInflater mInflater;
    private DeviceCloundListener deviceCloundListener;

    public NewRatesAdapter(Context context, List<RateBean> rates, DeviceCloundListener deviceCloundListener) {
        this.rates = rates;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.deviceCloundListener = deviceCloundListener;
    }

    /**
     * Scans every entry and keeps the last index whose rateValue equals rate. For example, values
     * 256, 512 and 1024 with rate 512 give flag 1. If nothing matches, flag is unchanged. The
     * method does not redraw, so the change shows on the next notifyDataSetChanged or rebind.
     */
    public void setFlag(int rate) {
        for (int i = 0; i < rates.size(); i++) {
            if (rate == rates.get(i).rateValue) {
                flag = i;
            }
        }
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so callers read rates directly by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_clound, null);
            holder.name = (TextView) convertView.findViewById(R.id.clound_rate);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.clound_check);
            holder.clound_layout = (LinearLayout) convertView.findViewById(R.id.clound_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(rates.get(position).name);

        // Only a check fires the callback; it moves flag to the row. This listener is set before
        // the checked state below is applied, so binding the row at flag reports its rate too.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    flag = position;
                    notifyDataSetChanged();
                    deviceCloundListener.deviceclound(rates.get(position).rateValue);
                }
            }
        });
        // Tapping the row moves the check mark to it and reports its rate.
        holder.clound_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = position;
                notifyDataSetChanged();
                deviceCloundListener.deviceclound(rates.get(position).rateValue);
            }
        });

        // Only the row at flag is checked. Its box is also made unclickable, so a tap on the box
        // can't clear the checked row.
        if (flag == position) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setClickable(false);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }


    /**
     * Static holder for the three child views of a row, kept in the row's tag.
     */
    public static class ViewHolder {
        public TextView name;
        public CheckBox checkBox;
        public LinearLayout clound_layout;
    }
}
