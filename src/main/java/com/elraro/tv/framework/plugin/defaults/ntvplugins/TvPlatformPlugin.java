/*
 * Maps framework sources onto the TVPlatformDefaultImp held in platform. getTVPlugin returns the
 * IPLIVE and VOD singletons, and otherwise creates one device plugin per supported source id on
 * first request and caches it. The boot setting is stored in the device as a source key or as
 * REMEMBER; with REMEMBER, loadBootsource falls back to the last source saved in SkyTvConfig.
 * Device signal strings, whether pushed or queried, become SOURCE_SIGNAL_STATE through toState.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.obbetia.framework.skysdk.util.Base64;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.defaults.iplive.IPLive;
import com.elraro.tv.framework.plugin.defaults.vod.VOD;
import com.elraro.tv.framework.plugin.platform.PlatformPlugin;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvConfig;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform plugin over the TV device: one cached device-backed plugin per ATV/AV/HDMI/VGA/YUV
 * source the device has, the defaults for IPLIVE/VOD, and none for DVBC/DTMB (the app's own DTV
 * plugins serve them). The boot setting lives in the device.
 */
public class TvPlatformPlugin extends PlatformPlugin {
	/**
	 * Stored in the device in place of a source key; getBootsource treats this value, null and any
	 * unknown name alike as Source.Remember().
	 */
	private static final String REMEMBER = "REMEMBER";
	/**
	 * Keyed by source id and touched only inside the synchronized getTVPlugin, so each id gets one
	 * plugin that lives as long as this object.
	 */
	private final Map<String, TvPlugin> plugins = new HashMap<String, TvPlugin>();

	@Override
	public String getName() {
		return "TvPlatformPlugin";
	}

	@Override
	public int getVersion() {
		return 1;
	}

	/** Device plug events go to the source-state listener. */
	@Override
	public void setPlatformPluginInstance(TVPlatformDefaultImp platform) {
		super.setPlatformPluginInstance(platform);
		platform.setSignalListener(new TVPlatformDefaultImp.SignalListener() {
			@Override
			public void onSignalChanged(String source, String state) {
				Source src = Source.getSourceByName(source);
				// Events for names Source.getSourceByName does not resolve, or that arrive before
				// a listener is set, are dropped.
				if (sourceSignalStateListener != null && src != null) {
					sourceSignalStateListener.onSourcePlugStateChanged(src, toState(state));
				}
			}
		});
	}

	/**
	 * Accepts only exact constant names: null (NullPointerException) or any other text, such as
	 * "nosignal" in lower case, gives NOSIGNAL.
	 */
	private static SkyTvDefine.SOURCE_SIGNAL_STATE toState(String state) {
		try {
			return SkyTvDefine.SOURCE_SIGNAL_STATE.valueOf(state);
		} catch (Exception e) {
			return SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
		}
	}

	@Override
	public String gettv_configAbsolutePath() {
		return platform.getTvConfigPath();
	}

	@Override
	public boolean setBootsource(Source source) {
		// Example: a REMEMBER source stores the literal REMEMBER, and an HDMI source stores
		// Ntv.key(source); the result is true whatever the device does.
		platform.setBootSource(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.REMEMBER ? REMEMBER
				: Ntv.key(source));
		return true;
	}

	/** Never null: an unset or unknown setting reads as REMEMBER. */
	@Override
	public Source getBootsource() {
		String name = platform.getBootSource();
		Source source = name == null || name.equals(REMEMBER) ? null : Source.getSourceByName(name);
		return source == null ? Source.Remember() : source;
	}

	/** REMEMBER gives the last played source (null when none was stored). */
	@Override
	public Source loadBootsource() {
		Source boot = getBootsource();
		if (boot.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.REMEMBER) {
			return boot;
		}
		// The value is Base64 text whose decoded bytes SkyTvUtils.toObject turns back into a
		// Source; null, empty or blank text counts as none stored.
		String last = SkyTvConfig.getInstance().getValue(SkyTvSourceManager.TVCONFIG_BOOTSOURCE);
		if (last == null || last.trim().isEmpty()) {
			return null;
		}
		try {
			return SkyTvUtils.toObject(Base64.decode(last.getBytes()), Source.class);
		} catch (Exception e) {
			SkyTVDebug.error("stored boot source unreadable: " + e.getMessage());
			return null;
		}
	}

	@Override
	public Source loadBootsourceStroedBySky() {
		return loadBootsource();
	}

	@Override
	public boolean needLoadBootsourceStroedBySky() {
		return false;
	}

	@Override
	public boolean isPlatformPluginSupportedSource(Source source) {
		switch (source.getSourceNameEnum()) {
		case ATV:
		case AV:
		case HDMI:
		case VGA:
		case YUV:
			// Only these five inputs can qualify, and only when a platform is set and the device
			// reports their key; IPLIVE, VOD, DVBC, DTMB and all other sources get false.
			return platform != null && platform.isSourceSupported(Ntv.key(source));
		default:
			return false;
		}
	}

	@Override
	public synchronized TvPlugin getTVPlugin(Source source) {
		switch (source.getSourceNameEnum()) {
		case IPLIVE:
			return IPLive.getInstance();
		case VOD:
			return VOD.getInstance();
		default:
			break;
		}
		// Unsupported sources yield null, so callers must handle a missing plugin.
		if (!isPlatformPluginSupportedSource(source)) {
			return null;
		}
		TvPlugin plugin = plugins.get(source.id);
		if (plugin == null) {
			switch (source.getSourceNameEnum()) {
			case ATV:
				plugin = new NtvATVPlugin(platform, source);
				break;
			case AV:
				plugin = new NtvAVPlugin(platform, source);
				break;
			case HDMI:
				plugin = new NtvHDMIPlugin(platform, source);
				break;
			case VGA:
				plugin = new NtvVGAPlugin(platform, source);
				break;
			// Only YUV can reach here, because isPlatformPluginSupportedSource passed just the
			// five inputs.
			default:
				plugin = new NtvYUVPlugin(platform, source);
				break;
			}
			plugins.put(source.id, plugin);
		}
		return plugin;
	}

	@Override
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState(Source source) {
		if (isPlatformPluginSupportedSource(source)) {
			return toState(platform.getSignalState(Ntv.key(source)));
		}
		return super.signalState(source);
	}

	@Override
	public void resetToFactoryMode() {
		platform.resetToFactory();
	}

	/** The device has no preset channels, so this is the plain reset. */
	@Override
	public void resetToFactoryModeRestorePreSetChannel() {
		platform.resetToFactory();
	}
}
