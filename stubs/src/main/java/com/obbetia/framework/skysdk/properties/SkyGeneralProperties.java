// Stand-in for the device's general (build-time) properties: values come from skysdk.properties
// on the class path; a JVM system property of the same key overrides the file.
package com.obbetia.framework.skysdk.properties;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SkyGeneralProperties {

	public enum GeneralPropKey {
		ROPLATFORMPLUGINDIR
	}

	private static Properties file;

	/** The value of key: JVM system property first, then skysdk.properties; null when unset. */
	static synchronized String lookup(String key) {
		String v = System.getProperty(key);
		if (v != null)
			return v;
		if (file == null) {
			file = new Properties();
			try (InputStream in = SkyGeneralProperties.class.getResourceAsStream("skysdk.properties")) {
				if (in != null)
					file.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file.getProperty(key);
	}

	public static String getProperty(GeneralPropKey key) {
		return lookup(key.name());
	}

	public static String getProperty(String key) {
		return lookup(key);
	}

	public static boolean getBoolProperty(String key) {
		return Boolean.parseBoolean(lookup(key));
	}
}
