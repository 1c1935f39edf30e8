/*
 * Row view holder stored as the tag in UPushListViewAdapter.getView, so each row's five child
 * views are looked up once per inflation.
 */
package com.dramerio.push.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class UPushListViewHolder {
    public Button btnPlistItemDel;
    public ImageView ivPlistItemTitlePointRed;
    public TextView tvPlistItemTitle;
    public TextView tvPlistItemTime;
    public TextView tvPlistItemContent;
}
