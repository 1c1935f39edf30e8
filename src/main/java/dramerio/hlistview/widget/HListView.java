/*
 * Lays the adapter's views side by side in one LinearLayout inside the horizontal scroll view, and
 * rebuilds that whole row on every adapter change, new adapter or new empty view. The checked item
 * lives in checkedPosition and is shown through each item's activated flag; a tap updates it first
 * and then reaches the item-click listener.
 */
package dramerio.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: one row of the adapter's views, scrolled sideways. In single-choice mode a
 * tap checks the item (its view is activated). It draws no dividers.
 */
public class HListView extends AdapterView<ListAdapter>
{
	public static final int CHOICE_MODE_NONE = 0;
	public static final int CHOICE_MODE_SINGLE = 1;
	public static final int INVALID_POSITION = -1;

	private final LinearLayout row;
	private ListAdapter adapter;
	private View emptyView;
	private int choiceMode = CHOICE_MODE_NONE;
	/**
	 * A new adapter resets this, but a data change keeps it, so after items are removed it can
	 * point past the last item.
	 */
	private int checkedPosition = INVALID_POSITION;

	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			fill();
		}
	};

	public HListView(Context context)
	{
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		checkedPosition = INVALID_POSITION;
		fill();
	}

	public void setChoiceMode(int choiceMode)
	{
		this.choiceMode = choiceMode;
	}

	public int getCheckedItemPosition()
	{
		// After a switch back to CHOICE_MODE_NONE, this reports INVALID_POSITION even though an
		// earlier tap in single mode recorded a position.
		return choiceMode == CHOICE_MODE_SINGLE ? checkedPosition : INVALID_POSITION;
	}

	public void setEmptyView(View emptyView)
	{
		this.emptyView = emptyView;
		fill();
	}

	/** Scrolls the item at position into view. */
	public void setSelectionInt(final int position)
	{
		// Posted so that it runs after pending layout, when the child's left edge is known; an
		// index outside the row is ignored.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (position >= 0 && position < row.getChildCount())
					smoothScrollTo(row.getChildAt(position).getLeft(), 0);
			}
		});
	}

	public void setHeaderDividersEnabled(boolean enabled)
	{
	}

	public void setFooterDividersEnabled(boolean enabled)
	{
	}

	/** Makes one view per item and shows the empty view when there is none. */
	private void fill()
	{
		row.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setActivated(i == checkedPosition);
			item.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (choiceMode == CHOICE_MODE_SINGLE)
					{
						checkedPosition = position;
						// Every child's flag is rewritten so that only the tapped item shows as
						// checked.
						for (int j = 0; j < row.getChildCount(); j++)
							row.getChildAt(j).setActivated(j == position);
					}
					performItemClick(item, position);
				}
			});
			row.addView(item);
		}
		// With no empty view set, the list keeps its own visibility whatever the count; with one,
		// exactly one of the two is visible.
		if (emptyView != null)
		{
			emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
			setVisibility(count == 0 ? GONE : VISIBLE);
		}
	}
}
