/*
 * Operations the DTMB source offers: channel searches, signal and CA queries, audio, mail,
 * subtitle and channel-switch settings. Each search kind (auto, manual, NIT) has a start that
 * takes its listener, a stop and a process call. Results are reported through that listener's
 * start, process and end callbacks as DTMBApiParamsSearchResult. Most value types and the CA and
 * time listeners are IDVBC's, so DTMB and DVB-C plugins share one vocabulary; only search results
 * and channel info are DTMB-specific.
 */
package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.object.Channel;

import java.util.List;

/**
 * Digital terrestrial (DTMB) source; shares the nested enums of IDVBC.
 */
public interface IDTMB {
	interface OnDTMBAutoSearchListener {
		void onAutoSearchStart();

		void onAutoSearchProcess(DTMBApiParamsSearchResult result);

		void onAutoSearchEnd();
	}

	interface OnDTMBManualSearchListener {
		void onManualSearchStart();

		void onManualSearchProcess(DTMBApiParamsSearchResult result);

		void onManualSearchEnd();
	}

	interface OnDTMBNitSearchListener {
		void onNitSearchStart();

		void onNitProcess(DTMBApiParamsSearchResult result);

		void onNitSearchEnd();
	}

	Boolean startAutoSearch(OnDTMBAutoSearchListener listener);

	Boolean stopAutoSearch();

	/** Frequencies in MHz, rate = band width. */
	Boolean startManualSearch(OnDTMBManualSearchListener listener, int startFrequency, int endFrequency, int rate,
			int mode);

	Boolean stopManualSearch();

	Boolean startNitSearch(OnDTMBNitSearchListener listener);

	Boolean stopNitSearch();

	Boolean processAutosearch();

	Boolean processManualsearch();

	Boolean processNitsearch();

	DVBCApiParamsSignal getSignalParams();

	List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> indexList);

	Boolean setCaRegion(int index);

	void setCaListener(IDVBC.OnDtvCaMessageListener listener);

	DVBCApiParamsDtvInfo getDtvInfo();

	boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting params);

	DVBCApiParamsDtvFrequencySetting getDtvFrequency();

	int getCurrentVolumeCompensation();

	boolean setVolumeCompensation(int value);

	/**
	 * The constants are IDVBC.SoundType, whose ordinals are the middleware's channel-mode codes.
	 */
	IDVBC.SoundType[] getSupportSoundTypes();

	IDVBC.SoundType getCurrentSoundType();

	boolean setSoundType(IDVBC.SoundType type);

	List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces();

	IDVBC.SoundTrace getCurrentSoundTrace();

	boolean setSoundTrace(IDVBC.SoundTrace type);

	/**
	 * Unlike IDVBC, which has only getMailContext and deleteAllMail, DTMB also lists mails and
	 * deletes one mail by index.
	 */
	List<DVBCApiParamsDtvMailContext> getMailList();

	String getMailContext();

	boolean deleteMail(int index);

	boolean deleteAllMail();

	DTMBApiParamsDtvChannelInfo getDtvChannelInfo();

	/**
	 * option is an int flag, the listener receives a time in milliseconds, and the int returned
	 * has no meaning fixed by this interface.
	 */
	int setTimeUpdateFlag(int option, IDVBC.OnDtvSetSysTimeListener listener);

	IDVBC.SwitchChannelType getSwitchChannelType();

	boolean setSwitchChannelType(IDVBC.SwitchChannelType type);

	boolean setSkipChannel(Channel channel, boolean option);

	boolean getSkipChannel(Channel channel);

	void DoClearVideo();

	List<IDVBC.DtvSubTitle> getSubTitlesType();

	IDVBC.DtvSubTitle getCurSubTitleType();

	boolean setSubTitleType(IDVBC.DtvSubTitle type);
}
