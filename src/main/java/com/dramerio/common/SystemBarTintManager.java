/*
 * Builds one tint view in the constructor and adds it to the decor view only if the window already
 * has translucent status. Callers then enable it and give it a background resource. On a window
 * without that flag the view stays detached and hidden.
 */
package com.dramerio.common;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window made translucent (FLAG_TRANSLUCENT_STATUS): a view of the
 * status bar's height is laid over the top of the decor view and takes the tint.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private final boolean translucent;

    public SystemBarTintManager(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // The flag is read only once here, so it must be set on the window before construction.
        translucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // The view stays hidden until setStatusBarTintEnabled(true) is called.
        statusBarTintView.setVisibility(View.GONE);
        if (translucent) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
        }
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform dimension is missing, which makes a zero-height view.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Without translucent status the view is never added, so enabling it shows nothing.
        statusBarTintView.setVisibility(enabled && translucent ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
