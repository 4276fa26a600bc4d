/*
 * Bridges logic-layer commands for cable digital TV to the DVBC api held by the SkyTvController
 * singleton, and most methods forward to one api call and return its result unchanged. The three
 * search starters share a pattern: pause the no-signal monitor, store the caller's listener on the
 * callback handler registered under that handler's NAME, then pass that same lookup to the api so
 * native callbacks reach the listener. Audio settings branch on the current source, going to the
 * DVBC api when it is DVBC and to the DTMB api for every other source. CA and info screens go
 * through DtvDigitalUiManager, and setSkipChannel also patches the cached DVBC channel list held
 * by the EPG manager.
 */
package com.elraro.tv.service.logiccmdhandler.dvbc;

import com.elraro.tv.api.dvbc.DVBCApiParamsCASettingSubMenu;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsProcessManualSearch;
import com.elraro.tv.api.dvbc.DVBCApiParamsSetSkipChannel;
import com.elraro.tv.api.dvbc.DVBCAutoSearchListener;
import com.elraro.tv.api.dvbc.DVBCManualSearchListener;
import com.elraro.tv.api.dvbc.DVBCNitSearchListener;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.dvbc.DVBCAutoSearchCallbackHandler;
import com.elraro.tv.service.cmdhandler.dvbc.DVBCManualSearchCallbackHandler;
import com.elraro.tv.service.cmdhandler.dvbc.DVBCNitSearchCallbackHandler;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DVBCApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap {
    /**
     * Starts a full automatic scan after clearing DVBC channel edit values. The listener is stored
     * on the handler before startAutoSearch runs, so callbacks raised once the scan begins already
     * find it.
     */
    public boolean dvbcStartAutoSearch(DVBCAutoSearchListener autoSearchListener) {
        SkyTvController.getInstance().pauseNoSignalMonitor();
        ExternalApi.getInstance().epgApi.cleanChannelEditValues(Source.DVBC());
        ((DVBCAutoSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DVBCAutoSearchCallbackHandler.NAME)).autoSearchListener = autoSearchListener;
        // Returns the api's start result as is. On false the no-signal monitor stays paused, since
        // nothing in this method resumes it.
        boolean ret = SkyTvController.getInstance().getDVBCApi().startAutoSearch((DVBCAutoSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DVBCAutoSearchCallbackHandler.NAME));
        return ret;
    }

    /**
     * Only forwards to the api. It neither resumes the no-signal monitor paused by
     * dvbcStartAutoSearch nor clears the listener stored on the handler.
     */
    public boolean dvbcStopAutoSearch() {
        boolean ret = SkyTvController.getInstance().getDVBCApi().stopAutoSearch();
        return ret;
    }

    /**
     * Unlike the auto and NIT searches, this does not clear channel edit values. params must be
     * non-null, because its startFrequency, endFrequency, rate and mode fields are read and passed
     * to startManualSearch in that order.
     */
    public boolean dvbcStartManualSearch(DVBCApiParamsProcessManualSearch params, DVBCManualSearchListener manualSearchListener) {
        SkyTvController.getInstance().pauseNoSignalMonitor();
        ((DVBCManualSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DVBCManualSearchCallbackHandler.NAME)).manualSearchListener = manualSearchListener;
        boolean ret = SkyTvController.getInstance().getDVBCApi().startManualSearch((DVBCManualSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DVBCManualSearchCallbackHandler.NAME), params.startFrequency, params.endFrequency, params.rate, params.mode);
        return ret;
    }

    public boolean dvbcStopManualSearch() {
        boolean ret = SkyTvController.getInstance().getDVBCApi().stopManualSearch();
        return ret;
    }

    /**
     * Set up the same way as dvbcStartAutoSearch, including clearing the edit values, but on the
     * NIT callback handler and its nitSearchListener field.
     */
    public boolean dvbcStartNitSearch(DVBCNitSearchListener nitSearchListener) {
        SkyTvController.getInstance().pauseNoSignalMonitor();
        ExternalApi.getInstance().epgApi.cleanChannelEditValues(Source.DVBC());
        ((DVBCNitSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DVBCNitSearchCallbackHandler.NAME)).nitSearchListener = nitSearchListener;
        boolean ret = SkyTvController.getInstance().getDVBCApi().startNitSearch((DVBCNitSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DVBCNitSearchCallbackHandler.NAME));
        return ret;
    }

    /**
     * Mirrors dvbcStopAutoSearch for the NIT scan and likewise leaves the monitor and listener
     * untouched.
     */
    public boolean dvbcStopNitSearch() {
        boolean ret = SkyTvController.getInstance().getDVBCApi().stopNitSearch();
        return ret;
    }

    /**
     * Passes the location list straight to the api and returns its region info list without
     * filtering.
     */
    public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> location) {
        List<DVBCApiParamsDtvRegionInfo> ret = SkyTvController.getInstance().getDVBCApi().getCaOperatorList(location);
        return ret;
    }

    /**
     * The index goes to the api's setCaRegion, so operator selection and region selection are one
     * call here.
     */
    public boolean setCaOperator(int index) {
        boolean ret = SkyTvController.getInstance().getDVBCApi().setCaRegion(index);
        return ret;
    }

    public DVBCApiParamsDtvInfo getDtvIfnfo() {
        DVBCApiParamsDtvInfo info = SkyTvController.getInstance().getDVBCApi().getDtvInfo();
        return info;
    }

    /**
     * Asks the UI manager to show the DTV info panel and returns whether setCaUiAction accepted
     * the action.
     */
    public boolean showDigitalDvbcInfo() {
        boolean ret = DtvDigitalUiManager.getInstance().setCaUiAction(SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DTV_SHOW_DTVINFO);
        return ret;
    }

    /**
     * The frequency setting object is passed whole, and getDtvFrequency reads it back through the
     * same api.
     */
    public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting params) {
        boolean ret = SkyTvController.getInstance().getDVBCApi().setDtvFrequency(params);

        return ret;
    }

    public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
        DVBCApiParamsDtvFrequencySetting params = SkyTvController.getInstance().getDVBCApi().getDtvFrequency();
        return params;
    }

    /**
     * The DVBC check compares enum values with ==, so any other current source, not only DTMB,
     * falls to the DTMB api. The audio methods below follow the same rule. getCurrentSource() must
     * return non-null, or the call on it throws.
     */
    public int getCurrentVolumeCompensation() {
        int value = 0;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            value = SkyTvController.getInstance().getDVBCApi().getCurrentVolumeCompensation();
        } else {
            value = SkyTvController.getInstance().getDTMBApi().getCurrentVolumeCompensation();
        }
        return value;
    }

    /**
     * The value is passed through unchecked, and the api picked by the current source decides its
     * range.
     */
    public boolean setVolumeCompensation(int volumeCompensation) {
        boolean ret;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            ret = SkyTvController.getInstance().getDVBCApi().setVolumeCompensation(volumeCompensation);
        } else {
            ret = SkyTvController.getInstance().getDTMBApi().setVolumeCompensation(volumeCompensation);
        }

        return ret;
    }

    /**
     * Returns the selected api's array directly, so callers get the DTMB list whenever the source
     * is not DVBC.
     */
    public IDVBC.SoundType[] getSupportSoundTypes() {
        IDVBC.SoundType[] soundTypes;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            soundTypes = SkyTvController.getInstance().getDVBCApi().getSupportSoundTypes();
        } else {
            soundTypes = SkyTvController.getInstance().getDTMBApi().getSupportSoundTypes();
        }
        return soundTypes;
    }

    public IDVBC.SoundType getCurrentSoundTypes() {
        IDVBC.SoundType soundTypes;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            soundTypes = SkyTvController.getInstance().getDVBCApi().getCurrentSoundType();
        } else {
            soundTypes = SkyTvController.getInstance().getDTMBApi().getCurrentSoundType();
        }
        return soundTypes;
    }

    public boolean setSoundType(IDVBC.SoundType type) {
        boolean ret;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            ret = SkyTvController.getInstance().getDVBCApi().setSoundType(type);
        } else {
            ret = SkyTvController.getInstance().getDTMBApi().setSoundType(type);
        }
        return ret;
    }

    /**
     * Both branches overwrite the DTV_SOUND_TRACE_1 start value, so the result always comes from
     * one of the two apis.
     */
    public IDVBC.SoundTrace getCurrentSoundTrace() {
        IDVBC.SoundTrace soundTrace;
        soundTrace = IDVBC.SoundTrace.DTV_SOUND_TRACE_1;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            soundTrace = SkyTvController.getInstance().getDVBCApi().getCurrentSoundTrace();
        } else {
            soundTrace = SkyTvController.getInstance().getDTMBApi().getCurrentSoundTrace();
        }
        return soundTrace;
    }

    /**
     * The empty ArrayList is replaced in both branches, so the caller receives the api's own list.
     */
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
        List<DVBCApiParamsDtvSoundTrack> soundTraces = new ArrayList<DVBCApiParamsDtvSoundTrack>();

        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            soundTraces = SkyTvController.getInstance().getDVBCApi().getSupportSoundTraces();
        } else {
            soundTraces = SkyTvController.getInstance().getDTMBApi().getSupportSoundTraces();
        }

        return soundTraces;
    }

    /**
     * Applies the trace only to the api of the current source, using the same switch as
     * setSoundType.
     */
    public boolean setSoundTrace(IDVBC.SoundTrace type) {
        boolean ret;
        if (Source.SOURCE_NAME_ENUM.DVBC == SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
            ret = SkyTvController.getInstance().getDVBCApi().setSoundTrace(type);
        } else {
            ret = SkyTvController.getInstance().getDTMBApi().setSoundTrace(type);
        }
        return ret;
    }

    /**
     * The mail methods use the DVBC api only, with no check of the current source.
     */
    public List<DVBCApiParamsDtvMailContext> getMailList() {
        List<DVBCApiParamsDtvMailContext> list = SkyTvController.getInstance().getDVBCApi().getMailList();
        return list;
    }

    public String getMailContext() {
        String ret = SkyTvController.getInstance().getDVBCApi().getMailContext();
        return ret;
    }

    /**
     * Forwards the index unchanged, with no bounds check in this method.
     */
    public boolean deleteMail(int index) {
        boolean ret = SkyTvController.getInstance().getDVBCApi().deleteMail(index);
        return ret;
    }

    public IDVBC.SwitchChannelType getSwitchChannelType() {
        IDVBC.SwitchChannelType type = SkyTvController.getInstance().getDVBCApi().getSwitchChannelType();
        return type;
    }

    /**
     * Stores the switch type through the api, and getSwitchChannelType reads it back from there.
     */
    public boolean setSwitchChannelType(IDVBC.SwitchChannelType type) {
        boolean val = SkyTvController.getInstance().getDVBCApi().setSwitchChannelType(type);
        return val;
    }

    public String getCardBasicInfo() {
        String val = SkyTvController.getInstance().getDVBCApi().getCardBasicInfo();
        return val;
    }

    public DVBCApiParamsDtvChannelInfo getChannelInfo() {
        DVBCApiParamsDtvChannelInfo info = SkyTvController.getInstance().getDVBCApi().getDtvChannelInfo();
        return info;
    }

    /**
     * Calls the same api method as getCardBasicInfo, so both methods return the same string.
     */
    public String getCACardInfo() {
        String info = SkyTvController.getInstance().getDVBCApi().getCardBasicInfo();
        return info;
    }

    public boolean isInsertCaCard() {
        boolean val = SkyTvController.getInstance().getDVBCApi().isInsertCaCard();
        return val;
    }

    /**
     * The subtitle methods go to the DVBC api regardless of the current source, unlike the audio
     * methods above.
     */
    public List<IDVBC.DtvSubTitle> getSubTitleTypes() {
        List<IDVBC.DtvSubTitle> subTitleTypes = SkyTvController.getInstance().getDVBCApi().getSubTitlesType();
        return subTitleTypes;
    }

    public IDVBC.DtvSubTitle getCurrentSubtitleType() {
        IDVBC.DtvSubTitle curType = SkyTvController.getInstance().getDVBCApi().getCurSubTitleType();
        return curType;
    }

    public boolean setSubtitleType(IDVBC.DtvSubTitle type) {
        boolean ret = SkyTvController.getInstance().getDVBCApi().setSubTitleType(type);
        return ret;
    }

    public IDVBC.DtvCaType getCurCaType() {
        IDVBC.DtvCaType ret = SkyTvController.getInstance().getDVBCApi().getCurCaType();
        return ret;
    }

    public boolean showDvbcServiceMenu() {
        boolean ret = DtvDigitalUiManager.getInstance().setCaUiAction(SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DVBC_SHOW_SERVICE_MENU);
        // Returns what setCaUiAction reports, like showCaSetting and showDigitalDvbcInfo.
        return ret;
    }

    public boolean showCaSetting() {
        boolean ret = DtvDigitalUiManager.getInstance().setCaUiAction(SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DVBC_CA_STAR_SETTING_MENU);
        return ret;
    }

    /**
     * The api call's outcome is not read, so this returns true whenever the call returns normally.
     * params must be non-null because its type and isShow fields are read.
     */
    public boolean showCaSettingSubMenu(DVBCApiParamsCASettingSubMenu params) {
        SkyTvController.getInstance().getDVBCApi().showCaSettingSubMenu(params.type, params.isShow);
        return true;
    }

    public boolean setSkipChannel(DVBCApiParamsSetSkipChannel params) {
        // The native flag is written first, and the cached list is then updated only when ret is
        // true, so the cache keeps the old flag when the api call returned false. Only the first
        // entry equal to params.channel (by Channel.equals) is changed. If no entry matches, the
        // cache stays as it was.
        boolean ret = SkyTvController.getInstance().getDVBCApi().setSkipChannel(params.channel, params.bSkip);
        // Keep the cached DVBC channel list in sync with the new skip flag
        List<Channel> list = SkyTvController.getInstance().getEPGManager(Source.DVBC()).getChannelList();
        // Each matching Channel object in the list is modified directly rather than replaced.
        Iterator<Channel> it = list.iterator();
        while (it.hasNext()) {
            Channel ch = it.next();
            // Because ret is tested inside the loop, a false result still walks the whole list and
            // changes no entry.
            if (ret && ch.equals(params.channel)) {
                ch.bSkip = params.bSkip;
                break;
            }
        }
        return ret;
    }

    /**
     * Reads the flag from the api, not from the cached list that setSkipChannel updates.
     */
    public boolean getSkipChannel(Channel channel) {
        boolean bSkip = SkyTvController.getInstance().getDVBCApi().getSkipChannel(channel);
        return bSkip;
    }
}
