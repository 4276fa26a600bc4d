// Stand-in for the web log-upload service: no server here, entries go to android.util.Log.
package com.obbetia.webSDK.log;

import android.util.Log;

public class LogAPIForSubmitter {
	private static final LogAPIForSubmitter instance = new LogAPIForSubmitter();

	public static LogAPIForSubmitter getInstance() {
		return instance;
	}

	public void ExternAccessLog(String content, int type, String fromWhere, String link) {
		Log.i("LogAPIForSubmitter", "ExternAccessLog " + content + " " + type + " " + fromWhere + " " + link);
	}
}
