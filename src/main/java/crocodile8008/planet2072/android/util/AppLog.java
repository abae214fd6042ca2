/*
 * Static logging helpers that send debug, info, error and warn messages to Android's Log under one
 * fixed tag, each skipped when enabled is false.
 */
package crocodile8008.planet2072.android.util;

import android.util.Log;

public final class AppLog {

	private static String TAG = "planet2072";
	
	private static boolean enabled = true;
	
	public static void debug(String text) {
		if (enabled) {
			 Log.d(TAG, text);
		}
	}
	
	public static void info(String text) {
		if (enabled) {
			Log.i(TAG, text);
		}
	}
	
	public static void error(String text) {
		if (enabled) {
			Log.e(TAG, text);
		}
	}

	public static void warn(String text) {
		if (enabled) {
			Log.w(TAG, text);
		}
	}
}
