/*
 * Resolves the launcher intent and builds that activity, then waits for it to start another and
 * builds that one too. It prints the text of every visible TextView in the second window to
 * standard output and asserts nothing.
 */
package air.com.thanksmister.PhoenixTraffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would: opens the launcher activity, then the
 * screen it asks for, and prints what that screen shows. Not one of the tests; the README runs it
 * with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The splash starts the next screen some time after setup, so the looper runs until a
		// started activity is queued.
		Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		print(open(shadowOf(splash).getNextStartedActivity()).getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		System.out.println("Opening " + intent.getComponent().getShortClassName());
		// The class comes from the intent's component, so whatever activity the splash names can
		// be opened.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void print(View view) {
		// Only visible text views are printed; any other view group is walked depth-first through
		// its children.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  shows: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
