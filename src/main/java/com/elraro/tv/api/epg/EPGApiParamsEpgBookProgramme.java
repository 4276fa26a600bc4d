/*
 * Serializable pair handed in a list to EpgBookProgrammerListener.onBookProgrammerCallBack; both
 * references are stored as given, without null checks.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;

import java.io.Serializable;

/** A booked programme and its channel. */
public class EPGApiParamsEpgBookProgramme implements Serializable {
	public Channel channel;
	public Programme programme;

	public EPGApiParamsEpgBookProgramme(Channel channel, Programme programme) {
		this.channel = channel;
		this.programme = programme;
	}
}
