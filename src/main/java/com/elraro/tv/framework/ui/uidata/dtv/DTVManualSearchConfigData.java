package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

/** Prefill of the DTV manual search form (MHz, rate or band, modulation). */
public class DTVManualSearchConfigData extends TvUIData {
	public enum DTV_TYPE {
		DVBC, DTMB
	}

	public DTV_TYPE dtvType;
	public float startFrequency;
	public float endFrequency;
	public int rate;
	public DTVChannelUIData.ModuleMode currentMode;

	public DTVManualSearchConfigData() {
		super(TvUIDataTypeDef.TYPE_TV_DTV_MANUAL_SEARCH_CONFIG);
	}
}
