package com.dramerio.xview.xrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that can be pulled down at its top and up at its end (or always when empty).
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return atEnd(this);
    }

    /** Whether the list shows its first item from its top, or is empty. */
    static boolean atTop(AbsListView list) {
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getListPaddingTop();
    }

    /** Whether the list shows its last item to its end, or is empty. */
    static boolean atEnd(AbsListView list) {
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getListPaddingBottom();
    }
}
