/*
 * Subclasses SurfaceView, adding only a constructor that passes the context on.
 */
package com.dramerio.xview.xsurfaceview;

import android.content.Context;
import android.view.SurfaceView;

public class XSurfaceView extends SurfaceView {
	public XSurfaceView(Context context) {
		super(context);
	}
}
