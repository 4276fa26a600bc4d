package com.elraro.tv.framework.base;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.utils.SkyTvCache;

/**
 * Shared holder of the playing source and channel and of the EPG managers per source id.
 */
public class SkyTvSourceCache {
	private static SkyTvSourceCache instance = null;

	private volatile Source currentSource = null;
	private volatile Channel currentChannel = null;
	private volatile SkyTvCache<String, EPGManager> epgManager = null;

	public static synchronized SkyTvSourceCache getInstance() {
		if (instance == null)
			instance = new SkyTvSourceCache();
		return instance;
	}

	public void setEpgManager(SkyTvCache<String, EPGManager> cache) {
		epgManager = cache;
	}

	public EPGManager getEpgManager(Source source) {
		SkyTvCache<String, EPGManager> c = epgManager;
		return (c == null || source == null) ? null : c.get(source.id);
	}

	public void setCurrentSource(Source source) {
		currentSource = source;
	}

	public Source getCurrentSource() {
		return currentSource;
	}

	public void setCurrentChannel(Channel channel) {
		currentChannel = channel;
	}

	public Channel getCurrentChannel() {
		return currentChannel;
	}
}
