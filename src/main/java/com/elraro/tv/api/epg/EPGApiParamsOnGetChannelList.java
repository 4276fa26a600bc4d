/*
 * SkyTvEPGAsyncLoadListener.onHandler decodes this body and passes source and list straight to
 * onGetChannelList; a null list is forwarded as it is.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;

import java.io.Serializable;
import java.util.List;

/** Body of TV_CMD_EPG_ON_ASYNC_GET_CHANNELLIST. */
public class EPGApiParamsOnGetChannelList implements Serializable {
	public Source source;
	public List<Channel> list;

	public EPGApiParamsOnGetChannelList(Source source, List<Channel> list) {
		this.source = source;
		this.list = list;
	}
}
