package com.elraro.tv.framework.interactive.data;

import com.obbetia.framework.skysdk.util.SkyData;

import java.io.Serializable;

/**
 * One step of an interaction; payload is a SkyData blob keyed by the field names. interMsgData and
 * adData are never null, and step is "" when absent.
 */
public class SkyInteractiveData implements Serializable {
	public InterMsgData interMsgData = new InterMsgData();
	public AD adData = new AD();

	public SkyInteractiveData(byte[] params) {
		SkyData d = new SkyData(params);
		interMsgData.title = d.getString("title");
		String step = d.getString("step");
		interMsgData.step = step == null ? "" : step;
		interMsgData.link_id = d.getString("link_id");
		interMsgData.im_back = d.getString("im_back");
		interMsgData.im_back_content = d.getString("im_back_content");
		interMsgData.isUseAd = d.getString("isUseAd");
		adData.interact_center_bg = d.getString("interact_center_bg");
	}

	public static class InterMsgData implements Serializable {
		public String title;
		public String step = "";
		public String link_id;
		public String im_back;
		public String im_back_content;
		public String isUseAd;
	}

	public static class AD implements Serializable {
		public String interact_center_bg;
	}
}
