package com.elraro.tv.framework.plugin.defaults.iplive;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;
import com.elraro.tv.framework.plugin.platform.source.IPLIVEPlugin;

/**
 * Default network-live source: remembers the channel it was asked to play; its channel data comes
 * from the IPLive EPG manager the source manager builds.
 */
public class IPLive extends IPLIVEPlugin implements ILiveSource {
	private static IPLive instance = null;
	private volatile Channel currentChannel = null;

	public static synchronized IPLive getInstance() {
		if (instance == null) {
			instance = new IPLive();
		}
		return instance;
	}

	private IPLive() {
	}

	@Override
	public String prepare() {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Source source) {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Source source, Channel channel) {
		return channel == null ? run(source) : run(channel);
	}

	@Override
	public String run(Channel channel) {
		currentChannel = channel;
		return TVPLUGIN_RET_OK;
	}

	@Override
	public Channel getCurrentChannel() {
		return currentChannel;
	}
}
