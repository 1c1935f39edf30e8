package com.dramerio.xview.xdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built around its content view: the content constructor runs initViews, init and
 * initEvents in that order, so a subclass has its views once super() returns. A touch outside
 * or Back closes it.
 */
public abstract class BasePopupWindow extends PopupWindow {

    /** For subclasses that set their content view themselves. */
    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        initViews();
        init();
        initEvents();
    }

    public abstract void initViews();

    public abstract void init();

    public abstract void initEvents();

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /** Dims (alpha below 1) or restores (1) the window behind the popup. */
    public void alphaBackground(Window window, double alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) alpha;
        window.setAttributes(lp);
    }
}
