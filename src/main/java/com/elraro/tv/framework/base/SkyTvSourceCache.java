package com.elraro.tv.framework.base;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.utils.SkyTvCache;

/**
 * Shared holder of the playing source. The channel and the EPG managers it is handed are not read
 * back from here.
 */
public class SkyTvSourceCache {
	private static SkyTvSourceCache instance = null;

	private volatile Source currentSource = null;

	public static synchronized SkyTvSourceCache getInstance() {
		if (instance == null)
			instance = new SkyTvSourceCache();
		return instance;
	}

	public void setEpgManager(SkyTvCache<String, EPGManager> cache) {
	}

	public void setCurrentSource(Source source) {
		currentSource = source;
	}

	public Source getCurrentSource() {
		return currentSource;
	}

	public void setCurrentChannel(Channel channel) {
	}
}
