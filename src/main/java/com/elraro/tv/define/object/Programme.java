/*
 * Carries one programme's start and end time, channel id and index, and forwards the post-decode
 * hook to both times.
 */
package com.elraro.tv.define.object;

/**
 * An EPG event of a channel.
 */
public class Programme extends SkyTvObject {
	private static final long serialVersionUID = 1L;

	public TvTime startTime;
	public TvTime endTime;
	public String channelID;
	public int index;

	public Programme() {
	}

	public Programme(String id, String name) {
		super(id, name);
	}

	@Override
	public void afterDeserialize() {
		// Either time may be null.
		if (startTime != null) {
			startTime.afterDeserialize();
		}
		if (endTime != null) {
			endTime.afterDeserialize();
		}
	}
}
