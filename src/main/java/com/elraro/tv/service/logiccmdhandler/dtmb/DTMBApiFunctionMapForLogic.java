/*
 * Forwards DTMB tuning, audio, subtitle, channel-switch and skip requests from the logic command
 * layer to the DTMB api supplied by SkyTvController. The two start-search methods pause the
 * no-signal monitor first. They then store the caller's listener on a callback handler fetched by
 * name from SkyTvCmdHandler and pass that handler to the api. Auto search also clears the DTMB
 * channel edit values kept by the EPG api. The stop methods take no arguments and act on the
 * search the api is running. setSkipChannel also writes the new flag into the channel list cached
 * by the EPG manager for DTMB.
 */
package com.elraro.tv.service.logiccmdhandler.dtmb;

import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsProcessManualSearch;
import com.elraro.tv.api.dtmb.DTMBApiParamsSetSkipChannel;
import com.elraro.tv.api.dtmb.DTMBAutoSearchListener;
import com.elraro.tv.api.dtmb.DTMBManualSearchListener;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.dtmb.DTMBAutoSearchCallbackHandler;
import com.elraro.tv.service.cmdhandler.dtmb.DTMBManualSearchCallbackHandler;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;

import java.util.List;

/**
 * Exposes DTMB search, audio, subtitle, channel switching and skip settings to the logic command
 * layer. Most calls forward to the DTMB api and return its result unchanged. The info display
 * goes through DtvDigitalUiManager.
 */
public class DTMBApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap {

    /**
     * 开始DTMB 自动搜台
     */
    public boolean dtmbStartAutoSearch(DTMBAutoSearchListener autoSearchListener) {
        // Unlike the ATV auto search, no recognized-channel records are deleted here. Only the
        // DTMB channel edit values are cleared before scanning.
        SkyTvController.getInstance().pauseNoSignalMonitor();
        ExternalApi.getInstance().epgApi.cleanChannelEditValues(Source.DTMB());
        ((DTMBAutoSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBAutoSearchCallbackHandler.NAME)).autoSearchListener = autoSearchListener;
        // The listener was set on the handler in the line above before the handler goes to
        // startAutoSearch. Both lookups use the same NAME.
        boolean ret = SkyTvController.getInstance().getDTMBApi().startAutoSearch((DTMBAutoSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBAutoSearchCallbackHandler.NAME));
        return ret;
    }

    /**
     * 停止 DTMB 自动搜台
     */
    public boolean dtmbStopAutoSearch() {
        boolean ret = SkyTvController.getInstance().getDTMBApi().stopAutoSearch();
        return ret;
    }

	/**
	 * 开始DTMB手动搜索
	 * @param params
	 * @return
	 */
	public boolean dtmbStartManualSearch(DTMBApiParamsProcessManualSearch params, DTMBManualSearchListener manualSearchListener) {
        SkyTvController.getInstance().pauseNoSignalMonitor();
        ((DTMBManualSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBManualSearchCallbackHandler.NAME)).manualSearchListener = manualSearchListener;
        // The start and end frequency, rate and mode from params go straight to the api along with
        // the handler that now holds the listener, and no range check is made here.
        boolean ret = SkyTvController.getInstance().getDTMBApi().startManualSearch((DTMBManualSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBManualSearchCallbackHandler.NAME), params.startFrequency, params.endFrequency, params.rate, params.mode);
        return ret;
	}

	/**
	 * 停止dmtb 手动搜索
	 * @return
	 */
	public boolean dtmbStopManualSearch(){
        boolean ret = SkyTvController.getInstance().getDTMBApi().stopManualSearch();
        return ret;
	}

	/**
	 * 设置 dtmb的频率
	 * @param params
	 * @return
	 */
    public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting params){
        // The DTMB path reuses the DVBC frequency-setting type, and the params object is handed to
        // the api as is.
        boolean ret = SkyTvController.getInstance().getDTMBApi().setDtvFrequency(params);
        return ret;
    }

	public DVBCApiParamsDtvFrequencySetting getDtvFrequency(){
        DVBCApiParamsDtvFrequencySetting params = SkyTvController.getInstance().getDTMBApi().getDtvFrequency();
        return params;
	}

    /**
     * 获取当前音量补偿
     *
     * @return
     */
    public int getCurrentVolumeCompensation() {
        int value = SkyTvController.getInstance().getDTMBApi().getCurrentVolumeCompensation();
        return value;
    }

    /**
     * 设置音量补偿
     *
     * @param volumeCompensation
     * @return
     */
    public boolean setVolumeCompensation(int volumeCompensation) {
        boolean ret = SkyTvController.getInstance().getDTMBApi().setVolumeCompensation(volumeCompensation);
        return ret;
    }

    /**
     * 获取支持音频类型
     *
     * @return
     */
    public IDVBC.SoundType[] getSupportSoundTypes() {
        IDVBC.SoundType[] soundTypes = SkyTvController.getInstance().getDTMBApi().getSupportSoundTypes();
        return soundTypes;
    }

    /**
     * 获取当前音频类型
     *
     * @return
     */
    public IDVBC.SoundType getCurrentSoundTypes() {
        IDVBC.SoundType soundTypes = SkyTvController.getInstance().getDTMBApi().getCurrentSoundType();
        return soundTypes;
    }

    /**
     * 设置音频类型
     *
     * @param type
     * @return
     */
    public boolean setSoundType(IDVBC.SoundType type) {
        boolean ret = SkyTvController.getInstance().getDTMBApi().setSoundType(type);
        return ret;
    }


    /**
     * 获取支持的字幕类型
     *
     * @return
     */
    public List<IDVBC.DtvSubTitle> getSubTitleTypes() {
        List<IDVBC.DtvSubTitle> subTitleTypes = SkyTvController.getInstance().getDTMBApi().getSubTitlesType();
        return subTitleTypes;
    }

    /**
     * 获取当前字幕类型
     *
     * @return
     */
    public IDVBC.DtvSubTitle getCurrentSubtitleType() {
        IDVBC.DtvSubTitle curType = SkyTvController.getInstance().getDTMBApi().getCurSubTitleType();
        return curType;
    }

    /**
     * 设置当前字幕类型
     *
     * @param subTitleType
     * @return
     */
    public boolean setSubtitleType(IDVBC.DtvSubTitle subTitleType) {
        boolean ret = SkyTvController.getInstance().getDTMBApi().setSubTitleType(subTitleType);
        return ret;
    }

    /**
     * 获取当前音轨
     *
     * @return
     */
    public IDVBC.SoundTrace getCurrentSoundTrace() {
        IDVBC.SoundTrace soundTrace = SkyTvController.getInstance().getDTMBApi().getCurrentSoundTrace();
        return soundTrace;
    }

    /**
     * 获取当前支持的音轨
     *
     * @return
     */
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
        // Supported tracks come back as DVBC sound-track params, while the get and set methods for
        // the current track use IDVBC.SoundTrace.
        List<DVBCApiParamsDtvSoundTrack> soundTraces = SkyTvController.getInstance().getDTMBApi().getSupportSoundTraces();
        return soundTraces;
    }

    /**
     * 设置当前音轨
     *
     * @param type
     * @return
     */
    public boolean setSoundTrace(IDVBC.SoundTrace type) {
        boolean ret = SkyTvController.getInstance().getDTMBApi().setSoundTrace(type);
        return ret;
    }


    /**
     * 获取当前信号信息
     *
     * @return
     */
    public DTMBApiParamsDtvChannelInfo getChannelInfo() {
        DTMBApiParamsDtvChannelInfo info = SkyTvController.getInstance().getDTMBApi().getDtvChannelInfo();
        return info;
    }

    /**
     * Returns general DTV information as the DVBC info type, separate from the per-channel signal
     * data that getChannelInfo returns.
     */
    public DVBCApiParamsDtvInfo getDtvIfnfo() {
        DVBCApiParamsDtvInfo info = SkyTvController.getInstance().getDTMBApi().getDtvInfo();
        return info;
    }

	/**
	 * This does not call the DTMB api. It asks DtvDigitalUiManager to run the show-DTV-info action
	 * and returns that call's boolean result.
	 */
	public boolean showDigitalDvbcInfo() {
		boolean ret;
		ret = DtvDigitalUiManager.getInstance().setCaUiAction(
				SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DTV_SHOW_DTVINFO);
		return ret;
	}

    /**
     * 获取当前换台类型
     *
     * @return
     */
    public IDVBC.SwitchChannelType getSwitchChannelType() {
        IDVBC.SwitchChannelType type = SkyTvController.getInstance().getDTMBApi().getSwitchChannelType();
        return type;
    }

    /**
     * 设置换台模式
     *
     * @param type
     */
    public boolean setSwitchChannelType(IDVBC.SwitchChannelType type) {
        boolean val = SkyTvController.getInstance().getDTMBApi().setSwitchChannelType(type);
        return val;
    }

	/**
	 * 设置节目跳过
	 * @param params
	 * @return
	 */
	public boolean setSkipChannel(DTMBApiParamsSetSkipChannel params){
		// The flag is set through the DTMB api first. The cached list below is updated only when
		// ret is true, so the cache does not hold a flag the api refused.
		boolean ret = SkyTvController.getInstance().getDTMBApi().setSkipChannel(params.channel,params.bSkip);
		// keep the cached channel list in sync with the new skip flag
		List<Channel> list = SkyTvController.getInstance().getEPGManager(Source.DTMB()).getChannelList();
		// Matching uses Channel.equals, and the loop stops at the first match, so a later equal
		// entry keeps its old flag. When ret is false, the loop walks the whole list but changes
		// nothing.
		for(Channel ch:list){
			if(ret && ch.equals(params.channel)){
				ch.bSkip = params.bSkip;
				break;
			}
		}
		return ret;
	}

	/**
	 * 获取节目是否被跳过
	 * @param channel
	 * @return
	 */
	public boolean getSkipChannel(Channel channel){
		// Reads the flag from the DTMB api, not from the cached channel list that setSkipChannel
		// also updates.
		boolean bSkip = SkyTvController.getInstance().getDTMBApi().getSkipChannel(channel);
		return bSkip;
	}
}
