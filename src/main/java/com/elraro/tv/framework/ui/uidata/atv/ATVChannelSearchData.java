package com.elraro.tv.framework.ui.uidata.atv;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

/** State of the ATV search popup; searchType.toString() is the exit title. */
public class ATVChannelSearchData extends TvUIData {
	public enum SEARCH_TYPE {
		AUTO_SEARCH, MANUAL_SEARCH, FREQUENCY_ADJUST
	}

	public SEARCH_TYPE searchType;
	public int count;
	/** Display text, e.g. "55.25 MHZ". */
	public String frequency;
	public int progress;
	public String segment;

	public ATVChannelSearchData() {
		super(TvUIDataTypeDef.TYPE_TV_ATV_CHANNEL_SEARCH);
	}
}
