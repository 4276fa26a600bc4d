/*
 * Drives the analogue TV searches and the colour and sound system menu rows on top of
 * ExternalApi.atvApi. Each start method runs searchStart and hands a listener to the api. If the
 * api returns false, started rolls back part of that start. The listener's Start, Process and End
 * callbacks show, update and hide the search dialog, and End runs searchEnd to give back the keys,
 * the screen saver and the search flag. A search is stopped by its SEARCH_TYPE name through
 * atvExitSearch. The menu getters cache the value lists they fetched, so the setters can turn a
 * menu index back into an enum value.
 */
package com.elraro.tv.logic.atv;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCRetData;
import com.elraro.tv.R;
import com.elraro.tv.api.atv.ATVAutoSearchListener;
import com.elraro.tv.api.atv.ATVFrequencyTrimListener;
import com.elraro.tv.api.atv.ATVManualSearchListener;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.logicapi.framework.ATVLogicApi;
import com.elraro.tv.framework.logicapi.framework.TvLogicSetFunction;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.framework.ui.uidata.TCNoneSetData;
import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData.SEARCH_TYPE;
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
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.logic.utils.UserCollectManager;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.SkyFloatUIExistUtil;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * ATV searches (auto, manual seek, fine tune) with their dialogs, and the colour/sound system
 * menu rows. Frequencies are kHz; Left/Right steps arrive as 0/1 (1 = towards higher frequency).
 */
public class ATVLogic extends TvLogic implements ATVLogicApi {
	/** Menu command that opens the ATV search menu (TV menu asset). */
	public static final String ATV_SHOW_SEARCH_MENU = "ATV_SHOW_SEARCH_MENU";
	/**
	 * Step passed to the api for each Left/Right press during a manual seek: 1000 kHz, which is 1
	 * MHz.
	 */
	private static final float MANUAL_STEP_KHZ = 1000f;
	/**
	 * Step passed for each press during fine tune: 50 kHz, so twenty presses add up to one manual
	 * step.
	 */
	private static final float FINE_STEP_KHZ = 50f;
	/**
	 * Reply of every listener callback: the bytes of the string "true", one shared array for all
	 * calls.
	 */
	private static final byte[] RET = Boolean.TRUE.toString().getBytes();
	/**
	 * Created on the first getInstance call; the private constructor leaves no other way to make
	 * one.
	 */
	private static ATVLogic instance = null;

	/** Value lists behind the last menu getters; the setters index into them. */
	private List<SkyTvDefine.COLORSYSTEM> colorSystemValues = null;
	/**
	 * Filled by the private atvMenuGetSoundSystem, which runs when the search menu is built or
	 * when atvMenuSetSoundSystem finds the list still null.
	 */
	private List<SkyTvDefine.SOUNDSYSTEM> soundSystemValues = null;

	/**
	 * Synchronized, so two threads calling first at the same time still get the same object.
	 */
	public static synchronized ATVLogic getInstance() {
		if (instance == null)
			instance = new ATVLogic();
		return instance;
	}

	private ATVLogic() {
	}

	/**
	 * Only forwards to TvLogic.init, which stores the context and, by reflection over this
	 * object's instance fields, registers atvShowSearchMenu under ATV_SHOW_SEARCH_MENU;
	 * dispatchSet cannot reach the menu row before this runs.
	 */
	@Override
	public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		super.init(context, listener);
	}

	/** Band label of the search dialog. */
	private static String band(float freqKhz) {
		// Splits at 160000 and 470000 kHz, and each boundary value falls in the upper band: 55250
		// gives VHF-L, 160000 and 175250 give VHF-H, 471250 gives UHF.
		return freqKhz < 160000f ? "VHF-L" : freqKhz < 470000f ? "VHF-H" : "UHF";
	}

	private static int currentChannelNum() {
		// When there is no current channel, the manual and fine tune dialogs show number 0.
		Channel ch = SwitchChannelManager.getInstance().getCurrentChannel();
		return ch == null ? 0 : ch.mapindex;
	}

	/** Common end of every ATV search: keys, screen saver and the search flag back. */
	private void searchEnd(SEARCH_TYPE type, boolean showBanner) {
		// Shared by every End callback; the search flag is cleared last, after the dialog, EPG,
		// keys, screen saver and banner are handled.
		SkyTvUI.getInstance().getATVUI().hideAtvChannelSearchDialog(type);
		TvLogicManager.getInstance().updateCurrentSourceEPG();
		BroadcastKeyManager.getInstance().enableTvSearchKeys();
		NoSignalManager.getInstance().allowScreenSaverFunc();
		Source source = TvLogicManager.getInstance().getCurrentSource();
		// Only auto and manual search show the channel banner afterwards; the fine tune End passes
		// false, and a null source skips the banner in either case.
		if (showBanner && source != null)
			ScreenDisplayManager.getInstance().showScreenDisplay(source, SwitchChannelManager.getInstance().getCurrentChannel(), false, true, false);
		// Runs even when source is null.
		NoSignalManager.getInstance().updateSearchGuideFlag(source);
		SystemLogic.getInstance().setSearchFlag(false);
	}

	/** Common start of every ATV search: OSD off, screen saver and 3D off. */
	private void searchStart() {
		// The flag is set before the OSD and screen saver are switched off; it is cleared again by
		// searchEnd or by started.
		SystemLogic.getInstance().setSearchFlag(true);
		ScreenDisplayManager.getInstance().hideScreenDisplay();
		NoSignalManager.getInstance().disableScreenSaverFunc();
		TvUtils.set3DmodeOff();
	}

	/** A search that did not start sends no End: undo searchStart. */
	private static boolean started(boolean ret) {
		// Only the screen saver and the flag are restored here, because the search keys are
		// disabled only by a listener's Start callback.
		if (!ret) {
			NoSignalManager.getInstance().allowScreenSaverFunc();
			SystemLogic.getInstance().setSearchFlag(false);
		}
		return ret;
	}

	public ATVAutoSearchListener autoSearchListener = new ATVAutoSearchListener() {
		@Override
		public byte[] onATVAutoSearchStart() {
			BroadcastKeyManager.getInstance().disableTvSearchKeys();
			float f = ExternalApi.getInstance().atvApi.getFrequencyPoint();
			SkyTvUI.getInstance().getATVUI().showAtvAutoSearchDialog(f, band(f));
			// The ATV favourites and the left EPG data are cleared only by an auto search, before
			// its first progress update; manual search and fine tune keep them.
			UserCollectManager.getInstance().clearCollectList(Source.ATV());
			SkyLeftEPGDataGet.getInstance().clear();
			return RET;
		}

		@Override
		public byte[] onATVAutoSearchProcess(int numOfProgram, int curProcess, float curFrequency) {
			SkyTvUI.getInstance().getATVUI().updateAtvChannelSearchDialog(numOfProgram, curProcess, curFrequency, band(curFrequency), SEARCH_TYPE.AUTO_SEARCH);
			return RET;
		}

		@Override
		public byte[] onATVAutoSearchEnd() {
			searchEnd(SEARCH_TYPE.AUTO_SEARCH, true);
			return RET;
		}
	};

	/**
	 * Manual seek callbacks. The no-argument Start falls back to progress 0 and the api's current
	 * frequency point, so both Start overloads open the same dialog.
	 */
	public ATVManualSearchListener manualSearchListener = new ATVManualSearchListener() {
		@Override
		public byte[] onATVManualSearchStart() {
			return onATVManualSearchStart(0, ExternalApi.getInstance().atvApi.getFrequencyPoint());
		}

		@Override
		public byte[] onATVManualSearchStart(int progress, float freq) {
			BroadcastKeyManager.getInstance().disableTvSearchKeys();
			SkyTvUI.getInstance().getATVUI().showAtvManualSearchDialog(currentChannelNum(), progress, freq, band(freq));
			return RET;
		}

		@Override
		public byte[] onATVManualSearchProcess(int count, int progress, float freq) {
			SkyTvUI.getInstance().getATVUI().updateAtvChannelSearchDialog(count, progress, freq, band(freq), SEARCH_TYPE.MANUAL_SEARCH);
			return RET;
		}

		@Override
		public byte[] onATVManualSearchEnd() {
			searchEnd(SEARCH_TYPE.MANUAL_SEARCH, true);
			return RET;
		}
	};

	/**
	 * Fine tune callbacks, built like the manual ones. Process passes the current channel number
	 * where the other searches pass a found-program count, and End closes without the banner.
	 */
	public ATVFrequencyTrimListener freqTrimListener = new ATVFrequencyTrimListener() {
		@Override
		public byte[] onATVFrequencyTrimStart() {
			return onATVFrequencyTrimStart(0, ExternalApi.getInstance().atvApi.getFrequencyPoint());
		}

		@Override
		public byte[] onATVFrequencyTrimStart(int progress, float freq) {
			BroadcastKeyManager.getInstance().disableTvSearchKeys();
			SkyTvUI.getInstance().getATVUI().showAtvFrequencyFineDialog(currentChannelNum(), progress, freq, band(freq));
			return RET;
		}

		@Override
		public byte[] onATVFrequencyTrimProcess(int progress, float freq) {
			SkyTvUI.getInstance().getATVUI().updateAtvChannelSearchDialog(currentChannelNum(), progress, freq, band(freq), SEARCH_TYPE.FREQUENCY_ADJUST);
			return RET;
		}

		@Override
		public byte[] onATVFrequencyTrimEnd() {
			searchEnd(SEARCH_TYPE.FREQUENCY_ADJUST, false);
			return RET;
		}
	};

	@Override
	public boolean startAutoSearch() {
		searchStart();
		// searchStart runs before the api call. If the api returns false, started restores the
		// screen saver and the search flag, and false is passed back.
		return started(ExternalApi.getInstance().atvApi.startATVAutoSearch(autoSearchListener));
	}

	/**
	 * Not an override; exitSearch calls it for the AUTO_SEARCH title.
	 */
	public boolean stopAutoSearch() {
		return ExternalApi.getInstance().atvApi.stopATVAutoSearch();
	}

	@Override
	public boolean startManualSearch() {
		searchStart();
		// Same pattern as startAutoSearch, using the manual listener.
		return started(ExternalApi.getInstance().atvApi.startATVManualSearch(manualSearchListener));
	}

	public boolean stopManualSearch() {
		return ExternalApi.getInstance().atvApi.stopATVManualSearch();
	}

	@Override
	public boolean startFreqFine() {
		searchStart();
		// Same pattern again, using the frequency trim listener.
		return started(ExternalApi.getInstance().atvApi.startATVFrequencyTrim(freqTrimListener));
	}

	@Override
	public boolean processManualSearch(int seekFlag) {
		// seekFlag 1 seeks up by MANUAL_STEP_KHZ; 0 and every other value seek down.
		return ExternalApi.getInstance().atvApi.processATVManualSearch(seekFlag == 1, MANUAL_STEP_KHZ);
	}

	@Override
	public boolean processFreqFine(int seekFlag) {
		// Same flag mapping as processManualSearch, using the 50 kHz fine step.
		return ExternalApi.getInstance().atvApi.processATVFrequencyTrim(seekFlag == 1, FINE_STEP_KHZ);
	}

	/** Stops the search named by an ATVChannelSearchData.SEARCH_TYPE; its End hides the dialog. */
	@Override
	public boolean atvExitSearch(String selectTitle, boolean isAsync) {
		// The synchronous path returns exitSearch's own result. The async path queues the work and
		// returns true at once, whatever the stop later returns.
		if (!isAsync)
			return exitSearch(selectTitle);
		SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
			@Override
			public void doAsyncTask(Object params) {
				exitSearch((String) params);
			}
		}, selectTitle);
		return true;
	}

	private boolean exitSearch(String selectTitle) {
		SkyTVDebug.debug("atvExitSearch " + selectTitle);
		// Titles are matched against the enum constants' toString. A null or unknown title stops
		// nothing and returns false.
		if (SEARCH_TYPE.AUTO_SEARCH.toString().equals(selectTitle))
			return stopAutoSearch();
		if (SEARCH_TYPE.MANUAL_SEARCH.toString().equals(selectTitle))
			return stopManualSearch();
		if (SEARCH_TYPE.FREQUENCY_ADJUST.toString().equals(selectTitle))
			return ExternalApi.getInstance().atvApi.stopATVFrequencyTrim();
		return false;
	}

	/** Enum menu data: current is "TV_STRING_" + constant name (a text key), entries are the keys' texts. */
	private static TCEnumSetData enumData(String name, List<? extends Enum<?>> values, Enum<?> current) {
		// A null value list gives zero entries and a count of 0; a null current value leaves
		// current unset.
		List<String> list = new ArrayList<String>();
		if (values != null)
			for (Enum<?> v : values)
				list.add("TV_STRING_" + v);
		TCEnumSetData data = new TCEnumSetData();
		data.setName(name);
		data.setEnumList(list);
		data.setEnumCount(list.size());
		if (current != null)
			data.setCurrent("TV_STRING_" + current);
		// the select menu shows the entries as they are: the keys' texts (the index stays)
		List<String> texts = new ArrayList<String>();
		// Texts are translated in list order, so entry i of the shown menu still stands for
		// values.get(i), the element the setters read back.
		for (String key : list)
			texts.add(UILogicUtil.getInstance().getTextByKey(key));
		data.setEnumList(texts);
		return data;
	}

	@Override
	public TCEnumSetData atvMenuGetColorSystem() {
		// Cached before the row is built, so a later atvMenuSetColorSystem(index) reads the same
		// list that the menu showed.
		colorSystemValues = ExternalApi.getInstance().atvApi.getColorSystemValues();
		return enumData("SKY_CFG_TV_ATV_COLOR_SYSTEM", colorSystemValues, ExternalApi.getInstance().atvApi.getColorSystem());
	}

	private TCEnumSetData atvMenuGetSoundSystem() {
		soundSystemValues = ExternalApi.getInstance().atvApi.getSoundSystemValues();
		return enumData("SKY_CFG_TV_ATV_SOUND_SYSTEM", soundSystemValues, ExternalApi.getInstance().atvApi.getSoundSystem());
	}

	@Override
	public boolean atvMenuSetColorSystem(int index) {
		// Fetches the list if no getter has run yet. After that, the index must lie in 0..size-1;
		// for example, index 3 in a list of 3 returns false without calling the api.
		if (colorSystemValues == null)
			atvMenuGetColorSystem();
		if (colorSystemValues == null || index < 0 || index >= colorSystemValues.size())
			return false;
		return ExternalApi.getInstance().atvApi.setColorSystem(colorSystemValues.get(index));
	}

	@Override
	public boolean atvMenuSetSoundSystem(int index) {
		// Same lazy fetch and bounds check as the colour setter.
		if (soundSystemValues == null)
			atvMenuGetSoundSystem();
		if (soundSystemValues == null || index < 0 || index >= soundSystemValues.size())
			return false;
		return ExternalApi.getInstance().atvApi.setSoundSystem(soundSystemValues.get(index));
	}

	/** TV menu row: the ATV search select menu (auto, manual, fine tune, colour and sound system). */
	private TvLogicSetFunction atvShowSearchMenu = new TvLogicSetFunction(ATV_SHOW_SEARCH_MENU) {
		@Override
		public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
			// Builds five rows in a fixed order: three action rows with empty data, then the
			// colour and sound rows, whose getters also refresh the cached value lists.
			SelectMenuData data = new SelectMenuData();
			data.channelType = SelectMenuData.CHANNEL.ATV;
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_AUTO_SEARCH), SelectMenuData.SELECTMENU_CMD.ATV_AUTO_SEARCH.toString(), new TCNoneSetData()));
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_MANUAL_SEARCH), SelectMenuData.SELECTMENU_CMD.ATV_MANUAL_SEARCH.toString(), new TCNoneSetData()));
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_FREQ_FINE), SelectMenuData.SELECTMENU_CMD.ATV_FREQ_FINE.toString(), new TCNoneSetData()));
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_COLOR_SYSTEM), SelectMenuData.SELECTMENU_CMD.ATV_COLORSYSTEM.toString(), atvMenuGetColorSystem()));
			data.addData(new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_SOUND_SYSTEM), SelectMenuData.SELECTMENU_CMD.ATV_SOUNDSYSTEM.toString(), atvMenuGetSoundSystem()));
			// With no popup manager the result is false, although the value lists were already
			// refreshed above.
			if (SkyTVPopupUIManager.getInstance() == null)
				return new TCRetData(false);
			// The float-UI flag is set before the popup is shown.
			SkyFloatUIExistUtil.getInstance().setFloatUIExistFlag(true);
			SkyTVPopupUIManager.getInstance().show(data);
			return new TCRetData(true);
		}
	};
}
