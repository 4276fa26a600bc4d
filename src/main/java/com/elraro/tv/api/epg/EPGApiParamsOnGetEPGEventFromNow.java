/*
 * SkyTvEPGAsyncLoadListener.onHandler decodes this body and passes channel and list to
 * onGetEPGEventFromNow; neither field is checked for null.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;

import java.io.Serializable;
import java.util.List;

/** Body of TV_CMD_EPG_ON_ASYNC_GET_EPGEVENTFROMNOW. */
public class EPGApiParamsOnGetEPGEventFromNow implements Serializable {
	public Channel channel;
	public List<Programme> list;

	public EPGApiParamsOnGetEPGEventFromNow(Channel channel, List<Programme> list) {
		this.channel = channel;
		this.list = list;
	}
}
