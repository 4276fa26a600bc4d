package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

/**
 * State of a DTV search popup. The constructor argument picks the popup: the NIT popup for
 * DVBC_ALL_CHANNEL_SEARCH, the channel search popup otherwise. searchType.toString() is the exit title.
 */
public class DTVChannelSearchUIData extends TvUIData {
	public enum SEARCH_TYPE {
		DVBC_AUTO_SEARCH, DVBC_MANUAL_SEARCH, DVBC_ALL_CHANNEL_SEARCH, DTMB_AUTO_SEARCH, DTMB_MANUAL_SEARCH
	}

	public SEARCH_TYPE searchType;
	/** Display text, e.g. "474.00 MHZ". */
	public String crtFrequency;
	public int rate;
	public DTVChannelUIData.ModuleMode mode;
	public int progress, signalQuality, signalIntensity, tvChannelCount, radioChannelCount, otherChannelCount;

	public DTVChannelSearchUIData(SEARCH_TYPE searchType) {
		super(searchType == SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH ? TvUIDataTypeDef.TYPE_TV_DVBC_NITSEARCH
				: TvUIDataTypeDef.TYPE_TV_DTV_CHANNEL_SEARCH);
		this.searchType = searchType;
	}
}
