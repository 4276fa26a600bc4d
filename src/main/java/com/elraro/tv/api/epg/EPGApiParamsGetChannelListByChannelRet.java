package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;

import java.io.Serializable;
import java.util.List;

/** A page of channels and its page number. */
public class EPGApiParamsGetChannelListByChannelRet implements Serializable {
	public List<Channel> list;
	public int page;

	public EPGApiParamsGetChannelListByChannelRet(List<Channel> list, int page) {
		this.list = list;
		this.page = page;
	}
}
