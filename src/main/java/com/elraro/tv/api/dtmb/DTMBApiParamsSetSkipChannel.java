/*
 * Holds a Channel and a boolean bSkip together as one Serializable body; both are stored exactly
 * as given.
 */
package com.elraro.tv.api.dtmb;

import com.elraro.tv.define.object.Channel;

import java.io.Serializable;

public class DTMBApiParamsSetSkipChannel implements Serializable {
	public Channel channel;
	public boolean bSkip;

	public DTMBApiParamsSetSkipChannel(Channel channel, boolean bSkip) {
		this.channel = channel;
		this.bSkip = bSkip;
	}
}
