// Stand-in for the host SDK's key/value payload; stored as UTF-8 java.util.Properties text.
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SkyData {
	private final Properties values = new Properties();

	public SkyData() {
	}

	/** Reads a payload made by toBytes(); null or unreadable bytes give an empty bag. */
	public SkyData(byte[] bytes) {
		if (bytes == null)
			return;
		try {
			values.load(new InputStreamReader(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			values.clear();
		}
	}

	public SkyData add(String key, String value) {
		if (value == null)
			values.remove(key);
		else
			values.setProperty(key, value);
		return this;
	}

	public String getString(String key) {
		return values.getProperty(key);
	}

	public byte[] toBytes() {
		StringWriter w = new StringWriter();
		try {
			values.store(w, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return w.toString().getBytes(StandardCharsets.UTF_8);
	}
}
