/*
 * Base for fragments with a pull-to-refresh list: after starting a refresh, a subclass posts
 * message 0 with a RefreshingTimeout delay, and if it fires, the list's refresh indicator is
 * stopped.
 */
package dramerio.fragment;

import android.os.Handler;
import android.os.Message;

import dramerio.ptrlistview.PullToRefreshListView;

public class BaseRefreshingFragment extends BaseFragment {

    public static int RefreshingTimeout = 1000 * 5;

    protected PullToRefreshListView listView;

    protected Handler refreshingFalseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RefreshingFalse();
        }
    };

    protected void RefreshingFalse() {
        if (null != listView) {
            listView.stopRefresh();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes a pending timeout so it cannot fire after the fragment is detached.
        refreshingFalseHandler.removeMessages(0);
    }
}
