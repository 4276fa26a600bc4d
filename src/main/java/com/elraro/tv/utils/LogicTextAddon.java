package com.elraro.tv.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import com.elraro.tv.define.SkyTvVarDefine;

/**
 * Vendor text overrides (e.g. source names for keys SKY_CFG_TV_SOURCE_*), read from the optional
 * file textaddon.properties in SkyTvVarDefine.VAR_DIR.
 */
public class LogicTextAddon {
	private static LogicTextAddon instance = null;
	private final Properties texts = new Properties();

	private LogicTextAddon() {
		File f = new File(SkyTvVarDefine.VAR_DIR, "textaddon.properties");
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				texts.load(new java.io.InputStreamReader(in, "UTF-8"));
			} catch (Exception e) {
				SkyTVDebug.error("LogicTextAddon load failed: " + e);
			}
		}
	}

	public static synchronized LogicTextAddon getInstance() {
		if (instance == null) {
			instance = new LogicTextAddon();
		}
		return instance;
	}

	/** The override text of key, or null when there is none. */
	public String getText(String key) {
		return key == null ? null : texts.getProperty(key);
	}
}
