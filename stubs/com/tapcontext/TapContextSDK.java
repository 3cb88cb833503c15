/*
 * Stand-in for the TapContext ad SDK, which no package registry serves: it only logs each call
 * that the app makes, so a run can see that the ad service was reached. No network, no ads.
 */
package com.tapcontext;

import android.content.Context;
import android.util.Log;

public class TapContextSDK {
	private final static String TAG = "TapContext";

	public TapContextSDK(Context context) {
	}

	public void initialize() {
		Log.d(TAG, "initialize");
	}

	public void showAd() {
		Log.d(TAG, "showAd");
	}
}
