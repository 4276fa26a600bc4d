/*
 * Routes DVBC-related TV commands to the DVBC or DTMB APIs and replies with serialized results.
 * Each public field is a handler bound to one TV_CMD string; its onHandler reads the request body
 * with SkyTvUtils.toObject where input is needed, calls an API reached through the SkyTvController
 * singleton, and returns SkyTvUtils.toBytes of the result. The register and unregister handlers
 * record the caller's fromtarget on one of four native callback handlers looked up by NAME. The
 * matching start-search handlers pass that same handler instance to the API, so a client registers
 * before starting a search to be on that handler. The audio handlers check the current source and
 * pick the DVBC or DTMB API.
 */
package com.elraro.tv.service.cmdhandler.dvbc;

import com.elraro.tv.api.dvbc.DVBCApiParamsCASettingSubMenu;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsProcessManualSearch;
import com.elraro.tv.api.dvbc.DVBCApiParamsSetSkipChannel;
import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.Source.SOURCE_NAME_ENUM;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvCaType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvSubTitle;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundTrace;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SwitchChannelType;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunction;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * None of the handlers read cmd. Only the listener register and unregister handlers read
 * fromtarget. The others depend only on the body and on controller state such as the current
 * source.
 */
public class DVBCApiFunctionMap extends SkyTvCmdHandlerFunctionMap {

    /**
     * Builds a new list on every call. Every NAME looked up in this map belongs to one of these
     * four classes: auto search, CA message, manual search and NIT search.
     */
    @Override
    public List<Class<?>> getNativeCallbackHandlerClazz() {
        List<Class<?>> ret = new ArrayList<Class<?>>();
        ret.add(DVBCAutoSearchCallbackHandler.class);
        ret.add(DVBCCAMessageCallbackHandler.class);
        ret.add(DVBCManualSearchCallbackHandler.class);
        ret.add(DVBCNitSearchCallbackHandler.class);
        return ret;
    }
    
    /********************Native Callback Listener define**********************/
    
    public SkyTvCmdHandlerFunction registerDVBCAutoSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_REGISTER_AUTOSEARCH_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The caller's fromtarget string is the key for registration. The Boolean returned by
            // the callback handler is serialized unchanged as the reply.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCAutoSearchCallbackHandler.NAME).registerCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction unregisterDVBCAutoSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_UNREGISTER_AUTOSEARCH_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Unregistering uses the same fromtarget key as registration, so only a target string
            // identical to the one registered is matched.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCAutoSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction dvbcStartAutoSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_START_AUTOSEARCH.toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The no-signal monitor is paused before the search starts. No handler in this map
            // resumes it; the stop handlers only call the stop API.
            SkyTvController.getInstance().pauseNoSignalMonitor();
            // The registry returns a general handler type, so the cast is needed to match
            // startAutoSearch's parameter. If some other type were stored under this NAME, the
            // cast would throw ClassCastException.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().startAutoSearch(
                    (DVBCAutoSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                            DVBCAutoSearchCallbackHandler.NAME));
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction dvbcStopAutoSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_STOP_AUTOSEARCH
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Stopping takes no callback handler and unregisters nothing. A target registered for
            // auto search stays registered until it sends the unregister command.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().stopAutoSearch();
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction registerDVBCManualSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_REGISTER_MANUALSEARCH_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This has the same shape as the auto-search registration, but on the manual-search
            // callback handler, which is the instance the manual start command passes to the API.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCManualSearchCallbackHandler.NAME).registerCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction unregisterDVBCManualSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_UNREGISTER_MANUALSEARCH_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This removes fromtarget from the manual-search handler only. Registrations on the
            // other three handlers are untouched.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCManualSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };

    

    public SkyTvCmdHandlerFunction dvbcStartManualSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_START_MANUALSEARCH
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The monitor is paused before the body is deserialized, so it is paused even if
            // reading the parameters then fails.
            SkyTvController.getInstance().pauseNoSignalMonitor();
            // The body carries one parameter object, not separate values. Its startFrequency,
            // endFrequency, rate and mode fields are passed to the API in that order.
            DVBCApiParamsProcessManualSearch params = SkyTvUtils.toObject(body, DVBCApiParamsProcessManualSearch.class);
            // The search result is the API's Boolean. Progress reaches clients through the
            // callback handler passed as the first argument.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().startManualSearch(
                    (DVBCManualSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                            DVBCManualSearchCallbackHandler.NAME), params.startFrequency, params.endFrequency,
                    params.rate, params.mode);
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction dvbcStopManualSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_STOP_MANUALSEARCH
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Like the other stop handlers, this ignores the body and returns the API's Boolean.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().stopManualSearch();
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction registerDVBCNitSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_REGISTER_NITSEARCH_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The NIT-search pair uses a separate callback handler from the auto and manual
            // searches. A client registered only for auto search is not on the handler the NIT
            // search uses.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCNitSearchCallbackHandler.NAME).registerCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction unregisterDVBCNitSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_UNREGISTER_NITSEARCH_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCNitSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };

    

    public SkyTvCmdHandlerFunction dvbcStartNitSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_START_NITSEARCH
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This uses the same pause-then-start order as the other two searches.
            SkyTvController.getInstance().pauseNoSignalMonitor();
            // The NIT search takes no parameters from the body; only the callback handler is
            // passed.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().startNitSearch(
                    (DVBCNitSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                            DVBCNitSearchCallbackHandler.NAME));
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction dvbcStopNitSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_STOP_NITSEARCH
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body is ignored, and the stop reply is the API's Boolean.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().stopNitSearch();
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction registerDVBCCAMessageListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_REGISTER_CAMESSAGE_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // CA message listeners have register and unregister commands but no start command in
            // this map. The handler is still passed nowhere here, unlike the three search
            // handlers.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCCAMessageCallbackHandler.NAME).registerCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction unregisterDVBCCAMessageListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_UNREGISTER_CAMESSAGE_LISTENER
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This removes fromtarget from the CA message handler only.
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(
                    DVBCCAMessageCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };


    /********************Other Api**********************/
    
    public SkyTvCmdHandlerFunction getCaOperatorList = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CAOPERATORLIST
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Deserializing with the raw List.class means the element type is not checked at this
            // point. Because of erasure, a non-String element would only fail where it is later
            // used as a String.
            List<String> location = SkyTvUtils.toObject(body, List.class);
            // The location list is passed through unchanged, and the region-info list the API
            // returns is serialized as the reply.
            List<DVBCApiParamsDtvRegionInfo> ret = SkyTvController.getInstance().getDVBCApi().getCaOperatorList(
                    location);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction setCaOperator = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_CAOPERATOR
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body is a single Integer. Although the command sets a CA operator, the value is
            // handed to setCaRegion.
            Integer data = SkyTvUtils.toObject(body, Integer.class);
            Boolean ret = SkyTvController.getInstance().getDVBCApi().setCaRegion(data);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getDtvIfnfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_INFO
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This needs no input. The info object from the API is serialized as it is.
            DVBCApiParamsDtvInfo info = SkyTvController.getInstance().getDVBCApi().getDtvInfo();
            return SkyTvUtils.toBytes(info);
        }
    };
    
    public SkyTvCmdHandlerFunction showDigitalDvbcInfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SHOW_DIGITAL_DTVINFO
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This goes to the UI manager rather than the DVBC API. The Boolean returned by
            // setCaUiAction is the reply.
            Boolean ret = DtvDigitalUiManager.getInstance().setCaUiAction(DTVDigitalActionType.SKY_TV_DTV_SHOW_DTVINFO);
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction setDtvFrequency = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_FREQUENCY
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The whole frequency settings object from the body is passed to setDtvFrequency in
            // one call.
            DVBCApiParamsDtvFrequencySetting params = SkyTvUtils.toObject(body, DVBCApiParamsDtvFrequencySetting.class);
            Boolean ret = SkyTvController.getInstance().getDVBCApi().setDtvFrequency(params);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getDtvFrequency = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_FREQUENCY
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This returns the same settings type that setDtvFrequency accepts, so a client can
            // read it, change fields and send it back.
            DVBCApiParamsDtvFrequencySetting params = SkyTvController.getInstance().getDVBCApi().getDtvFrequency();
            return SkyTvUtils.toBytes(params);
        }
    };
    
    public SkyTvCmdHandlerFunction getCurrentVolumeCompensation = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CURRENT_VOLUME_COMPENSATION
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            int value;
            // Only a current source of DVBC uses the DVBC API. Every other source, whatever it is,
            // falls through to the DTMB API.
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                value = SkyTvController.getInstance().getDVBCApi().getCurrentVolumeCompensation();
            else
                value = SkyTvController.getInstance().getDTMBApi().getCurrentVolumeCompensation();
            // Unlike the other handlers, the reply is the decimal text of the int, encoded with
            // the platform default charset, not SkyTvUtils.toBytes. For example, a value of -3 is
            // sent as the two characters "-3", so clients must parse this reply as text.
            return Integer.toString(value).getBytes();
        }
    };
    
    public SkyTvCmdHandlerFunction setVolumeCompensation = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_VOLUME_COMPENSATION
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The compensation value arrives as one Integer. The same value goes to whichever API
            // the source check below selects.
            Integer data = SkyTvUtils.toObject(body, Integer.class);
            Boolean ret = false;
            // This uses the same source rule as the getter, so a value set while on DVBC is stored
            // through the DVBC API, and on any other source through the DTMB API.
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                ret = SkyTvController.getInstance().getDVBCApi().setVolumeCompensation(data);
            else
                ret = SkyTvController.getInstance().getDTMBApi().setVolumeCompensation(data);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    
    
    public SkyTvCmdHandlerFunction getSupportSoundTypes = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_SUPPORT_SOUND_TYPES
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SoundType[] soundTypes;
            // The reply is the whole array of supported sound types from the selected API,
            // serialized as one value.
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                soundTypes = SkyTvController.getInstance().getDVBCApi().getSupportSoundTypes();
            else
                soundTypes = SkyTvController.getInstance().getDTMBApi().getSupportSoundTypes();
            return SkyTvUtils.toBytes(soundTypes);
        }
    };
    
    public SkyTvCmdHandlerFunction getCurrentSoundTypes = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CURRENT_SOUNDTYPE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SoundType soundTypes;
            // This gets the single current sound type, with the API chosen by the same
            // DVBC-or-other rule as the list above.
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                soundTypes = SkyTvController.getInstance().getDVBCApi().getCurrentSoundType();
            else
                soundTypes = SkyTvController.getInstance().getDTMBApi().getCurrentSoundType();
            return SkyTvUtils.toBytes(soundTypes);
        }
    };
    
    
    public SkyTvCmdHandlerFunction setSoundType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_SOUNDTYPE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body is deserialized straight to the SoundType enum and then sent to the API
            // chosen by the current source.
            SoundType type = SkyTvUtils.toObject(body, SoundType.class);
            Boolean ret = false;
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                ret = SkyTvController.getInstance().getDVBCApi().setSoundType(type);
            else
                ret = SkyTvController.getInstance().getDTMBApi().setSoundType(type);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    
    
    public SkyTvCmdHandlerFunction getCurrentSoundTrace = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CURRENT_SOUNDTRACE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SoundTrace trace = SoundTrace.DTV_SOUND_TRACE_1;
            // The reply carries whichever API's trace the current source selects.
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                trace = SkyTvController.getInstance().getDVBCApi().getCurrentSoundTrace();
            else
                trace = SkyTvController.getInstance().getDTMBApi().getCurrentSoundTrace();
            return SkyTvUtils.toBytes(trace);
        }
    };
    
    public SkyTvCmdHandlerFunction getSupportSoundTraces = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_SUPPORT_SOUNDTRACES
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            List<DVBCApiParamsDtvSoundTrack> soundTraces = new ArrayList();
            // The list of sound tracks comes from the API chosen by the current source, and the
            // selected API's list is what is serialized.
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                soundTraces = SkyTvController.getInstance().getDVBCApi().getSupportSoundTraces();
            else
                soundTraces = SkyTvController.getInstance().getDTMBApi().getSupportSoundTraces();
            return SkyTvUtils.toBytes(soundTraces);
        }
    };
    
    public SkyTvCmdHandlerFunction setSoundTrace = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_SOUNDTRACE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body holds a SoundTrace value. As with sound type, it goes to the DVBC API only
            // when the current source is DVBC.
            SoundTrace type = SkyTvUtils.toObject(body, SoundTrace.class);
            Boolean ret = false;
            if (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum() == SOURCE_NAME_ENUM.DVBC)
                ret = SkyTvController.getInstance().getDVBCApi().setSoundTrace(type);
            else
                ret = SkyTvController.getInstance().getDTMBApi().setSoundTrace(type);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getMailList = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_MAILLIST
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Mail handlers always use the DVBC API, whatever the current source.
            List<DVBCApiParamsDtvMailContext> list = SkyTvController.getInstance().getDVBCApi().getMailList();
            return SkyTvUtils.toBytes(list);
        }
    };
    
    public SkyTvCmdHandlerFunction getMailContext = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_MAILCONTEXT
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body is ignored, so no mail index reaches the API; the API decides which mail's
            // content is returned.
            String ret = SkyTvController.getInstance().getDVBCApi().getMailContext();
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction deleteMail = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_DELETE_MAIL
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The Integer from the body is auto-unboxed into an int. If toObject yielded null,
            // unboxing would throw NullPointerException before deleteMail is called.
            int index = SkyTvUtils.toObject(body, Integer.class);
            Boolean ret = SkyTvController.getInstance().getDVBCApi().deleteMail(index);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getSwitchChannelType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_SWITCH_CHANNELMODE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This reads the switch-channel mode from the DVBC API only. Unlike the audio
            // handlers, there is no source check.
            SwitchChannelType type = SkyTvController.getInstance().getDVBCApi().getSwitchChannelType();
            return SkyTvUtils.toBytes(type);
        }
    };
    
    public SkyTvCmdHandlerFunction setSwitchChannelType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_SWITCH_CHANNELMODE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body is deserialized to the SwitchChannelType enum, and the API's Boolean is
            // returned.
            SwitchChannelType type = SkyTvUtils.toObject(body, SwitchChannelType.class);
            Boolean val = SkyTvController.getInstance().getDVBCApi().setSwitchChannelType(type);
            return SkyTvUtils.toBytes(val);
        }
    };
    
    public SkyTvCmdHandlerFunction getCardBasicInfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CARD_INFO
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This calls getCardBasicInfo, the same API call as the CARDBASICINFO command further
            // down, so both commands return the same string.
            String val = SkyTvController.getInstance().getDVBCApi().getCardBasicInfo();
            return SkyTvUtils.toBytes(val);
        }
    };
    
    
    public SkyTvCmdHandlerFunction getChannelInfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CHANNELINFO
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Channel info comes from the DVBC API without a source check, and the info object is
            // serialized whole.
            DVBCApiParamsDtvChannelInfo info = SkyTvController.getInstance().getDVBCApi().getDtvChannelInfo();
            return SkyTvUtils.toBytes(info);
        }
    };
    
    public SkyTvCmdHandlerFunction getCACardInfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CARDBASICINFO
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Shares its API call with the CARD_INFO handler above. The two commands differ only
            // in the TV_CMD string they are bound to.
            String info = SkyTvController.getInstance().getDVBCApi().getCardBasicInfo();
            return SkyTvUtils.toBytes(info);
        }
    };
    
    public SkyTvCmdHandlerFunction isInsertCaCard = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_INSERTCARD_STATUS
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The card-insertion state is the API's Boolean, sent as it is.
            Boolean val = SkyTvController.getInstance().getDVBCApi().isInsertCaCard();
            return SkyTvUtils.toBytes(val);
        }
    };
    
    public SkyTvCmdHandlerFunction getSubTitleTypes = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_SUBTITLE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The subtitle handlers always use the DVBC API. They do not follow the DVBC-or-DTMB
            // split used by the audio handlers.
            List<DtvSubTitle> subTitleTypes = SkyTvController.getInstance().getDVBCApi().getSubTitlesType();
            return SkyTvUtils.toBytes(subTitleTypes);
        }
    };
    
    
    public SkyTvCmdHandlerFunction getCurrentSubtitleType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CURSUBTITLE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This returns the single current subtitle entry, of the same DtvSubTitle type as the
            // elements of the list above.
            DtvSubTitle curType = SkyTvController.getInstance().getDVBCApi().getCurSubTitleType();
            return SkyTvUtils.toBytes(curType);
        }
    };
    
    public SkyTvCmdHandlerFunction setSubtitleType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_SUBTITLE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body is deserialized to one DtvSubTitle and passed to setSubTitleType, whose
            // Boolean is the reply.
            DtvSubTitle type = SkyTvUtils.toObject(body, DtvSubTitle.class);
            Boolean ret = SkyTvController.getInstance().getDVBCApi().setSubTitleType(type);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getCurCaType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_CURCATYPE
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The CA type enum comes from the DVBC API and is serialized directly.
            DtvCaType ret = SkyTvController.getInstance().getDVBCApi().getCurCaType();
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    /********************CA Setting Ui Api**********************/

    public SkyTvCmdHandlerFunction showDvbcServiceMenu = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SHOW_SERVICE_MENU
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The CA settings UI commands below go through setCaUiAction on the UI manager, except
            // the submenu command, which calls the DVBC API.
            Boolean ret = DtvDigitalUiManager.getInstance().setCaUiAction(DTVDigitalActionType.SKY_TV_DVBC_SHOW_SERVICE_MENU);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    
    public SkyTvCmdHandlerFunction showCaSetting = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SHOW_CASETTING_MAINMENU
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This has the same pattern as the service menu, with a different action type. The
            // reply is setCaUiAction's Boolean.
            Boolean ret = DtvDigitalUiManager.getInstance().setCaUiAction(DTVDigitalActionType.SKY_TV_DVBC_CA_STAR_SETTING_MENU);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction showCaSettingSubMenu = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SHOW_CASETTING_SUBMENU
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body holds a submenu type and a flag for showing it, both passed to the API
            // together.
            DVBCApiParamsCASettingSubMenu params = SkyTvUtils.toObject(body, DVBCApiParamsCASettingSubMenu.class);
            // showCaSettingSubMenu is called for its effect only.
            SkyTvController.getInstance().getDVBCApi().showCaSettingSubMenu(params.type, params.isShow);
            // The reply is always true, whatever the API did.
            return SkyTvUtils.toBytes(true);
        }
    };
    
    public SkyTvCmdHandlerFunction setSkipChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_SET_SKIPCHANNEL
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body wraps a channel and the requested skip flag in one object.
            DVBCApiParamsSetSkipChannel params = SkyTvUtils.toObject(body, DVBCApiParamsSetSkipChannel.class);
            // afterDeserialize runs on the received channel before it is passed to the API or
            // compared with cached channels below. Both therefore see the channel after that step.
            params.channel.afterDeserialize();
            // The API's Boolean decides both the reply and whether the cached list is touched.
            Boolean ret = SkyTvController.getInstance().getDVBCApi().setSkipChannel(params.channel, params.bSkip);
            // update the channel info
            List<Channel> list = SkyTvController.getInstance().getEPGManager(Source.DVBC()).getChannelList();
            // Only the first cached channel that equals the request is changed, and only when
            // setSkipChannel returned true.
            for(Channel ch : list){
                // Boolean.TRUE.equals treats a null ret the same as false without unboxing. A
                // failed or null result therefore leaves every cached channel as it was.
                if(Boolean.TRUE.equals(ret) && ch.equals(params.channel)){
                    // The flag is written onto the Channel object held in the list returned by the
                    // DVBC EPG manager, so that object matches the state just set through the API.
                    ch.bSkip = params.bSkip;
                    // The break stops after the first equal channel, so any later duplicates in
                    // the list keep their old flag.
                    break;
                }
            }
            // The reply is the API result, not a report of whether a cached channel was found.
            // True comes back even when no cached channel matched.
            return SkyTvUtils.toBytes(ret);
        }
    };

    public SkyTvCmdHandlerFunction getSkipChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DVBC_GET_SKIPCHANNEL
            .toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body here is a bare Channel rather than a wrapper object, and afterDeserialize
            // is not called on it before the lookup.
            Channel channel = SkyTvUtils.toObject(body, Channel.class);
            // The skip state is read from the DVBC API, not from the EPG manager's cached list
            // that setSkipChannel updates.
            Boolean bSkip = SkyTvController.getInstance().getDVBCApi().getSkipChannel(channel);
            return SkyTvUtils.toBytes(bSkip);
        }
    };
    
}
