package com.elraro.tv.utils;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

/**
 * Settings of the quick standby.
 */
public class SkyTvQuickStandbyConfig {
	/** Whether ATV/external sources are released on quick standby; property QUICK_STANDBY_ATV_RELEASE, default true. */
	public static boolean needEnableATvRelease() {
		String v = null;
		try {
			v = SkyGeneralProperties.getProperty("QUICK_STANDBY_ATV_RELEASE");
		} catch (Exception e) {
			// no such property
		}
		return v == null || !v.trim().equalsIgnoreCase("false");
	}
}
