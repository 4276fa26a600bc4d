/*
 * Stores string settings in a private SharedPreferences file once init has been given a context,
 * and in a map before that. init moves the map's values into the file, so values set early are
 * kept. Every method is synchronized on the single instance.
 */
package com.elraro.tv.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key/value settings of the TV app (SharedPreferences "skytv_config"). Until init()
 * the values are kept in memory.
 */
public class SkyTvConfig {
	private static SkyTvConfig instance = null;
	private Context mContext = null;
	private SharedPreferences prefs = null;
	private final Map<String, String> mem = new HashMap<String, String>();

	public static synchronized SkyTvConfig getInstance() {
		if (instance == null) {
			instance = new SkyTvConfig();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		// A null context is ignored, and a second init does nothing.
		if (context == null || prefs != null) {
			return;
		}
		// The application context is kept when there is one, so the file and folders outlive the
		// caller's context.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = mContext.getSharedPreferences("skytv_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		for (Map.Entry<String, String> e : mem.entrySet()) {
			ed.putString(e.getKey(), e.getValue());
		}
		// commit writes synchronously, before the map is emptied.
		ed.commit();
		mem.clear();
	}

	/** The stored value, or null. */
	public synchronized String getValue(String key) {
		return prefs != null ? prefs.getString(key, null) : mem.get(key);
	}

	public synchronized void addValue(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).commit();
		} else {
			mem.put(key, value);
		}
	}

	public synchronized void delValue(String key) {
		if (prefs != null) {
			prefs.edit().remove(key).commit();
		} else {
			mem.remove(key);
		}
	}

	/** Removes every key that starts with prefix. */
	public synchronized void delValueLike(String prefix) {
		if (prefs != null) {
			SharedPreferences.Editor ed = prefs.edit();
			// Matching keys are collected from getAll and removed together in one commit.
			for (String k : prefs.getAll().keySet()) {
				if (k.startsWith(prefix)) {
					ed.remove(k);
				}
			}
			ed.commit();
		} else {
			mem.keySet().removeIf(k -> k.startsWith(prefix));
		}
	}

	/** Path of the TV app's folder name (created if missing). */
	public synchronized String getTvDir(String name) {
		// Before init there is no context, so the folder goes under the JVM temp dir as
		// skytv/name.
		File dir = mContext != null ? mContext.getDir(name, Context.MODE_PRIVATE)
				: new File(System.getProperty("java.io.tmpdir"), "skytv" + File.separator + name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
