package com.dramerio.xview.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.common.CloudDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历控件: a row of week day names over six rows of days of the shown month. A tap (or a drag
 * from one day to another) reports the chosen days to the OnItemClickListener.
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		/**
		 * @param selectedStartDate the earlier of the pressed and released day
		 * @param selectedEndDate the later of the two
		 * @param downDate the day pressed
		 */
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private static final String[] WEEK = { "S", "M", "T", "W", "T", "F", "S" };

	/** First day of the month shown. */
	private final Calendar month = Calendar.getInstance();
	/** The calendar does not go back before this month. */
	private Date minDate;
	/** "yyyy-MM" of the month whose today gets a circle; "" for none. */
	private String pointMonth;
	private boolean isDrawBackPlayDate = false;
	private Date downDate, upDate;
	private OnItemClickListener onItemClickListener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SimpleDateFormat yearMonth = new SimpleDateFormat("yyyy-MM");

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		month.set(Calendar.DAY_OF_MONTH, 1);
		clearTime(month);
		pointMonth = yearMonth.format(new Date());
		textPaint.setTextAlign(Paint.Align.CENTER);
		markPaint.setColor(Color.parseColor("#e23086"));
	}

	/** Sets the earliest day the calendar offers; it keeps showing the current month. */
	public void setCalendarData(Date date) {
		minDate = date;
		invalidate();
	}

	public String getYearAndmonth() {
		return yearMonth.format(month.getTime());
	}

	/** Shows the previous month, not going before the month of setCalendarData's day. */
	public String clickLeftMonth() {
		Calendar previous = (Calendar) month.clone();
		previous.add(Calendar.MONTH, -1);
		Calendar first = Calendar.getInstance();
		if (minDate != null) {
			first.setTime(minDate);
			first.set(Calendar.DAY_OF_MONTH, 1);
			clearTime(first);
		}
		if (minDate == null || !previous.before(first)) {
			month.setTime(previous.getTime());
		}
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	/** Today's circle is drawn only while the month shown is this "yyyy-MM". */
	public void curPointMonth(String yearAndMonth) {
		pointMonth = yearAndMonth == null ? "" : yearAndMonth;
		invalidate();
	}

	/** Marks the days that have cloud recordings (CloudDay's list). */
	public void setIsDrawBackPlayDate(boolean isDrawBackPlayDate) {
		this.isDrawBackPlayDate = isDrawBackPlayDate;
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width == 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		// One row of week days and six rows of days, each cell square.
		setMeasuredDimension(width, width);
	}

	private float cell() {
		return getWidth() / 7f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cell();
		textPaint.setTextSize(cell / 3);
		textPaint.setColor(Color.GRAY);
		for (int x = 0; x < 7; x++) {
			canvas.drawText(WEEK[x], (x + 0.5f) * cell, cell * 0.6f, textPaint);
		}
		Calendar today = Calendar.getInstance();
		boolean circleToday = getYearAndmonth().equals(pointMonth);
		Calendar day = (Calendar) month.clone();
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
		for (int d = 1; d <= days; d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			float cx = ((offset + d - 1) % 7 + 0.5f) * cell;
			float cy = ((offset + d - 1) / 7 + 1.5f) * cell;
			if (isSelected(day.getTime())) {
				markPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, cell / 2 - 4, markPaint);
			} else if (circleToday && sameDay(day, today)) {
				markPaint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(cx, cy, cell / 2 - 4, markPaint);
			}
			if (isDrawBackPlayDate && hasBackPlay(day)) {
				markPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy + cell / 3, 4, markPaint);
			}
			textPaint.setColor(day.after(today) ? Color.LTGRAY : Color.BLACK);
			canvas.drawText(String.valueOf(d), cx, cy + cell / 8, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Date date = dateAt(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downDate = date;
			upDate = date;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (date != null) {
				upDate = date;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (date != null) {
				upDate = date;
			}
			if (downDate != null && onItemClickListener != null) {
				boolean downFirst = !downDate.after(upDate);
				Date start = new Date((downFirst ? downDate : upDate).getTime());
				Date end = new Date((downFirst ? upDate : downDate).getTime());
				onItemClickListener.OnItemClick(start, end, new Date(downDate.getTime()));
			}
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The day of the shown month under (x, y), or null for the week row or an empty cell. */
	private Date dateAt(float x, float y) {
		float cell = cell();
		if (cell <= 0) {
			return null;
		}
		int column = (int) (x / cell);
		int row = (int) (y / cell) - 1;
		if (column < 0 || column > 6 || row < 0 || row > 5) {
			return null;
		}
		// Day 1 sits in row 0 at the column of its week day.
		int d = row * 7 + column + 2 - month.get(Calendar.DAY_OF_WEEK);
		if (d < 1 || d > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return null;
		}
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, d);
		return day.getTime();
	}

	private boolean isSelected(Date date) {
		if (downDate == null || upDate == null) {
			return false;
		}
		Date first = downDate.after(upDate) ? upDate : downDate;
		Date last = downDate.after(upDate) ? downDate : upDate;
		return !date.before(first) && !date.after(last);
	}

	private boolean hasBackPlay(Calendar day) {
		List<CloudDay.BackPlayTime> list = CloudDay.getInstance().getBackPlayList();
		if (list == null) {
			return false;
		}
		for (CloudDay.BackPlayTime time : list) {
			try {
				if (Integer.parseInt(time.year) == day.get(Calendar.YEAR)
						&& Integer.parseInt(time.month) == day.get(Calendar.MONTH) + 1
						&& Integer.parseInt(time.day) == day.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
			} catch (NumberFormatException e) {
				// a malformed entry marks nothing
			}
		}
		return false;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
