package com.elraro.tv.service.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.ui.rightepg.SkyEventData;

import java.util.List;

/**
 * Takes the banner's channel and its upcoming events for a right-hand EPG view; this program has
 * none that reads them, so nothing is kept.
 */
public class SkyDataCache {
	private static SkyDataCache instance = null;

	public static synchronized SkyDataCache getInstance() {
		if (instance == null) {
			instance = new SkyDataCache();
		}
		return instance;
	}

	private SkyDataCache() {
	}

	public void setCurChannel(Channel channel) {
	}

	public void setEventItemDataCache(List<SkyEventData> list, int index) {
	}

	public void clear() {
	}
}
