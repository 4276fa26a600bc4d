package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;

import java.io.Serializable;

/** Asks for the page of the channel list that holds a given channel. */
public class EPGApiParamsGetChannelListByChannel implements Serializable {
	private Source source;
	private int pageSize;
	private Channel channel;

	public EPGApiParamsGetChannelListByChannel(Source source, int pageSize, Channel channel) {
		this.source = source;
		this.pageSize = pageSize;
		this.channel = channel;
	}

	public Source getSource() {
		return source;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Channel getChannel() {
		return channel;
	}
}
