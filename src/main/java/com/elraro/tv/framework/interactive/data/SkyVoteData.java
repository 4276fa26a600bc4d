package com.elraro.tv.framework.interactive.data;

import com.obbetia.framework.skysdk.util.SkyData;

import java.io.Serializable;

/** A vote; payload is a SkyData blob with key "title". */
public class SkyVoteData implements Serializable {
	public String title;

	public SkyVoteData(byte[] params) {
		title = new SkyData(params).getString("title");
	}
}
