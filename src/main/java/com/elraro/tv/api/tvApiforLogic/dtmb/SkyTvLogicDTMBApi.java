/*
 * Forwards DTMB auto and manual search, volume compensation, sound type and track, subtitles,
 * frequency settings, channel skipping and channel info requests to the DTMB function map from the
 * SkyTvLogicCmdHandler singleton. The map is fetched again on every call. When the map needs
 * several values, the arguments are first packed into a params object, as for manual search,
 * frequency settings and skip channel. Every forwarding method prints the stack trace of any
 * exception and returns a fallback instead: false, 0, null or an empty list. Search listeners are
 * handed on unchanged, and the matching stop methods take no arguments.
 */
package com.elraro.tv.api.tvApiforLogic.dtmb;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsProcessManualSearch;
import com.elraro.tv.api.dtmb.DTMBApiParamsSetSkipChannel;
import com.elraro.tv.api.dtmb.DTMBAutoSearchListener;
import com.elraro.tv.api.dtmb.DTMBManualSearchListener;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.SkyTvLogicCmdHandler;

import java.util.ArrayList;
import java.util.List;

public class SkyTvLogicDTMBApi extends SkyTvApi {
	
	public SkyTvLogicDTMBApi(SkyApplication.SkyCmdConnectorListener _sdkConnectorListener) {
		super(_sdkConnectorListener);
	}

	/**
	 * send Cmd to start auto search dtmb.
	 * 
	 * @param _callback
	 * @return boolean
	 */
	public boolean startDTMBAutoSearch(DTMBAutoSearchListener _callback) {
		// The listener goes straight to the map, and the map's boolean is returned as is. Any
		// exception on the way gives false.
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic()
					.dtmbStartAutoSearch(_callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * send Cmd to stop auto search dtmb.
	 * 
	 * @return boolean
	 */
	public boolean stopDTMBAutoSearch() {
		try {
			// Ends the search started by startDTMBAutoSearch; it needs no listener because the map
			// handles the stop.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().dtmbStopAutoSearch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * process DTMB manual search
	 */
	public boolean processDTMBManualSearch() {

		return false;
	}

	/**
	 * start DTMB nit search
	 */
	public boolean startDTMBNitSearch() {
		return false;
	}

	/**
	 * process DTMB nit search
	 */
	public boolean processDTMBNitSearch() {
		return false;
	}

	/**
	 * stop DTMB nit search
	 */
	public boolean stopDTMBNitSearch() {
		return false;
	}

	/**
	 * register the CA message search listener
	 */
	public boolean registerCAMessageSearchListener() {

		return false;
	}

	public boolean unregisterCAMessageSearchListener() {

		return false;
	}

	public List<String> getCaOperatorList(List<String> ope) {
		return null;
	}

	/**
	 * start DTMB manual search
	 * 
	 * @return boolean
	 */
	public boolean startDTMBManualSearch(int startFrequency, int endFrequency,
			int rate, int type, DTMBManualSearchListener _callback) {
		try {
			// The four ints are packed in the order start frequency, end frequency, rate, type.
			// Since this is inside the try, an exception while building the params also returns
			// false.
			DTMBApiParamsProcessManualSearch params = new DTMBApiParamsProcessManualSearch(
					startFrequency, endFrequency, rate, type);
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic()
					.dtmbStartManualSearch(params, _callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean stopDTMBManualSearch() {
		try {
			// Ends the search begun by startDTMBManualSearch.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic()
					.dtmbStopManualSearch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getCurrentVolumeCompensation() {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic()
					.getCurrentVolumeCompensation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A fallback of 0 looks the same as a real compensation of 0, so a failure cannot be told
		// apart from that value.
		return 0;
	}

	/**
	 * @param value
	 * @return boolean
	 */
	public boolean setVolumeCompensation(int value) {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().setVolumeCompensation(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * get the list of supported sound types
	 */
	public IDVBC.SoundType[] getSupportSoundTypes() {
		try {
			// Returns null on failure, so callers must check before iterating the array.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getSupportSoundTypes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public IDVBC.SoundType getCurrentSoundType() {
		try {
			// Reads the current type through the map's getCurrentSoundTypes.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getCurrentSoundTypes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean setSoundType(IDVBC.SoundType type) {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().setSoundType(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean setSoundTrace(IDVBC.SoundTrace type) {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().setSoundTrace(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public IDVBC.SoundTrace getCurrentSoundTrace() {
		try {
			// Null on failure, like the other single-value getters in this class.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getCurrentSoundTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
		// The fallback here is null, whereas getSubtitleType falls back to an empty list; callers
		// of this method must null-check.
		List<DVBCApiParamsDtvSoundTrack> ret = null;
		try {
			ret = SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getSupportSoundTraces();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getDtvFrequency();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean setDtvFrequency(String mainFrequency,
			String demandFrequency,
			String loaderFrequency, String rate,
			IDVBC.ModulationMode mode) {
		try {
			// The four settings are passed as strings together with the modulation mode, in the
			// order main, demand, loader, rate, mode. The map receives them as a single object.
			DVBCApiParamsDtvFrequencySetting params = new DVBCApiParamsDtvFrequencySetting(
					mainFrequency, demandFrequency,
					loaderFrequency, rate, mode);
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().setDtvFrequency(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<String> getMailList() {

		return null;
	}

	public String getMailContext(int index) {

		return null;
	}

	public boolean deleteMail(int index) {

		return false;
	}

	public boolean deleteAllMail() {

		return false;
	}

	public DTMBApiParamsDtvChannelInfo getDtvChannelInfo() {
		try {
			// Returns the DTMB-specific channel info type; getDtvInfo returns the DVBC info type
			// instead.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getChannelInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getCardBasicInfo() {
		return "";
	}

	public boolean setSwitchChannelMode(IDVBC.SwitchChannelType _t) {
		try {
			// Null is passed to the map unchanged; only an exception leads to false.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic()
					.setSwitchChannelType(_t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public IDVBC.SwitchChannelType getSwitchChannelMode() {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic()
					.getSwitchChannelType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<IDVBC.DtvSubTitle> getSubtitleType() {
		// Replaced by the map's list on success, so the empty list is seen only after a failure.
		List<IDVBC.DtvSubTitle> value = new ArrayList<IDVBC.DtvSubTitle>();
		try {
			value = SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getSubTitleTypes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public IDVBC.DtvSubTitle getCurSubtitleType() {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getCurrentSubtitleType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean setSubtitleType(IDVBC.DtvSubTitle _s) {
		try {
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().setSubtitleType(_s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean setSkipChannel(Channel _channel, boolean _bskip) {
		try {
			// The channel and its skip flag travel together as one params object.
			DTMBApiParamsSetSkipChannel params = new DTMBApiParamsSetSkipChannel(
					_channel, _bskip);
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().setSkipChannel(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean getSkipChannel(Channel _channel) {
		try {
			// False is both "not skipped" and the failure fallback, so an error reads as an
			// unskipped channel.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getSkipChannel(_channel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public DVBCApiParamsDtvInfo getDtvInfo() {
		try {
			// Delegates to the map's getDtvIfnfo and returns the DVBC info type, or null on
			// failure.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().getDtvIfnfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean showDigitalDvbcInfo() {
		try {
			// Forwards a request to show digital DVB-C info through the DTMB map; false on any
			// exception.
			return SkyTvLogicCmdHandler.getInstance()
					.getDTMBApiFunctionMapForLogic().showDigitalDvbcInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
