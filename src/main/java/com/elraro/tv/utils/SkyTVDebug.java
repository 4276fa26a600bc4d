/*
 * Writes the app's log lines, all under the one tag SkyTv.
 */
package com.elraro.tv.utils;

import android.util.Log;

/**
 * Log helper of the TV app (tag "SkyTv").
 */
public class SkyTVDebug {
	public static final String TAG = "SkyTv";

	public static void debug(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		// The caller's tag goes into the message text.
		Log.d(TAG, tag + ": " + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
