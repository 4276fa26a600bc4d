package com.elraro.tv.utils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

/**
 * Switching to a source when its cable is plugged in. Plug notifications are passed on only after
 * a delay from power-on, so the plug states found at start don't switch the source.
 */
public class SkyTvSignalPlugStateChangeUtils {
	public static final long POWER_ON_DELAY_MS = 10000;
	public static volatile boolean powerOnDelayComplete = false;
	private static int powerOnTimerGeneration = 0;

	/** Property ENABLE_SOURCE_PLUG_AUTO_SWITCH; default false. */
	public static boolean isPlugAutoSwitchEnable() {
		try {
			return SkyGeneralProperties.getBoolProperty("ENABLE_SOURCE_PLUG_AUTO_SWITCH");
		} catch (Exception e) {
			return false;
		}
	}

	public static void startPowerOnDelayTimer() {
		final int generation;
		synchronized (SkyTvSignalPlugStateChangeUtils.class) {
			generation = ++powerOnTimerGeneration;
			powerOnDelayComplete = false;
		}
		Thread t = new Thread("PowerOnDelayTimer") {
			@Override
			public void run() {
				try {
					Thread.sleep(POWER_ON_DELAY_MS);
				} catch (InterruptedException e) {
					// end early
				}
				synchronized (SkyTvSignalPlugStateChangeUtils.class) {
					if (generation != powerOnTimerGeneration) {
						return;
					}
					powerOnDelayComplete = true;
				}
				SkyTVDebug.debug("power on delay complete");
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
