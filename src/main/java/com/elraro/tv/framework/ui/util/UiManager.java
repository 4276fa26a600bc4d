/*
 * Maps sizes designed for a 1920-pixel-wide layout to the screen width that initDiv finds.
 */
package com.elraro.tv.framework.ui.util;

import android.content.res.Resources;

import com.elraro.tv.SkyLauncher;

/**
 * Scales sizes given for a 1920 wide screen to the real display.
 */
public class UiManager {
	private static float div = 1.0f;

	public static void initDiv() {
		Resources res = SkyLauncher.getInstance() != null ? SkyLauncher.getInstance().getResources() : Resources.getSystem();
		switch (res.getDisplayMetrics().widthPixels) {
		case 1280:
			div = 1.5f;
			break;
		case 1366:
			div = 1.4f;
			break;
		case 3840:
			div = 0.5f;
			break;
		default:
			div = 1.0f;
			break;
		}
	}

	public static int getScaledValue(int value) {
		// Divides and truncates the result. At width 1366, 300 gives 214; at 3840, 300 gives 600;
		// before initDiv runs, values pass through unchanged.
		return (int) (value / div);
	}
}
