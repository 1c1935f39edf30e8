/*
 * Plain public fields for one message details view: three text views for title, content and URL,
 * two buttons and two image views, with no behaviour.
 */
package com.dramerio.push.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class UPushDetailsHolder {
    public TextView tvPlistMsgDetailsTitle;
    public TextView tvPlistMsgDetailsContent;
    public TextView tvPlistMsgDetailsUrl;
    public Button btnPlistMsgDetailsDelShare;
    public Button btnPlistMsgDetailsDel;
    public ImageView ivPlistMsgDetailsPhoto2;
    public ImageView ivPlistMsgDetailsPhoto;

}
