/*
 * Declares the callbacks that DTMB channel-search logic calls to open, refresh and close the
 * manual, manual-config and auto search dialogs, with each result update tagged by its search
 * type.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;

public interface ISkyTvDTMBUI {
	public void showManualSearchDialog(int group, int channel, int startFreq, int bw);
	public void showManualSearchConfigDialog(int startFreq, int endFreq, int lock_range, int count);
	public void hideManualSearchConfigDialog();
	public void showAutoSearchDialog(DTVChannelUIData.ModuleMode mode);
	/**
	 * The type argument tells the UI which open search dialog the result belongs to.
	 */
	public void updateSearchDialog(DTMBApiParamsSearchResult result, DTVChannelSearchUIData.SEARCH_TYPE type);
	public void hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE type);
}
