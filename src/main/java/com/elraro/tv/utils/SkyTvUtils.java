package com.elraro.tv.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * IPC body encoding (Java serialization) and named start/stop timers.
 */
public class SkyTvUtils {
	/** Names of the timers the app measures. */
	public enum COUNT_TIMER_NAME {
		LAUNCHER_onCreate, LAUNCHER_onResume, TV_CREATE, RELEASE_TV, SWITCH_SOURCE, SWITCH_CHANNEL
	}

	private static final Map<String, Long> timers = new HashMap<String, Long>();

	public static void startCountTimer(String name) {
		synchronized (timers) {
			timers.put(name, System.currentTimeMillis());
		}
	}

	/** Logs the ms elapsed since startCountTimer(name); nothing when it was not started. */
	public static void stopCountTimer(String name, String msg) {
		Long start;
		synchronized (timers) {
			start = timers.remove(name);
		}
		if (start != null) {
			SkyTVDebug.debug("CountTimer", name + " takes " + (System.currentTimeMillis() - start) + "ms " + msg);
		}
	}

	/** Serializes obj; null for null or a value that can't be serialized. */
	public static byte[] toBytes(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			SkyTVDebug.error("toBytes " + obj.getClass().getName() + " failed: " + e);
			return null;
		}
	}

	/**
	 * Decodes bytes made by toBytes; null for null, bad bytes or another type. Plain-text replies
	 * ("true", "12", text) are accepted for Boolean, Integer and String.
	 */
	public static <T> T toObject(byte[] bytes, Class<T> clazz) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		if (bytes.length < 2 || bytes[0] != (byte) 0xAC || bytes[1] != (byte) 0xED) {
			String s = new String(bytes).trim();
			try {
				if (clazz == String.class) {
					return clazz.cast(s);
				} else if (clazz == Boolean.class) {
					return clazz.cast(Boolean.valueOf(s));
				} else if (clazz == Integer.class) {
					return clazz.cast(Integer.valueOf(s));
				}
			} catch (Exception e) {
				// not a plain value
			}
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
				@Override
				protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
					try {
						return Class.forName(desc.getName(), false, SkyTvUtils.class.getClassLoader());
					} catch (ClassNotFoundException e) {
						return super.resolveClass(desc);
					}
				}
			};
			Object o = ois.readObject();
			ois.close();
			return clazz.isInstance(o) ? clazz.cast(o) : null;
		} catch (Exception e) {
			SkyTVDebug.error("toObject " + clazz.getName() + " failed: " + e);
			return null;
		}
	}
}
