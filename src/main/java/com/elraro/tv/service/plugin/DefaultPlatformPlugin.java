/*
 * Fallback platform plugin that always reports IPLive as the boot source and accepts boot-source
 * changes without keeping them. It maps a source to the IPLive or VOD singleton plugin and returns
 * null for any other source. It claims no platform-specific sources, and it never needs a boot
 * source loaded from stored settings.
 */
package com.elraro.tv.service.plugin;

import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.defaults.iplive.IPLive;
import com.elraro.tv.framework.plugin.defaults.vod.VOD;
import com.elraro.tv.framework.plugin.platform.PlatformPlugin;

public class DefaultPlatformPlugin extends PlatformPlugin {

	@Override
	public boolean setBootsource(Source source) {
		return true;
	}

	@Override
	public Source loadBootsource() {
		return Source.IPLive();
	}

	@Override
	public Source getBootsource() {
		return Source.IPLive();
	}

	@Override
	public String getName() {
		return "DefaultPlatformPlugin";
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public TvPlugin getTVPlugin(Source source) {
		TvPlugin plugin = null;
		switch (source.getSourceNameEnum()) {
		case IPLIVE:
			plugin = IPLive.getInstance();
			break;
		case VOD:
			plugin = VOD.getInstance();
			break;
		// Sources other than IPLIVE and VOD leave plugin as null, so callers get null back.
		default:
			break;
		}
		return plugin;
	}

	@Override
	public boolean isPlatformPluginSupportedSource(Source source) {
		return false;
	}

	@Override
	public Source loadBootsourceStroedBySky()
	{
		return loadBootsource();
	}

	@Override
	public boolean needLoadBootsourceStroedBySky()
	{
		return false;
	}

}
