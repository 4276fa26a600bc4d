/*
 * SkyTvEPGAsyncLoadListener.onHandler decodes this body and passes channel, time and list, in that
 * order, to onGetEPGEvent; no field is checked for null first.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;

import java.io.Serializable;
import java.util.List;

/** Body of TV_CMD_EPG_ON_ASYNC_GET_EPGEVENT. */
public class EPGApiParamsOnGetEPGEvent implements Serializable {
	public Channel channel;
	public TvTime time;
	public List<Programme> list;

	public EPGApiParamsOnGetEPGEvent(Channel channel, TvTime time, List<Programme> list) {
		this.channel = channel;
		this.time = time;
		this.list = list;
	}
}
