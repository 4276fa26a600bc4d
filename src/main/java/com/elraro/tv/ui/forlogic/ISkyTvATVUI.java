/*
 * Declares the calls for showing, refreshing and hiding ATV channel-search popups and the
 * frequency fine dialog; the update and hide calls take the search type, which selects the popup.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData;

public interface ISkyTvATVUI {
    
	public void showAtvManualSearchDialog(int channelNumber, int progress, float frequency, String atvName);
	public void showAtvAutoSearchDialog(float frequency, String atvName);
	public void updateAtvChannelSearchDialog(int channelNumber, int progress, float frequency, String atvName, ATVChannelSearchData.SEARCH_TYPE searchType);
	public void hideAtvChannelSearchDialog(ATVChannelSearchData.SEARCH_TYPE searchType);
	public void showAtvFrequencyFineDialog(int channelNumber, int progress, float frequency, String atvName);
}
