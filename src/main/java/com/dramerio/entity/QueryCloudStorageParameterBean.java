/*
 * Parameters for a cloud storage query: the target MyVideoView, start and end time strings, a
 * Context and device SN, with channel defaulting to 1.
 */
package com.dramerio.entity;

import android.content.Context;

import com.dramerio.xview.MyVideoView;

public class QueryCloudStorageParameterBean {
    public MyVideoView surfaceView;
    public String startTime;
    public String endTime;
    public Context context;
    public int channel = 1;
    public String deviceSN;
}
