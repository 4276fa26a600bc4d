/*
 * Writes debug lines to logcat under the TVUI tag or a given non-null tag; a null message is
 * logged as the text null.
 */
package com.elraro.tv.ui.util;

import android.util.Log;

/**
 * Debug log of the popup UI.
 */
public class TVUIDebug {
	private static final String TAG = "TVUI";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag == null ? TAG : tag, String.valueOf(msg));
	}
}
