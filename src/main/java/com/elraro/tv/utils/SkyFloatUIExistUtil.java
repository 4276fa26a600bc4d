package com.elraro.tv.utils;

/**
 * Whether a floating TV popup (select menu etc.) is on screen.
 */
public class SkyFloatUIExistUtil {
	private static SkyFloatUIExistUtil instance = null;
	private volatile boolean floatUIExist = false;

	public static synchronized SkyFloatUIExistUtil getInstance() {
		if (instance == null) {
			instance = new SkyFloatUIExistUtil();
		}
		return instance;
	}

	public void setFloatUIExistFlag(boolean exist) {
		floatUIExist = exist;
	}

	public boolean getFloatUIExistFlag() {
		return floatUIExist;
	}
}
