package jfsq.hatsune.miku.game;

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
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as its host: resolves the launcher activity of the manifest
 * through the package manager, starts it, and prints the app's log and what its first screen
 * shows. It asserts nothing and is not in the default test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Routes the app's log output to the console so the run shows it.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loads whatever class the launcher entry names. asSubclass throws ClassCastException if
		// it is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println("Screen of " + intent.getComponent().getShortClassName() + ", titled " + activity.getTitle() + ":");
		print(activity.findViewById(android.R.id.content));
	}

	/**
	 * Walks the views depth-first and prints every TextView's text. This includes buttons, which
	 * extend TextView.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
