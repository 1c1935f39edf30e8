package com.dramerio.xview.xrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that can be pulled down at its top and up at its end (or always when empty).
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable {

    public PullableExpandableListView(Context context) {
        super(context);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return PullableGridView.atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableGridView.atEnd(this);
    }
}
