package com.elraro.tv.api.tvApiforLogic.atv;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.atv.ATVApiParamsProcessFrequencyTrim;
import com.elraro.tv.api.atv.ATVApiParamsProcessManualSearch;
import com.elraro.tv.api.atv.ATVApiParamsSetSkipChannel;
import com.elraro.tv.api.atv.ATVAutoSearchListener;
import com.elraro.tv.api.atv.ATVFrequencyTrimListener;
import com.elraro.tv.api.atv.ATVManualSearchListener;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

/**
 * 
 * [Function description] 
 * Send asynchronous commands to TvUI Logic , mainly define the commonly-used interfaces, 
 * in order to reduce here with frequently change of the interface to TvService
 *
 */


public class SkyTvLogicATVApi extends SkyTvApi {

	/**
	 * The callback goes to SkyTvApi; this class keeps no state of its own.
	 */
	public SkyTvLogicATVApi(SkyApplication.SkyCmdConnectorListener callback) {
		super(callback);
	}
	
	/**
	 * 
	 * [Function description]
	 * 
	 * Start ATV  AutoSearch 
	 * 
	 *                                                                            
	 * @return  boolean true   start success. 
	 *          
	 *         boolean false  AutoSearch failed to take effect.
	 *                        
	 */
	public boolean startATVAutoSearch(ATVAutoSearchListener aTVAutoSearchListener) {
		
		// Search and trim commands go through the ATV function map of SkyTvLogicCmdHandler, not
		// SkyTvController; any Exception on the way is printed and returned as false.
		boolean ret = false;
		try {
			// The listener is passed on unchecked, so a null listener reaches the function map as
			// it is.
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic().
					atvStartAutoSearch(aTVAutoSearchListener);
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
		
	}
	
	/**
	 * 
	 * [Function description]
	 * 
	 * Stop ATV  AutoSearch
	 * 
	 *                                                                       
	 * @return  boolean true   stop success. 
	 *          
	 *         boolean false  stopAutoSearch failed to take effect.
	 * 
	 */
	public boolean stopATVAutoSearch() {
		
		boolean ret = false;
		try {
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic().atvStopAutoSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;		
		
	}
	
	/**
	 * 
	 * [Function description]
	 * 
	 * start ATV Manual Search
	 * 
	 *                                                                            
	 * @return  boolean true   start success. 
	 *          
	 *         boolean false  start failed .
	 * 
	 */
	public boolean startATVManualSearch(ATVManualSearchListener aTVManualSearchListener) {
		boolean ret = false;
		try {
			// The listener is forwarded unchecked, like the auto-search one.
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic()
					.atvStartManualSearch(aTVManualSearchListener);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;

	}
	
	/**
	 * 
	 * [Function description]
	 * 
	 * process ATV Manual Search
	 * 
	 *                                                                            
	 * @return  boolean true   process success. 
	 *          
	 *         boolean false  process failed .
	 *                 
	 */
	public boolean processATVManualSearch(boolean ifLeft,float frequency) {
		boolean ret = false;
		try {
			// ifLeft and frequency are bundled into one params object because the function map
			// method takes a single argument; the frequency is not range-checked here.
			ATVApiParamsProcessManualSearch params = new ATVApiParamsProcessManualSearch(ifLeft, frequency);
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic()
					.processAtvManualSearch(params);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;

	}

	/**
	 * 
	 * [Function description]
	 * 
	 * stop ATV Manual Search
	 * 
	 *                                                                            
	 * @return  boolean true   stop success. 
	 *          
	 *         boolean false  stop failed .
	 *             
	 */
	public boolean stopATVManualSearch() {
		boolean ret = false;
		try {
			// Stop is not guarded by any search state here; the result from the function map is
			// passed back.
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic()
					.atvStopManualSearch();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
		
	}


	
	/**
	 * 
	 * [Function description]
	 * 
	 * start Frequency Trim
	 * 
	 *                                                                            
	 * @return  boolean true   start success. 
	 *          
	 *         boolean false  start failed .
	 *                
	 */
	public boolean startATVFrequencyTrim(ATVFrequencyTrimListener aTVFrequencyTrimListener) {
		boolean ret = false;
		try {
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic()
					.atvStartFrequencyTrim(aTVFrequencyTrimListener);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;

	}

	
	/**
	 * 
	 * [Function description]
	 * 
	 * process Frequency Trim
	 * 
	 *                                                                            
	 * @return  boolean true   process success. 
	 *          
	 *         boolean false  process failed .
	 *                
	 */
	public boolean processATVFrequencyTrim(boolean ifLeft,float frequency) {
		boolean ret = false;
		try {
			// Same bundling as processATVManualSearch, using the frequency-trim params type.
			ATVApiParamsProcessFrequencyTrim params = new ATVApiParamsProcessFrequencyTrim(ifLeft, frequency);
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic()
					.atvProcessFrequencyTrim(params);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;

	}

	
	/**
	 * 
	 * [Function description]
	 * 
	 * stop Frequency Trim
	 * 
	 *                                                                            
	 * @return  boolean true   stop success. 
	 *          
	 *         boolean false  stop failed .
	 *             
	 */
	public boolean stopATVFrequencyTrim() {
		boolean ret = false;
		try {
			ret = SkyTvLogicCmdHandler.getInstance().getATVApiFunctionMapForLogic()
					.atvStopFrequencyTrim();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
		
	}
	
	
	
	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the frequency of ATV.
	 * 	
	 * @return  float
	 * 
	 * It corresponds to the interface "getFrequencyPoint()" of class ATVAPI in the TvService side.
	 * 
	 */
	public float getFrequencyPoint() {
		// From here on the getters and setters call the ATV API of SkyTvController directly with
		// no try/catch, so exceptions reach the caller instead of becoming false.
		float frequencyPointKHz = SkyTvController.getInstance().getATVApi().getFrequencyPoint();

		// Every read of the frequency point is logged.
		SkyTVDebug.debug("frequencyPointKHz:" + frequencyPointKHz);

		return frequencyPointKHz;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the value list  of color system.
	 * 	
	 * @return  List<color_system>
	 * 
	 * It corresponds to the interface "getColorSystemValues()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.COLORSYSTEM
	 * 
	 */
	public List<SkyTvDefine.COLORSYSTEM> getColorSystemValues() {

		// This method makes no copy of the list.
		List<SkyTvDefine.COLORSYSTEM> list = SkyTvController.getInstance().getATVApi().getColorSystemValues();

		return list;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the user select value of color system.
	 * 	
	 * @return  color_system
	 * 
	 * It corresponds to the interface "getColorSystem()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.COLORSYSTEM
	 * 
	 */
	public SkyTvDefine.COLORSYSTEM getColorSystem() {

		// This is the user selection, which can differ from the value returned by
		// getRealColorSystem().
		SkyTvDefine.COLORSYSTEM ret = SkyTvController.getInstance().getATVApi().getColorSystem();

		return ret;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the real value of color system.
	 * 	
	 * @return  color_system
	 * 
	 * It corresponds to the interface "getRealColorSystem()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.COLORSYSTEM
	 * 
	 */
	public SkyTvDefine.COLORSYSTEM getRealColorSystem() {

		SkyTvDefine.COLORSYSTEM ret = SkyTvController.getInstance().getATVApi().getRealColorSystem();

		return ret;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to set the user select value of color system.
	 * 	
	 * @return  boolean (true success;  false failed)
	 * 
	 * It corresponds to the interface "setColorSystem(COLORSYSTEM val)" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.COLORSYSTEM  
	 * 
	 */
	public boolean setColorSystem(SkyTvDefine.COLORSYSTEM val) {
		// The no-signal monitor is paused before the colour system changes and started again
		// afterwards for the source current at that moment, so the switch happens with the monitor
		// stopped.
		NoSignalMonitor.getInstance().pause();
		Boolean ret = SkyTvController.getInstance().getATVApi().setColorSystem(val);
		NoSignalMonitor.getInstance().start(SkyTvController.getInstance(),
				SkyTvController.getInstance().getCurrentSource());
		return ret;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the value list of nicam value.
	 * 	
	 * @return  List<atvaudionicam>
	 * 
	 * It corresponds to the interface "getAtvAudioNicam()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.ATVAUDIONICAM 
	 * 
	 */
	public List<SkyTvDefine.ATVAUDIONICAM> getAtvAudioNicam() {
		List<SkyTvDefine.ATVAUDIONICAM> list = SkyTvController.getInstance().getATVApi().getAtvAudioNicam();

		return list;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the user select value of nicam value.
	 * 	
	 * @return  atvaudionicam
	 * 
	 * It corresponds to the interface "getCurAtvAudioNicam()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.ATVAUDIONICAM  
	 * 
	 */
	public SkyTvDefine.ATVAUDIONICAM getAtvCurAudioNicam() {
		// Returns the selected NICAM value; getAtvAudioNicam returns the list of choices.
		SkyTvDefine.ATVAUDIONICAM ret = SkyTvController.getInstance().getATVApi().getCurAtvAudioNicam();

		return ret;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to set the user select value of nicam value.
	 * 	
	 * @return  boolean
	 * 
	 * It corresponds to the interface "setAtvAudioNicam(ATVAUDIONICAM val)" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.ATVAUDIONICAM  
	 * 
	 */
	public boolean setAtvAudioNicam(SkyTvDefine.ATVAUDIONICAM val) {
		// Unlike the colour system and sound system setters, changing NICAM leaves the no-signal
		// monitor running.
		boolean ret = SkyTvController.getInstance().getATVApi().setAtvAudioNicam(val);

		return ret;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the value list of sound system.
	 * 	
	 * @return  List<sound_system>
	 * 
	 * It corresponds to the interface "getSoundSystemValues()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.SOUNDSYSTEM  
	 * 
	 */
	public List<SkyTvDefine.SOUNDSYSTEM> getSoundSystemValues() {
		List<SkyTvDefine.SOUNDSYSTEM> list = SkyTvController.getInstance().getATVApi().getSoundSystemValues();

		return list;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to get the user select value of sound system.
	 * 	
	 * @return  sound_system
	 * 
	 * It corresponds to the interface "getSoundSystem()" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.SOUNDSYSTEM  
	 * 
	 */
	public SkyTvDefine.SOUNDSYSTEM getSoundSystem() {
		SkyTvDefine.SOUNDSYSTEM ret = SkyTvController.getInstance().getATVApi().getSoundSystem();

		return ret;
	}

	/**	
	 * 
	 * [Function description]  
	 * It is the method used to set the user select value of sound system.
	 * 	
	 * @return  boolean
	 * 
	 * It corresponds to the interface "setSoundSystem(SOUNDSYSTEM val)" of class ATVAPI in the TvService side.
	 * @see SkyTvDefine.SOUNDSYSTEM  
	 * 
	 */
	public boolean setSoundSystem(SkyTvDefine.SOUNDSYSTEM val) {
		// Same pause and restart of the no-signal monitor as in setColorSystem.
		NoSignalMonitor.getInstance().pause();
		boolean ret = SkyTvController.getInstance().getATVApi().setSoundSystem(val);
		NoSignalMonitor.getInstance().start(SkyTvController.getInstance(),
				SkyTvController.getInstance().getCurrentSource());
		return ret;
	}
	
	
	/** 
	 * [Function description]  
	 * It is the method used to set  Skip Channel .
	 *  
	 * It corresponds to the interface "setSkipChannel(Channel channel, boolean bSkip)" of class ATVAPI in the TvService side,
	 * and also updates the skip flag of the matching channel in the ATV channel list.
	 *  
	 * 
	 */
	public boolean setSkipChannel(ATVApiParamsSetSkipChannel params) {
		// params must be non-null; its channel and skip flag are sent to the ATV API first.
		boolean ret = SkyTvController.getInstance().getATVApi().setSkipChannel(params.channel, params.bSkip);
		if (!ret) {
			return ret;
		}
		// The cached ATV channel list from the EPG manager is updated as well, so readers of that
		// list see the new flag; this happens only when the ATV API call succeeded.
		List<Channel> list = SkyTvController.getInstance().getEPGManager(Source.ATV()).getChannelList();
		for (Channel ch : list) {
			// The match uses Channel.equals and stops at the first hit; if no channel matches, the
			// cache is left unchanged.
			if (ch.equals(params.channel)) {
				ch.bSkip = params.bSkip;
				break;
			}
		}
		// The return value reflects only the ATV API call, not the cache update.
		return ret;
	}
	
	/** 
	 * [Function description]  
	 * It is the method used to get  Skip Channel .
	 * 
	 * Not supported, always returns null.
	 *  
	 * 
	 */
	public Channel getSkipChannel() { 
		// Always null; callers must handle that.
		return null;
	}
	
	/** 
	 * [Function description]  
	 * It is the method used to get Sound Compensation.
	 *  
	 * It corresponds to the interface "getVolumeCompensation()" of class ATVAPI in the TvService side.
	 *
	 */
	public int getVolumeCompensation() {

		int val = SkyTvController.getInstance().getATVApi().getVolumeCompensation();

		return val;
	}
	
	/** 
	 * [Function description]  
	 * It is the method used to set Sound Compensation.
	 *  
	 * It corresponds to the interface "setVolumeCompensation(int val)" of class ATVAPI in the TvService side.
	 *
	 */
	public boolean setVolumeCompensation(int val) {

		// val is forwarded with no range check.
		boolean ret = SkyTvController.getInstance().getATVApi().setVolumeCompensation(val);

		return ret;
	}
	
}
