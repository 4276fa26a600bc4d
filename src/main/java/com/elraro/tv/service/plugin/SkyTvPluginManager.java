/*
 * Lazily created process-wide holder for one SkyTvPlatformPluginManager. init builds a manager
 * from the context and asks it to load and initialise the platform controller with the given
 * listener. getTvPluginManager returns that manager, or null before init.
 */
package com.elraro.tv.service.plugin;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;
import com.elraro.tv.utils.SkyTVDebug;

public class SkyTvPluginManager {

	private static SkyTvPluginManager instance = null;
	private SkyTvPlatformPluginManager ppmR = null;

	public static SkyTvPluginManager getInstance() {
		if (instance == null)
			instance = new SkyTvPluginManager();
		return instance;
	}

	private SkyTvPluginManager() {
	}

	public void init(Context context,IPlatformPlugin.ISourceSignalStateListener listener) {
		// Each call replaces the previous manager, and the manager is kept even when loading
		// fails.
		ppmR = new SkyTvPlatformPluginManager(context);
		if(!ppmR.getPlatformPluginController(ppmR,listener)){
			SkyTVDebug.error("getPlatformPluginController failure !!");
		}
	}

	public SkyTvPlatformPluginManager getTvPluginManager() {
		if (ppmR == null)
			SkyLogger.d("langlang","getTvPluginManager ppmR = null");
		return ppmR;
	}
}
