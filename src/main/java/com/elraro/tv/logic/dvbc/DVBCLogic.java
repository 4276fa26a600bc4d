/*
 * Coordinates DVB-C channel searching and DVB-C/DTMB audio, subtitle and CA menus between the menu
 * UI and the backend API reached through ExternalApi. A start method prepares the screen and
 * passes one of three listeners to the backend. The backend then calls that listener's start,
 * process and end methods, which show, update and hide the search dialog, and at the end refresh
 * the EPG and clear the search flag. The frequency, sound channel, sound track, subtitle and
 * switch-mode getters cache their option lists in fields, and the matching setters index into
 * those lists, so a getter must run before its setter. The exitType field is shared between
 * dvbcExitSearch, the manual-search end callback and a timer task that hides the matching dialog
 * one second later.
 */
package com.elraro.tv.logic.dvbc;

import android.content.Context;
import android.view.KeyEvent;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.ui.api.SkyDialogView;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCRetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.tv.R;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsProcessManualSearch;
import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCAutoSearchListener;
import com.elraro.tv.api.dvbc.DVBCManualSearchListener;
import com.elraro.tv.api.dvbc.DVBCNitSearchListener;
import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.uilogic.UILOGIC_TVMENU_COMMAND;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.logicapi.framework.DVBCLogicApi;
import com.elraro.tv.framework.logicapi.framework.TvLogicGetFunction;
import com.elraro.tv.framework.logicapi.framework.TvLogicSetFunction;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.ui.uidata.TCNoneSetData;
import com.elraro.tv.framework.ui.uidata.dtv.CASettingUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuData;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuItem;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.channeledit.SkyTVDeleteChannelUtils;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.logic.system.SystemLogic;
import com.elraro.tv.logic.utils.BroadcastKeyManager;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.logic.utils.ScreenDisplayManager;
import com.elraro.tv.logic.utils.SwitchChannelManager;
import com.elraro.tv.logic.utils.TvUtils;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.logic.utils.UserCollectManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.ui.dialog.SkyTVDialog;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.ui.forlogic.SystemUI;
import com.elraro.tv.ui.util.SkyTVTosatView;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.ChannelEditApiParamsInfo;
import com.elraro.tv.utils.SkyFloatUIExistUtil;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;
import com.elraro.tv.utils.SkyTvSubmitLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance serves the UI command handlers and the backend search callbacks declared
 * below. Most public methods implement DVBCLogicApi, and many of them only forward to the backend
 * and then show or hide a view.
 */
public class DVBCLogic extends TvLogic implements DVBCLogicApi {
    /**
     * Marker value that m_caBackPoint is reset to each time an auto, manual or NIT search is
     * started.
     */
    private static final String CABACK_POINT = "CABACK_POINT";
    private static DVBCLogic instance = null;
    /**
     * The instance is created on the first call, and every later call returns that same object.
     * The field-initialised listeners and command handlers therefore exist once.
     */
    public static DVBCLogic getInstance() {
        if(instance==null) {
            instance = new DVBCLogic();
        }
        return instance;
    }

    /**
     * Holds the parameters of the last manual search started from the UI. It is set in
     * startDVBCManualSearchFromUi and set back to null in stopDVBCManualSearch.
     */
    private DVBCApiParamsProcessManualSearch currentDVBCApiParamsProcessManualSearch = null;
    /**
     * Name of the search type whose dialog should be hidden. It is written by dvbcExitSearch and
     * onDVBCManualSearchEnd, and read by HideDisplayTimerTask on the timer thread when the task
     * fires.
     */
    private String exitType = null;
    /**
     * Holds at most one pending hide task. startDvbcLogicTimer cancels the old timer before it
     * makes a new one.
     */
    private Timer dvbcLogicTimer = null;
    /**
     * Cached option lists, each entry being "TV_STRING_" plus an enum name. Each getter rebuilds
     * its list, and each setter turns the selected index back into an enum. Calling a sound or
     * switch-mode setter before its getter finds a null list and throws NullPointerException.
     */
    private List<String> soundTrackValues=null;
    private List<String> soundChannelValues=null;
    private List<String> switchChannelTypeValues=null;
    private List<String> subtitleValues = null;
    private String m_caBackPoint = CABACK_POINT;
    public String curCaThirdMenu = null;
    /**
     * When true, confirming the alert in setUiAlerOnKey starts a NIT search instead of rebooting,
     * and the flag is cleared afterwards.
     */
    private boolean isNitUpdate = false;
    @Override
    public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
        // Only the parent class's setup runs here. No DVB-C state is prepared at init time.
        super.init(context, listener);
    }
    /*change IDVBC.ModulationMode to DTVChannelUIData.ModuleMode */
    private DTVChannelUIData.ModuleMode changeToModuleMode(IDVBC.ModulationMode modeModulationMode) {
   	    // Every unmatched value falls back to QAM64, the same as the starting value. A null
   	    // argument throws NullPointerException at the switch, because Java switches on an enum
   	    // through its ordinal.
   	    DTVChannelUIData.ModuleMode modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;
            switch(modeModulationMode)
            {
                 case QAM_16:
                     modeModuleMode = DTVChannelUIData.ModuleMode.QAM16;                    
                    break;

                 case QAM_32:
                     modeModuleMode = DTVChannelUIData.ModuleMode.QAM32;                    
                    break;

                 case QAM_64:
                     modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;                    
                    break;

                 case QAM_128:
                     modeModuleMode = DTVChannelUIData.ModuleMode.QAM128;                    
                    break;

                 case QAM_256:
                     modeModuleMode = DTVChannelUIData.ModuleMode.QAM256;                    
                    break;

                 default:
                     modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;                    
                    break;
            }
        return modeModuleMode;
    }
    /*Hides the search dialog after a short delay*/
    private void startDvbcLogicTimer() {
        // The previous timer is cancelled so that two hide tasks never overlap. Any exception from
        // cancel is ignored so the new timer is still scheduled.
        if(dvbcLogicTimer!=null) {
            try {
                dvbcLogicTimer.cancel();
            }
            catch(Exception e) {
                
            }
        }
        // A fresh Timer is needed because a cancelled java.util.Timer cannot accept new tasks. The
        // hide runs 1000 ms later on the timer's own thread.
        dvbcLogicTimer = new Timer();
        dvbcLogicTimer.schedule(new HideDisplayTimerTask(), 1000);
    }
    /**
     * A timer task that hides the search dialog matching exitType
     */
    private class HideDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            // exitType is read when the task fires, not when it was scheduled. A later
            // dvbcExitSearch call therefore changes which dialog gets hidden. A value that matches
            // none of the three search types hides nothing.
            if(exitType!=null) {                
                if(exitType.equals(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_AUTO_SEARCH.toString())) {
                    SkyTvUI.getInstance().getDVBCUI().hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_AUTO_SEARCH);
                }
                else if(exitType.equals(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_MANUAL_SEARCH.toString())) {
                    SkyTvUI.getInstance().getDVBCUI().hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_MANUAL_SEARCH);
                }
                else if(exitType.equals(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH.toString())) {
                    SkyTvUI.getInstance().getDVBCUI().hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH);
                }
            }
        }
    }
    
    /**
     * The backend calls these methods while an auto search runs. Each method returns the bytes of
     * the string "true" to the caller.
     */
    public DVBCAutoSearchListener autoSearchListener = new DVBCAutoSearchListener() {
        // Built once per listener from Boolean.TRUE.toString(), and the same array is returned by
        // every callback.
        private final byte[] RET = Boolean.TRUE.toString().getBytes();
        @Override
        public byte[] onDVBCAutoSearchStart() {
        	// Search keys stay disabled from here until onDVBCAutoSearchEnd enables them again.
        	BroadcastKeyManager.getInstance().disableTvSearchKeys();
            DTVChannelUIData.ModuleMode modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;
            // Fallback symbol rate in Sym/s for when no frequency setting is stored. The dialog
            // receives rate/1000, so 6875000 is shown as 6875.
            int rate = 6875000;
            // The stored rate and main frequency are strings parsed with Integer.valueOf. A stored
            // value that is not a whole number, such as "306.5", throws NumberFormatException and
            // the dialog is not shown.
            DVBCApiParamsDtvFrequencySetting val = ExternalApi.getInstance().dvbcApi.getDtvFrequency();
            if(val!=null) {
            	modeModuleMode = changeToModuleMode(val.mode);;
            	SkyTVDebug.debug("getDtvFrequency rate:"+val.rate);    		
    		    SkyTVDebug.debug("getDtvFrequency mode:"+val.mode);    		
    		    SkyTVDebug.debug("getDtvFrequency mainFrequency:"+val.mainFrequency); 
    		    rate = Integer.valueOf(val.rate);
    		    float mainFrequency = Integer.valueOf(val.mainFrequency);}
            // Integer division truncates the rate. For example, 6875000 becomes 6875 and 6875999
            // also becomes 6875.
            SkyTvUI.getInstance().getDVBCUI().showAutoSearchDialog(modeModuleMode, rate/1000);
            // Clears the DVB-C collect list and the cached left-EPG data before any new results
            // arrive.
            UserCollectManager.getInstance().clearCollectList(Source.DVBC());
            SkyLeftEPGDataGet.getInstance().clear();
            return RET;
        }
        
        @Override
        public byte[] onDVBCAutoSearchProcess(DVBCApiParamsSearchResult params) {
            // Each progress report goes straight to the dialog, tagged as an auto search, so the
            // dialog shows whatever the backend reports.
            SkyTvUI.getInstance().getDVBCUI().updateSearchDialog(params, DTVChannelSearchUIData.SEARCH_TYPE.DVBC_AUTO_SEARCH);
            return RET;
        }
        
        @Override
        public byte[] onDVBCAutoSearchEnd() {
            // Allows the screen saver again, which startAutoSearch disabled, and hides the dialog
            // at once rather than through the delay timer.
            NoSignalManager.getInstance().allowScreenSaverFuncFromLauncher();
            SkyTvUI.getInstance().getDVBCUI().hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_AUTO_SEARCH);
            
            //end search, update current source channels
            TvLogicManager.getInstance().updateCurrentSourceEPG();
            // The source and channel are read only after the EPG update above has run.
            Source currentSource = TvLogicManager.getInstance().getCurrentSource();
            Channel channel = SwitchChannelManager.getInstance().getCurrentChannel();
            BroadcastKeyManager.getInstance().enableTvSearchKeys();
            if(channel!=null){
                SkyTVDebug.debug("onDVBCAutoSearchEnd currentChannel:"+ channel.name+"@"+channel.mapindex);
            }
            // The screen display is shown only when a current source exists. The channel passed
            // with it may be null.
            if(currentSource!=null){
                ScreenDisplayManager.getInstance().showScreenDisplay(currentSource, channel, false, true, false);
            }    
            NoSignalManager.getInstance().updateSearchGuideFlag(currentSource);

            // The channel count is logged only when a list exists. For example, 120 channels are
            // sent as search_number "120". Any exception while building or submitting the log
            // entry, including a null source, is printed and the end handling carries on.
            List<Channel> channelList = EPGLoader.getInstance().getChannelList(currentSource);
            if (channelList != null) {
                try {
                    Map<String, String> logMe = new HashMap<String, String>();
                    logMe.put("source", currentSource.toString());
                    logMe.put("search_number",""+channelList.size());
                    SkyTvSubmitLog.submitAppLog(SkyLauncher.getInstance(), null, SkyServerLogger.LOGTYPE.Action, "SkyTv", 3, logMe, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }           
            // Clearing the flag last matches the setSearchFlag(true) call that began the search.
            SystemLogic.getInstance().setSearchFlag(false);
            return RET;
        }
    };
    
    /**
     * Backend callbacks for a manual search. Unlike the auto and NIT listeners, the start callback
     * here does not clear the collect list or the EPG data.
     */
    public DVBCManualSearchListener manualSearchListener = new DVBCManualSearchListener() {
        private final byte[] RET = Boolean.TRUE.toString().getBytes();
        @Override
        public byte[] onDVBCManualSearchStart() {
        	BroadcastKeyManager.getInstance().disableTvSearchKeys();
            DTVChannelUIData.ModuleMode modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;
            int rate = 6875000;
            // Defaults used when no frequency setting is stored. The main point is 250 and the
            // rate is 6875000, which the dialog shows as 6875.
            float mainPoint = 250.f;
            DVBCApiParamsDtvFrequencySetting val = ExternalApi.getInstance().dvbcApi.getDtvFrequency();
            if(val!=null) {
                modeModuleMode = changeToModuleMode(val.mode);
                SkyTVDebug.debug("getDtvFrequency rate:"+val.rate);          
                SkyTVDebug.debug("getDtvFrequency mode:"+val.mode);             
                SkyTVDebug.debug("getDtvFrequency mainFrequency:"+val.mainFrequency);
                rate = Integer.valueOf(val.rate);
                // The parsed int is widened to float. A stored "306" becomes 306.0, and a
                // non-integer string throws NumberFormatException.
                mainPoint = Integer.valueOf(val.mainFrequency);}
            // The main frequency is passed as both the start and the end. A stored main frequency
            // of 306 opens the dialog with 306, 306 and rate 6875.
            SkyTvUI.getInstance().getDVBCUI().showManualSearchDialog(mainPoint, mainPoint, rate/1000, modeModuleMode);
            return RET;
        }
        
        @Override
        public byte[] onDVBCManualSearchProcess(DVBCApiParamsSearchResult params) {
            SkyTvUI.getInstance().getDVBCUI().updateSearchDialog(params, DTVChannelSearchUIData.SEARCH_TYPE.DVBC_MANUAL_SEARCH);
            return RET;
        }
        
        @Override
        public byte[] onDVBCManualSearchEnd() {            
            NoSignalManager.getInstance().allowScreenSaverFuncFromLauncher();
            // exitType is set and the one-second timer is started before the direct hide below.
            // The manual dialog is therefore hidden at once and hidden again when the timer fires.
            exitType = DTVChannelSearchUIData.SEARCH_TYPE.DVBC_MANUAL_SEARCH.toString();
            startDvbcLogicTimer();
            SkyTvUI.getInstance().getDVBCUI().hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_MANUAL_SEARCH);
            //end search, update channels
            TvLogicManager.getInstance().updateCurrentSourceEPG();
            Source currentSource = TvLogicManager.getInstance().getCurrentSource();
            NoSignalManager.getInstance().updateSearchGuideFlag(currentSource);

            BroadcastKeyManager.getInstance().enableTvSearchKeys();
            SystemLogic.getInstance().setSearchFlag(false);
            // The left-EPG cache is cleared here at the end of a manual search. The auto and NIT
            // start callbacks clear it at the start instead.
            SkyLeftEPGDataGet.getInstance().clear();
            return RET;
        }
    };
    
    /**
     * Backend callbacks for a NIT search. Its progress and end are tied to the
     * DVBC_ALL_CHANNEL_SEARCH dialog type, not to a separate NIT type.
     */
    public DVBCNitSearchListener nitSearchListener = new DVBCNitSearchListener() {
        private final byte[] RET = Boolean.TRUE.toString().getBytes();
        
        @Override
        public byte[] onDvbcNitSearchStart() {
        	BroadcastKeyManager.getInstance().disableTvSearchKeys();
        	DTVChannelUIData.ModuleMode modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;
        	int rate = 6875000;
        	// Reads the stored setting in the same way as the auto search. Only the mode and the
        	// rate reach the NIT dialog.
        	DVBCApiParamsDtvFrequencySetting val = ExternalApi.getInstance().dvbcApi.getDtvFrequency();
        	if(val!=null) {
                modeModuleMode = changeToModuleMode(val.mode);
                SkyTVDebug.debug("getDtvFrequency rate:"+val.rate); 		
                SkyTVDebug.debug("getDtvFrequency mode:"+val.mode);    		
                SkyTVDebug.debug("getDtvFrequency mainFrequency:"+val.mainFrequency);
                rate = Integer.valueOf(val.rate);
                float mainFrequency = Integer.valueOf(val.mainFrequency);}
            SkyTvUI.getInstance().getDVBCUI().showNitSearchDialog(modeModuleMode, rate/1000);
            UserCollectManager.getInstance().clearCollectList(Source.DVBC());
            SkyLeftEPGDataGet.getInstance().clear();
            return RET;
        }
        
        @Override
        public byte[] onDvbcNitSearchProcess(DVBCApiParamsSearchResult params) {
            // Progress is shown under the all-channel search type, so dvbcExitSearch and the timer
            // must use that same type to stop or hide this search.
            SkyTvUI.getInstance().getDVBCUI().updateSearchDialog(params,  DTVChannelSearchUIData.SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH);
            return RET;
        }
        
        @Override
        public byte[] onDVBCNitSearchEnd() {
        	SkyTVDebug.debug("onDVBCNitSearchEnd");
            // Undoes the start-time changes: the screen saver is allowed again, the dialog is
            // hidden and the search keys are re-enabled.
            NoSignalManager.getInstance().allowScreenSaverFuncFromLauncher();
            SkyTvUI.getInstance().getDVBCUI().hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH);
            //end search, update channels
            TvLogicManager.getInstance().updateCurrentSourceEPG();
            Source currentSource = TvLogicManager.getInstance().getCurrentSource();
            Channel channel = SwitchChannelManager.getInstance().getCurrentChannel();
            BroadcastKeyManager.getInstance().enableTvSearchKeys();
            if(currentSource!=null){
            	SkyTVDebug.debug("onDVBCNitSearchEnd showScreenDisplay currentSource.displayName:"+currentSource.displayName);
                ScreenDisplayManager.getInstance().showScreenDisplay(currentSource, channel, false, true, false);
            }    
            NoSignalManager.getInstance().updateSearchGuideFlag(currentSource);
            // Submits the same action log as the auto search. The entry is built only when a
            // channel list exists, and any exception is printed.
            List<Channel> channelList = EPGLoader.getInstance().getChannelList(currentSource);
            if (channelList != null) {
                try {
                    Map<String, String> logMe = new HashMap<String, String>();
                    logMe.put("source", currentSource.toString());
                    logMe.put("search_number",""+channelList.size());
                    SkyTvSubmitLog.submitAppLog(SkyLauncher.getInstance(), null, SkyServerLogger.LOGTYPE.Action, "SkyTv", 3, logMe, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SystemLogic.getInstance().setSearchFlag(false);
            return RET;
        }
    };

    @Override
    public boolean startAutoSearch() {
        // The search flag, screen display, screen saver and 3D mode are all set before the backend
        // call. onDVBCAutoSearchEnd restores the flag and the screen saver. The backend's Boolean
        // result is unboxed on return.
        SystemLogic.getInstance().setSearchFlag(true);
        ScreenDisplayManager.getInstance().hideScreenDisplay();
        NoSignalManager.getInstance().disableScreenSaverFunc();
        TvUtils.set3DmodeOff();
        m_caBackPoint = CABACK_POINT;
        Boolean ret = ExternalApi.getInstance().dvbcApi.startDVBCAutoSearch(autoSearchListener);
        return ret;
    }
    @Override
    public boolean showFrequencySetMenu() {
        // Fills the frequency dialog from the stored setting. Without one, all three frequencies
        // default to 250 and the rate to 6875000 Sym/s, which is shown as 6875. Float.valueOf throws
        // on a non-numeric string.
        DTVChannelUIData.ModuleMode modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;
        int rate = 6875000;
        float mainPoint = 250.f;
        float videoPoint = 250.f;
        float loaderPoint = 250.f;
        DVBCApiParamsDtvFrequencySetting val = ExternalApi.getInstance().dvbcApi.getDtvFrequency();
        if(val!=null) {
    		modeModuleMode = changeToModuleMode(val.mode);;
    		SkyTVDebug.debug("getDtvFrequency rate:"+val.rate);    		
		    SkyTVDebug.debug("getDtvFrequency mode:"+val.mode);    		
		    SkyTVDebug.debug("getDtvFrequency mainFrequency:"+val.mainFrequency); 
		    rate = Integer.valueOf(val.rate);
	 	    mainPoint = Float.valueOf(val.mainFrequency);
		    videoPoint = Float.valueOf(val.demandFrequency);
		    loaderPoint = Float.valueOf(val.loaderFrequency);
		}
		
		SkyTVDebug.debug("|langlang| showFrequencyPtConfig mainPoint = "+mainPoint+" rate = "+rate+" mode = "+modeModuleMode.toString());
		
        // The dialog takes the video, main and loader points in that order, and the rate divided
        // by 1000. dvbcFrequencySet multiplies the rate by 1000 again when the values are saved.
        SkyTvUI.getInstance().getDVBCUI().showFrequencyPtConfig(videoPoint, mainPoint, loaderPoint, rate/1000, modeModuleMode);
        return true;
    }
  
    @Override
    public boolean stopAutoSearch() {
        // Only asks the backend to stop. The dialog is hidden by the listener's end callback or by
        // dvbcExitSearch.
        boolean ret = ExternalApi.getInstance().dvbcApi.stopDVBCAutoSearch();
        return ret;
    }
    
    /**
     * Each handler is built with a command name and forwards to the public method of the same
     * purpose. The set handlers pass cmdParams.selectIndex through unchanged.
     */
    private TvLogicGetFunction getDVBCSubTitle = new  TvLogicGetFunction(UILOGIC_TVMENU_COMMAND.DVBC_MENU_GET_SUBTITLE.toString()) {
        @Override
        public TCSetData uiGetCmd(String cmd, UiCmdParams cmdParams) {
            TCEnumSetData ret = getDVBCSubTitle();
            return ret;
        }
    };
 
    private TvLogicSetFunction setDvbcSubTitle = new TvLogicSetFunction(
            UILOGIC_TVMENU_COMMAND.DVBC_MENU_SET_SUBTITLE.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // selectIndex indexes the subtitleValues list built by the last getDVBCSubTitle call.
            boolean ret = setDVBCSubTitle(cmdParams.selectIndex);
            return new TCRetData(ret);
        }
    };
    
    private TvLogicGetFunction getSoundChannel = new  TvLogicGetFunction(UILOGIC_TVMENU_COMMAND.DTV_MENU_GET_SOUNDCHANNEL.toString()) {
        @Override
        public TCSetData uiGetCmd(String cmd, UiCmdParams cmdParams) {
            // Rebuilds soundChannelValues, which the setter below depends on.
            TCEnumSetData ret = getSoundChannel();
            return ret;
        }
    };
    
    private TvLogicSetFunction setSoundChannel = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DTV_MENU_SET_SOUNDCHANNEL.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // Requires an earlier getSoundChannel call, because it reads the cached
            // soundChannelValues list.
            boolean ret = setSoundChannel(cmdParams.selectIndex);
            return new TCRetData(ret);
        }
    };
    
    private TvLogicGetFunction getSoundTrack = new  TvLogicGetFunction(UILOGIC_TVMENU_COMMAND.DTV_MENU_GET_SOUNDTRACK.toString()) {
        @Override
        public TCSetData uiGetCmd(String cmd, UiCmdParams cmdParams) {
            // Rebuilds soundTrackValues, which setSoundTrack indexes into.
            TCEnumSetData ret = getSoundTrack();
            return ret;
        }
    };
    
    private TvLogicSetFunction setSoundTrack = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DTV_MENU_SET_SOUNDTRACK.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // Requires an earlier getSoundTrack call in the same way as the sound channel setter.
            boolean ret = setSoundTrack(cmdParams.selectIndex);
            return new TCRetData(ret);
        }
    };
 
    private TvLogicSetFunction dvbcShowSearchMenu = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_SHOW_SEARCH_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // Builds a DTV select menu of four items in this order: auto search, NIT search,
            // manual search and frequency setting. Each item pairs a localized label with a
            // SELECTMENU_CMD name.
            SelectMenuData selectMenuData = new SelectMenuData();
            selectMenuData.channelType = SelectMenuData.CHANNEL.DTV;

            SelectMenuItem autoSearchItem = new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_AUTO_SEARCH), SelectMenuData.SELECTMENU_CMD.DVBC_AUTO_SEARCH.toString(), new TCNoneSetData());
            selectMenuData.addData(autoSearchItem);
            SelectMenuItem nitSearchItem = new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_DBC_NIT_SEARCH), SelectMenuData.SELECTMENU_CMD.DVBC_NIT_SEARCH.toString(), new TCNoneSetData());
            selectMenuData.addData(nitSearchItem);
            SelectMenuItem manualSearchItem = new SelectMenuItem(mContext.getResources().getString(R.string.SKY_CFG_TV_ATV_MANUAL_SEARCH), SelectMenuData.SELECTMENU_CMD.DVBC_MANUAL_SEARCH.toString(), new TCNoneSetData());
            selectMenuData.addData(manualSearchItem);
            SelectMenuItem freSettingItem = new SelectMenuItem(mContext.getResources().getString(R.string.TV_STRING_DTV_FREQUENCY_SET), SelectMenuData.SELECTMENU_CMD.DVBC_FRE_SETTING.toString(), new TCNoneSetData());
            selectMenuData.addData(freSettingItem);
            // The menu and the floating-UI flag are set only when the popup manager instance
            // exists. The handler returns true either way.
            if(SkyTVPopupUIManager.getInstance() != null){
                SkyLogger.d("lwr", ">>>dvbcShowSearchMenu：" + selectMenuData.getType());
                SkyFloatUIExistUtil.getInstance().setFloatUIExistFlag(true);	

                SkyTVPopupUIManager.getInstance().show(selectMenuData);
                }
            return new TCRetData(true);
        }
    };
    
    private TvLogicSetFunction dvbcShowChannelInfoMenu = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_SHOW_CHANNELINFO_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // The result is true only when the backend returned channel info and the info view was
            // shown.
            boolean ret = showChannelInfo();
            return new TCRetData(ret);
        }
    };

    private TvLogicSetFunction dvbcDeleteChannelMenu = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_CHANNELDELET_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // The result is true only when the delete dialog was actually opened.
            boolean ret = showDeleteChannelDialog();
            return new TCRetData(ret);
        }
    };
    
    private TvLogicSetFunction dvbcShowRegionResetMenu = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_REST_REGIONSET_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // Both dialog texts are looked up by key through the UI logic utility.
            String tips1 = UILogicUtil.getInstance().getTextByKey("SKY_DVBC_REBOOT_YESORNOT");
            String tips2 = UILogicUtil.getInstance().getTextByKey("SKY_DVBC_CAREGION_REBOOT");
         
            SkyTVDialog.getInstance().showTvDialog(tips1, tips2,null, null,new SkyDialogView.OnDialogOnKeyListener() {

                @Override
                public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
                    // Returns false for every key, so key events are not consumed here.
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                    }
                    return false;
                }

                @Override
                public void onFirstBtnOnClickEvent() {
                    // Only the first button acts, by sending the restart-boot-guide action to the
                    // digital UI manager. The second button does nothing.
                    DtvDigitalUiManager.getInstance().setCaUiAction(SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DTV_RESTART_BOOTGUIDE);
                }

                @Override
                public void onSecondBtnOnClickEvent() {
                }
            });
            
            return new TCRetData(true);       
            
        }
    };
    
    private TvLogicSetFunction dvbcShowCASetMenu = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_SHOW_CASET_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {        	
            // Always reports true, whatever the backend returned for the CA setting view.
            boolean ret = showCASettingMenu();
            return new TCRetData(ret);
        }
    };
    
    private TvLogicSetFunction dvbcShowDtvServiceMenu = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_SHOW_SERVICE_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // Always reports true. The service menu call's outcome is not checked.
            boolean ret = showDvbcServiceMenu();
            return new TCRetData(ret);
        }
    };


    private TvLogicSetFunction dvbcShowDtvInfo = new TvLogicSetFunction(UILOGIC_TVMENU_COMMAND.DVBC_SHOW_DTVINFO_MENU.toString()) {
        @Override
        public TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams) {
            // Passes on the backend's result for showing the digital DVB-C info.
            boolean ret = showDtvInfo();
            return new TCRetData(ret);
        }
    };

    /**
     * index is an output array of at least one element. For an empty location list the method
     * returns before writing index[0], so the caller's default of 0 stays. Otherwise index[0]
     * takes the last non-zero curCityIndex. For example, operators with indexes 0, 3 and 0 give 3.
     * A null list from the backend gives an empty name list and index 0.
     */
    private List<String> getCaOperator(List<String> list,int[]index){
        List<String> operatorNames = new ArrayList<String>();
        SkyTVDebug.debug("!@# getCaOperator list = "+list.size());
        if(list.size() == 0)
            return operatorNames;        
        List<DVBCApiParamsDtvRegionInfo> tempList = ExternalApi.getInstance().dvbcApi.getCaOperatorList(list);
        index[0] = 0;
        if(tempList !=null){
            SkyTVDebug.debug("xxxxxxxxx langlang = "+operatorNames.size());
            for (int i = 0; i < tempList.size(); i++) {
                SkyTVDebug.debug("getCaOperatorList = "+tempList.get(i).operatorName);
                operatorNames.add(tempList.get(i).operatorName);
                if(tempList.get(i).curCityIndex != 0) {
                    index[0] = tempList.get(i).curCityIndex;
                }              
            }
        }        

        return operatorNames;
    }

    /**
     * A null argument means the location is read from the system API. The string is split on ";"
     * and then on ",", and every part is added in order. For example, "A,B;C" gives [A, B, C]. A
     * null system location gives an empty list.
     */
    private List<String> getLocationList(String locationString){
        if(locationString== null)
            locationString = ExternalApi.getInstance().systemApi.getLocation();        
        SkyTVDebug.debug("!@# location = "+locationString);
        List<String> locationList = new ArrayList<String>();
        if(locationString!= null){
            String[] locationArray = locationString.split(";");
            if(locationArray!= null){
                for (int index = 0; index < locationArray.length; index++) {
                    String[] temp = locationArray[index].split(",");
                    for (int i = 0; i <temp.length; i++) {
                        SkyTVDebug.debug("!@# location = "+ temp[i]);
                        locationList.add(temp[i]);
                    }
                }
            }
        }        
        return locationList;
    }   

    /**
     * Only opens the manual-search configuration dialog, with the main frequency used as both
     * start and end. The search itself starts from startDVBCManualSearchFromUi. Returns true
     * unless parsing throws.
     */
    @Override
    public boolean startDVBCManualSearch() {
        SkyTVDebug.debug("DVBCLogic DVBC_MENU_START_MANUALSEARCH");
        ScreenDisplayManager.getInstance().hideScreenDisplay();
        DTVChannelUIData.ModuleMode modeModuleMode = DTVChannelUIData.ModuleMode.QAM64;
        int rate = 6875000;
        float mainPoint = 250.f;
        DVBCApiParamsDtvFrequencySetting val = ExternalApi.getInstance().dvbcApi.getDtvFrequency();
        if(val!=null) {
    		modeModuleMode = changeToModuleMode(val.mode);;
    		SkyTVDebug.debug("getDtvFrequency rate:"+val.rate);    		
		    SkyTVDebug.debug("getDtvFrequency mode:"+val.mode);    		
		    SkyTVDebug.debug("getDtvFrequency mainFrequency:"+val.mainFrequency); 
		    rate = Integer.valueOf(val.rate);
	 	    // The demand and loader frequencies are parsed as well, so a non-numeric value in any
	 	    // of these strings throws NumberFormatException.
	 	    mainPoint = Float.valueOf(val.mainFrequency);
		    float videoPoint = Float.valueOf(val.demandFrequency);
		    float loaderPoint = Float.valueOf(val.loaderFrequency);
		  }
		SkyTvUI.getInstance().getDVBCUI().showManualSearchConfigDialog(mainPoint, mainPoint, rate/1000, modeModuleMode);
        Boolean ret = true;
        return ret;
    }
    @Override
    public boolean startDVBCManualSearchFromUi(float start_frequency,float end_frequency,float symbol_rate,DTVChannelUIData.ModuleMode modeEnuMode){
        int modeInt = 0;
        SystemLogic.getInstance().setSearchFlag(true);
        Boolean ret = false;
        float startFrequencyInput = start_frequency;
        float endFrequencyInput = end_frequency;
        float rateInput = symbol_rate;
        SkyTVDebug.debug("startDVBCManualSearchFromUi startFrequencyInput:"+startFrequencyInput+"  end_frequency:"+endFrequencyInput+"  rateInput:"+rateInput+"   mode:"+modeEnuMode);
        if(modeEnuMode == null) {
            return ret;
        }
        switch(modeEnuMode)
        {
                case QAM16:
                modeInt = 1;                    
                break;

                case QAM32:
                modeInt= 2;                    
                break;

                case QAM64:
                modeInt = 3;                    
                break;

                case QAM128:
                modeInt = 4;                    
                break;

                case QAM256:
                modeInt = 5;                    
                break;

                default:
                break;

        }
        // The float inputs are truncated toward zero, so 306.9 becomes 306. The symbol rate is
        // passed without the ×1000 scaling that dvbcFrequencySet applies.
        DVBCApiParamsProcessManualSearch params = new DVBCApiParamsProcessManualSearch((int)startFrequencyInput,(int)endFrequencyInput,(int)rateInput,modeInt);
        // Stored so that stopDVBCManualSearch can clear it. The backend call below uses the fields
        // of this same object.
        currentDVBCApiParamsProcessManualSearch = params;
        SkyTVDebug.debug("startDVBCManualSearchFromUi params.startFrequency:"+params.startFrequency+"  params.endFrequency:"+params.endFrequency+"  params.rate:"+params.rate+"  params.mode:"+params.mode);
        TvUtils.set3DmodeOff();
        m_caBackPoint = CABACK_POINT;
        ret = ExternalApi.getInstance().dvbcApi.startDVBCManualSearch(params.startFrequency, params.endFrequency, params.rate, params.mode, manualSearchListener);
        // The screen saver is disabled after the start request, and onDVBCManualSearchEnd allows
        // it again.
        NoSignalManager.getInstance().disableScreenSaverFunc();
        return ret;
        
    }
    @Override
    public boolean stopDVBCManualSearch() {
        boolean ret = ExternalApi.getInstance().dvbcApi.stopDVBCManualSearch();
        // The backend result is returned as is, and the stored parameters are dropped whether or
        // not the stop succeeded.
        currentDVBCApiParamsProcessManualSearch = null;
        return ret;
    }

    @Override
    public boolean startDVBCNitSearch() {  
        // Uses the same preparation steps as startAutoSearch, and the NIT listener's end callback
        // undoes them.
        SystemLogic.getInstance().setSearchFlag(true);
        ScreenDisplayManager.getInstance().hideScreenDisplay();
        NoSignalManager.getInstance().disableScreenSaverFunc();
        TvUtils.set3DmodeOff();
        m_caBackPoint = CABACK_POINT;
        Boolean ret = ExternalApi.getInstance().dvbcApi.startDVBCNitSearch(nitSearchListener); 
        return ret;
    }
    @Override
    public boolean stopDVBCNitSearch() {        
        // Only stops the backend search. The dialog is hidden by onDVBCNitSearchEnd or by
        // dvbcExitSearch.
        boolean ret = ExternalApi.getInstance().dvbcApi.stopDVBCNitSearch();
        return ret;
    }

    @Override
    public boolean dvbcFrequencySet(float video_vod, float main_frequency,
            float loader_frequency, float symbol_rate, String modeInput) {    
        boolean ret = false;
        // All four inputs are truncated to int. The frequencies are saved as whole-number strings,
        // and the rate is multiplied by 1000. For example, 6875 is saved as "6875000". A rate
        // above 2147483 wraps around in int multiplication.
        int videoOrderInput = (int)video_vod;
        int mainFrequencyPtInput = (int)main_frequency;
        int loaderFrequencyPtInput = (int)loader_frequency;
        int rateInput = (int)symbol_rate;
        DTVChannelUIData.ModuleMode tempmode = DTVChannelUIData.ModuleMode.QAM64;
        // A null or unknown mode name throws inside valueOf. The exception is swallowed and the
        // QAM64 default is kept.
        try {
            tempmode = DTVChannelUIData.ModuleMode.valueOf(modeInput);
        }catch(Exception e){
            
        }
        IDVBC.ModulationMode mode = IDVBC.ModulationMode.QAM_64;
        switch(tempmode)
        {
                case QAM16:
                mode = IDVBC.ModulationMode.QAM_16;                    
                break;

                case QAM32:
                mode = IDVBC.ModulationMode.QAM_32;                 
                break;

                case QAM64:
                mode = IDVBC.ModulationMode.QAM_64;                    
                break;

                case QAM128:
                mode = IDVBC.ModulationMode.QAM_128;                    
                break;

                case QAM256:
                mode = IDVBC.ModulationMode.QAM_256;                    
                break;

                default:
                mode = IDVBC.ModulationMode.QAM_64;                    
                break;

        }
        SkyTVDebug.debug("startDVBCManualSearchFromUi videoOrderInput:"+videoOrderInput+"  mainFrequencyPtInput:"+mainFrequencyPtInput+"  loaderFrequencyPtInput:"+loaderFrequencyPtInput+"   rateInput:"+rateInput+"mode: "+mode.toString());

        // The backend takes the main, video, loader and rate strings in that order, which differs
        // from this method's parameter order.
        ret = ExternalApi.getInstance().dvbcApi.setDtvFrequency(Integer.toString(mainFrequencyPtInput), Integer.toString(videoOrderInput), Integer.toString(loaderFrequencyPtInput), Integer.toString(rateInput*1000), mode);
        
        // The frequency dialog is hidden whether or not the backend accepted the values.
        SkyTvUI.getInstance().getDVBCUI().hideFrequencyPtConfig();
        return ret;
    }
    @Override
    public boolean dvbcExitSearch(final String selectTitle, boolean isAsync) {
        // In async mode the task runner hands selectTitle back as the task parameter, and the
        // one-argument overload runs there. In both modes the stop result is discarded and false
        // is returned.
        if (isAsync) {
            SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
                @Override
                public void doAsyncTask(Object params) {
                    String selectTitle = (String) params;
                    dvbcExitSearch(selectTitle);
                }
            }, selectTitle);
        }else 
            dvbcExitSearch(selectTitle);

        return false;

    }    

    @Override
    public String getCaOperatorList(){
        SkyTVDebug.debug("!@# DVBC_MENU_START_CASELECTOR");                 
        List<String> locationlist = getLocationList(null);
        int[]index = new int[1];
        List<String> operatorlist = getCaOperator(locationlist,index);
        SkyTvUI.getInstance().getDVBCUI().showCaOperatorList(operatorlist,locationlist,index[0], true);  
        return null;
    }   
    
    @Override
    public boolean setCaOperator(int selectIndex, boolean isAsync){
        SkyTVDebug.debug("!@# DVBC_MENU_SET_CAOPERATOR");                 
        SkyTVDebug.debug("!@# getindex = "+selectIndex);
        // The index is captured in a final local. The boxed argument given to the task runner is
        // not read by the task.
        final int index = selectIndex;
        if(isAsync) {
            SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
                
                @Override
                public void doAsyncTask(Object params) {
                    ExternalApi.getInstance().dvbcApi.setCaOperator(index);
                    //reboot system after setting the operator
                    try {
                        // Waits 3000 ms after setting the operator and then reboots. An interrupt
                        // skips the reboot and only prints the stack trace. The synchronous path
                        // blocks the calling thread for those 3 seconds.
                        Thread.sleep(3000);
                        ExternalApi.getInstance().systemServiceApi.rebootSystem(mContext);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, (Integer)selectIndex);
        }
        else {
            ExternalApi.getInstance().dvbcApi.setCaOperator(index);
            //reboot system after setting the operator
            try {
                Thread.sleep(3000);
                ExternalApi.getInstance().systemServiceApi.rebootSystem(mContext);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    @Override
    public boolean setUiAlerOnKey(int selectIndex) {
        SkyTVDebug.debug("!@# TC_UILOGIC_CMD_ALER_ONKEY");
        int flag = selectIndex;
        SkyTVDebug.debug("!@# getindex = "+flag);
        // Only a selectIndex of 1 does anything, and every value returns true.
        if( flag == 1){

            if(isNitUpdate == true) {
                ScreenDisplayManager.getInstance().hideScreenDisplay();
                NoSignalManager.getInstance().disableScreenSaverFunc();
                TvUtils.set3DmodeOff();
                SkyTvUI.getInstance().getDVBCUI().hideToastFocus();
                // Prepares the screen as startDVBCNitSearch does, but calls the backend directly.
                // The search flag is not set and the CA back point is not reset here.
                ExternalApi.getInstance().dvbcApi.startDVBCNitSearch(nitSearchListener);
                isNitUpdate = false;
            }
            else{
                SkyTVDebug.debug("!@# CAOPERATOR reboot system");
                ExternalApi.getInstance().systemServiceApi.rebootSystem(mContext);
            }
        }
        return true;
    }
    
    @Override
    public boolean setCaLocation(String params) {
        SkyTVDebug.debug("!@# TC_UILOGIC_CMD_SET_LOCATION");           
        // Saves the new location string under SKY_CFG_TV_SET_LOCATION, then hides the region view
        // and rebuilds the operator list.
        TCInfoSetData setData = new TCInfoSetData();
        setData.setName("SKY_CFG_TV_SET_LOCATION");
        setData.setCurrent(params);
        TCSystemService.getInstance().setData(setData);
        SkyTvUI.getInstance().getDVBCUI().showCaRegion(null, false);
        // The passed string is split directly instead of being read back from the system, so the
        // list matches what was just saved.
        List<String> locationlist = getLocationList(params);
        int[]index = new int[1];
        List<String> operatorlist = getCaOperator(locationlist,index);
        SkyTvUI.getInstance().getDVBCUI().showCaOperatorList(operatorlist,locationlist,index[0], true);  
        return true;
    }
    @Override
    public boolean exitSetLocation() {
        SkyTVDebug.debug("!@# TC_UILOGIC_CMD_SET_LOCATION_CANCEL");
        // Rebuilds the operator view from the stored location, so cancelling shows the same data
        // as before the edit.
        List<String> locationlist = getLocationList(null);
        int[]index = new int[1];
        List<String> operatorlist = getCaOperator(locationlist,index);
        SkyTvUI.getInstance().getDVBCUI().showCaRegion(null,false);
        SkyTvUI.getInstance().getDVBCUI().showCaOperatorList(operatorlist,locationlist,index[0], true);  
        return true;
    }

    @Override
    public boolean startSelectRegion() {
        SkyTVDebug.debug("!@# DVBC_MENU_START_SELECTCAREGION");
        Boolean ret = false;
        List<String> locationlist = getLocationList(null);
        // The operator list view is hidden first, with null lists and false, and then the region
        // view is shown.
        SkyTvUI.getInstance().getDVBCUI().showCaOperatorList(null,null,0, false);  
        SkyTvUI.getInstance().getDVBCUI().showCaRegion(locationlist, true);  
        ret = true;
        return ret;
    } 
    
    @Override
    public boolean startSelectCityRegion(String province) {
        SkyTVDebug.debug("!@# startSelectCityRegion province:"+province);
        Boolean ret = false;
        // Only shows the city list for the province. The result is always true.
        SkyTvUI.getInstance().getDVBCUI().showCityRegion(province);
        ret = true;
        return ret;
    } 
    
    @Override
    public boolean startSelectDistictRegion(String city) {
        SkyTVDebug.debug("!@# startSelectDistictRegion city:"+city);
        Boolean ret = false;
        // Only shows the district list for the city. The result is always true.
        SkyTvUI.getInstance().getDVBCUI().showDistrictRegion(city);
        ret = true;
        return ret;
    }

    @Override
    public TCEnumSetData getSoundChannel()
    {
        SkyTVDebug.debug("!@# DVBC_MENU_GET_SOUNDCHANNEL");
            IDVBC.SoundType[] values = null;
            // DTMB sources use the DTMB API, and every other source uses the DVB-C API. The
            // current value gets the same "TV_STRING_" prefix so it matches a list entry.
            Source source = ExternalApi.getInstance().systemApi.getCurrentSource();
            if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
                values = ExternalApi.getInstance().dtmbApi.getSupportSoundTypes();
            } else {
                values = ExternalApi.getInstance().dvbcApi.getSupportSoundTypes();
            }
            // A new list replaces the cache on every call, so setSoundChannel sees the options of
            // the latest call.
            soundChannelValues = new ArrayList<String>();
            for(int i=0;i<values.length;i++){
                SkyTVDebug.debug("SOUNDCHANNEL: "+ values[i].toString());  
                soundChannelValues.add("TV_STRING_"+values[i].toString());
            }
            String currentValue = null;
            if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
                currentValue = ExternalApi.getInstance().dtmbApi.getCurrentSoundType().toString();
            } else {
                currentValue = ExternalApi.getInstance().dvbcApi.getCurrentSoundType().toString();
            }
            currentValue = "TV_STRING_"+currentValue;
            TCEnumSetData enumSetData = new TCEnumSetData();
            enumSetData.setCurrent(currentValue);
            enumSetData.setEnumList(soundChannelValues);
            enumSetData.setEnumCount(soundChannelValues.size());
            return enumSetData;
    }

    @Override
    public boolean setSoundChannel(int selectIndex)
    {
        int index = selectIndex;
        String val = soundChannelValues.get(index);
        // The prefix is removed to get the enum name again. For example, "TV_STRING_X" gives X. An
        // index outside the cached list throws IndexOutOfBoundsException.
        IDVBC.SoundType soundtype = IDVBC.SoundType.valueOf(val.substring("TV_STRING_".length()));
        Source source = ExternalApi.getInstance().systemApi.getCurrentSource();
        Boolean ret = false;
        if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            ret = ExternalApi.getInstance().dtmbApi.setSoundType(soundtype);
        } else {
            ret = ExternalApi.getInstance().dvbcApi.setSoundType(soundtype);
        }
       // After the sound type changes, an active mute is switched off. The stored setting is cast
       // to TCSwitchSetData, so it must be that type.
       TCSetData data = ExternalApi.getInstance().systemServiceApi.getSetData("SKY_CFG_TV_AUDIO_MUTE");
       if(data!= null)
       {
           boolean isMute = ((TCSwitchSetData)data).isOn();
           SkyTVDebug.debug("langlang isMute = "+isMute);
           if(isMute == true){
          	TCSwitchSetData muteData = new TCSwitchSetData();
          	muteData.setName("SKY_CFG_TV_AUDIO_MUTE");
          	muteData.setOn(false);
          	ExternalApi.getInstance().systemServiceApi.setData(muteData);
           }
       }
       return ret;
    }
    @Override
    public TCEnumSetData getSoundTrack()
    {
        SkyTVDebug.debug("!@# DVBC_MENU_GET_SOUNDTRACK");
        List<DVBCApiParamsDtvSoundTrack> values = null;
        Source source = ExternalApi.getInstance().systemApi.getCurrentSource();
        if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            values = ExternalApi.getInstance().dtmbApi.getSupportSoundTraces();  
        } else {
            values = ExternalApi.getInstance().dvbcApi.getSupportSoundTraces();
        }
        // Builds the track list from each entry's curTrack name.
        soundTrackValues = new ArrayList<String>();
        for(int i=0;i<values.size();i++){
            SkyTVDebug.debug("SOUNDTRACK: "+ values.get(i).curTrack.toString());  
            soundTrackValues.add("TV_STRING_"+values.get(i).curTrack.toString());
        }
        // When the backend reports no tracks, a single DTV_SOUND_TRACE_1 entry is added so the
        // menu is never empty.
        if(values.size()==0) {
            soundTrackValues.add("TV_STRING_"+IDVBC.SoundTrace.DTV_SOUND_TRACE_1.toString());
        }
        String currentValue = null;
        if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            currentValue = ExternalApi.getInstance().dtmbApi.getCurrentSoundTrace().toString();
        } else {
            currentValue = ExternalApi.getInstance().dvbcApi.getCurrentSoundTrace().toString();
        }
        currentValue = "TV_STRING_"+currentValue;
        TCEnumSetData enumSetData = new TCEnumSetData();
        enumSetData.setCurrent(currentValue);
        enumSetData.setEnumList(soundTrackValues);
        enumSetData.setEnumCount(soundTrackValues.size());
        return enumSetData;
    }

    @Override
    public boolean setSoundTrack(int selectIndex)
    {
        int index = selectIndex;
        String val = soundTrackValues.get(index);
        // Index 0 in the fallback case maps to DTV_SOUND_TRACE_1, whichever backend is active.
        IDVBC.SoundTrace soundTrace = IDVBC.SoundTrace.valueOf(val.substring("TV_STRING_".length()));
        Boolean ret = false;
        if(ExternalApi.getInstance().systemApi.getCurrentSource().getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            ret = ExternalApi.getInstance().dtmbApi.setSoundTrace(soundTrace);
        } else {
            ret = ExternalApi.getInstance().dvbcApi.setSoundTrace(soundTrace);
        }
       // The same mute release as in setSoundChannel: the mute switch is cleared only if it is
       // currently on.
       TCSetData data = ExternalApi.getInstance().systemServiceApi.getSetData("SKY_CFG_TV_AUDIO_MUTE");
       if(data!= null)
       {
           boolean isMute = ((TCSwitchSetData)data).isOn();
           SkyTVDebug.debug("langlang isMute = "+isMute);
           if(isMute == true){
          	TCSwitchSetData muteData = new TCSwitchSetData();
          	muteData.setName("SKY_CFG_TV_AUDIO_MUTE");
          	muteData.setOn(false);
          	ExternalApi.getInstance().systemServiceApi.setData(muteData);
           }
       }
        return ret;
    }
    @Override
    public TCEnumSetData getSwitchChannelMode()
    {
        SkyTVDebug.debug("!@# DVBC_MENU_GET_SWITCHCHANNELMODE"); 
        switchChannelTypeValues = new ArrayList<String>();
        SkyTVDebug.debug("!@# length = "+IDVBC.SwitchChannelType.values().length);
        // The list holds every SwitchChannelType value in declaration order, so list index i
        // equals the enum's ordinal i.
        for(int i=0;i<IDVBC.SwitchChannelType.values().length;i++){
            SkyTVDebug.debug("SWITCHCHANNELTYPE: "+ IDVBC.SwitchChannelType.values()[i].toString());  
            switchChannelTypeValues.add("TV_STRING_"+IDVBC.SwitchChannelType.values()[i].toString());
        }
        String currentValue = null;
        if(ExternalApi.getInstance().systemApi.getCurrentSource().getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            currentValue = ExternalApi.getInstance().dtmbApi.getSwitchChannelMode().toString();
        } else {
            currentValue = ExternalApi.getInstance().dvbcApi.getSwitchChannelMode().toString();
        }
        currentValue = "TV_STRING_"+currentValue;
        TCEnumSetData enumSetData = new TCEnumSetData();
        enumSetData.setCurrent(currentValue);
        enumSetData.setEnumList(switchChannelTypeValues);
        enumSetData.setEnumCount(switchChannelTypeValues.size());
        return enumSetData;
    }
    @Override
    public boolean setSwitchChannelMode(int selectIndex)
    {
        SkyTVDebug.debug("!@# DVBC_MENU_SET_SWITCHCHANNELMODE");         
        int index = selectIndex;

        String val = switchChannelTypeValues.get(index);
        IDVBC.SwitchChannelType switchtype = IDVBC.SwitchChannelType.valueOf(val.substring("TV_STRING_".length()));
        if(ExternalApi.getInstance().systemApi.getCurrentSource().getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            ExternalApi.getInstance().dtmbApi.setSwitchChannelMode(switchtype);
        } else {
            ExternalApi.getInstance().dvbcApi.setSwitchChannelMode(switchtype);
        }
        return true;
    }
    @Override
    public TCRangeSetData getVolumeCompensation()
    {
        SkyTVDebug.debug("DVBC_MENU_GET_VOLUMECOMPENSATION"); 
        int val;
        if(ExternalApi.getInstance().systemApi.getCurrentSource().getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            val = ExternalApi.getInstance().dtmbApi.getCurrentVolumeCompensation();
        } else {
            val = ExternalApi.getInstance().dvbcApi.getCurrentVolumeCompensation();
        }
        SkyTVDebug.debug("~~~~~~DVBC_MENU_GET_VOLUMECOMPENSATION:" + val);
        TCRangeSetData data = new TCRangeSetData();
        data.setMin(-10);
        data.setCurrent(val);
        data.setMax(10);
        return data;
    }
    @Override
    public boolean setVolumeCompensation(int selectIndex)
    {
        SkyTVDebug.debug("DVBC_MENU_SET_VOLUMECOMPENSATION");         
        int val = selectIndex;
        Boolean ret = false;
        if(ExternalApi.getInstance().systemApi.getCurrentSource().getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
            ret = ExternalApi.getInstance().dtmbApi.setVolumeCompensation(val);
        } else {
            ret = ExternalApi.getInstance().dvbcApi.setVolumeCompensation(val);
        }
        return ret;
    }
    
    @Override
    public boolean startServiceTV()
    {
        return true;
    }
    
    @Override
    public boolean startServiceBroadcast()
    {
        return true;
    }

   @Override
   public boolean showChannelInfo()
   {
        boolean result = false;
        String title = UILogicUtil.getInstance().getTextByKey("TV_STRING_CHANNEL_INFO");
        DVBCApiParamsDtvChannelInfo info = ExternalApi.getInstance().dvbcApi.getDtvChannelInfo();
        
        SkyTVDebug.debug("DVBC_MENU_SHOW_CHANNEL_INFO info:"+info);
        if(info != null)
        {
            List<SystemApiParamShowInfoView.InfoViewData> data = new ArrayList<SystemApiParamShowInfoView.InfoViewData>();
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_CHANNEL_ID"), info.channelId));
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_CHANNEL_NAME"), info.channelName));
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_SOUND_TYPE"), UILogicUtil.getInstance().getTextByKey("TV_STRING_"+info.channelType)));
            
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_AUD_STREAM_TYPE"), UILogicUtil.getInstance().getTextByKey("TV_STRING_"+info.audStreamType)));
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_TSID"), info.TSID));            
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_SERVICEID"), info.SERVICEID));
            
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_PCR"), info.PCR));
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_VPID"), info.VPID));
            
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_APID"), info.APID));
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_FREQUENCY"), info.frequency));
            
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_SYMBOLRATE"), info.symbolRate));
            data.add(new SystemApiParamShowInfoView.InfoViewData(UILogicUtil.getInstance().getTextByKey("TV_STRING_DTV_MODEL"), info.model));
            
            SkyTvUI.getInstance().getSystemUI().showInfoView(title, data, false);
            result = true;
        }        
        return result;
   }

   @Override
    public boolean showDtvInfo() {
        return ExternalApi.getInstance().dvbcApi.showDigitalDvbcInfo();
    }
   
   @Override
    public boolean showDvbcServiceMenu() {
        SkyTVDebug.debug("!@# DVBC_MENU_SHOW_SERVICE");
        ExternalApi.getInstance().dvbcApi.showDvbcServiceMenu();
        return true;
    }

   @Override
    public boolean showCASettingMenu() {
        SkyTVDebug.debug("!@# DVBC_MENU_SHOW_CA_SETTING");
        boolean ret = ExternalApi.getInstance().dvbcApi.showCaSetting();
        SkyTVDebug.debug("langlang show CASettring ret = "+ret);

        return true;
    }
   
    @Override
    public boolean dvbcMenuSetChannelSkip(int selectIndex){
        // 1 means skip and any other value means unskip. After a successful API call, the cached DVB-C list
        // entry and the current channel object get the same flag, so the getter reads it back
        // without a reload. Requires a current channel and a non-null cached list.
        boolean skip = true;
        Channel channel = SwitchChannelManager.getInstance().getCurrentChannel();
        if(selectIndex==1){
            skip = true;
        }else
        {
            skip = false;
        }
        boolean ret = ExternalApi.getInstance().dvbcApi.setSkipChannel(channel, skip);
        SkyTVDebug.debug("setSkipChannel ret:"+ret);
        if(!ret) {
            return ret;
        }
        List<Channel> list = EPGLoader.getInstance().getChannelList(Source.DVBC());
        // The channel is matched with equals, and only the first matching entry in the list is
        // updated.
        for(Channel ch : list) {
            if(ch.equals(channel)) {
                ch.bSkip = skip;
                break;
            }
        }
        
        // The current channel is fetched again here, and it gets the same skip value as the cached
        // list entry.
        SwitchChannelManager.getInstance().getCurrentChannel().bSkip = skip;
        return ret;
    }

    @Override
    public TCSwitchSetData dvbcMenuGetChannelSkip(){
        Channel channel = SwitchChannelManager.getInstance().getCurrentChannel();
        boolean val = false;
        if(channel!=null){
        	val = channel.bSkip;
        }
        TCSwitchSetData switchSetData = new TCSwitchSetData();
        switchSetData.setOn(val);
        return switchSetData;
    }
    
    @Override
    public TCEnumSetData getDVBCSubTitle() {
        SkyTVDebug.debug("!@# DVBC_MENU_GET_SUBTITLE");
        List<IDVBC.DtvSubTitle> values = ExternalApi.getInstance().dvbcApi.getSubtitleType();
        subtitleValues = new ArrayList<String>();
        String currentValue = null;
        if(values.size()<=1) {
            SkyTVDebug.debug("langlang DVBC no subtitle!!");
            subtitleValues.add("TV_STRING_"+IDVBC.DtvSubTitle.DTV_SUBTITLE_NO_SUBTITLE.toString());
            currentValue = IDVBC.DtvSubTitle.DTV_SUBTITLE_NO_SUBTITLE.toString();
        }else {
            for(int i=0;i<values.size();i++){
                SkyTVDebug.debug("langlang SubTitle: "+ values.get(i).toString());
                subtitleValues.add("TV_STRING_"+values.get(i).toString());
            }
            currentValue = ExternalApi.getInstance().dvbcApi.getCurSubtitleType().toString();
        }
        currentValue = "TV_STRING_"+currentValue;
        TCEnumSetData enumSetData = new TCEnumSetData();
        enumSetData.setCurrent(currentValue);
        enumSetData.setEnumList(subtitleValues);
        enumSetData.setEnumCount(subtitleValues.size());
        return enumSetData;
    }
    @Override
    public boolean setDVBCSubTitle(int selectIndex) {
        int index = selectIndex;
       SkyTVDebug.debug("langlang SubTitletype index = "+index); 
       boolean ret = false;
       if(subtitleValues!= null&& subtitleValues.size()>1) {
       String val = subtitleValues.get(index);
       IDVBC.DtvSubTitle subtitletype = IDVBC.DtvSubTitle.valueOf(val.substring("TV_STRING_".length()));
       ret = ExternalApi.getInstance().dvbcApi.setSubtitleType(subtitletype);
       }
       return ret;
    }
    
    
    /**
     * Stores the title for the hide timer and stops the matching search. The dialog is hidden one
     * second later, and only when the stop succeeded. A null or unknown title returns false and
     * schedules nothing.
     */
    public boolean dvbcExitSearch(final String selectTitle) {
        exitType =selectTitle;        
        SkyTVDebug.debug("exitType:"+exitType);
        boolean ret = false;
        if(exitType!=null) {            
            if(exitType.equals(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_AUTO_SEARCH.toString())) {
                ret =  ExternalApi.getInstance().dvbcApi.stopDVBCAutoSearch();
            }
            else if(exitType.equals(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_MANUAL_SEARCH.toString())) {
                ret =  ExternalApi.getInstance().dvbcApi.stopDVBCManualSearch();
            }
            else if(exitType.equals(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH.toString())) {
                ret =  ExternalApi.getInstance().dvbcApi.stopDVBCNitSearch();
            }
            
            SkyTVDebug.debug("<<<<<<>>>>>>><<<<<>>>>>>> langlang ret = "+ret);
            if(ret) {
                startDvbcLogicTimer();
            }
        }
        return ret;

    }

    @Override
    public CASettingUIData getCaOperatorList(List<String> locationlist) {
        int[]index = new int[1];
        List<String> operatorlist = getCaOperator(locationlist,index);  
        CASettingUIData tempData = new CASettingUIData(); 
        String mStr = "";
        for(int listIndex = 0;listIndex<locationlist.size();listIndex++) {
            mStr = mStr + locationlist.get(listIndex);
        }
        tempData.setCityStr(mStr);
        tempData.setLocationList(locationlist);
        tempData.setCaOperatorList(operatorlist);
        tempData.setCurrentCaIndex(index[0]);
        return tempData;
    }
	
    @Override
    public boolean showDeleteChannelDialog () {
        Channel currentChannel = ExternalApi.getInstance().systemApi.getCurrentChannel();
        if(currentChannel != null &&!currentChannel.invalid &&!currentChannel.bSkip ){
            // The sorted list is read for the controller's current source, while the delete
            // utility below is set up with the logic manager's current source.
            List<Channel> dbSortChannelList = ExternalApi.getInstance().epgApi.getDBTableSortList(SkyTvController.getInstance().getCurrentSource());
            if(dbSortChannelList != null ){
                SkyLogger.d("lwr", ">>>>dbSortChannelList = " + dbSortChannelList.size());
                if(dbSortChannelList.size() == 1){
                    SkyTVTosatView.getInstance(SkyLauncher.getInstance()).showTVToastView(R.string.nodeleteinfo);
                }else{                  
                    ChannelEditApiParamsInfo dtvinfo = new ChannelEditApiParamsInfo(currentChannel.id,currentChannel.name,currentChannel.type.toString(),currentChannel.mapindex);
                    Source currentSource = TvLogicManager.getInstance().getCurrentSource();
                    SkyLogger.d("lwr", ">>>>showDVBCDeleteChannelDialog:"+dtvinfo + " currentSource: " + currentSource);
                    SkyTVDeleteChannelUtils.getInstance().initCurSource(currentSource);
                    SystemUI.getInstance().showChannelDeleteDialog(dtvinfo); 
                    return true;
                }               
            }
         }else{
            SkyLogger.d("lwr", ">>>>Not showDVBCDeleteChannelDialog:");
            SkyTVTosatView.getInstance(SkyLauncher.getInstance()).showTVToastView(R.string.nochannelinfo);
         }
        return false;
     }

}
