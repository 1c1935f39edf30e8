/*
 * Hosts the scrollable time axis, turns scroll offsets into hour and minute and back, and reports
 * drags to a TimeBarListener. On the scroll view's first draw the axis is measured and shown, and
 * half a second later it is scrolled to the current time. A drag reports startChangeTime once and
 * then changingTime. IDLE reports overChangeTime, then either snaps back to now with playrealtime
 * or calls overTime when the time is outside the recorded segments.
 */
package com.dramerio.xview.timebar;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dramerio.tallanor.R;

public class TimeBarFragment extends Fragment {

	private final String TAG = "TimeBarFragment";
	private AbHorizontalScrollView scrollView;
	private TimeAxis timeAxis;
	public interface TimeBarListener {
		public void startChangeTime(int hour, int minutes);

		public void changingTime(int hour, int minutes);

		public void overChangeTime(int hour, int minutes);

		/** The bar was let go at a time outside every recorded segment. */
		public void overTime();

		/** The bar was let go later than now on today's date: back to the live picture. */
		public void playrealtime();
	}

	public void setTimeBarListener(TimeBarListener timeBarListener) {
		this.timeBarListener = timeBarListener;
	}

	private TimeBarListener timeBarListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_time_bar, container, false);
		scrollView = (AbHorizontalScrollView) view.findViewById(R.id.scroll);
		timeAxis = (TimeAxis) view.findViewById(R.id.timeAxis);
		// The axis gets this list itself, not a copy, so setRecvNvrHistory and reset change what
		// it draws once updata asks for a redraw.
		timeAxis.setPoints(areas);
		return view;
	}

	public void updata() {
		if (timeAxis != null) {
			timeAxis.postInvalidate();
		}
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scrollView.setScrollViewChangeSizeListener(new AbHorizontalScrollView.ScrollViewChangeSizeListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				// One-shot, because the scroll view calls this on every draw.
				scrollView.setScrollViewChangeSizeListener(null);
				timeAxis.setScreenWidth(w);
				timeAxis.setShow(true);
				timeAxis.postInvalidate(); 
				// Spacing stays 0 until the axis draws with its new width, so scrolling at once
				// would land on 0. The delay leaves time for that draw.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Date date = new Date();
						setTime(date.getHours(), date.getMinutes());
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
		scrollView.setHandler(new Handler());
		scrollView.setOnScrollStateChangedListener(new AbHorizontalScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(AbHorizontalScrollView.ScrollType scrollType, int x) {
				if (timeBarListener != null) {
					int hour = (int) (x / timeAxis.getSpacing());
					// Example: spacing 100 and x 1250 give hour 12 and (1250 % 100) * 60 / 100 =
					// 30 minutes.
					int minute = (int) ((x % timeAxis.getSpacing()) * 60 / timeAxis.getSpacing());
					switch (scrollType) {
					case IDLE:
						isStart = false;
						timeBarListener.overChangeTime(hour, minute);
						// A time past now on today's date snaps back to now. overTime is raised
						// only when segments are loaded and none of them contains the minute.
						if (isLaterThanNow(hour, minute)) {
							Calendar now = Calendar.getInstance();
							setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
							timeBarListener.playrealtime();
						} else if (!areas.isEmpty() && !isRecorded(hour * 60 + minute)) {
							timeBarListener.overTime();
						}
						break;
					default:
						if (isStart) {
							timeBarListener.changingTime(hour, minute);
						} else {
							isStart = true;
							timeBarListener.startChangeTime(hour, minute);
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * True from the first drag report until IDLE. While it is true, setTime leaves the scroll
	 * alone so it does not fight the user.
	 */
	private boolean isStart = false;

	public int getHour() {
		if (scrollView == null  || timeAxis == null) {
			return 0;
		}
		return (int)(scrollView.getScrollX() / timeAxis.getSpacing());
	}

	public int getMinute() {
		if (scrollView == null  || timeAxis == null) {
			return 0;
		}
		return (int)((scrollView.getScrollX() % timeAxis.getSpacing())
				* 60 / timeAxis.getSpacing());
	}
 

	 
	public void setTime(int hour, int minute) { 
		if (timeAxis == null || timeAxis == null) {
			return;
		}
		if (!isStart) {
			// Example: spacing 100 and 12:30 scroll to 1200 + 50 = 1250.
			scrollView.scrollTo((int) (timeAxis.getSpacing() * hour + (timeAxis.getSpacing()  * minute) / 60f), 0);
		}
	}

	/** The day shown, as "dd/MM/yyyy"; null means today. */
	private String date;

	/** Recorded segments of the day, each as (start minute, end minute). */
	private final List<Point> areas = new ArrayList<Point>();

	/**
	 * isLaterThanNow compares this text with today's date written in the same format, so any other
	 * spelling counts as another day.
	 */
	public void setDate(String date) {
		this.date = date;
		updata();
	}

	/** Clears the recorded segments. */
	public void reset() {
		areas.clear();
		updata();
	}

	/**
	 * Takes the recorded segments as "HH:mm" texts, starts at even and ends at odd indexes.
	 */
	public void setRecvNvrHistory(String[] times) {
		areas.clear();
		// An odd trailing entry is ignored, and pairs that fail to parse or end before they start
		// are dropped. Example: {"08:00", "09:30"} gives (480, 570).
		for (int i = 0; times != null && i + 1 < times.length; i += 2) {
			int start = toMinutes(times[i]);
			int end = toMinutes(times[i + 1]);
			if (start >= 0 && end >= start) {
				areas.add(new Point(start, end));
			}
		}
		updata();
	}

	/** Measures the axis again on the next draw, e.g. after the screen turned. */
	public void setTimeAxisScreenWidth() {
		if (scrollView == null || timeAxis == null) {
			return;
		}
		scrollView.setScrollViewChangeSizeListener(new AbHorizontalScrollView.ScrollViewChangeSizeListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				scrollView.setScrollViewChangeSizeListener(null);
				timeAxis.setScreenWidth(w);
				timeAxis.setShow(true);
				timeAxis.postInvalidate();
			}
		});
		// The redraw fires the re-armed listener. The scroll position is not moved back to now.
		scrollView.postInvalidate();
	}

	/**
	 * Any failure, such as null, a missing colon or non-digits, gives -1. There is no range check,
	 * so "25:00" gives 1500.
	 */
	private static int toMinutes(String hhmm) {
		try {
			String[] parts = hhmm.trim().split(":");
			return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
		} catch (Exception e) {
			return -1;
		}
	}

	private boolean isRecorded(int minutes) {
		for (Point area : areas) {
			if (minutes >= area.x && minutes <= area.y) {
				return true;
			}
		}
		return false;
	}

	private boolean isLaterThanNow(int hour, int minute) {
		Calendar now = Calendar.getInstance();
		String today = new SimpleDateFormat("dd/MM/yyyy").format(now.getTime());
		// Another day is never later. With null or today's date, minutes are compared, so 14:06
		// (846) is later than 14:05 (845).
		if (date != null && !date.equals(today)) {
			return false;
		}
		return hour * 60 + minute > now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}

}
