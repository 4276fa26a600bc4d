// Stand-in for the host SDK's process context holder: the app context and the bus listener.
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

public class SkyContext {
	public static Context context;
	private static SkyApplication.SkyCmdConnectorListener listener;

	public static SkyApplication.SkyCmdConnectorListener getListener() {
		return listener;
	}

	public static void setListener(SkyApplication.SkyCmdConnectorListener l) {
		listener = l;
	}
}
