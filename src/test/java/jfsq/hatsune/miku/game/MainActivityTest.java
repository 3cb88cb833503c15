/*
 * Launches MainActivity the way the launcher does and checks its three buttons and the ad calls
 * that each action makes. TapContextSDK and ExitAd log each call under the tag TapContext, and
 * adCalls reads and then clears those log lines. Each test therefore calls adCalls once first to
 * drop the calls made by the launch. AppRaterTest reuses launch to get its own activity.
 */
package jfsq.hatsune.miku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The menu and the ad service it reaches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the activity that the manifest's launcher entry names. */
	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher entry from the manifest, so a wrong launcher activity fails at the
		// next check.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The ad calls logged since the last clear. */
	static List<String> adCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TapContext")) {
			calls.add(item.msg);
		}
		// Clearing makes the next call return only ad calls made after this one.
		ShadowLog.clear();
		return calls;
	}

	@Test
	public void launchInitialisesAdsAndShowsMenu() {
		MainActivity activity = launch();
		// The launch makes two calls, initialize and then showAd, in that order.
		assertEquals(Arrays.asList("initialize", "showAd"), adCalls());
		assertEquals("Start Game", ((Button) activity.findViewById(R.id.game_start)).getText().toString());
		assertEquals("Free Download", ((Button) activity.findViewById(R.id.free_download)).getText().toString());
		assertEquals("More Games", ((Button) activity.findViewById(R.id.more_games)).getText().toString());
	}

	@Test
	public void freeDownloadAsksForAnAd() {
		MainActivity activity = launch();
		adCalls();
		activity.findViewById(R.id.free_download).performClick();
		assertEquals(Arrays.asList("showAd"), adCalls());
	}

	@Test
	public void moreGamesAsksForAnAd() {
		MainActivity activity = launch();
		adCalls();
		activity.findViewById(R.id.more_games).performClick();
		assertEquals(Arrays.asList("showAd"), adCalls());
	}

	@Test
	public void backShowsExitAdThenCloses() {
		MainActivity activity = launch();
		adCalls();
		// Sends a full press, down then up; the exit ad is logged once and the activity finishes.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("ExitAd.show"), adCalls());
		assertTrue(activity.isFinishing());
	}
}
