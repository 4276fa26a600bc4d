package com.elraro.tv.framework.plugin;

import android.view.KeyEvent;
import android.view.View;

import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;
import com.elraro.tv.framework.plugin.interfaces.ISourceCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of every source plugin (platform sources, own DTV, defaults, external apks). prepare and run
 * return TVPLUGIN_RET_OK on success. The defaults leave IPC commands, results and keys unhandled.
 */
public abstract class TvPlugin extends SkyPlugin {
	public static final String TVPLUGIN_RET_OK = "TVPLUGIN_RET_OK";
	public static final String TVPLUGIN_RET_FAIL = "TVPLUGIN_RET_FAIL";

	protected IPlatformPlugin.ISourceSignalStateListener sourcePlugStateListener = null;
	protected EPGManager epgManager = null;
	private SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE displayMode =
			SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TVSDK_DISPLAY_MODE_16_9;

	public abstract String prepare();

	public abstract String run(Source source);

	public abstract String run(Source source, Channel channel);

	public abstract String run(Channel channel);

	/** No plugin here reports format, info or focus changes, so these listeners are not kept. */
	public void setsignalFormatChangelistener(ISourceCommon.ISignalFormatChangeListener listener) {
	}

	public void setInfolistener(ISourceCommon.IInfoListener listener) {
	}

	public void setOnSourcePlugStateListener(IPlatformPlugin.ISourceSignalStateListener listener) {
		sourcePlugStateListener = listener;
	}

	public void setFocusInfoGetListener(ISourceCommon.IFocusInfoGetListener listener) {
	}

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

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public int getVersion() {
		return 1;
	}

	/**
	 * The channel/EPG data of this source; null when it has none.
	 */
	protected LocalEPG getLocalEPGHandler() {
		return null;
	}

	/**
	 * Builds a new EPGManager over getLocalEPGHandler(); false when the source has no EPG data.
	 */
	public boolean createEPGManager(Source source) {
		LocalEPG local = getLocalEPGHandler();
		if (local == null) {
			return false;
		}
		epgManager = new EPGManager(source, local);
		return true;
	}

	public EPGManager getEPGManager() {
		return epgManager;
	}

	/** The video view to put in the player frame; null when the video is drawn elsewhere. */
	public View getPlayerView() {
		return null;
	}

	/** Null: the caller uses its own name for the source. */
	public String getDisplayName() {
		return null;
	}

	public String getResolution() {
		return null;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/** Null: not handled here, the command goes on to the registered functions. */
	public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	public boolean onResult(String fromtarget, String cmd, byte[] body) {
		return false;
	}

	public List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
		return new ArrayList<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE>(
				Arrays.asList(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE.values()));
	}

	public SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return displayMode;
	}

	public boolean setDisplayMode(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE mode) {
		if (mode == null || !getDisplayModes().contains(mode)) {
			return false;
		}
		displayMode = mode;
		return true;
	}
}
