// Stand-in for the host UI SDK's screen scaler: design values are for a 1920-wide screen.
package com.obbetia.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class SkyScreenParams {
	private static SkyScreenParams instance;
	private final DisplayMetrics dm;

	private SkyScreenParams(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	public static synchronized SkyScreenParams getInstence(Context context) {
		if (instance == null)
			instance = new SkyScreenParams(context);
		return instance;
	}

	/** A 1920-based pixel value scaled to the display width. */
	public int getResolutionValue(int px1920) {
		return Math.round(px1920 * dm.widthPixels / 1920f);
	}

	/** A 1920-based text size in px, scaled and divided by the density. */
	public float getTextDpiValue(int px1920) {
		return getResolutionValue(px1920) / dm.density;
	}
}
