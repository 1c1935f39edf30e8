/*
 * Public widget slots for a message detail view: two buttons, three text views and two image
 * views, which callers assign and read directly.
 */
package com.dramerio.jpush.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class UPushDetailsHolder
{
	public Button btnPlistMsgDetailsDel;
	public Button btnPlistMsgDetailsDelShare;

	public TextView tvPlistMsgDetailsUrl;
	public TextView tvPlistMsgDetailsTitle;
	public TextView tvPlistMsgDetailsContent;

	public ImageView ivPlistMsgDetailsPhoto2;
	public ImageView ivPlistMsgDetailsPhoto;

}
