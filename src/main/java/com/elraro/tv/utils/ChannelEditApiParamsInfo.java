package com.elraro.tv.utils;

import java.io.Serializable;

/**
 * The channel a channel-edit action (delete) applies to.
 */
public class ChannelEditApiParamsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String channelId;
	public String channelName;
	/** Name of a Channel.CHANNEL_TYPE constant. */
	public String channelType;
	/** The channel's mapindex. */
	public int channelIndex;

	public ChannelEditApiParamsInfo(String channelId, String channelName, String channelType, int channelIndex) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelType = channelType;
		this.channelIndex = channelIndex;
	}
}
