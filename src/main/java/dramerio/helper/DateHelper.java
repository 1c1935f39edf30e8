package dramerio.helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dramerio.api.bean.PlayBackTime;

/**
 * Dates of the playback calendar.
 */
public class DateHelper
{
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The days that hold recordings, newest first: the day of endMillis and the days before it,
	 * one per kept day (at least one). Each entry spans its day, cut to the kept window
	 * [endMillis - days * 24 h, endMillis].
	 */
	public static List<PlayBackTime> getTimes(long endMillis, int days)
	{
		List<PlayBackTime> times = new ArrayList<PlayBackTime>();
		long first = endMillis - Math.max(days, 1) * DAY;
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(endMillis);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		do
		{
			long start = day.getTimeInMillis();
			PlayBackTime time = new PlayBackTime();
			time.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(start)));
			time.setShowDate(new SimpleDateFormat("MM-dd", Locale.US).format(new Date(start)));
			time.setWeekName(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(start)));
			time.setStartDate(new Date(Math.max(start, first)));
			time.setEndDtate(new Date(Math.min(start + DAY - 1000, endMillis)));
			times.add(time);
			day.add(Calendar.DAY_OF_MONTH, -1);
		} while (day.getTimeInMillis() + DAY > first && times.size() <= days);
		return times;
	}

	/** Milliseconds of a "yyyy-MM-dd HH:mm:ss" local time; 0 when the text is no such time. */
	public static long getTimeStamp(String time)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (Exception e)
		{
			return 0;
		}
	}
}
