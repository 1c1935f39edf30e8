package dramerio.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public class DensityUtils
{
	/** Width of the activity's display in pixels. */
	public static int getPhoneWidth(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
