package dramerio.ptrlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list the layouts name (see XListView).
 */
public class PullToRefreshListView extends XListView
{
	public PullToRefreshListView(Context context)
	{
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
