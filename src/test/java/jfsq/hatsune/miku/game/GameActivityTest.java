/*
 * Builds GameActivity with or without the Flash player package registered, then checks the game
 * page, the no-Flash dialog, the quit dialog, lifecycle calls reaching the WebView, full-screen
 * content and rotation. game registers the package before setup because the activity checks for
 * Flash while it is being created. click idles the main looper after each tap so the dialog's
 * handler has run before the asserts that follow it.
 */
package jfsq.hatsune.miku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen, with and without the Flash player. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Registers a package name with Robolectric's package manager so that Util.checkFlash can find
	 * it.
	 */
	private static void installPackage(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static ActivityController<GameActivity> game(boolean flash) {
		if (flash) {
			installPackage("com.adobe.flashplayer");
		}
		// setup runs create, start and resume, so the page or the dialog is already in place on
		// return.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** Taps a dialog button; the dialog hands the tap on through the main looper. */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView gameView(GameActivity activity) {
		return activity.findViewById(R.id.gameView);
	}

	@Test
	public void playShowsFullScreenLandscapePageWithTheSwf() {
		GameActivity activity = game(true).get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		WebView view = gameView(activity);
		// The page is loaded as data and embeds the bundled hello.swf asset.
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("src='file:///android_asset/hello.swf'"));
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// The WebViewClient returns true for this URL, so the WebView does not load it itself.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/"));
		View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
		// The touch listener consumes ACTION_MOVE by returning true, but returns false for
		// ACTION_DOWN, which the WebView then handles itself.
		assertTrue(touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0)));
		assertFalse(touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noFlashOffersDownloadAndInstructionsAndIgnoresBack() {
		GameActivity activity = game(false).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without the package the activity shows the no_flash message as soon as it starts.
		assertEquals(activity.getString(R.string.no_flash), shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.115.47/install_flash_player_ics.apk",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// The negative button opens a page of instructions instead of the installer download.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("http://forums.adobe.com/message/4675670", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onBackPressed();
		// Back raises no new dialog and does not finish the activity.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void flashCheckMatchesOnlyTheFlashPlayerPackage() {
		// A package whose name only starts with com.adobe.flashplayer does not count; only the
		// exact name does.
		installPackage("com.adobe.flashplayer.installer");
		assertFalse(Util.checkFlash(RuntimeEnvironment.getApplication().getPackageManager()));
		installPackage("com.adobe.flashplayer");
		assertTrue(Util.checkFlash(RuntimeEnvironment.getApplication().getPackageManager()));
	}

	@Test
	public void backAsksToQuitThenQuitGoesToANewMenuTask() {
		GameActivity activity = game(true).get();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.quit_view_title), shadowOf(dialog).getTitle().toString());
		// Negative dismisses the quit dialog and leaves the game running.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The view is fetched before quitting, because quitting destroys it and finishes the
		// activity.
		WebView view = gameView(activity);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(view).wasDestroyCalled());
		assertTrue(activity.isFinishing());
		Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		// Exactly these two flags, so the menu opens in a new task and the existing task is
		// cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, menu.getFlags());
	}

	@Test
	public void pauseAndResumeReachTheWebView() {
		ActivityController<GameActivity> controller = game(true);
		WebView view = gameView(controller.get());
		// Pausing and resuming the activity must call onPause and onResume on the WebView as well.
		controller.pause();
		assertTrue(shadowOf(view).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(view).wasOnResumeCalled());
	}

	@Test
	public void chromeClientShowsAndHidesFullScreenContent() {
		GameActivity activity = game(true).get();
		WebChromeClient client = shadowOf(gameView(activity)).getWebChromeClient();
		View content = new View(activity);
		// A one-element array counts the callbacks, since the anonymous class cannot change a
		// local int.
		final int[] hidden = new int[1];
		WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0]++;
			}
		};
		client.onShowCustomView(content, callback);
		assertSame(activity.getWindow().getDecorView(), content.getParent());
		client.onHideCustomView();
		assertNull(content.getParent());
		assertEquals(1, hidden[0]);
		// A second hide finds no custom view and returns early, so the callback still counts one
		// call.
		client.onHideCustomView();
		assertEquals(1, hidden[0]);
	}

	@Test
	public void rotationAsksForLandscapeAgain() {
		ActivityController<GameActivity> controller = game(true);
		GameActivity activity = controller.get();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		// configurationChange kept the same instance, so the activity was not recreated, and it
		// then requests landscape again.
		assertSame(activity, controller.get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}
}
