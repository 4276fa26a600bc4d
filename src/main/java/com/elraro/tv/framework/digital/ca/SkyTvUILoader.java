/*
 * Keeps a static context and the loaded CA UI. setCotext must run before initTvCAUI, which
 * otherwise returns without loading anything.
 */
package com.elraro.tv.framework.digital.ca;

import android.content.Context;

import com.elraro.tv.framework.externalapk.ExternalApkLoader;
import com.elraro.tv.utils.SkyTVDebug;

/**
 * Loads the CA UI from its package; the UI stays null when the package is absent.
 */
public class SkyTvUILoader {
	private static Context mContext = null;
	private static SkyTvCAUI tvCAUI = null;

	public static void setCotext(Context context) {
		mContext = context;
	}

	public static void initTvCAUI(String className, String packageName) {
		if (mContext == null)
			return;
		ExternalApkLoader.ExternalApk apk = ExternalApkLoader.getInstance().load(mContext, packageName, className);
		// An apk whose object is not a SkyTvCAUI leaves any earlier UI in place and only logs.
		if (apk != null && apk.obj instanceof SkyTvCAUI)
			tvCAUI = (SkyTvCAUI) apk.obj;
		else
			SkyTVDebug.debug("SkyTvUILoader", "no CA UI " + className);
	}

	public static SkyTvCAUI getTvCAUI() {
		return tvCAUI;
	}
}
