/*
 * A picker anchored to the bottom of the screen that sets an hour and a minute, reading and
 * writing a ShareTime given by the caller. The hour wheel spans 0 to 23. The minute wheel lists 00
 * to 50 in steps of ten, except at hour 0, where 00 is dropped, so hour 0 with 00 is never
 * offered. Changing the hour swaps the minute list and shifts its index. Complete saves both
 * values and passes the formatted time to the listener.
 */
package dramerio.popupWindow;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dramerio.tallanor.R;
import dramerio.bean.ShareTime;
import com.dramerio.xview.spinnerwheel.AbstractWheel;
import com.dramerio.xview.spinnerwheel.OnWheelChangedListener;
import com.dramerio.xview.spinnerwheel.WheelVerticalView;
import com.dramerio.xview.spinnerwheel.adapters.ArrayWheelAdapter;
import com.dramerio.xview.spinnerwheel.adapters.NumericWheelAdapter;
import dramerio.util.StringUtils;

public class DialogTime extends AlertDialog {
	private WheelVerticalView hourWheelView, minuteWheelView;
	private ShareTime shareTime;
	private TextView close, complete;
	private ShareCompleteListener completeListener;
	
	
	/**
	 * Index i here holds the same label as index i-1 in minute; for example "20" is 2 here and 1
	 * there.
	 */
	private String[] minute2 = { "00", "10", "20", "30", "40","50" };
	private String[] minute = { "10", "20", "30", "40","50" };
	
	public interface ShareCompleteListener {
		void timeComplete(String time);
		}
	public DialogTime(Context context,ShareTime shareTime) {
		super(context);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		this.shareTime = shareTime;
		
	}

	public void setCompleteListener(
			ShareCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	/**
	 * Moves both wheels to the stored time. The stored minute is looked up in the list that
	 * matches the hour, and if it is not found the minute wheel keeps its current item. It needs
	 * the wheels found in onCreate.
	 */
	public void setTime()
	{
		int h = StringUtils.toInt(shareTime.getHour(getContext()));
		hourWheelView.setCurrentItem(h);
		int min = -1;
		int m = 0;
		String q = shareTime.getMinute(getContext());
		if(h>0)
		{
			for(int i=0;i<minute2.length;i++)
			{
				if(q.equals(minute2[i]))
				{
					m = i;
					min = m;
					break;
				}
			}
			if(min!=-1)
			{
				minuteWheelView.setCurrentItem(min);
			}
			
		}else
		{
			for(int i=0;i<minute.length;i++)
			{
				if(q.equals(minute[i]))
				{
					m = i;
					min = m;
					break;
				}
			}
			if(min!=-1)
			{
				minuteWheelView.setCurrentItem(min);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);

		close = (TextView) findViewById(R.id.share_time_close);
		complete = (TextView) findViewById(R.id.share_time_complete);
		minuteWheelView = (WheelVerticalView) findViewById(R.id.share_time_minute);
		hourWheelView = (WheelVerticalView) findViewById(R.id.share_time_hour);
		hourWheelView.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 23));
		hourWheelView.setCyclic(true);
		hourWheelView.setCurrentItem(StringUtils.toInt(shareTime.getHour(getContext())));
		// The adapter is chosen from the stored hour before setTime runs, so setTime searches the
		// same list the wheel shows.
		if(hourWheelView.getCurrentItem()>0)
		{
			minuteWheelView.setViewAdapter(new ArrayWheelAdapter<String>(
				getContext(), minute2));
		}else
		{
			minuteWheelView.setViewAdapter(new ArrayWheelAdapter<String>(
					getContext(), minute));
		}
		minuteWheelView.setCyclic(true);
		setTime();
		hourWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Example: at hour 0 showing "30" (index 2 in minute), moving to hour 1 selects
				// index 3, which is "30" in minute2.
				int i = minuteWheelView.getCurrentItem();
				
				// minute2 has an extra "00" first, so indices shift by one between the two lists
				if(oldValue==0)
				{
					minuteWheelView.setViewAdapter(new ArrayWheelAdapter<String>(
						getContext(), minute2));
					minuteWheelView.setCurrentItem(i+1);
				}
					
				if(newValue ==0)
				{
					minuteWheelView.setViewAdapter(new ArrayWheelAdapter<String>(
							getContext(), minute));
					// Moving to hour 0 from "00" (index 0) would give -1, so the wheel falls back
					// to the first item, "10".
					if(i-1<0)
					{
						minuteWheelView.setCurrentItem(0);
					}
					else
					{
						minuteWheelView.setCurrentItem(i-1);
					}
				}
				
			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a listener nothing is saved to shareTime; the dialog just closes.
				if (completeListener != null) {
					shareTime.setHour(String.valueOf(hourWheelView.getCurrentItem()), getContext());
					// The minute index is read against the list for the current hour, the same
					// rule the wheel's adapter follows.
					if(hourWheelView.getCurrentItem()>0)
					{
						shareTime.setMinute(minute2[minuteWheelView.getCurrentItem()], getContext());
					} else
					{
						shareTime.setMinute((minute[minuteWheelView.getCurrentItem()]),getContext());
					}
					completeListener.timeComplete(shareTime.getTime(getContext()));
				}
				dismiss();
			}
		});
	}

	
}
