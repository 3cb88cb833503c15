/*
 * Drives the menu's Start Game button and checks how AppRater chooses between starting
 * GameActivity and showing its rate dialog, by reading what it writes to the "apprater"
 * preferences. startGame taps once and reports which of the two happened, while button and
 * dialogButton find a dialog's buttons by their label. Each test builds a fresh activity from its
 * own test instance, so counts start at the launch.
 */
package jfsq.hatsune.miku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Start Game through AppRater and its rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private final MainActivity activity = MainActivityTest.launch();
	private final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);

	/** Taps Start Game; true when the game was started, false when the rate dialog showed. */
	private boolean startGame() {
		// Reset before the tap so that getLatestDialog and getNextStartedActivity report only what
		// this tap caused.
		ShadowDialog.reset();
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.game_start).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each tap has exactly one outcome: a started game with no showing dialog, or a showing
		// dialog with no started activity.
		assertTrue((started == null) == (dialog != null && dialog.isShowing()));
		if (started != null) {
			assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		}
		return started != null;
	}

	/**
	 * Depth-first search of the view tree that returns the first Button whose text equals the
	 * label, or null when none does.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Button dialogButton(String text) {
		return button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	@Test
	public void startGameCountsLaunchesAndPromptsAtTheThreshold() {
		assertTrue(startGame());
		assertEquals(1, prefs.getLong("launch_count", 0));
		// The second tap prompts instead, and the stored count stays at 1.
		assertFalse(startGame());
		assertEquals(1, prefs.getLong("launch_count", 0));
	}

	@Test
	public void rateStoresFlagOpensMarketAndNeverPromptsAgain() {
		startGame();
		assertFalse(startGame());
		dialogButton("Rate Flash Game").performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertEquals("market://details?id=jfsq.hatsune.miku.game",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Three more taps all start the game, so the stored flag stops any later prompt.
		for (int i = 0; i < 3; i++) {
			assertTrue(startGame());
		}
	}

	@Test
	public void remindRaisesThresholdAndStartsGameForResult() {
		startGame();
		Button remind = null;
		// Taps until a dialog offers a "Remind me later" button, giving up after 60 tries.
		for (int i = 0; i < 60 && remind == null; i++) {
			assertFalse(startGame());
			remind = dialogButton("Remind me later");
		}
		remind.performClick();
		assertEquals(4, prefs.getInt("LAUNCHES_UNTIL_PROMPT", 0));
		// The default here is true, so a pass shows the key was really written as false.
		assertFalse(prefs.getBoolean("dontshowagain", true));
		ShadowActivity.IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameActivity.class.getName(), game.intent.getComponent().getClassName());
		assertEquals(1, game.requestCode);
		// After the reminder, two taps start the game and the third prompts again.
		assertTrue(startGame());
		assertTrue(startGame());
		assertFalse(startGame());
	}

	@Test
	public void nullContextMayAlwaysStart() {
		// With a null context both calls return true and no dialog is made.
		assertTrue(AppRater.app_launched(null));
		assertTrue(AppRater.hasRated(null));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
