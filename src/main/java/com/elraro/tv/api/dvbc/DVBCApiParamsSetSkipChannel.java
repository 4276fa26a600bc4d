/*
 * Holds a Channel and a boolean bSkip together as one Serializable body; both are stored exactly
 * as given.
 */
package com.elraro.tv.api.dvbc;

import com.elraro.tv.define.object.Channel;

import java.io.Serializable;

public class DVBCApiParamsSetSkipChannel implements Serializable {
	public Channel channel;
	public boolean bSkip;

	public DVBCApiParamsSetSkipChannel(Channel channel, boolean bSkip) {
		this.channel = channel;
		this.bSkip = bSkip;
	}
}
