package com.dramerio.adapter.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the default picture while a device thumbnail loads and when it fails, so a recycled row
 * never shows another device's picture. One listener serves every row.
 */
public class MyImageLoaderDisplayListener extends SimpleImageLoadingListener {

	private Context context;
	private int defaultimg;

	public MyImageLoaderDisplayListener(Context context, int defaultimg) {
		this.context = context;
		this.defaultimg = defaultimg;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		showDefault(view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		showDefault(view);
	}

	private void showDefault(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(context.getResources().getDrawable(defaultimg));
		}
	}
}
