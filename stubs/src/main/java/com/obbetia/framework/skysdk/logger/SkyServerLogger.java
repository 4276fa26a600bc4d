// Stand-in for the host's usage-log uploader: no server here, only its log types (the app's
// SkyTvSubmitLog writes the entries to the log).
package com.obbetia.framework.skysdk.logger;

public class SkyServerLogger {
	public enum LOGTYPE {
		Action
	}
}
