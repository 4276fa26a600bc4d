package com.elraro.tv.service.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.ui.rightepg.SkyEventData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the banner's channel and its upcoming events for the right-hand EPG view.
 */
public class SkyDataCache {
	private static SkyDataCache instance = null;
	private Channel curChannel = null;
	private List<SkyEventData> eventItemDatas = new ArrayList<SkyEventData>();
	private int eventIndex = 0;

	public static synchronized SkyDataCache getInstance() {
		if (instance == null) {
			instance = new SkyDataCache();
		}
		return instance;
	}

	private SkyDataCache() {
	}

	public synchronized void setCurChannel(Channel channel) {
		curChannel = channel;
	}

	/** Keeps a copy: the caller reuses its list. */
	public synchronized void setEventItemDataCache(List<SkyEventData> list, int index) {
		eventItemDatas = list == null ? new ArrayList<SkyEventData>() : new ArrayList<SkyEventData>(list);
		eventIndex = index;
	}

	public synchronized void clear() {
		curChannel = null;
		eventItemDatas = new ArrayList<SkyEventData>();
		eventIndex = 0;
	}
}
