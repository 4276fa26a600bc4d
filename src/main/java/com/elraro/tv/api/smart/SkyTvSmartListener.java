package com.elraro.tv.api.smart;

import com.elraro.tv.define.object.Channel;

/** Told when content recognition reports a channel; the returned bytes are ignored. */
public interface SkyTvSmartListener {
	byte[] onChannelRecognized(Channel channel);
}
