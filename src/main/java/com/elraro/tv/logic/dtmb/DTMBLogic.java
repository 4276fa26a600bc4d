/*
 * Drives the DTMB channel searches on top of ExternalApi.dtmbApi. Start methods set the search
 * state and hand a listener to the api. The listener's Start, Process and End callbacks show,
 * update and hide the search dialog, and End runs searchEnd to restore keys, screen saver, banner
 * and search flag. Manual search takes two calls: startManualSearch only opens a form filled from
 * the stored frequency, and startDTMBManualSearchFromUi then stores the chosen range in fields
 * that the manual Start callback reads for its dialog. dtmbExitSearch stops a search on a
 * background task, and init registers the menu row through TvLogic.
 */
package com.elraro.tv.logic.dtmb;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.system.data.TCRetData;
import com.elraro.tv.R;
import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dtmb.DTMBAutoSearchListener;
import com.elraro.tv.api.dtmb.DTMBManualSearchListener;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.logicapi.framework.DTMBLogicApi;
import com.elraro.tv.framework.logicapi.framework.TvLogicSetFunction;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.framework.ui.uidata.TCNoneSetData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData.SEARCH_TYPE;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuData;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuItem;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.logic.system.SystemLogic;
import com.elraro.tv.logic.utils.BroadcastKeyManager;
import com.elraro.tv.logic.utils.ScreenDisplayManager;
import com.elraro.tv.logic.utils.SwitchChannelManager;
import com.elraro.tv.logic.utils.TvUtils;
import com.elraro.tv.logic.utils.UserCollectManager;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.SkyFloatUIExistUtil;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;

/**
 * DTMB searches with their dialogs; the DTMB twin of DVBCLogic. Frequencies are MHz, the band
 * (bandwidth) 8 MHz unless the manual form says otherwise.
 */
public class DTMBLogic extends TvLogic implements DTMBLogicApi {
	/** Menu command that opens the DTMB search menu (TV menu asset). */
	public static final String DTMB_SHOW_SEARCH_MENU = "DTMB_SHOW_SEARCH_MENU";
	/**
	 * Fallback start and end frequency in MHz, used when the stored frequency is missing or
	 * unreadable.
	 */
	private static final int DEFAULT_FREQUENCY = 474;
	/**
	 * Bandwidth in MHz used by the form, and by the manual dialog until the form supplies one.
	 */
	private static final int DEFAULT_BAND = 8;
	private static final byte[] RET = Boolean.TRUE.toString().getBytes();
	private static DTMBLogic instance = null;

	/** Range of the manual search in progress, for its dialog. */
	private int manualStart = DEFAULT_FREQUENCY;
	private int manualEnd = DEFAULT_FREQUENCY;
	private int manualBand = DEFAULT_BAND;

	/**
	 * Synchronized lazy singleton, the same as in ATVLogic.
	 */
	public static synchronized DTMBLogic getInstance() {
		if (instance == null)
			instance = new DTMBLogic();
		return instance;
	}

	private DTMBLogic() {
	}

	/**
	 * TvLogic.init registers dtmbShowSearchMenu under DTMB_SHOW_SEARCH_MENU by reflection over the
	 * instance fields.
	 */
	@Override
	public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		super.init(context, listener);
	}

	/**
	 * Unlike the ATV version, the banner is shown after both searches whenever there is a current
	 * source; the search flag is cleared last.
	 */
	private void searchEnd(SEARCH_TYPE type) {
		SkyTvUI.getInstance().getDTMBUI().hideSearchDialog(type);
		TvLogicManager.getInstance().updateCurrentSourceEPG();
		BroadcastKeyManager.getInstance().enableTvSearchKeys();
		NoSignalManager.getInstance().allowScreenSaverFunc();
		Source source = TvLogicManager.getInstance().getCurrentSource();
		if (source != null)
			ScreenDisplayManager.getInstance().showScreenDisplay(source, SwitchChannelManager.getInstance().getCurrentChannel(), false, true, false);
		NoSignalManager.getInstance().updateSearchGuideFlag(source);
		SystemLogic.getInstance().setSearchFlag(false);
	}

	/** A search that did not start sends no End: undo the start steps. */
	private static boolean started(boolean ret) {
		// Restores only the screen saver and the flag, because the search keys are disabled only
		// by the Start callbacks.
		if (!ret) {
			NoSignalManager.getInstance().allowScreenSaverFunc();
			SystemLogic.getInstance().setSearchFlag(false);
		}
		return ret;
	}

	public DTMBAutoSearchListener autoSearchListener = new DTMBAutoSearchListener() {
		@Override
		public byte[] onDTMBAutoSearchStart() {
			BroadcastKeyManager.getInstance().disableTvSearchKeys();
			// The auto search dialog is always opened in QAM64 mode.
			SkyTvUI.getInstance().getDTMBUI().showAutoSearchDialog(DTVChannelUIData.ModuleMode.QAM64);
			// Auto search empties the DTMB favourites and the left EPG data at its start; manual
			// search clears the left EPG data only at its end.
			UserCollectManager.getInstance().clearCollectList(Source.DTMB());
			SkyLeftEPGDataGet.getInstance().clear();
			return RET;
		}

		@Override
		public byte[] onDTMBAutoSearchProcess(DTMBApiParamsSearchResult result) {
			SkyTvUI.getInstance().getDTMBUI().updateSearchDialog(result, SEARCH_TYPE.DTMB_AUTO_SEARCH);
			return RET;
		}

		@Override
		public byte[] onDTMBAutoSearchEnd() {
			searchEnd(SEARCH_TYPE.DTMB_AUTO_SEARCH);
			return RET;
		}
	};

	public DTMBManualSearchListener manualSearchListener = new DTMBManualSearchListener() {
		@Override
		public byte[] onDTMBManualSearchStart() {
			BroadcastKeyManager.getInstance().disableTvSearchKeys();
			// Shows the range stored by startDTMBManualSearchFromUi; before any such call, that
			// range is 474 to 474 MHz with an 8 MHz band.
			SkyTvUI.getInstance().getDTMBUI().showManualSearchDialog(manualStart, manualEnd, manualBand, 0);
			return RET;
		}

		@Override
		public byte[] onDTMBManualSearchProcess(DTMBApiParamsSearchResult result) {
			SkyTvUI.getInstance().getDTMBUI().updateSearchDialog(result, SEARCH_TYPE.DTMB_MANUAL_SEARCH);
			return RET;
		}

		@Override
		public byte[] onDTMBManualSearchEnd() {
			searchEnd(SEARCH_TYPE.DTMB_MANUAL_SEARCH);
			// Runs after searchEnd has already updated the current source's EPG.
			SkyLeftEPGDataGet.getInstance().clear();
			return RET;
		}
	};

	@Override
	public boolean startAutoSearch() {
		// The same start steps as ATVLogic's searchStart, written inline.
		SystemLogic.getInstance().setSearchFlag(true);
		ScreenDisplayManager.getInstance().hideScreenDisplay();
		NoSignalManager.getInstance().disableScreenSaverFunc();
		TvUtils.set3DmodeOff();
		return started(ExternalApi.getInstance().dtmbApi.startDTMBAutoSearch(autoSearchListener));
	}

	/** Opens the manual search form, filled with the stored main frequency. */
	@Override
	public boolean startManualSearch() {
		// Only the OSD is hidden here. The search flag and the screen saver change only when the
		// form starts the search.
		ScreenDisplayManager.getInstance().hideScreenDisplay();
		int freq = DEFAULT_FREQUENCY;
		DVBCApiParamsDtvFrequencySetting val = ExternalApi.getInstance().dtmbApi.getDtvFrequency();
		if (val != null) {
			try {
				// Parsed as a float and then truncated: "474.0" and "474.9" both give 474. A null
				// or non-numeric value throws, is caught and leaves 474.
				freq = (int) Float.parseFloat(val.mainFrequency);
			} catch (Exception e) {
				SkyTVDebug.debug("DTMB stored frequency unreadable: " + val.mainFrequency);
			}
		}
		// Start and end are both set to the stored frequency, with the default band.
		SkyTvUI.getInstance().getDTMBUI().showManualSearchConfigDialog(freq, freq, DEFAULT_BAND, 0);
		return true;
	}

	@Override
	public boolean startDTMBManualSearchFromUi(float startFrequency, float endFrequency, float band) {
		SystemLogic.getInstance().setSearchFlag(true);
		TvUtils.set3DmodeOff();
		// The casts truncate, so 474.9 becomes 474; these stored values are what the manual Start
		// callback displays.
		manualStart = (int) startFrequency;
		manualEnd = (int) endFrequency;
		manualBand = (int) band;
		boolean ret = ExternalApi.getInstance().dtmbApi.startDTMBManualSearch(manualStart, manualEnd, manualBand, 0, manualSearchListener);
		// The screen saver is disabled after the api call returns, and started re-enables it if
		// that call returned false.
		NoSignalManager.getInstance().disableScreenSaverFunc();
		return started(ret);
	}

	/** Stops the search named by a DTVChannelSearchUIData.SEARCH_TYPE; its End hides the dialog. */
	@Override
	public boolean dtmbExitSearch(String selectTitle) {
		// Always asynchronous and always returns true. The stop result is dropped, and a title
		// that matches neither search does nothing.
		SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
			@Override
			public void doAsyncTask(Object params) {
				SkyTVDebug.debug("dtmbExitSearch " + params);
				if (SEARCH_TYPE.DTMB_AUTO_SEARCH.toString().equals(params))
					ExternalApi.getInstance().dtmbApi.stopDTMBAutoSearch();
				else if (SEARCH_TYPE.DTMB_MANUAL_SEARCH.toString().equals(params))
					ExternalApi.getInstance().dtmbApi.stopDTMBManualSearch();
			}
		}, selectTitle);
		return true;
	}

	/** TV menu row: the DTMB search select menu (auto, manual). */
	private TvLogicSetFunction dtmbShowSearchMenu = new TvLogicSetFunction(DTMB_SHOW_SEARCH_MENU) {
		@Override
		public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
			SelectMenuData data = new SelectMenuData();
			data.channelType = SelectMenuData.CHANNEL.DTMB;
			// Two action rows, labelled with the ATV search string resources.
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_AUTO_SEARCH), SelectMenuData.SELECTMENU_CMD.DTMB_AUTO_SEARCH.toString(), new TCNoneSetData()));
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_MANUAL_SEARCH), SelectMenuData.SELECTMENU_CMD.DTMB_MANUAL_SEARCH.toString(), new TCNoneSetData()));
			// With no popup manager the result is false and nothing is shown.
			if (SkyTVPopupUIManager.getInstance() == null)
				return new TCRetData(false);
			SkyFloatUIExistUtil.getInstance().setFloatUIExistFlag(true);
			SkyTVPopupUIManager.getInstance().show(data);
			return new TCRetData(true);
		}
	};
}
