/*
 * Base of the entry class of an external source apk. It is built with no arguments; init then
 * hands it the loaded apk, whose host context becomes the manager's context. Subclasses return the
 * apk's source plugins. The plugin-manager hooks here return null or do nothing, so the apk's
 * sources are reached through getExternalSourceApks.
 */
package com.elraro.tv.framework.plugin.third.apk;

import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.obbetia.framework.skysdk.plugins.SkyPluginManager;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;

import java.util.List;

/**
 * Entry class (com.elraro.tv.external.source.Manager) of an external source apk, built through its
 * no-arg constructor. It lists the apk's sources; the TV host is its context.
 */
public abstract class ExternalSourceApkManager extends SkyPluginManager {
	protected ExternalApkLoader.ExternalApk externalApk = null;

	/**
	 * No context exists at construction; init supplies it later.
	 */
	public ExternalSourceApkManager() {
		super(null);
	}

	public void init(ExternalApkLoader.ExternalApk apk) {
		externalApk = apk;
		mContext = apk.hostContext;
	}

	public abstract List<ExternalSourceApk> getExternalSourceApks();

	@Override
	public SkyPluginParam onPluginCallback(SkyPlugin plugin, String cmd, SkyPluginParam param) {
		return null;
	}

	@Override
	public boolean ready() {
		// Ready only after init has stored the apk, so init must run before anything that checks
		// ready.
		return externalApk != null;
	}

	@Override
	protected String pluginClassName() {
		return null;
	}

	@Override
	protected String filepath() {
		return null;
	}

	@Override
	protected void onPluginLoadedException(String file, Exception e) {
	}

	@Override
	protected void onPluginAllLoaded(List<SkyPlugin> plugins) {
	}

	@Override
	protected void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e) {
	}

	@Override
	protected void onPluginAllReleased() {
	}
}
