/*
 * Declares ten callbacks for TV system events, grouped as restart and release, signal and plug
 * state, paired start and done notices for source and channel switches, window focus, and signal
 * format.
 */
package com.elraro.tv.api.system;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;

import java.util.List;

/** In-process listener of the TV system events; the returned bytes are ignored. */
public interface SkyTvSystemListener {
	byte[] onSkyTvRestart(Source source);

	byte[] onSkyTvReleased(Source source);

	byte[] onSkyTvSignalChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE signalState);

	/**
	 * The from and to parameters match the fields of SystemApiParamsOnSwitchSourceDone, which
	 * serves as the body of both the start and the done callbacks.
	 */
	byte[] onSwitchSourceStart(Source from, Source to);

	byte[] onSwitchSourceDone(Source from, Source to);

	byte[] onSwitchChannelStart(Channel channel);

	byte[] onSwitchChannelDone(Channel channel);

	byte[] onSkyTvWindowFocusChanged(boolean hasFocus);

	byte[] onSkyTvSignalFormatChanged(List<String> infoList);

	/**
	 * Takes the same Source and SOURCE_SIGNAL_STATE pair as onSkyTvSignalChanged, the same pair
	 * held by SystemApiParamsOnSignalChanged.
	 */
	byte[] onSkyTvSignalPlugStateChange(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE signalState);
}
