/*
 * Declares the callbacks that DVB-C logic uses to drive its search UI. These cover the manual,
 * auto and NIT search dialogs, the frequency-point and manual-search config panels, and the CA
 * region, operator, city and district choosers. Search frequencies and symbol rates are passed as
 * floats, and most dialogs also receive the module mode. Each show call has a matching hide or
 * update call where the UI keeps a dialog open.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;

import java.util.List;

public interface ISkyTvDVBCUI {
	public void showManualSearchDialog(float startFreq, float startSamRate, int qam, DTVChannelUIData.ModuleMode mode);

	public void showAutoSearchDialog(DTVChannelUIData.ModuleMode mode,
			int searchType);

	public void updateSearchDialog(DVBCApiParamsSearchResult result,
			DTVChannelSearchUIData.SEARCH_TYPE type);

	public void hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE type);

	public void showFrequencyPtConfig(float start, float end, float stepFreq, int curPt, DTVChannelUIData.ModuleMode mode);

	public void hideFrequencyPtConfig();


	public void showManualSearchConfigDialog(float start, float end, int qam, DTVChannelUIData.ModuleMode mode);

	public void hideManualSearchConfigDialog();

	public void showNitSearchDialog(DTVChannelUIData.ModuleMode mode, int type);

	public void hideToastFocus();

	public void showCaRegion(List<String> regionList, boolean isEnable);

	/**
	 * The two string lists are passed side by side, and select is an index into the operator
	 * choices.
	 */
	public void showCaOperatorList(List<String> operatorList, List<String> operatorCode, int select, boolean isEnable);

	public void showCityRegion(String city);

	public void showDistrictRegion(String district);

}
