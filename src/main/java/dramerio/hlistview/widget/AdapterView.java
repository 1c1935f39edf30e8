package dramerio.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling view whose items come from an Adapter and can be tapped.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView
{
	public interface OnItemClickListener
	{
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		onItemClickListener = listener;
	}

	/** Tells the listener that the item was tapped. */
	protected void performItemClick(View view, int position)
	{
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
	}
}
