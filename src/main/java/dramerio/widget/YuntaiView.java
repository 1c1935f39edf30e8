/*
 * Turns touches on an image into direction codes for a listener. On ACTION_DOWN it tests four edge
 * zones, top 1, bottom 2, left 3 and right 4, and reports each one hit. On ACTION_UP or
 * ACTION_CANCEL it reports 7 if any zone was hit. Without a listener, touches are still consumed
 * but nothing is reported.
 */
package dramerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class YuntaiView extends ImageView {
    private YuntaiClickListener listener;
    private boolean isTocuh = false;

    public YuntaiView(Context context) {
        super(context);
    }

    public YuntaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuntaiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(YuntaiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = getHeight();
        int w = getWidth();
        int xPos = (int) event.getX();
        int yPos = (int) event.getY();
        // Band depth ah is 3/11 of the height and aw is half the width; a 220x110 view gives ah 30
        // and aw 110.
        int ah = h * 3 / 11;
        int aw = w / 2;
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 正上
                if (yPos < ah && xPos > (aw / 2) && xPos < (w - (aw / 2))) {
                    isTocuh = true;
                    listener.onYuntaiAction(1);
                }
                // 正下
                if (yPos > h - ah && xPos > (aw / 2) && xPos < (w - (aw / 2))) {
                    isTocuh = true;
                    listener.onYuntaiAction(2);
                }
                // 右边
                if (xPos > w - aw && yPos > ((h - ah) / 2) && yPos < h - ((h - ah) / 2)) {
                    isTocuh = true;
                    listener.onYuntaiAction(4);
                }
                // 左边
                if (xPos < aw && yPos > ((h - ah) / 2) && yPos < h - ((h - ah) / 2)) {
                    isTocuh = true;
                    listener.onYuntaiAction(3);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (isTocuh) {
                    isTocuh = false;
                    listener.onYuntaiAction(7);
                }

            }
        }
        // Returning true for every event keeps the gesture here, so the UP that follows a DOWN
        // arrives and can send 7.
        return true;
    }

    public interface YuntaiClickListener {
        void onYuntaiAction(int action);
    }
}
