/*
 * Holds a Channel, a TvTime, a page number and a page size as a Serializable request; all fields
 * are public and mutable, and none is checked.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.TvTime;

import java.io.Serializable;

public class EPGApiParamsGetEpgEventByPage implements Serializable {
	public Channel channel;
	public TvTime time;
	public int page;
	public int page_size;

	public EPGApiParamsGetEpgEventByPage(Channel channel, TvTime time, int page, int page_size) {
		this.channel = channel;
		this.time = time;
		this.page = page;
		this.page_size = page_size;
	}
}
