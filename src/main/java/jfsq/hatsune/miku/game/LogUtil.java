/*
 * Sends debug and error messages to android.util.Log under the single tag "app", optionally
 * prefixed with a class name and " # ".
 */
package jfsq.hatsune.miku.game;

import android.util.Log;

public class LogUtil {
	public final static String TAG = "app" ;
	public static void d( String message ) {
		Log.d(TAG, message);
	}

	public static void d( String className , String message ) {
		Log.d(TAG, className + " # " + message);
	}

	public static void error( String error , Exception e ) {
		Log.e( TAG, error, e);
	}
}
