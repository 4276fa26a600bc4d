/*
 * Operations of the DVB-C source, plus the value enums and listener types that both it and IDTMB
 * use. Searches come in three kinds, each with a listener-taking start, a stop and a process call.
 * They report through start, process and end callbacks that carry DVBCApiParamsSearchResult.
 * OnDtvCaMessageListener, set through setCaListener, is the single route for CA messages, CA view
 * changes, NIT update notices and free-form JSON notices.
 */
package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsIrdetoEcmInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsIrdetoEmmInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsOnCAMessage;
import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;

import java.util.List;

/**
 * Digital cable (DVB-C) source. Its nested types are shared by DTMB. Enum ordinals are the codes
 * the DTV middleware stores, so their order is fixed.
 */
public interface IDVBC {
	/** Middleware QAM code = ordinal + 1. */
	enum ModulationMode {
		/**
		 * Ordinal + 1 gives the code: QAM_16 is 1, QAM_64 is 3 and QAM_256 is 5, which is the qam
		 * range startManualSearch takes.
		 */
		QAM_16, QAM_32, QAM_64, QAM_128, QAM_256
	}

	enum DtvSearchType {
		/**
		 * One list covers both DVB-C and DTMB searches; INVALID has ordinal 0, so a code of 0
		 * means no search type.
		 */
		DTV_SEARCH_TYPE_INVALID, DVBC_SEARCH_TYPE_AUTO, DVBC_SEARCH_TYPE_MUNUAL, DVBC_SEARCH_TYPE_NIT,
		DTMB_SEARCH_TYPE_AUTO, DTMB_SEARCH_TYPE_MUNUAL, DTMB_SEARCH_TYPE_NIT
	}

	enum DtvChannelType {
		/**
		 * Also the value exchanged by setDtvPlayerState and getDtvPlayerState.
		 */
		DTV_CHANNEL_TYPE_TV, DTV_CHANNEL_TYPE_RADIO, DTV_CHANNEL_TYPE_OTHER
	}

	enum DtvSubTitle {
		DTV_SUBTITLE_NO_SUBTITLE, DTV_SUBTITLE_CHANESE_SIMPLIFIED, DTV_SUBTITLE_CHANESE_TRADITIONAL,
		DTV_SUBTITLE_ENGLISH, DTV_SUBTITLE_CLOSE_SUBTITLE
	}

	/** Ordinal = middleware audio channel mode; stereo (2) is the default, 0 (none set) reads as stereo. */
	enum SoundType {
		DTV_SOUND_TYPE_MONO, DTV_SOUND_TYPE_LEFT, DTV_SOUND_TYPE_STEREO, DTV_SOUND_TYPE_RIGHT
	}

	/** Ordinal = audio track index. */
	enum SoundTrace {
		/**
		 * At most five tracks: index 0 is DTV_SOUND_TRACE_1 and index 4 is DTV_SOUND_TRACE_5.
		 */
		DTV_SOUND_TRACE_1, DTV_SOUND_TRACE_2, DTV_SOUND_TRACE_3, DTV_SOUND_TRACE_4, DTV_SOUND_TRACE_5
	}

	/** Picture while switching channels; ordinal stored by the middleware. */
	enum SwitchChannelType {
		/**
		 * MIRROR is code 0 and BLANK is code 1.
		 */
		DTV_CHANGE_TYPE_MIRROR, DTV_CHANGE_TYPE_BLANK
	}

	/** Ordinal = middleware audio stream type code. */
	enum DTVAudStreamType {
		/**
		 * Code 16 is INVALID rather than the last entry, and the DRA variants follow it as codes
		 * 17 to 26, so new constants can only be appended.
		 */
		AV_AUD_STREAM_TYPE_MPEG1, AV_AUD_STREAM_TYPE_MPEG, AV_AUD_STREAM_TYPE_MP3, AV_AUD_STREAM_TYPE_AAC,
		AV_AUD_STREAM_TYPE_AAC_PLUS, AV_AUD_STREAM_TYPE_AC3, AV_AUD_STREAM_TYPE_AC3_PLUS, AV_AUD_STREAM_TYPE_DTS,
		AV_AUD_STREAM_TYPE_LPCM_BLURAY, AV_AUD_STREAM_TYPE_PCM, AV_AUD_STREAM_TYPE_WMA_STD,
		AV_AUD_STREAM_TYPE_WMA_PRO, AV_AUD_STREAM_TYPE_DRA, AV_AUD_STREAM_TYPE_COOK, AV_AUD_STREAM_TYPE_AVS,
		AV_AUD_STREAM_TYPE_WAVE, AV_AUD_STREAM_TYPE_INVALID, AV_AUD_STREAM_TYPE_DRA10, AV_AUD_STREAM_TYPE_DRA11,
		AV_AUD_STREAM_TYPE_DRA20, AV_AUD_STREAM_TYPE_DRA21, AV_AUD_STREAM_TYPE_DRA30, AV_AUD_STREAM_TYPE_DRA31,
		AV_AUD_STREAM_TYPE_DRA40, AV_AUD_STREAM_TYPE_DRA41, AV_AUD_STREAM_TYPE_DRA50, AV_AUD_STREAM_TYPE_DRA51
	}

	/** Ordinal = CA system number of the middleware (see DtvInfo). */
	enum DtvCaType {
		/**
		 * SKY_CONFIG_CA_NO is code 0, meaning no CA system; the last of the 15 constants has code
		 * 14.
		 */
		SKY_CONFIG_CA_NO, SKY_CONFIG_CA_IRDETO, SKY_CONFIG_CA_QHTF, SKY_CONFIG_CA_CTI, SKY_CONFIG_CA_NDS,
		SKY_CONFIG_CA_BETACRYPT, SKY_CONFIG_CA_VIACCESS, SKY_CONFIG_CA_SECA, SKY_CONFIG_CA_NAGRA,
		SKY_CONFIG_CA_CONAX, SKY_CONFIG_CA_SMSX, SKY_CONFIG_CA_HTDM, SKY_CONFIG_CA_LATENS, SKY_CONFIG_CA_DVN,
		SKY_CONFIG_CA_COMVENIENT
	}

	enum CaViewSetType {
		/**
		 * Argument of OnDtvCaMessageListener.onSetAllCaView: shows or hides every CA view at once.
		 */
		CA_VIEW_SHOW_ALL, CA_VIEW_HIDE_ALL
	}

	interface OnDVBCAutoSearchListener {
		void onAutoSearchStart();

		void onAutoSearchProcess(DVBCApiParamsSearchResult result);

		void onAutoSearchEnd();
	}

	interface OnDVBCManualSearchListener {
		void onManualSearchStart();

		void onManualSearchProcess(DVBCApiParamsSearchResult result);

		void onManualSearchEnd();
	}

	interface OnDVBCNitSearchListener {
		void onNitSearchStart();

		void onNitProcess(DVBCApiParamsSearchResult result);

		void onNitSearchEnd();
	}

	interface OnDtvCaMessageListener {
		boolean onCaMsgCallback(DVBCApiParamsOnCAMessage message);

		/**
		 * type names which CA view (ICAView.CaViewType) the flag is about.
		 */
		boolean onCaOtherCallBack(ICAView.CaViewType type, boolean flag);

		boolean onShowIrdetoEmmInfo(DVBCApiParamsIrdetoEmmInfo params);

		boolean onShowIrdetoEcmInfo(DVBCApiParamsIrdetoEcmInfo params);

		boolean onSetAllCaView(CaViewSetType type);

		void onNitUpdateNotify();

		/**
		 * Other notices arrive as a single JSON string, and the listener does its own parsing.
		 */
		void onReceiveOtherNotify(String json);

		boolean onCaUiAction(SkyTvCaActionDefine.DTVDigitalActionType actionType);
	}

	interface OnDtvSetSysTimeListener {
		void onDtvSetSysTime(Long timeinMs);
	}

	Boolean startAutoSearch(OnDVBCAutoSearchListener listener);

	Boolean stopAutoSearch();

	/** Frequencies in MHz, rate in kS/s, qam = ModulationMode code (1..5). */
	Boolean startManualSearch(OnDVBCManualSearchListener listener, int startFrequency, int endFrequency, int rate,
			int qam);

	Boolean stopManualSearch();

	Boolean startNitSearch(OnDVBCNitSearchListener listener);

	Boolean stopNitSearch();

	Boolean processAutosearch();

	Boolean processManualsearch();

	Boolean processNitsearch();

	DVBCApiParamsSignal getSignalParams();

	List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> list);

	Boolean setCaRegion(int region);

	void setCaListener(OnDtvCaMessageListener listener);

	DVBCApiParamsDtvInfo getDtvInfo();

	boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting params);

	DVBCApiParamsDtvFrequencySetting getDtvFrequency();

	int getCurrentVolumeCompensation();

	boolean setVolumeCompensation(int value);

	SoundType[] getSupportSoundTypes();

	SoundType getCurrentSoundType();

	boolean setSoundType(SoundType soundType);

	List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces();

	SoundTrace getCurrentSoundTrace();

	boolean setSoundTrace(SoundTrace soundTrack);

	String getMailContext();

	boolean deleteAllMail();

	SwitchChannelType getSwitchChannelType();

	boolean setSwitchChannelType(SwitchChannelType type);

	DVBCApiParamsDtvChannelInfo getDtvChannelInfo();

	/**
	 * Pairs with getDtvPlayerState; the state is a DtvChannelType, that is TV, radio or other.
	 */
	boolean setDtvPlayerState(DtvChannelType dtvChannelType);

	DtvChannelType getDtvPlayerState();

	/**
	 * Same shape as IDTMB.setTimeUpdateFlag: an int flag and a listener called with milliseconds.
	 */
	int setTimeUpdateFlag(int updateFlag, OnDtvSetSysTimeListener listener);

	void DoClearVideo();

	void forceSwitchChannel(int key);

	boolean setSkipChannel(Channel channel, boolean skip);

	boolean getSkipChannel(Channel channel);

	void systemReboot();

	List<DtvSubTitle> getSubTitlesType();

	DtvSubTitle getCurSubTitleType();

	boolean setSubTitleType(DtvSubTitle type);
}
