/*
 * SkyTvEPGAsyncLoadListener.onHandler decodes this body and passes channel and its list of TvTime
 * values to onGetTimeEvent unchanged.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.TvTime;

import java.io.Serializable;
import java.util.List;

/** Body of TV_CMD_EPG_ON_ASYNC_GET_TIMEEVENT. */
public class EPGApiParamsOnGetTimeEvent implements Serializable {
	public Channel channel;
	public List<TvTime> list;

	public EPGApiParamsOnGetTimeEvent(Channel channel, List<TvTime> list) {
		this.channel = channel;
		this.list = list;
	}
}
