package com.elraro.tv.framework.plugin.third.apk;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.platform.PlatformPlugin;
import com.elraro.tv.utils.SkyTvConfig;

/**
 * A source plugin shipped by an external apk (package com.elraro.tv.external.source.*). It can be
 * switched on and off by the user; the choice is kept in SkyTvConfig.
 */
public abstract class ExternalSourceApk extends TvPlugin {
	/** The TV service, set once it is connected; external plugins send their commands through it. */
	public static SkyApplication.SkyCmdConnectorListener cmdConnectorListener = null;

	public abstract Source getSource();

	/** The platform plugin, for sources that need the platform's help; no source here does. */
	public void setExternalSourceApkListener(PlatformPlugin platformPlugin) {
	}

	/** SkyTvConfig key of the source's enable flag. */
	public static String getEnableID(ExternalSourceApk apk) {
		return "EXTERNAL_SOURCE_ENABLE_" + apk.getSource().id;
	}

	public void enableSource(boolean enable) {
		SkyTvConfig.getInstance().addValue(getEnableID(this), String.valueOf(enable));
	}

	/** Enabled unless switched off. */
	public boolean enable() {
		return !"false".equals(SkyTvConfig.getInstance().getValue(getEnableID(this)));
	}
}
