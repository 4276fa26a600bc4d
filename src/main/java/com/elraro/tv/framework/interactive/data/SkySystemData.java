package com.elraro.tv.framework.interactive.data;

import com.obbetia.framework.skysdk.util.SkyData;

import java.io.Serializable;

/** A system message pushed by the interaction service; payload is a SkyData blob with key "content". */
public class SkySystemData implements Serializable {
	public MsgData msgData = new MsgData();

	public SkySystemData(byte[] params) {
		msgData.content = new SkyData(params).getString("content");
	}

	public static class MsgData implements Serializable {
		public String content;
	}
}
