package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.define.object.Channel;

/**
 * A source that plays channels; switching channels inside the source goes through run(Channel).
 */
public interface ILiveSource {
	Channel getCurrentChannel();
}
