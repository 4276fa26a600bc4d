/*
 * Singleton source plugin whose prepare and all three run overloads report success without doing
 * any work. TvPlatformPlugin hands out this one instance for every VOD source.
 */
package com.elraro.tv.framework.plugin.defaults.vod;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.platform.source.VODPlugin;

/**
 * Default video-on-demand source; playback is left to the VOD application.
 */
public class VOD extends VODPlugin {
	private static VOD instance = null;

	/**
	 * Created on first call; synchronized so that concurrent first calls still create only one
	 * instance.
	 */
	public static synchronized VOD getInstance() {
		if (instance == null) {
			instance = new VOD();
		}
		return instance;
	}

	private VOD() {
	}

	@Override
	public String prepare() {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Source source) {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Source source, Channel channel) {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Channel channel) {
		return TVPLUGIN_RET_OK;
	}
}
