/*
 * Holds a Channel and a boolean bSkip together as one Serializable body; the constructor stores
 * both exactly as given.
 */
package com.elraro.tv.api.atv;

import com.elraro.tv.define.object.Channel;

import java.io.Serializable;

public class ATVApiParamsSetSkipChannel implements Serializable {
	public Channel channel;
	public boolean bSkip;

	public ATVApiParamsSetSkipChannel(Channel channel, boolean bSkip) {
		this.channel = channel;
		this.bSkip = bSkip;
	}
}
