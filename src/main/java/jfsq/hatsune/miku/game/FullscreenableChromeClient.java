package jfsq.hatsune.miku.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Lets the page's content go full screen: the view that it hands over is shown on top of the
 * whole activity until the page hides it again.
 */
public class FullscreenableChromeClient extends WebChromeClient {
	private final static String className = FullscreenableChromeClient.class.getName();
	private final Activity activity;
	private View customView;
	private CustomViewCallback customViewCallback;

	public FullscreenableChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		LogUtil.d(className, "onShowCustomView");
		// Hides any view still shown first, so a second show neither stacks two views on the decor
		// view nor leaves the earlier callback uncalled.
		onHideCustomView();
		customView = view;
		customViewCallback = callback;
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		if (customView == null) {
			return;
		}
		LogUtil.d(className, "onHideCustomView");
		((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
		// Cleared before the callback runs, so a repeated hide returns early and each shown view's
		// callback fires once.
		customView = null;
		customViewCallback.onCustomViewHidden();
	}
}
