/*
 * Declares the DVBC operations that the menus and popups call. These cover auto, manual and NIT
 * searches with start and stop pairs, frequency setup, CA operator and location choice, and audio,
 * subtitle and skip options. They also open service, info and delete dialogs. Actions report
 * success as a boolean, and row getters return TC set-data objects.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.tv.framework.ui.uidata.dtv.CASettingUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;

import java.util.List;

/** DVBC actions of the menus and popups. */
public interface DVBCLogicApi {
	boolean startAutoSearch();

	boolean stopAutoSearch();

	boolean showFrequencySetMenu();

	boolean startDVBCManualSearch();

	/**
	 * Frequencies and symbol rate come in as floats straight from UI input, together with the
	 * modulation mode from the UI data.
	 */
	boolean startDVBCManualSearchFromUi(float startFrequency, float endFrequency, float symbolRate,
			DTVChannelUIData.ModuleMode mode);

	boolean stopDVBCManualSearch();

	boolean startDVBCNitSearch();

	boolean stopDVBCNitSearch();

	boolean dvbcFrequencySet(float videoVod, float mainFrequency, float loaderFrequency, float symbolRate,
			String mode);

	boolean dvbcExitSearch(String selectTitle, boolean isAsync);

	String getCaOperatorList();

	/**
	 * This overload takes a location list and returns CASettingUIData, while the overload above
	 * returns a String.
	 */
	CASettingUIData getCaOperatorList(List<String> locationList);

	boolean setCaOperator(int selectIndex, boolean isAsync);

	boolean setUiAlerOnKey(int selectIndex);

	boolean setCaLocation(String params);

	boolean exitSetLocation();

	/**
	 * Region selection goes step by step: start, then a city choice given a province, then a
	 * district choice given a city.
	 */
	boolean startSelectRegion();

	boolean startSelectCityRegion(String province);

	boolean startSelectDistictRegion(String city);

	/**
	 * Each getter below returns the row data for a menu, and its paired setter takes the index the
	 * user chose in that row.
	 */
	TCEnumSetData getSoundChannel();

	boolean setSoundChannel(int selectIndex);

	TCEnumSetData getSoundTrack();

	boolean setSoundTrack(int selectIndex);

	TCEnumSetData getSwitchChannelMode();

	boolean setSwitchChannelMode(int selectIndex);

	TCRangeSetData getVolumeCompensation();

	boolean setVolumeCompensation(int selectIndex);

	boolean startServiceTV();

	boolean startServiceBroadcast();

	boolean showChannelInfo();

	boolean showDtvInfo();

	boolean showDvbcServiceMenu();

	boolean showCASettingMenu();

	boolean dvbcMenuSetChannelSkip(int selectIndex);

	TCSwitchSetData dvbcMenuGetChannelSkip();

	TCEnumSetData getDVBCSubTitle();

	boolean setDVBCSubTitle(int selectIndex);

	boolean showDeleteChannelDialog();
}
