/*
 * Keeps one channel list plus two maps keyed from channel ids: day lists per channel, and
 * programme lists per channel and day. Every method locks the cache, and clear empties all three
 * at once.
 */
package com.elraro.tv.framework.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logic side's cache of one source: channel list, days per channel, programmes per channel and
 * day. A miss returns null.
 */
public class EPGCache {
	private List<Channel> channelList = null;
	private final Map<String, List<TvTime>> timeEvents = new HashMap<String, List<TvTime>>();
	private final Map<String, List<Programme>> epgEvents = new HashMap<String, List<Programme>>();

	public EPGCache() {
	}

	public synchronized List<Channel> getChannelList() {
		return channelList;
	}

	public synchronized void setChannelList(List<Channel> list) {
		channelList = list;
	}

	public synchronized List<TvTime> getTimeEvent(Channel channel) {
		// A null channel throws; lookup is by id, so any Channel object with the same id hits.
		return timeEvents.get(channel.id);
	}

	public synchronized void addTimeEvent(Channel channel, List<TvTime> list) {
		timeEvents.put(channel.id, list);
	}

	public synchronized List<Programme> getEPGEvent(Channel channel, TvTime time) {
		return epgEvents.get(key(channel, time));
	}

	/**
	 * Replaces any list already stored for that channel and day.
	 */
	public synchronized void addEPGEvent(Channel channel, TvTime time, List<Programme> list) {
		epgEvents.put(key(channel, time), list);
	}

	public synchronized void clear() {
		channelList = null;
		timeEvents.clear();
		epgEvents.clear();
	}

	/**
	 * Any time on the same day gives one key, e.g. 09:00 and 21:00 of one date share that date's
	 * midnight timestamp.
	 */
	private static String key(Channel channel, TvTime time) {
		return channel.id + "@" + time.getStartTimeOfTheDay().timestamp;
	}
}
