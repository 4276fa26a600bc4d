package com.elraro.tv.framework.ui.uidata.epg;

import java.io.Serializable;

/** Brief of the programme on air; current_time uses the same text form as SkyEPGCurProgItemData.progTimeStr. */
public class SkyEPGTVBriefData implements Serializable {
	public String current_time;
}
