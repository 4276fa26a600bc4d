/*
 * Maps DTMB commands, each keyed by a TV_CMD name, to handlers that decode the request body with
 * SkyTvUtils.toObject, call the DTMB API taken from the SkyTvController singleton, and send back
 * the result encoded by SkyTvUtils.toBytes. The listener commands add the caller (fromtarget) to,
 * or remove it from, one of the two search callback handlers, which SkyTvCmdHandler finds by NAME.
 * Those handlers then relay search events to the caller. The start-search commands pause the
 * no-signal monitor, and the handlers restart it when the search ends. setSkipChannel also updates
 * the cached DTMB EPG channel list when the API reports success.
 */
package com.elraro.tv.service.cmdhandler.dtmb;

import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsProcessManualSearch;
import com.elraro.tv.api.dtmb.DTMBApiParamsSetSkipChannel;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunction;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.dvbc.DVBCCAMessageCallbackHandler;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class DTMBApiFunctionMap extends SkyTvCmdHandlerFunctionMap{
	
	/**
	 * Builds a new list on each call holding three classes: the two DTMB search handlers and the
	 * DVB-C CA message handler. The register and start commands below look up the two DTMB
	 * handlers by their NAME through SkyTvCmdHandler.
	 */
	@Override
    public List<Class<?>> getNativeCallbackHandlerClazz() {
        List<Class<?>> ret = new ArrayList<Class<?>>();
        ret.add(DTMBAutoSearchCallbackHandler.class);
        ret.add(DVBCCAMessageCallbackHandler.class);
        ret.add(DTMBManualSearchCallbackHandler.class);
        return ret;
    }
	
	/**
	 * Ignores body and adds fromtarget as a recipient of the auto-search handler's callbacks. The
	 * reply is the Boolean from registerCallback, encoded as bytes.
	 */
	public SkyTvCmdHandlerFunction registerAutoSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_REGISTER_AUTOSEARCH_LISTENER.toString()) {
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBAutoSearchCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	/**
	 * Reverses registerAutoSearchListener for fromtarget on the same handler instance; body is
	 * ignored.
	 */
	public SkyTvCmdHandlerFunction unregisterAutoSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_UNREGISTER_AUTOSEARCH_LISTENER.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBAutoSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };
	
	/**
	 * Same as registerAutoSearchListener, but against the manual-search handler.
	 */
	public SkyTvCmdHandlerFunction registerManualSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_REGISTER_MANUALSEARCH_LISTENER.toString()) {
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBManualSearchCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	/**
	 * Removes fromtarget from the manual-search handler; body is ignored.
	 */
	public SkyTvCmdHandlerFunction unregisterManualSearchListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_UNREGISTER_MANUALSEARCH_LISTENER.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBManualSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
	/**
	 * Ignores body. The API gets the same handler instance that listeners registered on, so its
	 * start, process and end events reach those targets.
	 */
	public SkyTvCmdHandlerFunction dtmbStartAutoSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_START_AUTOSEARCH.toString()) {
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			{ // the no-signal monitor stays paused until the search ends
	            SkyTvController.getInstance().pauseNoSignalMonitor();
	        }
			// The cast requires the handler stored under DTMBAutoSearchCallbackHandler.NAME to be
			// of that class; any other type throws ClassCastException.
			Boolean ret = SkyTvController.getInstance().getDTMBApi().startAutoSearch((DTMBAutoSearchCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBAutoSearchCallbackHandler.NAME));
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	/**
	 * Only asks the API to stop. Nothing here restarts the no-signal monitor; that is done in the
	 * handler's onAutoSearchEnd.
	 */
	public SkyTvCmdHandlerFunction dtmbStopAutoSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_STOP_AUTOSEARCH.toString()) {
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvController.getInstance().getDTMBApi().stopAutoSearch();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandlerFunction dtmbStartManualSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_START_MANUALSEARCH.toString()) {
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		    { // the no-signal monitor stays paused until the search ends
                SkyTvController.getInstance().pauseNoSignalMonitor();
            }
			// The body must decode to DTMBApiParamsProcessManualSearch. Its start and end
			// frequencies, rate and mode are passed through unchanged. If toObject yields null,
			// reading params.startFrequency throws a NullPointerException.
			DTMBApiParamsProcessManualSearch params = SkyTvUtils.toObject(body, DTMBApiParamsProcessManualSearch.class);
			Boolean ret = SkyTvController.getInstance().getDTMBApi().startManualSearch((DTMBManualSearchCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(DTMBManualSearchCallbackHandler.NAME), 
			                                                                       params.startFrequency, params.endFrequency, params.rate, params.mode);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	/**
	 * Like dtmbStopAutoSearch, this leaves the monitor restart to onManualSearchEnd.
	 */
	public SkyTvCmdHandlerFunction dtmbStopManualSearch = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_STOP_MANUALSEARCH.toString()) {
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvController.getInstance().getDTMBApi().stopManualSearch();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	/**
	 * Both this and getDtvFrequency below use DVBCApiParamsDtvFrequencySetting.
	 */
	public SkyTvCmdHandlerFunction setDtvFrequency = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_FREQUENCY.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Passes the decoded settings object to the API as a whole; the primitive boolean
            // result is boxed when encoded.
            DVBCApiParamsDtvFrequencySetting params = SkyTvUtils.toObject(body, DVBCApiParamsDtvFrequencySetting.class);
            boolean ret = SkyTvController.getInstance().getDTMBApi().setDtvFrequency(params);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getDtvFrequency = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_FREQUENCY.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Ignores body and replies with the same settings type that setDtvFrequency decodes,
            // so a reply can be sent back unchanged as a set request.
            DVBCApiParamsDtvFrequencySetting params = SkyTvController.getInstance().getDTMBApi().getDtvFrequency();
            return SkyTvUtils.toBytes(params);
        }
    };
    
    public SkyTvCmdHandlerFunction getCurrentVolumeCompensation = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_CURRENT_VOLUME_COMPENSATION.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Ignores body; the Integer goes back as is, null included.
            Integer value = SkyTvController.getInstance().getDTMBApi().getCurrentVolumeCompensation();
            return SkyTvUtils.toBytes(value);
        }
    };
    
    public SkyTvCmdHandlerFunction setVolumeCompensation = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_VOLUME_COMPENSATION.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // intValue() unboxes the decoded Integer, so a body that decodes to null throws a
            // NullPointerException before the API is called.
            int data = SkyTvUtils.toObject(body, Integer.class).intValue();
            Boolean ret = SkyTvController.getInstance().getDTMBApi().setVolumeCompensation(data);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    /**
     * From here on, getters ignore body and reply with the encoded API value. Setters decode body
     * into the type the matching "current" getter returns and reply with the API's Boolean. This
     * one returns an array of every supported SoundType.
     */
    public SkyTvCmdHandlerFunction getSupportSoundTypes = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_SUPPORT_SOUND_TYPES.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            IDVBC.SoundType[] soundTypes = SkyTvController.getInstance().getDTMBApi().getSupportSoundTypes();
            return SkyTvUtils.toBytes(soundTypes);
        }
    };
    
	public SkyTvCmdHandlerFunction getCurrentSoundTypes = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_CURRENT_SOUNDTYPE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Returns the single SoundType in use, the type setSoundType accepts.
            IDVBC.SoundType soundTypes = SkyTvController.getInstance().getDTMBApi().getCurrentSoundType();
            return SkyTvUtils.toBytes(soundTypes);
        }
    };
    
	public SkyTvCmdHandlerFunction setSoundType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_SOUNDTYPE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            IDVBC.SoundType type = SkyTvUtils.toObject(body, IDVBC.SoundType.class);
            Boolean ret = SkyTvController.getInstance().getDTMBApi().setSoundType(type);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getSubTitleTypes = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_SUBTITLE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Replies with the whole list of subtitle entries; setSubtitleType takes one
            // IDVBC.DtvSubTitle from such a list.
            List<IDVBC.DtvSubTitle> subTitleTypes = SkyTvController.getInstance().getDTMBApi().getSubTitlesType();
            return SkyTvUtils.toBytes(subTitleTypes);
        }
    };
    
    public SkyTvCmdHandlerFunction getCurrentSubtitleType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_CURSUBTITLE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Returns the subtitle entry currently selected.
            IDVBC.DtvSubTitle curType = SkyTvController.getInstance().getDTMBApi().getCurSubTitleType();
            return SkyTvUtils.toBytes(curType);
        }
    };
    
    public SkyTvCmdHandlerFunction setSubtitleType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_SUBTITLE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            IDVBC.DtvSubTitle type = SkyTvUtils.toObject(body, IDVBC.DtvSubTitle.class);
            Boolean ret = SkyTvController.getInstance().getDTMBApi().setSubTitleType(type);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getCurrentSoundTrace = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_CURRENT_SOUNDTRACE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Replies with an IDVBC.SoundTrace, the same type setSoundTrace decodes.
            IDVBC.SoundTrace soundTrace = SkyTvController.getInstance().getDTMBApi().getCurrentSoundTrace();
            return SkyTvUtils.toBytes(soundTrace);
        }
    };
    
    public SkyTvCmdHandlerFunction getSupportSoundTraces = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_SUPPORT_SOUNDTRACES.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The entries are DVBCApiParamsDtvSoundTrack, not the IDVBC.SoundTrace that
            // setSoundTrace decodes, so a chosen entry cannot be sent back to it unchanged.
            List<DVBCApiParamsDtvSoundTrack> soundTraces = SkyTvController.getInstance().getDTMBApi().getSupportSoundTraces();
            return SkyTvUtils.toBytes(soundTraces);
        }
    };
    
    public SkyTvCmdHandlerFunction setSoundTrace = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_SOUNDTRACE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            IDVBC.SoundTrace type = SkyTvUtils.toObject(body, IDVBC.SoundTrace.class);
            Boolean ret = SkyTvController.getInstance().getDTMBApi().setSoundTrace(type);
            return SkyTvUtils.toBytes(ret);
        }
    };
    
    public SkyTvCmdHandlerFunction getChannelInfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_CHANNELINFO.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Replies with the DTMB-specific channel info type, while getDtvIfnfo below replies
            // with the DVB-C info type.
            DTMBApiParamsDtvChannelInfo info = SkyTvController.getInstance().getDTMBApi().getDtvChannelInfo();
            return SkyTvUtils.toBytes(info);
        }
    };
    
    public SkyTvCmdHandlerFunction getDtvIfnfo = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_INFO.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Uses the DVB-C info parameter class even though the API called is the DTMB one.
            DVBCApiParamsDtvInfo info = SkyTvController.getInstance().getDTMBApi().getDtvInfo();
            return SkyTvUtils.toBytes(info);
        }
    };
    
    public SkyTvCmdHandlerFunction getSwitchChannelType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_SWITCH_CHANNELMODE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Returns the current switch-channel mode, the type setSwitchChannelType decodes.
            IDVBC.SwitchChannelType type = SkyTvController.getInstance().getDTMBApi().getSwitchChannelType();
            return SkyTvUtils.toBytes(type);
        }
    };
    
    public SkyTvCmdHandlerFunction setSwitchChannelType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_SWITCH_CHANNELMODE.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Decodes a single IDVBC.SwitchChannelType and replies with the API's Boolean.
            IDVBC.SwitchChannelType type = SkyTvUtils.toObject(body, IDVBC.SwitchChannelType.class);
            Boolean val = SkyTvController.getInstance().getDTMBApi().setSwitchChannelType(type);
            return SkyTvUtils.toBytes(val);
        }
    };
    
    public SkyTvCmdHandlerFunction setSkipChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_SET_SKIPCHANNEL.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The body carries the channel and the skip flag together in one
            // DTMBApiParamsSetSkipChannel.
            DTMBApiParamsSetSkipChannel params = SkyTvUtils.toObject(body, DTMBApiParamsSetSkipChannel.class);
            {
                // Runs the channel's afterDeserialize before the channel reaches the API or the
                // equals comparison below.
                params.channel.afterDeserialize();
            }
            
            // The cached flag below is set only when ret reports success.
            Boolean ret = SkyTvController.getInstance().getDTMBApi().setSkipChannel(params.channel, params.bSkip);
            // keep the cached EPG channel list in step with the new skip flag
            List<Channel> list = SkyTvController.getInstance().getEPGManager(Source.DTMB()).getChannelList();
            // A null or false result leaves the cache untouched; the null check also prevents a
            // NullPointerException when ret is unboxed. Example: with bSkip true and ret true, the
            // first cached Channel that equals params.channel gets bSkip = true and the loop
            // stops, so any later equal entries keep their old flag.
            if(ret != null && ret) {
                for(Channel ch : list) {
                    if(ch.equals(params.channel)) {
                        // Changes the Channel object held in the list itself, so other holders of
                        // that list see the new flag.
                        ch.bSkip = params.bSkip;
                        break;
                    }
                }
            }
            return SkyTvUtils.toBytes(ret);
        } 
    };
    
    public SkyTvCmdHandlerFunction getSkipChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTMB_GET_SKIPCHANNEL.toString()) {
        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Unlike setSkipChannel, this does not call afterDeserialize on the decoded channel
            // before passing it to the API.
            Channel channel = SkyTvUtils.toObject(body, Channel.class);
            Boolean bSkip = SkyTvController.getInstance().getDTMBApi().getSkipChannel(channel);
            return SkyTvUtils.toBytes(bSkip);
        }
    };
    
}
