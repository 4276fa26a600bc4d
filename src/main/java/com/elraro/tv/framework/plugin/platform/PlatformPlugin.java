package com.elraro.tv.framework.plugin.platform;

import android.content.Context;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;

/**
 * The TV platform: which sources it serves with its own plugins, the boot source setting, and hooks
 * around every prepare/run/release of a source. The hooks default to doing nothing.
 */
public abstract class PlatformPlugin extends SkyPlugin implements IPlatformPlugin {
	protected TVPlatformDefaultImp platform = null;
	protected IPlatformPlugin.ISourceSignalStateListener sourceSignalStateListener = null;

	public abstract boolean setBootsource(Source source);

	/** The source to play at power-on: the setting, or the last source when it is REMEMBER. */
	public abstract Source loadBootsource();

	/** The setting itself, which may be Source.Remember(). */
	public abstract Source getBootsource();

	/** The platform's plugin for the source, or null when the platform does not serve it. */
	public abstract TvPlugin getTVPlugin(Source source);

	public abstract boolean isPlatformPluginSupportedSource(Source source);

	public abstract Source loadBootsourceStroedBySky();

	public abstract boolean needLoadBootsourceStroedBySky();

	@Override
	protected void init() throws SkyPluginException {
	}

	@Override
	public void release() {
	}

	@Override
	public SkyPluginParam setConfig(String key, SkyPluginParam param) throws SkyPluginException {
		return null;
	}

	@Override
	public SkyPluginParam getConfig(String key, SkyPluginParam param) throws SkyPluginException {
		return null;
	}

	public void setPlatformPluginInstance(TVPlatformDefaultImp platform) {
		this.platform = platform;
	}

	public void setOnSourcePlugStateListener(IPlatformPlugin.ISourceSignalStateListener listener) {
		sourceSignalStateListener = listener;
	}

	/** Path of the TV config XML; null when there is none. */
	public String gettv_configAbsolutePath() {
		return null;
	}

	public boolean needPlaybootsource(Source source) {
		return true;
	}

	public void onFactoryInit(Context context, Source source) {
	}

	public boolean needRelease(Source current, Source to) {
		return true;
	}

	public boolean needResetPlayerView(Source current, Source to) {
		return true;
	}

	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState(Source source) {
		return SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY;
	}

	public void beforePrepare(Source source) {
	}

	public void afterPrepare(Source source) {
	}

	public void beforeRun(Source source, Channel channel) {
	}

	public void afterRun(Source source, Channel channel) {
	}

	public void beforeRelease(Source source) {
	}

	public void afterRelease(Source source) {
	}

	/** True when the platform consumed the factory key. */
	public boolean onFactoryKeyDown(int keyCode, Source source, boolean released) {
		return false;
	}

	public void resetToFactoryMode() {
	}

	public void resetToFactoryModeRestorePreSetChannel() {
	}
}
