/*
 * Routes ATV remote commands to the ATV API. Each public field is a SkyTvCmdHandlerFunction keyed
 * by one TV_CMD string. Its onHandler decodes the request body, calls SkyTvController's ATV API,
 * and returns the result as bytes. The auto-search, manual-search and frequency-trim callback
 * handlers are fetched from SkyTvCmdHandler by their NAME. The register and unregister commands
 * add or remove the caller's target on them, and the start commands pass them to the API. Start
 * commands also pause the no-signal monitor and, when ATV is a recognized source, delete
 * recognized-channel data first. Setting the skip flag also updates the cached ATV channel list.
 */
package com.elraro.tv.service.cmdhandler.atv;

import com.elraro.tv.api.atv.ATVApiParamsProcessFrequencyTrim;
import com.elraro.tv.api.atv.ATVApiParamsProcessManualSearch;
import com.elraro.tv.api.atv.ATVApiParamsSetSkipChannel;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class ATVApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {
	@Override
	public List<Class<?>> getNativeCallbackHandlerClazz(){
		List<Class<?>> ret = new ArrayList<Class<?>>();
		ret.add(ATVAutoSearchCallbackHandler.class);
		ret.add(ATVManualSearchCallbackHandler.class);	
		ret.add(ATVFrequencyTrimCallbackHandler.class);
		return ret;
	}
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction registerAutoSearchListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Adds fromtarget, the requesting side, to the auto-search callback handler's
			// registered callers; the handler's Boolean result goes back to the caller through
			// SkyTvUtils.toBytes.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVAutoSearchCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction unregisterAutoSearchListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_UNREGISTER_AUTOSEARCH_LISTENER.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Mirror of the register command: removes fromtarget from the same auto-search handler
			// and returns its Boolean result.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVAutoSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction registerManualSearchListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_REGISTER_MANUALSEARCH_LISTENER.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Same register pattern, but for the manual-search callback handler.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVManualSearchCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction unregisterManualSearchListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_UNREGISTER_MANUALSEARCH_LISTENER.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVManualSearchCallbackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction registerFreqTrimListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_REGISTER_FREQTRIM_LISTENER.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Same register pattern, but for the frequency-trim callback handler.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVFrequencyTrimCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction unregisterFreqTrimListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_UNREGISTER_FREQTRIM_LISTENER.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVFrequencyTrimCallbackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvStartAutoSearch = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_START_AUTOSEARCH.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){	
			// The no-signal monitor is paused before tuning starts;
			// ATVAutoSearchCallbackHandler.onATVAutoSearchEnd starts it again once the search
			// ends.
			SkyTvController.getInstance().pauseNoSignalMonitor();
			// A full auto search deletes recognized channels for the whole ATV source. Manual
			// search and frequency trim below delete only the current channel's entry.
			if(Source.ATV().bRecognizedSource){
				SmartTVManager.getInstance().delRecognizedChannels(Source.ATV());
			}
			// The handler instance passed here is the same one callers registered with above, so
			// its onATVAutoSearch* methods receive the search events and forward them to those
			// callers.
			Boolean ret= SkyTvController.getInstance().getATVApi().startAutoSearch(
				(ATVAutoSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVAutoSearchCallbackHandler.NAME));
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvStopAutoSearch = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_STOP_AUTOSEARCH.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Stops the auto search and returns the API's Boolean as bytes; nothing in this
			// function restarts the no-signal monitor.
			Boolean ret = SkyTvController.getInstance().getATVApi().stopAutoSearch();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvStartManualSearch = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_START_MANUALSEARCH.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Manual search pauses the no-signal monitor the same way as auto search.
			SkyTvController.getInstance().pauseNoSignalMonitor();
			if(Source.ATV().bRecognizedSource){
				// Only the current channel's recognized entry is deleted, since manual search
				// works on that channel.
				SmartTVManager.getInstance().delRecognizedChannel(SkyTvController.getInstance().getCurrentChannel());
			}
			// The manual-search callback handler fetched by NAME is cast and passed in, so
			// registered callers get this search's events.
			Boolean ret = SkyTvController.getInstance().getATVApi().startManualSearch(
				(ATVManualSearchCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVManualSearchCallbackHandler.NAME));
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction processAtvManualSearch = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_PROCESS_MANUALSEARCH.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// The body decodes into forward, the direction, and step; both are passed unchanged to
			// processManualSearch.
			ATVApiParamsProcessManualSearch params= SkyTvUtils.toObject(body,ATVApiParamsProcessManualSearch.class);
			Boolean ret = SkyTvController.getInstance().getATVApi().processManualSearch(params.forward,params.step);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvStopManualSearch = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_STOP_MANUALSEARCH.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// This path pauses NoSignalMonitor through its own singleton rather than through
			// SkyTvController, then stops the manual search.
			NoSignalMonitor.getInstance().pause();
			Boolean ret = SkyTvController.getInstance().getATVApi().stopManualSearch();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvStartFrequencyTrim = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_START_FREQUENCYTRIM.toString()){
		@Override 
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Frequency trim follows the manual-search start sequence: pause the monitor, then
			// drop the current channel's recognized entry.
			SkyTvController.getInstance().pauseNoSignalMonitor();
			if(Source.ATV().bRecognizedSource){
				SmartTVManager.getInstance().delRecognizedChannel(SkyTvController.getInstance().getCurrentChannel());
			}
			// The frequency-trim callback handler is passed in the same way as for the two
			// searches.
			Boolean ret = SkyTvController.getInstance().getATVApi().startFrequencyTrim(
				(ATVFrequencyTrimCallbackHandler) SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVFrequencyTrimCallbackHandler.NAME));
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvProcessFrequencyTrim = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_PROCESS_FREQUENCYTRIM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Same body layout as the manual-search step: a forward flag and a step value.
			ATVApiParamsProcessFrequencyTrim params= SkyTvUtils.toObject(body,ATVApiParamsProcessFrequencyTrim.class);
			Boolean ret = SkyTvController.getInstance().getATVApi().processFrequencyTrim(params.forward,params.step);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction atvStopFrequencyTrim = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_STOP_FREQUENCYTRIM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Stops the trim and returns the API's Boolean as bytes.
			Boolean ret = SkyTvController.getInstance().getATVApi().stopFrequencyTrim();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getFrequencyPoint = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_FREQUENCYPOINT.toString()){
		@Override 
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// The reply is the decimal text of the float in the platform default charset, not
			// SkyTvUtils.toBytes. For example, 55250.0f is sent as the text "55250.0".
			float frequencyPointKHz = SkyTvController.getInstance().getATVApi().getFrequencyPoint();
			SkyTVDebug.debug("frequencyPointKHz:"+frequencyPointKHz);
			return Float.toString(frequencyPointKHz).getBytes();
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getColorSystemValues = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_COLORSYSTEMVALUES.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){ 
			// Returns the list of color systems the API offers, encoded as a whole list by
			// SkyTvUtils.toBytes.
			List<SkyTvDefine.COLORSYSTEM> list = SkyTvController.getInstance().getATVApi().getColorSystemValues();
			return SkyTvUtils.toBytes(list);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getColorSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_COLORSYSTEM.toString()){
		@Override 
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Returns the one COLORSYSTEM value from getColorSystem; the next command asks
			// getRealColorSystem instead.
			SkyTvDefine.COLORSYSTEM ret = SkyTvController.getInstance().getATVApi().getColorSystem();
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getRealColorSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_REAL_COLORSYSTEM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			SkyTvDefine.COLORSYSTEM ret = SkyTvController.getInstance().getATVApi().getRealColorSystem();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setColorSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_SET_COLORSYSTEM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// The body must decode into a COLORSYSTEM enum value, which is passed straight to the
			// API.
			SkyTvDefine.COLORSYSTEM val = SkyTvUtils.toObject(body,SkyTvDefine.COLORSYSTEM.class);
			Boolean ret = SkyTvController.getInstance().getATVApi().setColorSystem(val);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getAtvAudioNicam = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_AUDIONICAM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Returns the available NICAM audio modes as a list.
			List<SkyTvDefine.ATVAUDIONICAM> list = SkyTvController.getInstance().getATVApi().getAtvAudioNicam();
			return SkyTvUtils.toBytes(list);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getAtvCurAudioNicam = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_CURAUDIONICAM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd, byte[] body){
			SkyTvDefine.ATVAUDIONICAM ret = SkyTvController.getInstance().getATVApi().getCurAtvAudioNicam();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setAtvAudioNicam = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_SET_AUDIONICAM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// The body decodes into one ATVAUDIONICAM value for the API.
			SkyTvDefine.ATVAUDIONICAM val = SkyTvUtils.toObject(body,SkyTvDefine.ATVAUDIONICAM.class);
			Boolean ret = SkyTvController.getInstance().getATVApi().setAtvAudioNicam(val);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getSoundSystemValues = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_SOUNDSYSTEMVALUES.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// Returns the sound systems the API offers, encoded as a list.
			List<SkyTvDefine.SOUNDSYSTEM> list = SkyTvController.getInstance().getATVApi().getSoundSystemValues();
			return SkyTvUtils.toBytes(list);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getSoundSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_SOUNDSYSTEM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			SkyTvDefine.SOUNDSYSTEM ret = SkyTvController.getInstance().getATVApi().getSoundSystem();
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setSoundSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_SET_SOUNDSYSTEM.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){	
			// The body decodes into one SOUNDSYSTEM value.
			SkyTvDefine.SOUNDSYSTEM val = SkyTvUtils.toObject(body,SkyTvDefine.SOUNDSYSTEM.class);
			Boolean ret = SkyTvController.getInstance().getATVApi().setSoundSystem(val);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setSkipChannel = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_SET_SKIPCHANNEL.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			ATVApiParamsSetSkipChannel params = SkyTvUtils.toObject(body,ATVApiParamsSetSkipChannel.class);
			// afterDeserialize runs on the decoded channel before it is used, both in the API call
			// and in the equals checks against cached channels below.
			params.channel.afterDeserialize();
			// bSkip is the requested skip flag; the API's Boolean decides whether the cache is
			// touched.
			Boolean ret = SkyTvController.getInstance().getATVApi().setSkipChannel(params.channel, params.bSkip);
			// keep the cached ATV channel list in step with the new skip flag
			List<Channel> list = SkyTvController.getInstance().getEPGManager(Source.ATV()).getChannelList();
			// Only the first cached channel equal to params.channel is updated. The cache is
			// changed only when setSkipChannel returned true.
			for(Channel ch: list){
				if(Boolean.TRUE.equals(ret) && ch.equals(params.channel)){
					ch.bSkip = params.bSkip;
					break;
				}
			}
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getSkipChannel = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_SKIPCHANNEL.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){	
			// Returns null and calls no API.
			return null;
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getVolumeCompensation = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_GET_VOLUMECOMPENSATION.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd, byte[] body){
			int val = SkyTvController.getInstance().getATVApi().getVolumeCompensation();
			// The reply is decimal text, e.g. a compensation of -3 is sent as "-3".
			return String.valueOf(val).getBytes();
		}
	};
	
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setVolumeCompensation = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_ATV_SET_VOLUMECOMPENSATION.toString()){
		@Override
		public byte[] onHandler(String fromtarget,String cmd,byte[] body){
			// The body must be the decimal text of an int, e.g. "5". Integer.valueOf throws
			// NumberFormatException on other text, including an empty body, and new String throws
			// NullPointerException on a null body.
			int val = Integer.valueOf(new String(body));
			Boolean ret = SkyTvController.getInstance().getATVApi().setVolumeCompensation(val);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
}
