package dramerio.ptrlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that refreshes when pulled down at its top. Row 0 is its header, which shows a spinner
 * while a refresh runs; the listener's onRefresh starts the work and stopRefresh ends it.
 */
public class XListView extends ListView
{
	public interface IXListViewListener
	{
		void onRefresh();

		void onLoadMore();
	}

	/** How far (in pixels) a pull must go to start a refresh. */
	private static final int PULL_DISTANCE = 120;

	private IXListViewListener listener;
	private final ProgressBar spinner;
	private boolean refreshing;
	private float downY = -1;

	public XListView(Context context)
	{
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		FrameLayout header = new FrameLayout(context);
		spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
		header.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.CENTER));
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		this.listener = listener;
	}

	/** Shows the spinner and asks the listener to refresh, unless a refresh runs already. */
	public void autoRefresh()
	{
		if (refreshing)
			return;
		refreshing = true;
		spinner.setVisibility(VISIBLE);
		if (listener != null)
			listener.onRefresh();
	}

	public void stopRefresh()
	{
		refreshing = false;
		spinner.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0)
				autoRefresh();
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
