package com.elraro.tv.logic.utils;

import android.content.Context;

import com.elraro.tv.utils.SkyTVDebug;

/**
 * The program's own texts: a key is the name of a string resource, so menu keys and the
 * TV_STRING_* names built at run time are shown translated. An unknown key is shown as it is.
 */
public class LogicTextResource {
	private static LogicTextResource instance = null;
	private Context context;

	public synchronized static LogicTextResource getInstance(Context context) {
		if (instance == null) {
			instance = new LogicTextResource();
		}
		if (context != null) {
			instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return instance;
	}

	public String getText(String key) {
		if (key == null || context == null) {
			return key;
		}
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		if (id == 0) {
			SkyTVDebug.debug("LogicTextResource no text for " + key);
			return key;
		}
		return context.getString(id);
	}

	public String getText(int resid) {
		return context.getString(resid);
	}
}
