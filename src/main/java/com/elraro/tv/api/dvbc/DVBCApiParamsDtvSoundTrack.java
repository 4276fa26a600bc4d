/*
 * Holds an int index and an IDVBC.SoundTrace curTrack as one Serializable body; both are stored as
 * given, without range or null checks.
 */
package com.elraro.tv.api.dvbc;

import com.elraro.tv.framework.plugin.interfaces.IDVBC;

import java.io.Serializable;

public class DVBCApiParamsDtvSoundTrack implements Serializable {
	public int index;
	public IDVBC.SoundTrace curTrack;

	public DVBCApiParamsDtvSoundTrack(int index, IDVBC.SoundTrace curTrack) {
		this.index = index;
		this.curTrack = curTrack;
	}
}
