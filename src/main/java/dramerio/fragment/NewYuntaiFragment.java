/*
 * A camera-control panel. The add and sub buttons act as press-and-hold controls: pressing sends a
 * start code and releasing or cancelling sends a stop code. The centre YuntaiView reports its
 * codes through the same onYuntaiAction callback. Every code goes to the play client of the
 * inherited device field and is dropped when no device is set.
 */
package dramerio.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import dramerio.tallanor.R;
import dramerio.widget.YuntaiView;

public class NewYuntaiFragment extends NewBaseFragment implements YuntaiView.YuntaiClickListener
{
	private ImageView add, sub;
	private YuntaiView yuntaiCneter;

	@Override
	int getLayoutId()
	{
		return R.layout.fragment_new_yuntai;
	}

	@Override
	protected void initViews(View view)
	{
		super.initViews(view);
		add = (ImageView) view.findViewById(R.id.play_yuntai_add);
		sub = (ImageView) view.findViewById(R.id.play_yuntai_sub);
		yuntaiCneter = (YuntaiView) view.findViewById(R.id.play_yuntai_center);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		add.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 5: zoom in, 7: stop
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					onYuntaiAction(5);
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					onYuntaiAction(7);
				}

				// Consuming the touch keeps this view receiving the ACTION_UP or ACTION_CANCEL
				// that sends the stop code.
				return true;
			}
		});
		sub.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 6: zoom out, 7: stop
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					onYuntaiAction(6);
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					onYuntaiAction(7);
				}

				return true;
			}
		});
		// The centre view calls back into onYuntaiAction, so its codes follow the same null-device
		// check as the buttons.
		yuntaiCneter.setListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onYuntaiAction(int code)
	{
		if (device != null)
		{
			device.getPlayClient().action(code);
		}
	}
}
