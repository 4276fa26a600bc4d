/*
 * Turns a command name and a serialized body into a call to one of four abstract callbacks.
 * onHandler matches cmd against CMDS, decodes the body with SkyTvUtils.toObject into the matching
 * params class, and passes that object's fields on as separate arguments. Subclasses supply the
 * four callbacks, and getHandleCmds lets a dispatcher register exactly the names that onHandler
 * accepts.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.List;

/**
 * Receives asynchronous EPG load results, either called directly in-process or as one of the
 * TV_CMD_EPG_ON_ASYNC_* commands through onHandler.
 */
public abstract class SkyTvEPGAsyncLoadListener {
	/** Returned by onHandler for a command it does not know; compare with ==. */
	public static final byte[] NOT_HANDLED = new byte[0];

	/**
	 * onHandler tests CMDS[0] to CMDS[3] by position, so reordering this array without reordering
	 * the branches would send bodies to the wrong decoder and callback.
	 */
	private static final String[] CMDS = { TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_CHANNELLIST.toString(),
			TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_TIMEEVENT.toString(), TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_EPGEVENT.toString(),
			TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_EPGEVENTFROMNOW.toString() };

	public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		// Calling equals on the constant means a null cmd matches no branch and ends at
		// NOT_HANDLED instead of throwing.
		if (CMDS[0].equals(cmd)) {
			EPGApiParamsOnGetChannelList p = SkyTvUtils.toObject(body, EPGApiParamsOnGetChannelList.class);
			// When toObject yields null, NOT_HANDLED is returned in place of a callback call, so
			// callbacks never receive a null params object.
			return p == null ? NOT_HANDLED : onGetChannelList(p.source, p.list);
		} else if (CMDS[1].equals(cmd)) {
			EPGApiParamsOnGetTimeEvent p = SkyTvUtils.toObject(body, EPGApiParamsOnGetTimeEvent.class);
			return p == null ? NOT_HANDLED : onGetTimeEvent(p.channel, p.list);
		} else if (CMDS[2].equals(cmd)) {
			EPGApiParamsOnGetEPGEvent p = SkyTvUtils.toObject(body, EPGApiParamsOnGetEPGEvent.class);
			return p == null ? NOT_HANDLED : onGetEPGEvent(p.channel, p.time, p.list);
		} else if (CMDS[3].equals(cmd)) {
			EPGApiParamsOnGetEPGEventFromNow p = SkyTvUtils.toObject(body, EPGApiParamsOnGetEPGEventFromNow.class);
			return p == null ? NOT_HANDLED : onGetEPGEventFromNow(p.channel, p.list);
		}
		return NOT_HANDLED;
	}

	/** The commands onHandler understands. */
	public String[] getHandleCmds() {
		// Returns a copy, so a caller that changes the result cannot change the array onHandler
		// matches against.
		return CMDS.clone();
	}

	public abstract byte[] onGetChannelList(Source source, List<Channel> list);

	public abstract byte[] onGetTimeEvent(Channel channel, List<TvTime> list);

	public abstract byte[] onGetEPGEvent(Channel channel, TvTime time, List<Programme> list);

	public abstract byte[] onGetEPGEventFromNow(Channel channel, List<Programme> list);
}
