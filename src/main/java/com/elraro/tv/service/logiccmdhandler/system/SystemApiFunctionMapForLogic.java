/*
 * Exposes TV system operations to the logic command layer as public methods that mostly forward to
 * shared singletons (SkyTvController, Utils, SkyTvApp's signal state menu and countdown dialog,
 * SkyTVDialog, NoSignalManager, SkyShareData) and return a boolean or the fetched value. Source
 * switching writes static flags on SkyTvController (switchSourceType, bSwitchingSource), and
 * getSwitchSourceType reads and resets the type, so it is consumed once. Countdown dialog work,
 * one listener hand-off and the optional async location save run through SkyTvLogicAsyncTask,
 * which passes a parameter object that the task casts back. sourceUp and sourceDown cycle through
 * the refreshed source list with wraparound, and setTimeUpdateFlag picks the DVBC or DTMB API by
 * which tuner source is present.
 */
package com.elraro.tv.service.logiccmdhandler.system;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.ui.api.SkyDialogView;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.tv.R;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.api.system.SkyTvSystemListener;
import com.elraro.tv.api.system.SystemApiParamEnableExternalSource;
import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.api.system.SystemApiParamShowScreenSaverTextList;
import com.elraro.tv.api.system.SystemApiParamsResetFactoryMode;
import com.elraro.tv.api.system.SystemApiParamsShowScreenSaver;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.atv.ATVLogic;
import com.elraro.tv.logic.dtmb.DTMBLogic;
import com.elraro.tv.logic.dvbc.DVBCLogic;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.cmdhandler.system.SystemCallbackHandler;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.ui.dialog.SkyTVDialog;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.util.OnDtvSetSysTimeListenerImpl;
import com.elraro.tv.util.SkyShareData;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;

import java.util.List;

/**
 * Subclass of the function map type nested in SkyTvLogicCmdHandler; it declares no fields, so
 * every method reads and writes state held by the singletons it calls.
 */
public class SystemApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
    /**
     * Nothing to set up, since each method reaches its collaborators through getInstance() at call
     * time.
     */
    public SystemApiFunctionMapForLogic()
    {
    }
    
    // register the system callback listener, which is from application.
    public boolean registerSystemListener(SkyTvSystemListener systemListener)
    {
        ((SystemCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(SystemCallbackHandler.NAME)).systemListener = systemListener;
        // The cast assumes the handler registered under SystemCallbackHandler.NAME is a
        // SystemCallbackHandler; the assignment replaces any earlier listener, because the handler
        // holds a single systemListener reference, and true is returned in every case.
        return true;
    }
    
    // unregister the system callback listener, which is from application.
    public boolean unregisterSystemListener()
    {
        ((SystemCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(SystemCallbackHandler.NAME)).systemListener = null;
        // Clears the same single field that registerSystemListener sets; returns true even if no
        // listener was registered.
        return true;
    }
    
    /**
     * The initial false is always overwritten by the controller's answer; the debug line tags the
     * result with its command name, as do the three similar queries below.
     */
    public boolean isFocused()
    {
        boolean ret = false;
        
        ret = SkyTvController.getInstance().isFocused();
        SkyTVDebug.debug("TV_CMD_SYSTEM_ISFOCUSED:" + ret);
        return ret;
    }
    
    public boolean isReady()
    {
        boolean ret = false;
        
        ret = SkyTvController.getInstance().isReady();
        SkyTVDebug.debug("TV_CMD_SYSTEM_ISREADY:" + ret);
        return ret;
    }
    
    public boolean isSwitchSource()
    {
        boolean ret = false;
        
        ret = SkyTvController.getInstance().isSwitchSource();
        SkyTVDebug.debug("TV_CMD_SYSTEM_ISSWITCHSOURCE:" + ret);
        return ret;
    }
    
    public boolean isSwitchChannel()
    {
        boolean ret = false;
        
        ret = SkyTvController.getInstance().isSwitchChannel();
        SkyTVDebug.debug("TV_CMD_SYSTEM_ISSWITCHCHANNEL:" + ret);
        return ret;
    }
    
    /**
     * Returns false without touching any flag when the controller reports that moving from the
     * current source to the requested one is not needed; otherwise marks the switch as key-driven,
     * raises bSwitchingSource and returns the controller's result.
     */
    public boolean switchSource(Source source)
    {
        boolean ret = false;
        int retValue = 0;
        try
        {
            if (SkyTvController.getInstance().needSwitchSource(SkyTvController.getInstance().getCurrentSource(), source) == false)
            {
                // ret is still false at this point, so retValue is 0 and the method returns false.
                retValue = ret ? 1 : 0;
                return (retValue != 0) ;
            }
            // Set before the switch so that getSwitchSourceType can report BY_KEY_SOURCE
            // afterwards; that getter resets the field to BY_COMMON when read.
            SkyTvController.switchSourceType = SkyTvDefine.SwitchSourceType.BY_KEY_SOURCE;
            SkyTvController.bSwitchingSource = true;
            
            ret = SkyTvController.getInstance().switchSource(source,null,null);
            
        }
        catch (Exception e)
        {
            SkyTVDebug.debug("switchSource exception");
            // Lowers the in-progress flag so it does not stay true after the exception; ret keeps
            // its false value.
            SkyTvController.bSwitchingSource = false;
            e.printStackTrace();
        }
        
        // The int round trip gives the same value as ret: true maps to 1 and back to true.
        retValue = ret ? 1 : 0;
        return (retValue != 0) ;
    }
    
    /**
     * Returns the controller's current source as it is, null included.
     */
    public Source getCurrentSource()
    {
        Source source = null;
        
        source = SkyTvController.getInstance().getCurrentSource();
        if (source == null)
        {
            source = null;
        }
        
        return source;
    }
    
    /**
     * Display names are refreshed through Utils before the list is returned; the for-each loop
     * needs the refreshed list to be non-null.
     */
    public List<Source> getSourceList()
    {
        List<Source> sourceList = null;
        
        sourceList = SkyTvController.getInstance().getSourceList();
        sourceList = Utils.getInstance().refreshSourceDisplayName(sourceList);
        
        for (Source source : sourceList)
        {
            SkyTVDebug.debug("%%%%%%%%%%getsourcelist:" + source.getDisplayName());
        }
        
        return sourceList;
    }
    
    /**
     * Moves the channel only while the controller is not released; when released it returns false
     * without calling Utils.
     */
    public boolean channelUp()
    {
        boolean ret=false;
        
        if(!SkyTvController.getInstance().isReleased())
            ret = Utils.getInstance().channelUp();
        
        return ret;
    }

    /**
     * Delegates straight to Utils with no released check, unlike channelUp and channelDown.
     */
    public Channel getChannelUpChannel(){
        
        return Utils.getInstance().getChannelUpChannel();
    }
    
    /**
     * Same guard as channelUp: false is returned when the controller is released.
     */
    public boolean channelDown()
    {
        boolean ret=false;
        
        if(!SkyTvController.getInstance().isReleased())
            ret = Utils.getInstance().channelDown();
        
        return ret;
    }
    
    public boolean switchChannel(Channel channel)
    {
        boolean ret = false;
        
        if(SkyTvController.getInstance().isReleased());
        
        // A null channel returns false before the controller is asked; otherwise the controller's
        // result is returned.
        if (channel == null)
            return false;
        
        ret =  SkyTvController.getInstance().switchChannel(channel);

        return ret;
    }
    
    public Channel getCurrentChannel()
    {
        Channel channel = null;
        channel = SkyTvController.getInstance().getCurrentChannel();
        if (channel == null)
        {
            channel = null;
        }
        
        return channel;
    }
    
    /**
     * Read-and-reset: the first call after a key-driven switchSource returns BY_KEY_SOURCE, and a
     * second call returns BY_COMMON unless the field is set again in between.
     */
    public SkyTvDefine.SwitchSourceType getSwitchSourceType()
    {
        SkyTvDefine.SwitchSourceType type = SkyTvController.switchSourceType;
        SkyTvController.switchSourceType = SkyTvDefine.SwitchSourceType.BY_COMMON;
        return type;
    }
    
    public boolean release()
    {
        boolean ret = false;
        
        // Passes true to the controller's release; channelUp and channelDown check isReleased()
        // before acting.
        ret = SkyTvController.getInstance().release(true);
        
        return ret;
    }
    
    public boolean isReleased(){
        
        boolean ret = false;
        
        ret = SkyTvController.getInstance().isReleased();

        return ret;
    }
    
    public boolean canCaptureScreen()
    {
        boolean ret = false;

        ret = SkyTvController.getInstance().canCaptureScreen();

        return ret;
    }
    
    /**
     * Asks for the signal state of the given source, which need not be the current one.
     */
    public SkyTvDefine.SOURCE_SIGNAL_STATE hasSignal(Source source)
    {
        SkyTvDefine.SOURCE_SIGNAL_STATE ret ;

        ret = SkyTvController.getInstance().signalState(source);

        return ret;
    }
    
    /**
     * Returns true at once; the signal state is re-sent by NoSignalMonitor instead of being
     * returned here.
     */
    public boolean hasSignalASync(){
        NoSignalMonitor.getInstance().reSendSignalState();
        return true;
    }
    
    public boolean showSignalStateBgMenu(){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.showSignalStateBgMenu();
        
        return ret;
    }
    
    /**
     * Both params and the controller's current source must be non-null, because params.title and
     * the source's displayName are read before the menu is called.
     */
    public boolean showNosignalMenu(SystemApiParamsShowScreenSaver params){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.showNosignalMenu(params.title, SkyTvController.getInstance().getCurrentSource().displayName);
        
        return ret;
    }
    
    public boolean getFocusWhenSignalStateBgMenuShowed(SystemApiParamsShowScreenSaver params){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.getFocusWhenSignalStateBgMenuShowed(params.title, SkyTvController.getInstance().getCurrentSource().displayName);
        
        return ret;
    }
    
    /**
     * Makes the same call as showNosignalMenu, so updating the screen saver redraws the no-signal
     * menu with the new title and current source name.
     */
    public boolean updateScreenSaver(SystemApiParamsShowScreenSaver params){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.showNosignalMenu(params.title, SkyTvController.getInstance().getCurrentSource().displayName);
        
        return ret;
    }
    
    public boolean hideSignalStateMenu(boolean isSignalComing){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.hideMenu(isSignalComing);
        
        return ret;
    }
    /**
     * Hides the shared SkyTVDialog, the same instance showSearchGuide opens; returns true
     * regardless of whether a dialog was showing.
     */
    public boolean hideSearchGuideMenu(){
        
        SkyTVDialog.getInstance().hideTvDialog();
        return true;
    }
    
    public boolean showSignalSearchMenu(String title){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.showSignalSearchMenu(title, SkyTvController.getInstance().getCurrentSource().displayName);
        
        return ret;
    }
    
    public boolean showCountdown(SystemApiParamShowScreenSaverTextList params){
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.showCountdownText(params.title);
        
        return ret;
    }
    /**
     * The title travels as the task parameter and is cast back to String inside doAsyncTask; the
     * method returns true without reporting whether the dialog was shown.
     */
    public boolean showCountdownDialog(SystemApiParamShowScreenSaverTextList paramsIn){
        
        SkyTVDebug.debug("showCountdownDialog  params.title:"+paramsIn.title);
        SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
            @Override
            public void doAsyncTask(Object params) {
                String titleIn =(String)params; 
                SkyTVDebug.debug("showCountdownDialog  titleIn:"+titleIn);
                SkyTvApp.getInstance().getCountDownDialog().showCountdownText( titleIn );
            }
        }, paramsIn.title);
        return true;
    }
    /**
     * Same pattern as showCountdownDialog but calls updateCountdownText; the first debug line
     * carries the showCountdownDialog label.
     */
    public boolean updateCountdownDialog(SystemApiParamShowScreenSaverTextList paramsIn){
        
        SkyTVDebug.debug("showCountdownDialog  params.title:"+paramsIn.title);
        SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
            @Override
            public void doAsyncTask(Object params) {
                String titleIn = (String) params; 
                SkyTVDebug.debug("updateCountdownDialog  titleIn:"+titleIn);
                SkyTvApp.getInstance().getCountDownDialog().updateCountdownText( titleIn );
            }
        }, paramsIn.title);
        return true;
    }
    
    public boolean hideCountdownDialog(){
        
        SkyTVDebug.debug("hideCountdownDialog");
        // The parameter 1 is never read by the task, which only hides the countdown dialog.
        SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
            @Override
            public void doAsyncTask(Object params) {
                SkyTVDebug.debug("hideCountdownDialog");
                SkyTvApp.getInstance().getCountDownDialog().hideCountDown();
            }
        }, 1);
        return true;
    }
    
    /**
     * Builds a two-button dialog from launcher resources with an empty second tip line. Back and
     * the right button both close the guide for the current source and let NoSignalManager decide
     * whether to show the screen saver; the left button closes the guide and starts the search
     * that fits the source type. Always returns true.
     */
    public boolean showSearchGuide(){
        
        String tips1 = SkyTvController.getInstance().mLauncherContext.getResources().getString(R.string.nosignal_needsearch);
        String tips2 = "";
        String btn1 = SkyTvController.getInstance().mLauncherContext.getResources().getString(R.string.dialog_btn_search);
        String btn2 = SkyTvController.getInstance().mLauncherContext.getResources().getString(R.string.dialog_btn_searchlater);
        SkyTVDialog.getInstance().showTvDialog( tips1, tips2, btn1, btn2,
                new SkyDialogView.OnDialogOnKeyListener()
                {
                    @Override
                    public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event)
                    {
                        // 按下返回键也退出
                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                        {
                            
                            if (keyCode == KeyEvent.KEYCODE_BACK)
                            {
                                NoSignalManager.getInstance().closeSearchGuide(SkyTvController.getInstance().getCurrentSource());
                                NoSignalManager.getInstance().checkToShowScreenSaver();
                            }
                        }
                        // Returning false leaves every key event unconsumed, Back included, after
                        // the guide has been closed.
                        return false;
                    }
                    
                    /*
                     * 左边按钮点击回调
                     */
                    @Override
                    public void onFirstBtnOnClickEvent()
                    {
                        // Read once and reused; it must be non-null because its displayName and
                        // name enum are dereferenced below.
                        Source currentSource = SkyTvController.getInstance().getCurrentSource();
                        NoSignalManager.getInstance().closeSearchGuide(currentSource);
                        SkyTVDebug.debug("switchSource, source:" + currentSource.displayName);
                        
                        // Only ATV, DVBC and DTMB start a search, DVBC through an NIT search; any
                        // other source just closes the guide.
                        switch (currentSource.getSourceNameEnum())
                        {
                            case ATV:
                                ATVLogic.getInstance().startAutoSearch();
                                break;
                            case DVBC:
                                DVBCLogic.getInstance().startDVBCNitSearch();
                                break;
                            case DTMB:
                                DTMBLogic.getInstance().startAutoSearch();
                                break;
                                
                            default:
                                break;
                        }
                    }
                    
                    /*
                     * 右边按钮点击回调
                     */
                    @Override
                    public void onSecondBtnOnClickEvent()
                    {
                        NoSignalManager.getInstance().closeSearchGuide(SkyTvController.getInstance().getCurrentSource());
                        NoSignalManager.getInstance().checkToShowScreenSaver();
                    }
                    
                });
        return true;
    }
    
    public boolean hideCountdown(){
        
        SkyTVDebug.debug(" signalStateMenu hideCountdown");
        boolean ret = SkyTvApp.getInstance().signalStateMenu.hideCountdownText();
        
        return ret;
    } 

    /**
     * The listener goes to two places: the countdown dialog, set inside an async task, and the
     * signal state menu, set directly; only the menu's result is returned.
     */
    public boolean setSignalStateListener(final SignalStateMenu.SignalStateListener signalStateListener){
        
        SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
            @Override
            public void doAsyncTask(Object params) {
                SkyTvApp.getInstance().getCountDownDialog().setSignalStateListener(signalStateListener);
            }
        }, 1);
        
        boolean ret = SkyTvApp.getInstance().signalStateMenu.setSignalStateListener(signalStateListener);
        
        return ret;
    }
    /**
     * The controller's value is returned as it is, so callers must accept null.
     */
    public String getResolution(){
        
        String resolution = SkyTvController.getInstance().getResolution();
        SkyTVDebug.debug("resulution:"+resolution);
        if(resolution==null)
            resolution=null;
        
        return resolution;
    }
    
    /**
     * A null params returns false and no reset is attempted; otherwise restorePresetChannel is
     * passed to the controller and its result returned.
     */
    public boolean resetToFactoryMode(SystemApiParamsResetFactoryMode params){
        boolean ret = false;
        if(params!=null){
            ret = SkyTvController.getInstance().resetToFactoryMode(params.restorePresetChannel);
        }
        
        return ret;
    }
    
    /**
     * params must be non-null; its title and infoViewList go to the system UI with false as the
     * third argument, and true is returned.
     */
    public boolean showInfoView(SystemApiParamShowInfoView params){
        SkyTvUI.getInstance().getSystemUI().showInfoView(params.title, params.infoViewList, false);
        return true;
    }
    
    /**
     * Finds the current source in the refreshed list by equals and switches to the entry before
     * it, wrapping from index 0 to the last. Example with [A, B, C] and current A: i is 0, so it
     * switches to C. Returns false without switching when the current source is not in the list;
     * the controller's switch result is not checked.
     */
    public boolean sourceUp(){
        List<Source> list = SkyTvController.getInstance().getSourceList();
        list = Utils.getInstance().refreshSourceDisplayName(list);
        // The current source goes through refreshSourceDisplayName as well, so both sides of the
        // equals comparison have been refreshed the same way.
        Source currentSource = Utils.getInstance().refreshSourceDisplayName(SkyTvController.getInstance().getCurrentSource());
        
        boolean ret = false;
        
        for(int i=0; i<list.size(); i++){
            if(!list.get(i).equals(currentSource)) continue;
            
            if(i==0){
                SkyTvController.getInstance().switchSource(list.get(list.size()-1),null,null);
            } else {
                SkyTvController.getInstance().switchSource(list.get(i-1),null,null);
            }
            ret = true;
            break;
        }
        
        return ret;
    }
    
    /**
     * Mirror of sourceUp. Example with [A, B, C] and current C: i equals size-1, which is 2, so it
     * wraps to A at index 0; with current A it moves to B.
     */
    public boolean sourceDown(){
        List<Source> list = SkyTvController.getInstance().getSourceList();
        list = Utils.getInstance().refreshSourceDisplayName(list);
        Source currentSource = Utils.getInstance().refreshSourceDisplayName(SkyTvController.getInstance().getCurrentSource());
        
        boolean ret = false;
        
        for(int i=0; i<list.size(); i++){
            if(!list.get(i).equals(currentSource)) continue;
            
            if(i==list.size()-1){
                SkyTvController.getInstance().switchSource(list.get(0),null,null);
            } else {
                SkyTvController.getInstance().switchSource(list.get(i+1),null,null);
            }
            ret = true;
            break;
        }
        
        return ret;
    }
    
    public List<Source> getExternalSourceList(){
        
        List<Source> ret = SkyTvController.getInstance().getExternalSourceList();
        
        return ret;
    }
    
    public boolean getExternalSourceEnable(Source source){
        
        boolean ret = SkyTvController.getInstance().getExternalSourceEnable(source);
        
        return ret;
    }  
    
    /**
     * params must be non-null; params.source and params.val are handed to the controller and its
     * result returned.
     */
    public boolean setExternalSourceEnable(SystemApiParamEnableExternalSource params){
        
        boolean ret = SkyTvController.getInstance().setExternalSourceEnable(params.source,params.val);
        
        return ret;
    }
    
    public boolean stopTvSearchChannel()
    {
        boolean ret = SkyTvController.getInstance().stopSearchChannel();
        return ret;
    }
    
    /**
     * Returns the shared value stored under env_location, which setLocation writes; a null or
     * empty value is returned as is.
     */
    public String getLocation(){

        SkyTVDebug.debug("getCity in...");
        String setlocation = SkyShareData.getSharedValue("env_location");
        SkyTVDebug.debug("== get share value city = "+setlocation);

        if(setlocation==null||setlocation.equals("")){
            if(SkyTvApp.getInstance().hasExternalApi){
                
            }
            
        }

        return setlocation;
    }
    
    /**
     * Strips square brackets and all whitespace before storing, e.g. "[ 12, 34 ]" becomes "12,34";
     * locationStr must be non-null. isAsync chooses between writing through SkyTvLogicAsyncTask
     * and writing on the calling thread, and true is returned either way, so an async write may
     * not have happened yet when the method returns.
     */
    public boolean setLocation(String locationStr, boolean isAsync){
        SkyTVDebug.debug("setLocation in，locationStr："+locationStr);
        new TCInfoSetData();
        String locationStr1 = locationStr.replace("[", "").replace("]", "").replaceAll("\\s+", "");

        if(isAsync){
            SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
                @Override
                public void doAsyncTask(Object params) {
                    // This parameter shadows the outer locationStr; it holds the cleaned string
                    // locationStr1 passed to runAsyncTask.
                    String locationStr = (String) params; 
                    SkyShareData.setSharedValue("env_location", locationStr);
                }
            }, locationStr1);
        }else{
            SkyShareData.setSharedValue("env_location", locationStr1);
        }

        return true;
    }
    
    /**
     * Both addPopUp overloads forward to SkyTvApp and return true; the two debug lines mark entry
     * to and return from the call.
     */
    public boolean addPopUp(View popupView, FrameLayout.LayoutParams params){
        
        SkyTVDebug.debug( "addPopUp in111..." );
        SkyTvApp.getInstance().addPopUp(popupView, params);
        SkyTVDebug.debug( "addPopUp in222..." );
        
        return true;
    }
    
    public boolean addPopUp(View popupView){
        
        SkyTvApp.getInstance().addPopUp(popupView);
        
        return true;
    }

    /**
     * needHideBg is passed through unchanged, and true is returned whatever SkyTvApp does;
     * dismissPopUp below follows the same pattern.
     */
    public boolean removePopUp(View popupView, boolean needHideBg){
        
        SkyTvApp.getInstance().removePopUp(popupView,needHideBg);
        
        return true;
    }

    public boolean dismissPopUp(View popupView, boolean needHideBg){
        
        SkyTvApp.getInstance().dismissPopUp(popupView,needHideBg);
        
        return true;
    }
    
    /**
     * Scans the sources for a DVBC or DTMB tuner: a source counts if it is not an APK source, or
     * is an APK source for which SkyTvSourceManager.getSourceEnable returns false. DVBC takes
     * priority, so if both are found only the DVBC API receives the flag. With neither found, or a
     * null list, it returns 0 without calling either API.
     */
    public int  setTimeUpdateFlag(int flag){
        int ret = 0;
        SkyTVDebug.debug("setTimeUpdateFlag flag:"+flag);
        
        boolean bFindDVBC = false;
        boolean bFindDTMB = false;
        List<Source> sourceList = SkyTvController.getInstance().getSourceList();
        
        if(sourceList != null)
        {
            for (Source source : sourceList)
            {
                // Null entries in the list are skipped by the first condition.
                if(source != null 
                        && ( (source.isApk == false) 
                                || ((source.isApk == true) 
                                        && (SkyTvSourceManager.getInstance().getSourceEnable(source) == false)) ) )
                {
                    
                    if (source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DVBC)
                    {
                        bFindDVBC = true;
                    }
                    
                    if (source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB)
                    {
                        bFindDTMB = true;
                    }
                }
            }
        }
        
        SkyTVDebug.debug("TV_CMD_DVBC_SET_TIMEUPDATEFLAG bFindDVBC:" + bFindDVBC + "  bFindDTMB:" + bFindDTMB); 
        if (bFindDVBC)
        {
            // Each call gets a new OnDtvSetSysTimeListenerImpl, and the API's return value becomes
            // the method's result.
            ret = SkyTvController.getInstance().getDVBCApi().setTimeUpdateFlag(flag, new OnDtvSetSysTimeListenerImpl());
        }
        else if (bFindDTMB)
        {
            ret = SkyTvController.getInstance().getDTMBApi().setTimeUpdateFlag(flag, new OnDtvSetSysTimeListenerImpl());
        }
        
        return ret;
    }

}
