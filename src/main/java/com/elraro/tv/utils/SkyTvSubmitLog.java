package com.elraro.tv.utils;

import java.util.Map;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyServerLogger;

/**
 * Usage records of the TV app; there is no log server here, so they go to the log.
 */
public class SkyTvSubmitLog {
	public static void submitAppLog(Context context, String pkg, SkyServerLogger.LOGTYPE type, String tag,
			int level, Map<String, String> data, boolean now) {
		SkyTVDebug.debug("SubmitLog", type + " " + tag + " level:" + level + " " + data);
	}
}
