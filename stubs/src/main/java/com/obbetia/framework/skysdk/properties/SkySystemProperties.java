// Stand-in for the device's system properties: in memory, defaults from skysdk.properties
// (or a JVM system property of the same key).
package com.obbetia.framework.skysdk.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkySystemProperties {
	private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

	public static String getProperty(String key) {
		String v = values.get(key);
		return v != null ? v : SkyGeneralProperties.lookup(key);
	}

	public static void setProperty(String key, String value) {
		values.put(key, value == null ? "" : value);
	}
}
