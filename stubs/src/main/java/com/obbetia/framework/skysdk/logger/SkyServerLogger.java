// Stand-in for the host's usage-log uploader: no server here, entries only go to android.util.Log.
package com.obbetia.framework.skysdk.logger;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SkyServerLogger {
	public enum LOGTYPE {
		Action
	}

	public static void submit(Context context, LOGTYPE type, String tag, Map<String, String> data) {
		Log.i("SkyServerLogger", type + " " + tag + " " + data);
	}
}
