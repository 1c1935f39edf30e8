// The README's start command: Robolectric, as the app's host, starts the launcher activity and
// follows the screens it opens, printing what each shows.
package dramerio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.dramerio.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		for (int screen = 0; screen < 5; screen++) {
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
		}
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println(describe(activity));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen as a person sees it: its title, then each visible text, field and button. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + "\n");
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			out.append("[field] ").append(edit.getText().length() > 0 ? edit.getText() : "(" + edit.getHint() + ")").append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(view.isClickable() ? "[button] " : "").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
