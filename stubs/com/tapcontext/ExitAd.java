/*
 * Stand-in for the TapContext ad SDK's exit ad: it only logs the call, shows nothing and leaves
 * the activity to the caller's own back handling.
 */
package com.tapcontext;

import android.app.Activity;
import android.util.Log;

public class ExitAd {

	public ExitAd(Activity activity) {
	}

	public void show() {
		Log.d("TapContext", "ExitAd.show");
	}
}
