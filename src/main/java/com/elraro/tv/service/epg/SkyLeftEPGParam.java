package com.elraro.tv.service.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;

import java.util.List;

/**
 * Parameter holders of SkyLeftEPGDataGet.
 */
public class SkyLeftEPGParam {
	/** New user numbers: indexes.get(i) for channels.get(i) of source. */
	public static class SORT_CHANNELLIST_PARAM {
		public List<Channel> channels;
		public List<Integer> indexes;
		public Source source;

		public SORT_CHANNELLIST_PARAM(List<Channel> channels, List<Integer> indexes, Source source) {
			this.channels = channels;
			this.indexes = indexes;
			this.source = source;
		}
	}
}
