/*
 * A bottom-placed dialog with two 24-hour TimePickers. onCreate loads each picker from its
 * holder's hour and minute strings and wires the close and done buttons. Done writes both pickers
 * back into the holders before reporting them to the listener. The dialog stays open after done
 * unless the listener dismisses it.
 */
package com.dramerio.xview.xalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TimePicker;

import dramerio.tallanor.R;

/**
 * Picks a period of the day: a start and an end hour and minute. "Done" stores them in the two
 * AlertDialogShareTime objects and reports them; the listener decides whether to dismiss.
 */
public class AlertDialogTime extends AlertDialog {

	public interface ShareCompleteListener {
		void timeComplete(String time1, String time2);

		void timeComplete(String h1, String m1, String h2, String m2);
	}

	private AlertDialogShareTime startTime, endTime;
	private ShareCompleteListener completeListener;

	public AlertDialogTime(Context context, AlertDialogShareTime startTime, AlertDialogShareTime endTime) {
		super(context);
		getWindow().setGravity(Gravity.BOTTOM);
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setCompleteListener(ShareCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alarm_time);
		final TimePicker start = (TimePicker) findViewById(R.id.alarm_time_start);
		final TimePicker end = (TimePicker) findViewById(R.id.alarm_time_end);
		// Holder hour and minute must be decimal integer strings, since Integer.parseInt throws
		// otherwise.
		init(start, startTime);
		init(end, endTime);
		findViewById(R.id.alarm_time_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.alarm_time_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both holders are updated first, so the listener reads the new values through
				// getTime and getHour.
				save(start, startTime);
				save(end, endTime);
				if (completeListener != null) {
					Context c = getContext();
					// Each done press calls both overloads, string form first, so an
					// implementation hears of it twice.
					completeListener.timeComplete(startTime.getTime(c), endTime.getTime(c));
					completeListener.timeComplete(startTime.getHour(c), startTime.getMinute(c),
							endTime.getHour(c), endTime.getMinute(c));
				}
			}
		});
	}

	private void init(TimePicker picker, AlertDialogShareTime time) {
		picker.setIs24HourView(true);
		picker.setHour(Integer.parseInt(time.getHour(getContext())));
		picker.setMinute(Integer.parseInt(time.getMinute(getContext())));
	}

	private void save(TimePicker picker, AlertDialogShareTime time) {
		// Values are stored unpadded: minute 7 becomes "7".
		time.setHour(String.valueOf(picker.getHour()), getContext());
		time.setMinute(String.valueOf(picker.getMinute()), getContext());
	}
}
