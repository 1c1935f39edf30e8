package dramerio;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open screens of the older app: screens add themselves on create and leave on
 * destroy; logout finishes them all.
 */
public class AppManager
{
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getAppManager()
	{
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	/** The screen added last, or null. */
	public Activity currentActivity()
	{
		return activities.isEmpty() ? null : activities.lastElement();
	}

	/** Forgets the screen without finishing it (it is finishing already). */
	public void finishActivityNoFinish(Activity activity)
	{
		activities.remove(activity);
	}

	public void finishAllActivity()
	{
		for (Activity activity : new ArrayList<Activity>(activities))
		{
			activity.finish();
		}
		activities.clear();
	}
}
