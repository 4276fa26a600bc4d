package com.elraro.tv.framework.ui.uidata.epg;

import java.io.Serializable;

/** One programme row: time text and name. */
public class SkyEPGCurProgItemData implements Serializable {
	public String progTimeStr;
	public String progNameStr;
}
