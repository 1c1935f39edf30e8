/*
 * Caches the row widgets that the list adapter looks up once per inflated row and stores as that
 * view's tag for reuse.
 */
package com.dramerio.jpush.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class UPushListViewHolder
{
	public Button btnPlistItemDel;
	public ImageView ivPlistItemTitlePointRed;
	public TextView tvPlistItemTitle;
	public TextView tvPlistItemTime;
	public TextView tvPlistItemContent;

	
	public UPushListViewHolder()
	{
		super();
	}


	
}
