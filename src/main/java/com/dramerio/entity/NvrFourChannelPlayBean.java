/*
 * Bundles one channel cell's Android views (surface, image, index label, progress bar, offline
 * layout and image) with its token, device SN, channel index, rate, speed and online flag. Because
 * it holds View references, any object that keeps this bean also keeps those views and their
 * Context reachable.
 */
package com.dramerio.entity;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NvrFourChannelPlayBean {
	public SurfaceView surfaceView;
	public ImageView imageView;
	public String speed;
	public TextView tvChannelIndex;
	public int rate;
	public String token;
	public ProgressBar progressBar;
	public String deviceSn;
	public int channelIndex;
	public RelativeLayout relOffline;
	public ImageView imgOffline;
	public boolean isOnLine;
}
