/*
 * Holds a Channel and a TvTime as a Serializable request. The fields are private and have getters
 * only, so both values are fixed once the constructor has run.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.TvTime;

import java.io.Serializable;

public class EPGApiParamsGetEpgEvent implements Serializable {
	private Channel channel;
	private TvTime time;

	public EPGApiParamsGetEpgEvent(Channel channel, TvTime time) {
		this.channel = channel;
		this.time = time;
	}

	public Channel getChannel() {
		return channel;
	}

	public TvTime getTime() {
		return time;
	}
}
