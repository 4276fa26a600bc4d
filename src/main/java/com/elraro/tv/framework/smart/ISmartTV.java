/*
 * Callback that SmartTVManager invokes each time a channel is recognized.
 */
package com.elraro.tv.framework.smart;

import com.elraro.tv.define.object.Channel;

public interface ISmartTV {
	void onChannelRecognized(Channel channel);
}
