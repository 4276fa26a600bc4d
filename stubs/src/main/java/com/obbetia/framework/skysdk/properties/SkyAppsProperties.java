// Stand-in for the device's per-app properties (keyed by package name), read from skysdk.properties.
package com.obbetia.framework.skysdk.properties;

public class SkyAppsProperties {
	public static String getProperty(String packageName) {
		return SkyGeneralProperties.lookup(packageName);
	}
}
