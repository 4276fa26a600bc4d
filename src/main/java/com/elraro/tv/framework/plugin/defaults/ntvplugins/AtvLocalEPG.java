package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.epg.i.ICategoryEPG;

import java.util.ArrayList;
import java.util.List;

/**
 * The analog channel list, read from the device's channel table. Analog channels carry no events.
 */
public class AtvLocalEPG extends LocalEPG {
	private final TVPlatformDefaultImp device;
	private List<Channel> channels = null;

	public AtvLocalEPG(TVPlatformDefaultImp device) {
		this.device = device;
	}

	/** Channel "ATV_<n>" for table entry n; index and mapindex are n. */
	static Channel toChannel(TVPlatformDefaultImp.AtvChannel c) {
		Channel ch = new Channel("ATV_" + c.number, c.name.isEmpty() ? String.valueOf(c.number) : c.name);
		ch.index = c.number;
		ch.mapindex = c.number;
		ch.source = Source.ATV();
		ch.type = Channel.CHANNEL_TYPE.TV;
		ch.bSkip = c.skip;
		return ch;
	}

	/** Re-reads the table (after a search, fine tune or reset) and tells the EPG manager. */
	@Override
	public void update(String[] params) {
		synchronized (this) {
			channels = null;
		}
		getChannelList();
		if (updateListener != null) {
			updateListener.onEPGUpdate(this, params);
		}
	}

	@Override
	public synchronized List<Channel> getChannelList() {
		if (channels == null) {
			channels = new ArrayList<Channel>();
			for (TVPlatformDefaultImp.AtvChannel c : device.atvGetChannels()) {
				channels.add(toChannel(c));
			}
		}
		return channels;
	}

	@Override
	public List<TvTime> getTimeEvent(Channel channel) {
		return new ArrayList<TvTime>();
	}

	@Override
	public List<Programme> getEPGEvent(Channel channel, TvTime time) {
		return new ArrayList<Programme>();
	}

	@Override
	public List<Programme> getEPGEventFromNow(Channel channel) {
		return new ArrayList<Programme>();
	}

	@Override
	public ICategoryEPG getCategoryEPG() {
		return null;
	}
}
