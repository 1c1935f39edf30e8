package dramerio.timebar;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

public class TimeBarFragment extends Fragment {

	private final String TAG = "TimeBarFragment";
	private AbHorizontalScrollView scrollView;
	private TimeAxis timeAxis;
	public interface TimeBarListener {
		public void startChangeTime(int hour, int minutes);

		public void changingTime(int hour, int minutes);

		public void overChangeTime(int hour, int minutes);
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
		return view;
	}

	public void updata() {
		timeAxis.postInvalidate(); 
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scrollView.setScrollViewChangeSizeListener(new AbHorizontalScrollView.ScrollViewChangeSizeListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				// Removes itself so that only the first draw sets up the axis, although onDraw
				// keeps calling back.
				scrollView.setScrollViewChangeSizeListener(null);
				timeAxis.setScreenWidth(w);
				timeAxis.setShow(true);
				timeAxis.postInvalidate(); 
				// The 500 ms delay lets the axis draw once and compute its spacing; until then
				// spacing is 0 and setTime could not place the current time.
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
					// Scroll x maps to a time through the hour spacing. With spacing 100, x 750
					// gives hour 7 and minute 30.
					int hour = (int) (x / timeAxis.getSpacing());
					int minute = (int) ((x % timeAxis.getSpacing()) * 60 / timeAxis.getSpacing());
					switch (scrollType) {
					case IDLE:
						// IDLE ends a gesture. The next non-IDLE report then counts as a new
						// start, and later ones count as changes.
						isStart = false;
						timeBarListener.overChangeTime(hour, minute);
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
		// Ignored while a drag or fling is in progress, so programmatic scrolling does not fight
		// the user.
		if (!isStart) {
			scrollView.scrollTo((int) (timeAxis.getSpacing() * hour + (timeAxis.getSpacing()  * minute) / 60f), 0);
		}
	}

}
