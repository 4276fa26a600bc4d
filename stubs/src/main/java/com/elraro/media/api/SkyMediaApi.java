// Stand-in for the host media service client: there is no media service on the host, so a
// start request is only logged (starting the activity itself is the caller's job).
package com.elraro.media.api;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

public class SkyMediaApi {
	private static SkyMediaApi instance;

	private SkyMediaApi() {
	}

	public static synchronized SkyMediaApi getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		if (instance == null)
			instance = new SkyMediaApi();
		return instance;
	}

	public boolean startApp(SkyMediaApiParam param) {
		if (param == null)
			return false;
		Log.i("SkyMediaApi", "startApp " + param.getStartAppPkgName() + " alreadyStarted=" + param.isAlreadyStartedByCaller());
		return true;
	}
}
