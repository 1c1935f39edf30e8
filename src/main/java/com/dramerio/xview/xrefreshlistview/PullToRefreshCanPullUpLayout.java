package com.dramerio.xview.xrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;

import dramerio.tallanor.R;

/**
 * {@link PullToRefreshLayout} that also loads more: dragging the content up past its end and
 * releasing calls {@link OnRefreshListener#onLoadMore} until {@link #loadmoreFinish(int)}.
 */
public class PullToRefreshCanPullUpLayout extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshCanPullUpLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshCanPullUpLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;

    public PullToRefreshCanPullUpLayout(Context context) {
        super(context);
    }

    public PullToRefreshCanPullUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected void onStartRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    protected void onStartLoadMore() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** Ends a load: 0 ({@link #SUCCEED}) or 1 ({@link #FAIL}) is shown for a second. */
    public void loadmoreFinish(int loadResult) {
        finish(footView, loadResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
    }
}
