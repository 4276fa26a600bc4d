/*
 * Tracks the no-signal state of the current TV source and decides what the screen shows: a search
 * guide, a no-signal or empty-programme menu, or only a background menu. The choice depends on
 * per-source channel lists, search-guide marker files and whether the launcher may take focus.
 * While the UI reports no signal with focus, one background thread counts down once per second. It
 * shows a countdown for the last 60 seconds and sends a power key at zero. Showing or hiding any
 * menu pauses and resets that count, and the same start and pause calls arm and stop the
 * screensaver time keeper. When that keeper fires, the countdown switches to the screensaver's
 * dialog.
 */
package com.elraro.tv.logic.system;

import android.content.Context;

import com.obbetia.framework.skycommondefine.ObbetiaKeyMap;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverListener;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.define.SkyConfigDefs;
import com.elraro.tv.R;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.SkyTvVarDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NoSignalManager implements SignalStateMenu.SignalStateListener,ScreenSaverListener{

	/**
	 * Created lazily by getInstance, and the static flags, marker paths and empty-list text below
	 * are filled in only on that first creation.
	 */
	private static NoSignalManager instance = null;
	
	private Context mContext;
	private ScheduledThreadPoolExecutor startUpTimer;
	private boolean bStartUp = false;
	private final int STARTUP_TIME = 15*1000;
	private boolean needShowEnterSearch = false;
	/**
	 * Seconds left before the power key is sent. resetNoSignalCountText sets it to 900, and the
	 * counting thread lowers it once per second while not paused. When it reaches zero with a
	 * stored source, hideCountdown pauses the count and sets it back to 900.
	 */
	private static int noSignalCount = 0;
	
	private static boolean allowScreenSaverFromLauncher = true;
	private static boolean allowCheckToShowScreenSaver = true;
	/**
	 * When false, onNoSignal does not start the countdown, and PLAY or NET states never show the
	 * empty-programme menu.
	 */
	private static boolean allowScreenSaverNoSignalText = true;  //是否有"节目列表为空，没有可播放的节目"，如果有屏保
	
	/**
	 * Loaded once in getInstance. It is used as the menu title in place of the no-signal text when
	 * the channel list counts as empty.
	 */
	private static String PROGRAM_EMPTY_STR = "";
	
	/**
	 * The one counting thread. start creates it only while this is null and nothing resets it, so
	 * threadCount reaches at most 1.
	 */
	private static Thread thread = null;

    private static int threadCount = 0;
	
	/**
	 * Written only by start and pause and read by the counting thread, all under pausedLock. A
	 * tick therefore never falls between pause setting the flag and the time keeper stopping.
	 */
	private Boolean bPaused = false;
	private final Object pausedLock = new Object();
	
	/**
	 * Source the countdown belongs to, written by showNosignalMenu and start. While it is null,
	 * ticks still lower the count but show nothing and never reach the shutdown step.
	 */
	private Source sourceStored = null;
	
	/**
	 * Last signal state reported for the current source. While it is null, checkToShowScreenSaver
	 * does nothing.
	 */
	public SkyTvDefine.SOURCE_SIGNAL_STATE currentSourceSignalState = null;
	
	/**
	 * Screensaver timeout in seconds, or -1 when none; it is read again on every start.
	 */
	private int screensaverTimeInSec = -1;
	
	/**
	 * Set by onTimeUp. While true, the countdown uses the countdown-dialog calls instead of
	 * showCountdown, and hideCountdown hides the dialog rather than the plain countdown.
	 */
	private boolean isScreenSaverApkStarted = false;
	
	public boolean isScreenSaverApkStarted() {
		return isScreenSaverApkStarted;
	}

	public void setScreenSaverApkStarted(boolean isScreenSaverApkStarted) {
		this.isScreenSaverApkStarted = isScreenSaverApkStarted;
	}
	
	
	/**
	 * Stops and resets the count and hides the countdown dialog whether or not the screensaver was
	 * started.
	 */
	public void screensaverExitWhenStandby(){
		stopNoSignalTimer();
		ExternalApi.getInstance().systemApi.hideCountdownDialog();
	}
	
	/**
	 * The dialog is hidden only if the screensaver had been started. Clearing the flag afterwards
	 * sends later ticks back to showCountdown.
	 */
	public void screensaverExit(){
		if(isScreenSaverApkStarted()){
			ExternalApi.getInstance().systemApi.hideCountdownDialog();
		}
		
		setScreenSaverApkStarted(false);
	}
	
	/**
	 * Sources that have their own marker file; getSearchGuideFlag uses this to pick the path.
	 */
	private static enum SearchGuideOpenEnum{
		ATV,DVBC,DTMB
	}

	/**
	 * Marker files: the global one closes the guide for every source, and each per-source file
	 * closes it for one source. Only their presence matters; the contents are never read.
	 */
	private static String SearchGuideFilePath;
	private static String AtvSearchGuideFilePath;
	private static String DvbcSearchGuideFilePath;
	private static String DtmbSearchGuideFilePath;
	private static boolean atvSearchGuideFlag = true;
	private static boolean dvbcSearchGuideFlag = true;
	private static boolean dtmbSearchGuideFlag = true;
	
    private static final String[] IMAGE_SYMBOL = { "jpg", "jpeg", "bmp", "png", "gif" };
	
	private NoSignalManager() {
		resetNoSignalCountText();
	}
	
	/**
	 * The paths must be assigned before the getSearchGuideFlag calls, which read them. The
	 * constructor has already set the count to 900.
	 */
	public static synchronized NoSignalManager getInstance() {
		if (instance == null) {
			instance = new NoSignalManager();
			allowScreenSaverFromLauncher = true;
			allowScreenSaverNoSignalText = true;
			allowCheckToShowScreenSaver = true;
			SearchGuideFilePath = SkyTvVarDefine.SEARCH_GUIDE_FILE__PATH + "searchGuideFile";
			AtvSearchGuideFilePath = SkyTvVarDefine.SEARCH_GUIDE_FILE__PATH + "AtvsearchGuideFile";
			DvbcSearchGuideFilePath = SkyTvVarDefine.SEARCH_GUIDE_FILE__PATH + "DvbcsearchGuideFile";
			DtmbSearchGuideFilePath = SkyTvVarDefine.SEARCH_GUIDE_FILE__PATH + "DtmbsearchGuideFile";
			atvSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.ATV);
			dvbcSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DVBC);
			dtmbSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DTMB);
			PROGRAM_EMPTY_STR = UILogicUtil.getInstance().getTextByKey("TV_STRING_HAVE_NO_PROGRAM");
		}
		return instance;
	}

	/**
	 * Must run before showSignalSearchMenu or showCountDownDialog, which read resources through
	 * mContext. Registering this object with both managers routes onTimeUp, onNoSignal, resetTimer
	 * and onCountDownExit here.
	 */
	public void init(Context context){
		mContext = context;
		bStartUp = false;
		setScreenSaverApkStarted(false);
		ScreenSaverMgr.getInstance().setListener(this);
		ExternalApi.getInstance().systemApi.setSignalStateListener(this);
	}
	
	/**
	 * Returns true (guide open) only when the global marker and the source's own marker are both
	 * absent. Example: with no global file and DvbcsearchGuideFile present, DVBC gives false while
	 * ATV and DTMB give true.
	 */
	private static boolean getSearchGuideFlag(SearchGuideOpenEnum searchGuideEnum){
		boolean b = false;
		
		File fileTemp = new File(SearchGuideFilePath);
		if(!fileTemp.exists()){ //全局关闭文件不存在时，检测各个信源自己的设置文件
			
			switch(searchGuideEnum){
			case ATV:
				fileTemp = new File(AtvSearchGuideFilePath);
				break;
			case DVBC:
				fileTemp = new File(DvbcSearchGuideFilePath);
				break;
			case DTMB:
				fileTemp = new File(DtmbSearchGuideFilePath);
				break;
			default:
				fileTemp = null;
				break;
			}
			
			if(fileTemp == null || !fileTemp.exists()){  
				b = true;
			}
		}
		
		return b;
	}
	
	/**
	 * With all four markers deleted, rereading turns all three flags true.
	 */
	public void openSearchGuide(){
		deleteFile(SearchGuideFilePath);
		deleteFile(AtvSearchGuideFilePath);
		deleteFile(DvbcSearchGuideFilePath);
		deleteFile(DtmbSearchGuideFilePath);
		atvSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.ATV);
		dvbcSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DVBC);
		dtmbSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DTMB);

	}
	
	/**
	 * The global marker makes all three flags read false, and the per-source markers are removed
	 * so the global one is the only marker left.
	 */
	public void closeSearchGuide(){
		createFile(SearchGuideFilePath);
		deleteFile(AtvSearchGuideFilePath);
		deleteFile(DvbcSearchGuideFilePath);
		deleteFile(DtmbSearchGuideFilePath);
		atvSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.ATV);
		dvbcSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DVBC);
		dtmbSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DTMB);
	}
	
	/**
	 * Creates only the marker for this source and rereads its flag; other source types do nothing.
	 * sourceIn must not be null.
	 */
	public void closeSearchGuide(Source sourceIn){
		switch(sourceIn.getSourceNameEnum()){
		case ATV:
			createFile(AtvSearchGuideFilePath);
			atvSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.ATV);
			break;
		case DVBC:
			createFile(DvbcSearchGuideFilePath);
			dvbcSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DVBC);
			break;
		case DTMB:
			createFile(DtmbSearchGuideFilePath);
			dtmbSearchGuideFlag = getSearchGuideFlag(SearchGuideOpenEnum.DTMB);
			break;
		default:
			break;
		}      
	}
	
	
	/**
	 * True when the list holds at least one non-null channel not flagged invalid; a null or empty
	 * list gives false.
	 */
	private static boolean hasValidChannel(List<Channel> list){
		if(list != null)
			for(Channel ch : list)
				if(ch != null && !ch.invalid)
					return true;
		return false;
	}

	/**
	 * currentSource must not be null. ATV counts as having channels only when the list has more
	 * than one entry and at least one entry is not skipped, so an empty list or a single entry
	 * gives false. DVBC and DTMB need one entry that is not the invalid placeholder. Every other
	 * source returns true.
	 */
	public boolean hasChannel(Source currentSource){
		boolean ret = true;
		
		if(currentSource.equals(Source.ATV())){
			List<Channel> list = EPGLoader.getInstance().getChannelList(Source.ATV());
			SkyTVDebug.debug("hasChannel list:"+list);
			if(list!=null){
			SkyTVDebug.debug("hasChannel list size:"+list.size());
			}
			if(list != null && list.size() > 1){//所有频道都是跳过的也应该提示节目列表为空，不可播放
				ret = false;
				for(Channel chTemp : list){
					if(chTemp!=null && !chTemp.bSkip){
						ret = true;
						break;
					}
				}
			}else{
				ret = false;
			}
		}else if(currentSource.equals(Source.DVBC())){
			List<Channel> list = EPGLoader.getInstance().getChannelList(Source.DVBC());
			if(hasValidChannel(list)){
				ret = true;
			}else{
				ret = false;
			}
		}
		else if(currentSource.equals(Source.DTMB())){
			List<Channel> list = EPGLoader.getInstance().getChannelList(Source.DTMB());
			if(hasValidChannel(list)){
				ret = true;
			}else{
				ret = false;
			}
		}
		
		return ret;
	}
	
	/**
	 * Sets the flag to false directly instead of rereading it, so it reads false even if creating
	 * the file fails. A null source or any other source changes nothing.
	 */
	public void updateSearchGuideFlag(Source source){
		if(source != null){
			if(source.equals(Source.ATV())){
				atvSearchGuideFlag = false;
				createFile(AtvSearchGuideFilePath);
			}
			else if(source.equals(Source.DVBC()) || source.equals(Source.DTMB())){
				if(source.equals(Source.DVBC())){
					dvbcSearchGuideFlag = false;
					createFile(DvbcSearchGuideFilePath);
				}
				if(source.equals(Source.DTMB())){
					dtmbSearchGuideFlag = false;
					createFile(DtmbSearchGuideFilePath);
				}
			}
		}

	}

	
	private void setAllowScreenSaverFromLauncher(boolean allowScreenSaverFromLauncher) {
		NoSignalManager.allowScreenSaverFromLauncher = allowScreenSaverFromLauncher;
	}

	public boolean getAllowScreenSaverFromLauncher() {
		
		return allowScreenSaverFromLauncher;
	}

	public void setAllowScreenSaverNoSignalText(boolean allowScreenSaverNoSignalText) {
		NoSignalManager.allowScreenSaverNoSignalText = allowScreenSaverNoSignalText;
	}

	private boolean getAllowScreenSaverNoSignalText() {
		return allowScreenSaverNoSignalText;
	}
	
	private void setAllowCheckToShowScreenSaver(boolean allowCheckToShowScreenSaver){
		NoSignalManager.allowCheckToShowScreenSaver = allowCheckToShowScreenSaver;
	}
	
	public boolean getallowCheckToShowScreenSaver(){
		return allowCheckToShowScreenSaver;
	}
	
	/**
	 * Pausing also stops the screensaver time keeper. Resetting to 900 makes the next start count
	 * a full fifteen minutes.
	 */
	private void stopNoSignalTimer(){
		
		SkyTVDebug.debug("stopNoSignalTimer start");
		pause();
		SkyTVDebug.debug("stopNoSignalTimer stop");
		resetNoSignalCountText();
	}

	
	/**
	 * Sends a request for the current source's signal state; nothing is sent when there is no
	 * current source.
	 */
	public void sendRequsetToLauncher(){
		
		Source currentSource =  TvLogicManager.getInstance().getCurrentSource();
		SkyTVDebug.debug("sendRequsetToLauncher currentSource:"+currentSource);
		if(currentSource != null){
			SkyTVDebug.debug("currentSource getDisplayName:"+currentSource.getDisplayName());
			ExternalApi.getInstance().systemApi.getSignalStateAsync(currentSource);
		}
	}
	
	/**
	 * Does nothing when checks are disabled, there is no current source, or no state has been
	 * recorded. Each no-signal state shows the menu. PLAY and NET show it only when an empty
	 * channel list should be reported; otherwise the menu is hidden with isSignalComing true.
	 */
	public void checkToShowScreenSaver(){
		SkyTVDebug.debug("checkToShowScreenSaver,get allowCheckToShowScreenSaver state:"+allowCheckToShowScreenSaver);
		if(getallowCheckToShowScreenSaver()){
			
			final Source currentSource =  TvLogicManager.getInstance().getCurrentSource();
			SkyTVDebug.debug("currentSource:"+currentSource);
			if(currentSource != null){
				SkyTVDebug.debug("currentSource getDisplayName:"+currentSource.getDisplayName());
				
				
				if(currentSourceSignalState!=null){
					switch(currentSourceSignalState){
					case NONET:
						showNosignalMenu(currentSource);
						break;
					case NOSIGNAL:
						showNosignalMenu(currentSource);
						break;
					case PLAY:
					case NET:
						if(NoSignalManager.getInstance().checkNeedShowScreensaverWhenPlay(currentSource)){
							NoSignalManager.getInstance().showNosignalMenu(currentSource);
						}else{
							NoSignalManager.getInstance().hideSignalState(true);
						}
						break;
					case NOEPG:
						showNosignalMenu(currentSource);
						break;	
					case CURRENTCHANNEL_NO_PLAY:
						showNosignalMenu(currentSource);
						break;
					}
					
				}
			}
		}
	}

	/**
	 * Picks the title the same way showNosignalMenu does and passes it on. Returns true when there
	 * is no current source.
	 */
	public boolean getFocusWhenSignalStateBgMenuShowed(){
		SkyTVDebug.debug("nosignalMenuGetFocusWhenSignalStateBgMenuShowed");
		Source currentSource =  TvLogicManager.getInstance().getCurrentSource();
		if(currentSource !=null){
			
			String titleListLocal = "";
			if(checkNeedShowProgramEmpty(currentSource)){
				titleListLocal = PROGRAM_EMPTY_STR;
			}else{
				titleListLocal = UILogicUtil.getInstance().getTextByKey("TV_STRING_NO_SIGNAL");
			}
			return ExternalApi.getInstance().systemApi.getFocusWhenSignalStateBgMenuShowed(titleListLocal);
		}else{
			return true;
		}
	}
	
	
	/**
	 * True when the launcher lacks focus, the TV menu or a popup is showing, or the source is DVBC
	 * with its digital UI showing; otherwise false. When true, callers show only the background
	 * menu, which does not take focus.
	 */
	private boolean isForbidGetFocus(){
		boolean ret = true;
		
		if(!SystemLogic.getInstance().launcherHasFocus){
			SkyTVDebug.debug("isForbidGetFocus launcherHasFocus false");
			ret = true;
		}
		else if(SkyTvMenuImple.getInstance().bShowMenu){
			SkyTVDebug.debug("bShowMenu true");
			ret = true;
		}else if(ExternalApi.getInstance().systemApi.isPopupMenuShowing()){
			SkyTVDebug.debug("isTVPopupUIShowIng true");
			ret = true;
		}else{
			Source currentSource = TvLogicManager.getInstance().getCurrentSource();
			if(currentSource!=null && currentSource.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DVBC){
				if(DtvDigitalUiManager.getInstance().getShowDigitalUI()){
					SkyTVDebug.debug("bShowDigitalUI true");
					ret = true;
				}else{
					ret = false;
				}
			}else{
				ret = false;
			}
		}
		return ret;
	}

	
	public synchronized void showNosignalMenu(final Source source){
		
		if(source != null){
			
			// Pauses and resets the count before any menu change. Counting resumes only when
			// onNoSignal next reports focus.
			stopNoSignalTimer();
			
				// The search guide takes priority, and the signal state menu is hidden first. If
				// focus cannot be taken, only the background menu appears, and only when
				// needShowSignalstateMenu allows it.
				if(needShowSearchGuide(source)){
					ExternalApi.getInstance().systemApi.hideSignalStateMenu(false);
					
					if(isForbidGetFocus()){
							if(needShowSignalstateMenu(source)){
								ExternalApi.getInstance().systemApi.showSignalStateBgMenu();
							}
					}else{

						ExternalApi.getInstance().systemApi.showSearchGuide();
						
					}
				}else{
					
					// DVBC and DTMB apk sources that are enabled skip every menu in this branch.
					if(needShowSignalstateMenu(source)){
						
						if(!isForbidGetFocus()){
							
							String titleListLocal = "";
							
							// Example: DVBC that is not an enabled apk with no valid channel gets
							// PROGRAM_EMPTY_STR; with one valid channel it gets the no-signal
							// text.
							if(checkNeedShowProgramEmpty(source)){
								titleListLocal = PROGRAM_EMPTY_STR;
							}else{
								titleListLocal = UILogicUtil.getInstance().getTextByKey("TV_STRING_NO_SIGNAL");
							}
							
							if(bStartUp){
								ExternalApi.getInstance().systemApi.showNosignalMenu(titleListLocal);
							}else{
								ExternalApi.getInstance().systemApi.showNosignalMenu(titleListLocal);
							}
						}else{
							ExternalApi.getInstance().systemApi.showSignalStateBgMenu();
						}
					}
				}
			
			// Stored even when no menu was shown, so the next countdown ticks against this source.
			sourceStored = source;
		}
	
	}
	
	/**
	 * Also stops the count and hides the signal state menu with isSignalComing false.
	 */
	public void disableScreenSaverFunc(){
		setAllowScreenSaverFromLauncher(false);
		setAllowCheckToShowScreenSaver(false);
		hideSignalState(false);
	}
	
	/**
	 * Clears the same two flags as disableScreenSaverFunc without touching the UI.
	 */
	public void notAllowCheckScreensaver(){
		setAllowScreenSaverFromLauncher(false);
		setAllowCheckToShowScreenSaver(false);
	}
	
	public void showSignalSearchMenu(){
		String signalSearchText = mContext.getResources().getString(R.string.TV_STRING_SIGNALSEARCHING);
		ExternalApi.getInstance().systemApi.showSignalSearchMenu(signalSearchText);
	}
	
	public void showCountDownDialog(){
		String signalSearchText = mContext.getResources().getString(R.string.TV_STRING_SIGNALSEARCHING);
		ExternalApi.getInstance().systemApi.showCountdownDialog(signalSearchText);
	}
	
	public void allowScreenSaverFunc(){
		setAllowScreenSaverFromLauncher(true);
		setAllowCheckToShowScreenSaver(true);
	}
	
	public void allowScreenSaverFuncFromLauncher(){
		setAllowScreenSaverFromLauncher(true);
	}
	
	public void allowCheckToShowScreenSaver(){

		setAllowCheckToShowScreenSaver(true);

	}
	
	/**
	 * True only when the no-signal text is allowed and the channel list counts as empty; for
	 * example DTMB with no valid channel that is not an enabled apk.
	 */
	public boolean checkNeedShowScreensaverWhenPlay(Source currentSource){
		
		return getAllowScreenSaverNoSignalText()&&checkNeedShowProgramEmpty(currentSource);
	}
	
	public void hideSignalState(boolean isSignalComing){
		stopNoSignalTimer();
		ExternalApi.getInstance().systemApi.hideSignalStateMenu(isSignalComing);
	}

	/**
	 * Both branches stop and reset the count. Whether the screensaver was started decides which
	 * countdown UI is hidden.
	 */
	public void hideCountdown(){
		SkyTVDebug.debug("hideCountdown isScreenSaverApkStarted:"+isScreenSaverApkStarted());
		if(isScreenSaverApkStarted()){
			stopNoSignalTimer();
			ExternalApi.getInstance().systemApi.hideCountdownDialog();
		}else{
			
			stopNoSignalTimer();
			ExternalApi.getInstance().systemApi.hideCountdown();
		}
	}

	public void hideSearchGuide(){
		ExternalApi.getInstance().systemApi.hideSearchGuide();
	}
	
	/**
	 * 900 one-second ticks make fifteen minutes. The visible countdown begins after 840 unpaused
	 * ticks, when the count reaches 60.
	 */
	public void resetNoSignalCountText(){
		noSignalCount = 600+300;//15分钟
	}
	
	
	/**
	 * Runs for the life of the thread made by start. Each pass holds pausedLock only while ticking
	 * and sleeps outside it, so start and pause are not blocked for the whole second.
	 */
	private class NoSignalCountTimerTask implements Runnable{
		
		private static final int CHECK_INTERVAL = 1000;

		@Override
		public void run() {
			
					
			while (true) {
				
					synchronized(pausedLock){
							if(!bPaused){
								
								noSignalCount--;
								
								SkyTVDebug.debug("noSignalCount:"+noSignalCount+"  isScreenSaverApkStarted:"+isScreenSaverApkStarted());
								
								if(sourceStored!= null){
									
									String title = "";
									if(sourceStored.equals(Source.ATV())||sourceStored.equals(Source.DVBC())|sourceStored.equals(Source.DTMB())){
										
										// Only counts from 60 down to 1 are shown. If the
										// screensaver is running, 60 opens the dialog and later
										// counts update it; otherwise showCountdown gets the full
										// sentence on every tick.
										if(noSignalCount > 0&&noSignalCount <= 60){
											
											title = UILogicUtil.getInstance().getTextByKey("TV_STRING_TV_WILL")
													+" "+noSignalCount+UILogicUtil.getInstance().getTextByKey("TV_STRING_AFTER_CLOSE")+","
													+UILogicUtil.getInstance().getTextByKey("TV_STRING_ANYKEY_CANCELCLOSE");
										
											if(isScreenSaverApkStarted()){
												if( noSignalCount == 60){
													ExternalApi.getInstance().systemApi.showCountdownDialog(String.valueOf(noSignalCount));
												}else{
													ExternalApi.getInstance().systemApi.updateCountdownDialog(String.valueOf(noSignalCount));
												}
											}else{
												ExternalApi.getInstance().systemApi.showCountdown(title);
											}
										}
										
									}else{
										
										if(noSignalCount > 0&&noSignalCount <= 60){
											
											title = UILogicUtil.getInstance().getTextByKey("TV_STRING_TV_WILL")
													+" "+noSignalCount+UILogicUtil.getInstance().getTextByKey("TV_STRING_AFTER_CLOSE")+","
													+UILogicUtil.getInstance().getTextByKey("TV_STRING_ANYKEY_CANCELCLOSE");
											
											if(isScreenSaverApkStarted()){
												if( noSignalCount == 60){
													ExternalApi.getInstance().systemApi.showCountdownDialog(String.valueOf(noSignalCount));
												}else{
													ExternalApi.getInstance().systemApi.updateCountdownDialog(String.valueOf(noSignalCount));
												}
											}else{
												ExternalApi.getInstance().systemApi.showCountdown(title);
											}
										}
										
									}
									
									// At zero, hideCountdown pauses the count and resets it to
									// 900, the screensaver is closed and the power key is sent, so
									// this runs once per countdown.
									if(noSignalCount == 0){
										
										hideCountdown();
										ScreenSaverMgr.getInstance().exitScreenSaver();
										ExternalApi.getInstance().deApi.onKeyDown(ObbetiaKeyMap.ObbetiaKey.SKY_KEY_POWER.toString());
										
									}
									
								}
								
							}
						}
				
				try {
					// An interrupt is only printed, and the loop goes on.
					Thread.sleep(CHECK_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		
	}
	
	/**
	 * 取图片路径列表
	 * @param filePath
	 */
	private List<String> getImageListbyfilePath(String filePath) {
		
		boolean imageExist = false;
		List<String> imageList = new ArrayList<String>();
		File[] filesLocalscreensaver = null;
		if(filePath!=null){
			File fileLocalscreensaver = new File(filePath);
			if(fileLocalscreensaver!=null && fileLocalscreensaver.exists()){
				filesLocalscreensaver = fileLocalscreensaver.listFiles();
				if(filesLocalscreensaver !=null && filesLocalscreensaver.length > 0){
					imageExist = true;
				}
			}
		}
		
		SkyTVDebug.debug("getImageListbyfilePath!!!!!,imageExist:"+imageExist);
		if (imageExist) {
			imageList.clear();
			for (File fileres : filesLocalscreensaver) {
				if (fileres != null) {
					String path = fileres.getAbsolutePath();
					if (isImagePath(path)) {
						String tvFile = filePath + fileres.getName();
						imageList.add(tvFile);
					}
				}
			}
		}
		return imageList;
	}
	private boolean isImagePath(String path) {
		boolean result = false;
		if (path != null) {
			for (String im : IMAGE_SYMBOL) {
				if (path.toLowerCase().endsWith(im)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}	
	
	
	
	/**
	 * Holding pausedLock makes the new source, thread and unpaused flag take effect together for
	 * the next tick. The time keeper is armed only for a positive timeout. The count is not reset
	 * here: after onNoSignal(false) it resumes where it stopped, while paths through
	 * stopNoSignalTimer restart at 900.
	 */
	private void start( final Source source) {
		
		SkyTVDebug.debug("start start");
		synchronized(pausedLock){
			sourceStored = source;
			screensaverTimeInSec = getScreensaverTimeInMs();
			if(screensaverTimeInSec>0){
				ScreenSaverMgr.getInstance().startTimeKeeper(screensaverTimeInSec, TimeUnit.SECONDS);
			}
			if (thread == null) {
				SkyTVDebug.debug("start thread == null");
				thread = new Thread(new NoSignalCountTimerTask(), "NoSignalCountThread");
				thread.start();
				threadCount++;
				SkyTVDebug.debug("start thread threadCount:"+threadCount);
			}
			bPaused = false;
		}
		
		SkyTVDebug.debug("start end");
	}
	
	/**
	 * The counting thread also reaches this through hideCountdown while already holding
	 * pausedLock. Java monitors are reentrant, so it does not block.
	 */
	private void pause() {
		
		synchronized(pausedLock){
			bPaused = true;
			ScreenSaverMgr.getInstance().stopTimeKeeper();
		}
	}
	
	/**
	 * ATV uses its flag alone, while DVBC and DTMB also need no valid channel, and any other
	 * source gives false. Example: DVBC with its flag true and one valid channel gives false.
	 */
	private boolean checkNeedShowEnterSearch(Source source){

		boolean ret = false;
		
		if(source.equals(Source.ATV())){
			
			
			ret = atvSearchGuideFlag;
		}else if(source.equals(Source.DVBC())){
			
			ret = dvbcSearchGuideFlag;
			
			if(ret == true){
				if(!hasChannel(source)){
					ret = true;
				}else{
					ret = false;
				}
			}
			
			
		}else if(source.equals(Source.DTMB())){
			
			ret = dtmbSearchGuideFlag;
			
			if(ret == true){
				if(!hasChannel(source)){
					ret = true;
				}else{
					ret = false;
				}
			}
			
		}
		
		return ret;
	}
	
	/**
	 * Only DVBC and DTMB can give true, and only when the source is not an apk with its external
	 * source enabled; then the result is the negation of hasChannel.
	 */
	private boolean checkNeedShowProgramEmpty(Source source){
		
		boolean ret = false;
		
		boolean isApk = source.isApk;
		
		if(source.equals(Source.DVBC())){
			
			boolean setCableEnable = ExternalApi.getInstance().systemApi.getExternalSourceEnable(source);
			
			if(isApk && setCableEnable){
				
			}else{
				
				if(!hasChannel(source)){
					ret = true;
				}else{
					ret = false;
				}
				
			}
			
			
		}else if(source.equals(Source.DTMB())){
			
			boolean setDtmbEnable = ExternalApi.getInstance().systemApi.getExternalSourceEnable(source);
			
			if(isApk && setDtmbEnable){
				
				
			}else{
				
				if(!hasChannel(source)){
					ret = true;
				}else{
					ret = false;
				}
			}
			
		}
		
		return ret;
		
	}
	
	/**
	 * Leaves an existing file alone. An IOException is printed and swallowed, so the
	 * getSearchGuideFlag call that follows reads whatever is actually on disk.
	 */
	private static void createFile(String filePath){
		
		if(filePath != null){
			
			File fileTemp = new File(filePath);
			if(!fileTemp.exists()){
				
				try {
					fileTemp.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			
		}
		
	}
	
	/**
	 * The result of delete is ignored; the flags are reread from disk by the callers.
	 */
	private void deleteFile(String filePath){
		
		if(filePath != null){
			
			File fileTemp = new File(filePath);
			if(fileTemp.exists()){
				
				fileTemp.delete();
			}
			
			
		}
		
	}
	
	private static String getFileContent(String filePath) {

		File file = new File(filePath);

		StringBuilder sb = new StringBuilder();

		BufferedReader br = null;
		try {

			br = new BufferedReader(new FileReader(file));

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return null;
		}
		
		for(;;) {
			String s = null;
			try {
				s = br.readLine();
			} catch (IOException e) {

				e.printStackTrace();
				break;
			}
			if (s == null)  {
				break;
			}
			sb.append(s + "\n");
		}
		
		try {
			br.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	private void startUpTimer(){
		SkyTVDebug.debug("startUpTimer start");
		cleanAutoHideTimer();

		startUpTimer = new ScheduledThreadPoolExecutor(1); 
		startUpTimer.schedule(new Runnable(){
			
			private int count = 0;
			
			@Override public void run() { 
				bStartUp = false;
			} 
		}, STARTUP_TIME, TimeUnit.MILLISECONDS); 
	}
	
	private void cleanAutoHideTimer(){
		if(startUpTimer != null){
			startUpTimer.shutdownNow();
			startUpTimer = null;
			SkyTVDebug.debug("cleanAutoHideTimer");
		}
	}
	
	/**
	 * A null source gives false, and so does an enabled DVBC or DTMB apk source; every other
	 * source gives true.
	 */
	public boolean needShowSignalstateMenu(Source sourceIn){
		
		boolean ret = false;
		
		if(sourceIn != null){
			Source.SOURCE_NAME_ENUM sourceNameEnum = sourceIn.getSourceNameEnum();
			switch(sourceNameEnum){
			case DVBC:
			case DTMB:
				boolean isApk = sourceIn.isApk;
				if(isApk && SkyTvSourceManager.getInstance().getSourceEnable(sourceIn)){
					SkyTVDebug.debug("isApk  and getSourceEnable");
				}else{
					ret = true;
				}
				break;
			default:
				ret = true;
				break;
			}
		}
		
		
		
		return ret;
	}
	
	
	/**
	 * Only ATV, DVBC and DTMB can return true. The result is also kept in needShowEnterSearch.
	 */
	public boolean needShowSearchGuide(Source sourceIn){
		
		boolean ret = false;
		
		if(sourceIn != null){
			
			Source.SOURCE_NAME_ENUM sourceNameEnum = sourceIn.getSourceNameEnum();
			
			switch(sourceNameEnum){
			case ATV:
			case DVBC:
			case DTMB:
				needShowEnterSearch = checkNeedShowEnterSearch(sourceIn);
				ret = needShowEnterSearch;
				break;
			default:
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Listener callback that pauses, resets and hides whichever countdown UI is active.
	 */
	@Override
	public void onCountDownExit() {
		hideCountdown();
	}

	/**
	 * With focus and the no-signal text allowed, counting resumes against sourceStored and the
	 * time keeper is armed again. Losing focus only pauses, so the count is kept.
	 */
	@Override
	public void onNoSignal(boolean hasFocus) {
		
		SkyTVDebug.debug("onNoSignal hasFocus:"+hasFocus+"   getAllowScreenSaverNoSignalText:"+getAllowScreenSaverNoSignalText());
		
		if(hasFocus){
			if(getAllowScreenSaverNoSignalText()){
				start(sourceStored);
			}
		}else{
			pause();
		}
	}

	/**
	 * Listener callback that sets the count back to 900 without changing the pause state.
	 */
	@Override
	public void resetTimer() {
		resetNoSignalCountText();
	}
	
	/**
	 * Returns seconds: 60, 120, 300 or 600. It returns -1 for NONE, an unlisted value, a missing
	 * setting, or any exception such as a failed cast or an unknown name passed to valueOf.
	 */
	private int getScreensaverTimeInMs(){
		
        int screensaverTime = -1;
		
		try {
			
			TCSetData data = ExternalApi.getInstance().systemServiceApi.getSetData("SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE");
			
			if(data==null){
				return -1;
			}
			
			TCEnumSetData screensaverTimeData = (TCEnumSetData) data;
			
			String current = screensaverTimeData.getCurrent();
			
			SkyConfigDefs.SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE screensaverTimeEnum = SkyConfigDefs.SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE.valueOf(current);
			
			SkyTVDebug.debug("getScreensaverTimeInMs screensaverTimeEnum:"+screensaverTimeEnum);
			
			switch(screensaverTimeEnum){
				case NONE:
					screensaverTime = -1;
					break;
				case ONE_MIN:
					screensaverTime = 60;
					break;
				case TWO_MIN:
					screensaverTime = 2*60;
					break;
				case FIVE_MIN:
					screensaverTime = 5*60;
					break;
				case TEN_MIN:
					screensaverTime = 10*60;
					break;
				default:
					screensaverTime = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return screensaverTime;
	}

	/**
	 * The flag is set before the screensaver starts, so later ticks already use the countdown
	 * dialog.
	 */
	@Override
	public void onTimeUp() {
		
		SkyTVDebug.debug("onTimeUp");
		
		setScreenSaverApkStarted(true);
		ScreenSaverMgr.getInstance().startScreenSaver();
		
	}

	
}
