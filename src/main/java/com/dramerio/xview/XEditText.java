/*
 * Extends the text field so a finger lifted over its left or right compound drawable calls a
 * matching listener. Only ACTION_UP is checked and only the x coordinate is tested against the
 * drawable's bounds width. The right drawable is checked first and a hit skips the left check, so
 * one tap reaches at most one listener. Normal handling runs in every case.
 */
package com.dramerio.xview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class XEditText extends EditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    private DrawableLeftListener mLeftListener;
    private DrawableRightListener mRightListener;

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    /**
     * Indexes into getCompoundDrawables, which returns left, top, right, bottom in that order.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mRightListener != null) {
                    Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // The touch X is relative to this view and is compared with getWidth(),
                    // so the check holds wherever the view sits in its parent.
                    if (rightDrawable != null && event.getX() >= (getWidth() - rightDrawable.getBounds().width())) {
                        // 此处相当于点击事件，可以在此写自己的处理逻辑
                        mRightListener.onDrawableRightClick(this);
                        // 因为return的是super.onTouchEvent(event)，所以以上代码执行完后，监听事件会继续分发。
                        result = super.onTouchEvent(event);
                        // Skips the left check and the default branch; result is already set.
                        break;
                    }
                }
                if (mLeftListener != null) {
                    Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
                    // Hit zone runs from the left edge to the drawable width, e.g. x up to 40 for
                    // a 40‑wide drawable.
                    if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()) {
                        // 此处相当于点击事件，可以在此写自己的处理逻辑
                        mLeftListener.onDrawableLeftClick(this);
                        // 因为return的是super.onTouchEvent(event)，所以以上代码执行完后，监听事件会继续分发。
                        result = super.onTouchEvent(event);
                        break;
                    }
                }
                // no drawable hit: fall through to the default handling
            default:
                // Reached by every non‑UP action and by UP events that hit neither drawable.
                result = super.onTouchEvent(event);
        }
        return result;

    }
}
