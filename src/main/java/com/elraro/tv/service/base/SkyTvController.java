/*
 * Runs the TV side of the service as one shared controller: it boots playback, switches sources
 * and channels, releases and restores the TV, and passes plugin signal, format, info and focus
 * events on to a system listener. create() does the plugin, config and boot-source setup on an
 * async task and reports the result through onTvCreate. runTV() then initialises the command
 * handlers and EPG, waits for the boot video, plays the boot source, sets bReady and reports
 * onTvStart. A source switch requested through switchSource is queued on switchHandler, stored in
 * currentSwitchParams and starts the launcher activity; backToTv later consumes it through
 * switchSourceInner. currentSource, fakeSource, bReleased and the static flags are shared across
 * threads; release and switch tasks are ordered by asyncTaskLock, resourceLock and two wait/notify
 * handoffs.
 */
package com.elraro.tv.service.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.framework.skysdk.util.Base64;
import com.obbetia.webSDK.log.LogAPIForSubmitter;
import com.elraro.media.defines.SystemApiParamResConflict;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.base.SkyTvPlayerView;
import com.elraro.tv.framework.epg.ChannelEditManager;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;
import com.elraro.tv.framework.plugin.interfaces.ISourceCommon;
import com.elraro.tv.framework.plugin.interfaces.ISourceSignalCheck;
import com.elraro.tv.framework.plugin.platform.source.ATVPlugin;
import com.elraro.tv.framework.plugin.platform.source.AVPlugin;
import com.elraro.tv.framework.plugin.platform.source.DTMBPlugin;
import com.elraro.tv.framework.plugin.platform.source.DVBCPlugin;
import com.elraro.tv.framework.plugin.platform.source.HDMIPlugin;
import com.elraro.tv.framework.plugin.platform.source.IPLIVEPlugin;
import com.elraro.tv.framework.plugin.platform.source.VGAPlugin;
import com.elraro.tv.framework.plugin.platform.source.VODPlugin;
import com.elraro.tv.framework.plugin.platform.source.YUVPlugin;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.framework.ui.util.EpgThread;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.SkyTvService;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.service.plugin.SkyTvPlatformPluginManager;
import com.elraro.tv.service.plugin.SkyTvPluginManager;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.service.resconflictsolve.SwitchSourceResConflict;
import com.elraro.tv.util.AppstoreUtil;
import com.elraro.tv.util.SkyTvProperties;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvAsyncTask;
import com.elraro.tv.utils.SkyTvConfig;
import com.elraro.tv.utils.SkyTvSignalPlugStateChangeUtils;
import com.elraro.tv.utils.SkyTvSubmitLog;
import com.elraro.tv.utils.SkyTvUtils;
import com.elraro.tv.utils.WaitNotifyObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class SkyTvController implements ISourceCommon.ISignalFormatChangeListener ,
NoSignalMonitor.INoSignalMonitor ,
ISourceCommon.IInfoListener,
IPlatformPlugin.ISourceSignalStateListener,
ISourceCommon.IFocusInfoGetListener
{
	/**
	 * backToTv checks TV_SUSPEND first: while it is true, backToTv only sets the appstore boot
	 * flag and switches nothing. bTVSTR_Status set to false makes backToTv use currentSource in
	 * place of the stored boot source.
	 */
	public static boolean TV_SUSPEND = false;
	public static boolean bTVSTR_Status = false;
	
	public static volatile SkyTvDefine.SwitchSourceType switchSourceType = SkyTvDefine.SwitchSourceType.BY_COMMON;

	/**
	 * bSwitchingSource is set by backToTv before it calls switchSourceInner, and each exit path of
	 * switchSourceInner clears it. These flags are read by canCaptureScreen. bSwitchingChannel is
	 * cleared on every exit of switchChannel. bDoingRelease is true only while release() runs.
	 */
	public static volatile boolean bSwitchingSource = false;
	public static volatile boolean bSwitchingChannel = false;
	public static volatile boolean bDoingRelease = false;

	/**
	 * Mode values for backToTv. SkyLauncherOnResume consumes a pending queued switch or returns to
	 * the boot source. SkyLauncherOnOnRestart re-switches currentSource. Any other value,
	 * SkyLauncherOnNot included, switches to the boot source and asks for resources to be released
	 * first.
	 */
	public static int SkyLauncherOnResume = 1;
	public static int SkyLauncherOnOnRestart = 2;
	public static int SkyLauncherOnNot = 3;
	
	/**
	 * ISkyTvController extends this interface, so the listener passed to create() must also supply
	 * a default plugin for a source.
	 */
	public interface ISkyTvDefaultSourceLoader{
		TvPlugin getDefaultPlugin(Source src);
	}
	public Context mLauncherContext = null;
	public Context mServiceContext = null;
	/**
	 * Set in create(); receives onTvCreate from the init task and onTvStart at the end of runTV's
	 * task.
	 */
	private ISkyTvController listener = null;
	private static SkyTvController instance = null;
	/**
	 * Set by the release task and cleared after a successful switchSourceInner or switchChannel.
	 * While it is true, needSwitchSource returns true for any target, so the same source is played
	 * again.
	 */
	private boolean bReleased = false;
	private SkyTvPlayerView playerView = null;
	private Source currentSource = null;
	/**
	 * Holds the last source whose plug event was passed to the system listener, which happens only
	 * with auto-switch enabled and the power-on delay finished.
	 */
	private Source currentPlugStateSource = null;
	/**
	 * Filled in runTV only when the platform plugin asks for the boot source it stored itself;
	 * that source then replaces the one chosen in init.
	 */
	private Source bootsourceStroedBySky = null;
	/**
	 * Handshake flag for doResetPlayerView. The reset callback sets it under switchSourceLock, so
	 * a waiter that arrives after the callback sees true and does not wait.
	 */
	private boolean bResetPlayerViewNotify = false;
	private ISkyTvSystemListener systemListener = null;
	private EPGManager.IEPGManager epgManagerListener = null;
	private EPGManager.IEPGAsyncLoadListener asyncloadListener=null;
	/**
	 * Set once, at the end of runTV's task. Until then signal, focus and format callbacks are not
	 * passed on, factory keys are ignored and hasEPG is false.
	 */
	private boolean bReady = false;
	private boolean bFocused = false;
	/**
	 * Holds a target whose isFakeSource is true. While it is set, currentSource keeps the last
	 * real source, needSwitchSource returns true even for the same source, switchSourceProcess
	 * releases the fake source in place of currentSource, and release() frees it before anything
	 * else.
	 */
	private Source fakeSource = null;
	
	/**
	 * Assigned in init() on the create task. Methods that call getPlatformPlugin() on it need that
	 * task to have finished.
	 */
	public SkyTvPlatformPluginManager tvPluginManager = null;
	/**
	 * The task thread of switchSourceInner holds resourceLock for the whole switch. release()
	 * takes it on the calling thread and keeps it until its own task has notified, so a release
	 * task and a switch task never overlap.
	 */
	public ReentrantLock resourceLock= new ReentrantLock();//资源锁
	private ReentrantLock asyncTaskLock= new ReentrantLock();//异步线程锁,这个锁是用来控制后面的异步任务的，要去的资源锁在异步线程前面去，因此异步线程后面的任务，要拿到这个锁
	
	/**
	 * 切换信号源功能需要的参数
	 */
	public class SwitchParams{
		public Source to = null;
		public Channel toPlay = null;
		public INativeSwitchSourceListener nativeL = null;
		/**
		 * True marks a queued switch that backToTv(SkyLauncherOnResume) has not yet consumed;
		 * backToTv sets it back to false when it does.
		 */
		public boolean pullUpLauncher=false;
		/**
		 * Milliseconds that backToTv waits before posting MSG_SWITCHSOURCEINNER when the TV is
		 * released. switchSource_queue takes the value from SwitchSourceResConflict.getDelayTime.
		 */
		public int delayTime=0;
		public void setParams(Source to,Channel toPlay,INativeSwitchSourceListener nativeL,boolean pullUpLauncher,int delayTime){
			this.to = to;
			this.toPlay = toPlay;
			this.nativeL = nativeL;
			this.pullUpLauncher=pullUpLauncher;
			this.delayTime=delayTime;
		}
	}
	
	/**
	 * The only pending-switch slot. switchSource_queue overwrites it, and backToTv and
	 * MSG_SWITCHSOURCEINNER read it when they run, so a newer queued switch replaces an older one
	 * that has not yet been consumed.
	 */
	public SwitchParams currentSwitchParams=new SwitchParams();
	
	
	
	/**
	 * Creates the single instance on the first call. The switchHandler field is built in that same
	 * construction, so it is bound to the Looper of the thread that first calls this.
	 */
	public static SkyTvController getInstance(){
		if(instance == null){
			instance = new SkyTvController();
		}
		return instance;
	}
	
	/**
	 * Returns null when no plugin is mapped to currentSource.
	 */
	public String getResolution(){
		String ret = null;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
		if(plugin!=null){
			ret = plugin.getResolution();
		}
		return ret;
	}

	private  SkyTvController(){

	}

	/**
	 * Resets the switching, release and restart flags and the rest-init guard, then runs doRun on
	 * an async task. It returns true at once; the real outcome arrives later through
	 * listener.onTvCreate.
	 */
	public boolean create(Context context, ISkyTvController listener) {
		//设置成初始化状态
		mServiceContext = context;
		bSkyLauncherOnOnRestarting = false;
		
		bSwitchingSource = false;
		bSwitchingChannel = false;
		bDoingRelease = false;
		
		isRestInitted=false;
		SkyTvUtils.startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.TV_CREATE.toString());
		
		// The auto-switch setting is read once per create. When it is on, the power-on delay timer
		// starts here, and onSourcePlugStateChanged passes plug events on only after
		// SkyTvSignalPlugStateChangeUtils.powerOnDelayComplete becomes true.
		isPlugAutoSwitchEnable = SkyTvSignalPlugStateChangeUtils.isPlugAutoSwitchEnable();
		if(isPlugAutoSwitchEnable){
			SkyTvSignalPlugStateChangeUtils.startPowerOnDelayTimer();
		}
		
		SkyTvConfig.getInstance().init(mServiceContext);
		ChannelEditManager.getInstance().init(mServiceContext);
		
		this.listener = listener;
		SkyTvAsyncTask.getInstance().runAsyncTask(new SkyTvAsyncTask.IAsyncTask() {
			
			@Override
			public void doAsyncTask(Object params) {
				doRun();
			}
		});
		return true;
	}	

	/**
	 * Must run before runTV and any source switch, because doResetPlayerView calls
	 * playerView.reset. mLauncherContext set here is also used for EPG initialisation.
	 */
	public void createPlayerView(Context context){
		mLauncherContext = context;
		playerView = new SkyTvPlayerView(mLauncherContext);
	}
	/**
	 * Guards initRest so that one create/runTV cycle calls it only once, whether the call happens
	 * during the boot-video wait or after it.
	 */
	private boolean isRestInitted;
	/**
	 * Runs the boot sequence on an async task and returns true at once. Before this, create's task
	 * must have set currentSource and tvPluginManager, and the system listener and player view
	 * must be set.
	 */
	public boolean runTV(){
		SkyTvAsyncTask.getInstance().runAsyncTask(new SkyTvAsyncTask.IAsyncTask() {
			
			@Override
			public void doAsyncTask(Object params) {
				try {
					// currentSource stays null when init found no boot source; the task then stops
					// here, so bReady is never set and onTvStart is never sent.
					if(currentSource == null)
					{
						SkyTVDebug.debug("langlang currentSource = null !!!!");
						return;
					}
				
					// Command handlers and the early EPG for tuner sources are set up before the
					// boot-video wait, so they are ready while the video plays.
					initPrior();
					advanceInitChannelList(currentSource);
					
					// 等待开机视频结束，最多约 30 秒
					int count = 0;
					// The loop keeps waiting only while the property reads exactly "0". A null or
					// any other value ends it on the first pass. It runs at most 300 passes of 100
					// ms each. If needInitWhenWaitVideo is true, the wait time is used to run
					// initRest on the first pass.
					while(count < 300 )
					{
						count++;
						
						String bootvideoValue= SkySystemProperties.getProperty("third.get.bootvideo.end");
						if(bootvideoValue==null||!bootvideoValue.equals("0"))
							break;
						SkyTVDebug.debug("WAIT bootvideo");
						if(needInitWhenWaitVideo&&!isRestInitted)
						{
								isRestInitted=true;
								initRest();
						}
						
						Thread.sleep(100);
					}
					
					// Resets the player view for the boot source and blocks until its reset
					// callback arrives, so the view is ready before playback.
					doResetPlayerView(currentSource);
					
					// playBootsource runs while currentSource still holds init's source, so
					// switchSourceProcess compares that source with the stored one.
					// onSwitchSourceDone reports old to new before currentSource is replaced.
					boolean needLoadBootsourceStroedBySky = tvPluginManager.getPlatformPlugin().needLoadBootsourceStroedBySky();
					if(needLoadBootsourceStroedBySky){
						bootsourceStroedBySky = tvPluginManager.getPlatformPlugin().loadBootsourceStroedBySky();
						playBootsource(bootsourceStroedBySky);
						systemListener.onSwitchSourceDone(currentSource,bootsourceStroedBySky);
						currentSource = bootsourceStroedBySky;
						tvPluginManager.getPlatformPlugin().onFactoryInit(mServiceContext, currentSource);
					} else {
						playBootsource(currentSource);
						systemListener.onSwitchSourceDone(currentSource,currentSource);
						tvPluginManager.getPlatformPlugin().onFactoryInit(mServiceContext, currentSource);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (SkyPluginException e) {
					e.printStackTrace();
				} 
				// isRestInitted keeps initRest to one run, also after an exception above. bReady is
				// set even when boot playback failed.
				if(!isRestInitted)
				{
					isRestInitted=true;
					initRest();
				}
				// Set even when the boot path above threw an exception, so the callbacks it gates
				// start working from here on.
				bReady = true;
				
				// The no-signal monitor always starts for the final boot source, which is the
				// platform-stored one when that path was taken.
				NoSignalMonitor.getInstance().start(SkyTvController.this,currentSource);
				listener.onTvStart(currentSource);
				
				SkyTvUtils.stopCountTimer(SkyTvUtils.COUNT_TIMER_NAME.TV_CREATE.toString(),"bootsource:"+currentSource.getDisplayName());
			}
		});
		return true;
	}
	
	
	
	/**
	 * Gives the enabled source list to both command handlers. The service context is cast to
	 * SkyApplication.SkyCmdConnectorListener, so the context passed to create() must implement it.
	 */
	private void initPrior() {
		List<Source> list = getInstance().getSourceList();
		SkyTvCmdHandler.getInstance().initPrior(SkyTvService.getInstance(), SkyTvService.getInstance(),list);
		SkyTvLogicCmdHandler.getInstance().initPrior(SkyTvService.getInstance(), SkyTvService.getInstance(), list);
		TvLogicManager.getInstance().initPrior(mServiceContext, (SkyApplication.SkyCmdConnectorListener)mServiceContext);
	}

	/**
	 * Only DVBC, DTMB and ATV boot sources get early EPG setup. It uses the initEPG overload that
	 * takes the source; other sources wait for initRest.
	 */
	private void advanceInitChannelList(Source currentSource2) {
		if((currentSource2.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DVBC)||
				(currentSource2.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB)||
					(currentSource2.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.ATV))
		{
			EpgThread.getInstance();
			SkyLeftEPGDataGet.getInstance().init(mLauncherContext);
			SkyTvSourceManager.getInstance().initEPG(epgManagerListener, asyncloadListener, currentSource2,true);
		}  		
	}

	/**
	 * Completes startup: remaining source-manager setup, the second stage of both command
	 * handlers, EPG for all sources, logic manager and left-EPG data. It reads currentSource, so
	 * it must run after init has set it.
	 */
	private void initRest() {
		SkyTvSourceManager.getInstance().initRemain();
		if(currentSource.getSourceNameEnum() ==  Source.SOURCE_NAME_ENUM.DVBC )
    	{
    	}
    	List<Source> list = getInstance().getSourceList();
    	SkyTvCmdHandler.getInstance().initRemain(SkyTvService.getInstance(), SkyTvService.getInstance(),list);
    	SkyTvLogicCmdHandler.getInstance().initRemain(SkyTvService.getInstance(), SkyTvService.getInstance(),list);
    	if((currentSource.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DVBC) &&
    			(currentSource.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DTMB))
		{
    		SkyTvSourceManager.getInstance().initEPG(epgManagerListener, asyncloadListener,true);
		}   
    	else
    	{
    		SkyTvSourceManager.getInstance().initEPG(epgManagerListener, asyncloadListener, true);
    	}
    	
    	TvLogicManager.getInstance().initRemain(mServiceContext, (SkyApplication.SkyCmdConnectorListener)mServiceContext);

    	
    	SkyLeftEPGDataGet.getInstance().init(mLauncherContext); 
	}

	/**
	 * onTvCreate receives null on success, a fixed failure text when no boot source was loaded, or
	 * the exception message when init threw.
	 */
	private void doRun() {
		try {
			SkyTVDebug.debug("SkyTvController doRun!!!");
			Source bootsource = init(mServiceContext);
			if(bootsource==null){
				listener.onTvCreate("failed to load plugin!!");
			}else{
				listener.onTvCreate(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.onTvCreate(e.getMessage());
		}
	}
	

	private boolean needInitWhenWaitVideo = false;
	
	/**
	 * The order of steps matters. The plugin manager must exist before its platform plugin can
	 * give the config path. Properties are loaded before the source manager's initPrior picks the
	 * boot source. The controller itself is passed for the four listener parameters after the
	 * create listener.
	 */
	private Source init(Context context) throws InterruptedException, SkyPluginException {
		this.mServiceContext = context;
		SmartTVManager.getInstance().init(this.mServiceContext);
		SkyTvPluginManager.getInstance().init(this.mServiceContext,this);
		tvPluginManager = SkyTvPluginManager.getInstance().getTvPluginManager();
		
		/**
		 * 获取配置文件路径
		 */
		String configDocPath = tvPluginManager.getPlatformPlugin().gettv_configAbsolutePath();
		SkyTvProperties.mPropertyKeys= SkyTvProperties.loadConfig(configDocPath);
		/**
		 * 初始化信号源
		 */
		currentSource = SkyTvSourceManager.getInstance().initPrior(this.mServiceContext,listener, this, this, this, this);
		
		return currentSource;
	}
	
	/**
	 * Switches to the boot source only when the platform plugin asks for it, with
	 * onSwitchSourceStart sent first. The boot-source log is sent in both cases, and any error
	 * while building or sending it is caught here.
	 */
	private void playBootsource(Source bootsource) throws InterruptedException, SkyPluginException {
		boolean ppmNeedPlay = tvPluginManager.getPlatformPlugin().needPlaybootsource(bootsource);
		if(ppmNeedPlay){
			systemListener.onSwitchSourceStart(currentSource,bootsource);
			switchSourceProcess(bootsource,null); 
		}

		try{
			Map<String,String> logMe = new HashMap<String,String>();
			Utils.getInstance().refreshSourceDisplayName(bootsource);
			logMe.put("play_bootSource",bootsource.getDisplayName());
			SkyTvSubmitLog.submitAppLog(mServiceContext, null, SkyServerLogger.LOGTYPE.Action, "SkyTv", 3, logMe,false);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * systemListener is called without a null check in runTV, in the switch and release tasks and
	 * in the ready-gated callbacks, so it must be set before any of those run.
	 */
	public void setSystemListener(ISkyTvSystemListener listener){
		systemListener = listener;
	}
	
	/**
	 * Both EPG listeners are read in advanceInitChannelList and initRest, so they must be set
	 * before runTV.
	 */
	public void setEPGManagerListner(EPGManager.IEPGManager listener){
		epgManagerListener = listener;
	}
	public void setEPGManagetAsyncLoadListener(EPGManager.IEPGAsyncLoadListener IEPGAsyncLoadListener){
		asyncloadListener = IEPGAsyncLoadListener;
	}
	
	public View getPlayerView() {
		return playerView;
	}
	
	/**
	 * Message codes for switchHandler. MSG_SWITCHSOURCE carries a SwitchParams in msg.obj;
	 * MSG_SWITCHSOURCEINNER carries nothing and reads currentSwitchParams when it is handled.
	 */
	private final int MSG_SWITCHSOURCE = 0;
	private final int MSG_SWITCHSOURCEINNER= 1;
	/**
	 * True from the start of a real inner switch until its task reaches success or failure. While
	 * it is true, switchHandler posts MSG_SWITCHSOURCE again in place of handling it.
	 */
	private volatile boolean isSwitchInnerProcessing = false;
	/**
	 * Set by backToTv(SkyLauncherOnOnRestart) and cleared by each switchSourceInner exit. While it
	 * is set, a resume without a pending switch returns true and switches nothing.
	 */
	public boolean bSkyLauncherOnOnRestarting = false;
	
	/**
	 * Blocks the caller until the release task has run. Lock order is asyncTaskLock, then
	 * resourceLock, the same order a switch follows, so no switch task can start in between. It
	 * returns true in every case. needHandlePluginRelease decides whether the current source's
	 * plugin is freed as well as any fake source.
	 */
	public boolean release(final boolean needHandlePluginRelease){	
		SkyTVDebug.debug("start releaseTV!! bReleased:"+bReleased);
		
		// Channel scans on currentSource are stopped before anything is freed. This needs
		// currentSource to be non-null.
		stopSearchChannel();
		bDoingRelease = true;
		
		SkyTVDebug.debug("release tryasyncTaskLock");
		asyncTaskLock.lock();
		SkyTVDebug.debug("release getasyncTaskLock");
		SkyTVDebug.debug("release trylock");
		// Taken on the caller thread. The task runs on another thread while the caller holds it,
		// which keeps a switch task that is waiting for resourceLock from running at the same
		// time.
		getInstance().resourceLock.lock();
		SkyTVDebug.debug("release getlock");
		releaseObject.init();
		SkyTvAsyncTask.getInstance().runAsyncTask(SkyTvAsyncTask.ASYNC_TASK_TAG.SWITCH_SOURCE.ordinal(),new SkyTvAsyncTask.IAsyncTask() {
			@Override
			public void doAsyncTask(Object params) {
				SkyTVDebug.debug("start releaseTV!! bReleased:"+bReleased);
				// A second release finds bReleased already true; its task only notifies, so the
				// call still waits and returns true.
				if(!bReleased){
					bReleased = true;
					try{
						NoSignalMonitor.getInstance().pause();
						
						SkyTvUtils.startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.RELEASE_TV.toString());
						
						// The fake source is freed first, because currentSource still names the
						// last real source and would not cover it.
						if(fakeSource != null){
							SkyTvSourceManager.getInstance().handlePluginRelease(fakeSource);
							fakeSource = null;
						}
						if(needHandlePluginRelease){
							SkyTvSourceManager.getInstance().handlePluginRelease(currentSource);
						}
						
						//请注意，不可释放当前的playerview,因为可能会继续使用
						systemListener.onSkyTvReleased(currentSource);
						SkyTvUtils.stopCountTimer(SkyTvUtils.COUNT_TIMER_NAME.RELEASE_TV.toString(),"currentsource:"+currentSource.getDisplayName());
						
					}
					catch(Exception e){
						e.printStackTrace();
						SkyTVDebug.debug("release SkyPluginException");
					}
				}
				// Called outside the try, so the waiting caller wakes even when the release steps
				// throw.
				releaseObject.doNotify();	
			}
		},null,0,false);
		releaseObject.doWait();
		getInstance().resourceLock.unlock();
		SkyTVDebug.debug("release unlock");
		asyncTaskLock.unlock();
		SkyTVDebug.debug("release unasyncTaskLock");
		// fakeSource is cleared again after the locks are dropped, covering the case where the
		// task skipped because the TV was already released.
		bDoingRelease = false;
		fakeSource = null;
		return true;
	}
	/**
	 * Starts the launcher activity from the service context, so FLAG_ACTIVITY_NEW_TASK is needed.
	 * A switch queued by switchSource_queue goes on only when backToTv is later called.
	 */
	public boolean startSkyLauncher() {
		SkyTVDebug.debug("startSkyLauncher");
		Intent intent = new Intent();
		String packName = "com.elraro.tv";
		intent.setClassName(packName,packName+".SkyLauncher");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getInstance().mServiceContext.startActivity(intent);
		return true;
	}

	/**
	 * Returns true once a switch task has been posted and has taken resourceLock, not when
	 * playback is done; returns false when no switch is needed. noReleasedSkyLauncherOnResume
	 * forces a new switch when the target equals an enabled apk current source.
	 * needRequestReleaseResource lets a released TV ask other apps to free resources first.
	 */
	public boolean switchSourceInner(final Source to,final Channel toPlay,
			final INativeSwitchSourceListener nativeL,final boolean needRequestReleaseResource,final boolean  noReleasedSkyLauncherOnResume) {
		boolean needSwitchSource = needSwitchSource(currentSource,to);
		
		//如果是调用外部源的时候，需要重新release在enable
		//则需要重新切换以下源
		if(currentSource.equals(to)&&currentSource.isApk&&SkyTvSourceManager.getInstance().getSourceEnable(currentSource)){
			if(noReleasedSkyLauncherOnResume){	
				SkyTVDebug.debug("switchSource needSwitchSource");
				needSwitchSource = true;
			}
		}
		
		if(needSwitchSource){
			// Set before waiting for asyncTaskLock, so MSG_SWITCHSOURCE messages arriving during
			// the wait are already held back.
			isSwitchInnerProcessing = true;
			SkyTVDebug.debug("switchSource tryasyncTaskLock");
			asyncTaskLock.lock();
			SkyTVDebug.debug("switchSource getasyncTaskLock");
			switchAsyncTaskObject.init();
			SkyTvAsyncTask.getInstance().runAsyncTask(SkyTvAsyncTask.ASYNC_TASK_TAG.SWITCH_SOURCE.ordinal(),new SkyTvAsyncTask.IAsyncTask() {
				@Override
				public void doAsyncTask(Object params) {
					SkyTVDebug.debug("start switchSource!! from:"+currentSource.getDisplayName()+" to:"+to.getDisplayName()+"  isCurrentInFakeSource:"+fakeSource);
					
					SkyTVDebug.debug("switchSource trylock");
					// The task takes resourceLock and only then notifies, so the caller keeps
					// asyncTaskLock until the task holds resourceLock. A release() cannot get in
					// between the two.
					getInstance().resourceLock.lock();
					SkyTVDebug.debug("switchSource getlock");
					switchAsyncTaskObject.doNotify();
					SkyTvUtils.startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.SWITCH_SOURCE.toString());
					Source prev = currentSource;
					NoSignalMonitor.getInstance().pause();
					systemListener.onSwitchSourceStart(currentSource,to); 
					try{
						// Runs only after a release and when the caller asked for it. The 1000 ms
						// sleep falls between requestReleaseResource and afterReleaseResource.
						if(isReleased()&&needRequestReleaseResource){
							//通知系统释放当前正在使用的视频等资源
							SwitchSourceResConflict.getInstance().requestReleaseResource(mServiceContext);
							SkyTVDebug.debug(" Thread.sleep:"+1000);
							long delayTime = 1000;
							
							try {//等待其他正在播放的应用释放资源
								Thread.sleep(delayTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							SwitchSourceResConflict.getInstance().afterReleaseResource(mServiceContext);
						}
						
						// On success a released TV counts as restarted. A fake target is kept
						// aside and currentSource stays unchanged. A real target becomes
						// currentSource and is stored under "bootsource" as Base64 of its
						// serialised bytes. The switch timer is stopped only for real targets.
						if(switchSourceProcess(to,toPlay)){
							isSwitchInnerProcessing = false;
							if(bReleased){
								bReleased = false;
								systemListener.onSkyTvRestart(to);
							} 
							if(to.isFakeSource){
								fakeSource = to;
							} else {
								fakeSource = null;
								currentSource = to;
								SkyTvConfig.getInstance().addValue(
										"bootsource",Base64.encodeToString(SkyTvUtils.toBytes(currentSource))
										);
								SkyTvUtils.stopCountTimer(SkyTvUtils.COUNT_TIMER_NAME.SWITCH_SOURCE.toString(),"from "+prev.getDisplayName()+" to "+to.getDisplayName());
							}
							// The native listener gets onSwitchSourceDone before the system
							// listener does.
							if(nativeL != null){
								nativeL.onSwitchSourceDone(prev, to);}
							systemListener.onSwitchSourceDone(prev, to);
							// Restarts monitoring for currentSource, which is still the last real
							// source when the target was fake.
							NoSignalMonitor.getInstance().start(SkyTvController.this,currentSource);
							bSkyLauncherOnOnRestarting = false;
							bSwitchingSource = false;
							AppstoreUtil.setAppstoreCanbootupFlag(true);
						} else {
							isSwitchInnerProcessing = false;
							bSkyLauncherOnOnRestarting = false;
							bSwitchingSource = false;
							AppstoreUtil.setAppstoreCanbootupFlag(true);
						}
					}
					catch (Exception e) {
						isSwitchInnerProcessing = false;
						bSkyLauncherOnOnRestarting = false;
						bSwitchingSource = false;
						AppstoreUtil.setAppstoreCanbootupFlag(true);
						e.printStackTrace();
						SkyTVDebug.debug("switchSource Exception");
					}
					
					// Unlocked on the same task thread that locked it above, after every outcome,
					// because the catch handles exceptions from the switch steps.
					getInstance().resourceLock.unlock();
					SkyTVDebug.debug("switchSource unlock");
				}
			},null,0,false);	
			SkyTVDebug.debug("switchSource switchAsyncTaskObject.doWait();");
			// Wakes when the task has taken resourceLock; only then is asyncTaskLock given back to
			// a later release or switch.
			switchAsyncTaskObject.doWait();
			asyncTaskLock.unlock();
			SkyTVDebug.debug("switchSource unasyncTaskLock");
			return true;
		} else {
			// No switch is needed, so the flags that callers set before calling here are cleared
			// and the appstore may boot again.
			bSwitchingSource = false;
			bSkyLauncherOnOnRestarting = false;
			
			AppstoreUtil.setAppstoreCanbootupFlag(true);
			return false;
		}
	}


	/**
	 * Works asynchronously and always returns true. A queued MSG_SWITCHSOURCE that has not run yet
	 * is removed first, so only the latest target is kept. The new message is created with
	 * pullUpLauncher true and delayTime 0.
	 */
	public boolean switchSource(Source to, Channel toPlay, INativeSwitchSourceListener nativeL) {
		
		if(switchHandler.hasMessages(MSG_SWITCHSOURCE)){
			SkyTVDebug.debug("switchHandler removeMessages MSG_SWITCHSOURCE");
			switchHandler.removeMessages(MSG_SWITCHSOURCE);
		}
		
		Message msg = new Message();
		msg.what = MSG_SWITCHSOURCE;
		SwitchParams tmpSwitchParams = new SwitchParams();
		tmpSwitchParams.setParams(to, toPlay, nativeL,true,0);
		msg.obj = tmpSwitchParams;
		switchHandler.sendMessage(msg);
		
		return true;
	}

	
	/**
	 * Runs on switchHandler's thread. It sends onSwitchSourceStart early only when a switch is
	 * needed, stores the target together with the delay from the resource-conflict rules, and
	 * starts the launcher. The switch itself runs later, from backToTv(SkyLauncherOnResume).
	 */
	private boolean switchSource_queue(final Source to,final Channel toPlay,final INativeSwitchSourceListener nativeL) {
		if(needSwitchSource(currentSource,to)){
			systemListener.onSwitchSourceStart(currentSource,to); 
		}
		
		int delayTime=SwitchSourceResConflict.getInstance().getDelayTime(isReleased(), mServiceContext);
		
		currentSwitchParams.setParams(to, toPlay, nativeL,true,delayTime);
		startSkyLauncher();
		return true;
	}

	/**
	 * Returns true when a switch was started or posted, or when a restart is already in progress;
	 * otherwise false. With TV_SUSPEND set it does nothing but set the appstore flag.
	 */
	public boolean backToTv(int backToTvMode){
		boolean result=false;
		SkyTVDebug.debug("backToTv TV_SUSPEND:"+TV_SUSPEND+"  currentSource:"+currentSource+"  pullUpLauncher:"+currentSwitchParams.pullUpLauncher +"  bacoToTvMode:"+backToTvMode);
		if(!TV_SUSPEND){    
			if(backToTvMode == SkyLauncherOnResume){
				// Example: switchSource(HDMI) while the TV is released stores delay d. The
				// launcher resumes and calls backToTv(SkyLauncherOnResume), which clears
				// pullUpLauncher and delayTime and posts MSG_SWITCHSOURCEINNER after d ms. The
				// handler then calls switchSourceInner with resource release requested.
				int delayTime=currentSwitchParams.delayTime;
				if(currentSwitchParams.pullUpLauncher){
					currentSwitchParams.pullUpLauncher=false;
					
					currentSwitchParams.delayTime=0;
					bSwitchingSource = true;
					if(isReleased()){
						SkyTVDebug.debug("backToTv, pullUpLauncher and Released,delayTime:"+delayTime);
						switchHandler.sendEmptyMessageDelayed(MSG_SWITCHSOURCEINNER, delayTime);
						result=true;
					}else{
						SkyTVDebug.debug("backToTv, pullUpLauncher and notReleased");
						// When the TV is not released the switch runs at once, forcing a re-switch
						// when the target is the current enabled apk source.
						result = switchSourceInner(currentSwitchParams.to,currentSwitchParams.toPlay,currentSwitchParams.nativeL,true,true);
					}
				}else{
					currentSwitchParams.delayTime=0;
					SkyTVDebug.debug("backToTv TV_SUSPEND   NotpullUpLauncher bSkyLauncherOnOnRestarting:"+bSkyLauncherOnOnRestarting);
					if(bSkyLauncherOnOnRestarting){
						result = true;
					} else {
						// A null boot source means no switch. A REMEMBER boot source, or
						// bTVSTR_Status false, means the switch goes back to currentSource.
						Source tempSource = getBootSource();
						if(tempSource == null){
							AppstoreUtil.setAppstoreCanbootupFlag(true);
						} else {
							if(tempSource.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.REMEMBER || !bTVSTR_Status){
								tempSource = currentSource;
							} 
							
							SkyTVDebug.debug("backToTv TV_SUSPEND bootSource = " + tempSource + "  NotpullUpLauncher");
							bSwitchingSource = true;
							// Resource release is not requested here. Forcing a re-switch of the
							// same apk source happens only when the TV is not released.
							result = switchSourceInner(tempSource,null,null,false,!isReleased());
						}
					}
				}
			} else if(backToTvMode == SkyLauncherOnOnRestart){
				bSwitchingSource = true;
				bSkyLauncherOnOnRestarting = true;
				// Re-switches currentSource. needSwitchSource makes this a real switch only when
				// the TV is released or a fake source is active.
				result = switchSourceInner(currentSource,null,null,false,false);
			}else{
				
				Source tempSource = getBootSource();
				if(tempSource == null){
					AppstoreUtil.setAppstoreCanbootupFlag(true);
				} else {
					if(tempSource.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.REMEMBER || !bTVSTR_Status){
						tempSource = currentSource;
					} 
					SkyTVDebug.debug("backToTv TV_SUSPEND bootSource = " + tempSource);
					bSwitchingSource = true;
					
					// Unlike the resume path, this mode asks other apps to free resources when the
					// TV is released.
					result = switchSourceInner(tempSource,null,null,true,false);
				}
			}
		}else{
			SkyTVDebug.debug("Tv is suspend mode do not call backtotv!!!!");
			AppstoreUtil.setAppstoreCanbootupFlag(true);
		}
		
		return result;
	}
	
	/**
	 * Returns false only when the TV is not released, the sources are equal and no fake source is
	 * active. Example: current HDMI1, target HDMI1, fakeSource null, not released gives false; the
	 * same call with a fake source active gives true.
	 */
	public boolean  needSwitchSource(Source currentSource2,Source to) {
		SkyTVDebug.debug("needSwitchSource bReleased:"+bReleased);
		if(bReleased){
			return true;
		}
		SkyTVDebug.debug("needSwitchSource currentSource2:"+currentSource2.name+currentSource2.id+"  to:"+to.name+to.id);
		if(currentSource2.equals(to)){
			SkyTVDebug.debug("needSwitchSource fakeSource:"+fakeSource);
			if(fakeSource == null){
				return false;
			}
		}
		return true;
	}

	/**
	 * Releases the old plugin (the fake one when set) if needed, resets the player view if needed,
	 * then prepares and runs the target. It returns true only when both prepare and run give
	 * "TVPLUGIN_RET_OK". Exceptions from release or reset pass up to the caller.
	 */
	private boolean switchSourceProcess(Source to,Channel channel) throws InterruptedException, SkyPluginException {
		boolean result  = false;
		SkyTVDebug.debug("switchSourceProcess from:"+currentSource.name+" to:"+to.name+" to.id:"+to.id);
		if (needRelease(currentSource,to)) {
			if (fakeSource != null) {
				doRelease(fakeSource,to);
				
			} else {
				doRelease(currentSource,to);
			}
		} 
		
		if(needResetPlayerView(currentSource,to)){
			doResetPlayerView(to);
		}
		
			String ret = SkyTvSourceManager.getInstance().handlePluginPrepare(to);
			if (ret != null && ret.equals("TVPLUGIN_RET_OK")) {
				if(doSwitchSource(to,channel).equals("TVPLUGIN_RET_OK")){
					result = true;
				}

					
			} else {
				SkyTVDebug.error("switchSourceProcess prepare error:"+ret);
			}
		
		return result;
	}


	/**
	 * With a channel it first sends onSwitchChannelStart and runs the plugin on that channel;
	 * onSwitchChannelDone is left to the caller. It returns the plugin's result string and logs it
	 * when it is not OK.
	 */
	private String doSwitchSource(Source to, Channel channel) {
		String ret = null;
		if(channel != null){
			systemListener.onSwitchChannelStart(channel); 
			ret = SkyTvSourceManager.getInstance().handlePluginRun(to,channel);
			if (!ret.equals("TVPLUGIN_RET_OK")) {
				SkyTVDebug.error(ret);
			}
		} else {
			ret = SkyTvSourceManager.getInstance().handlePluginRun(to);
			if (!ret.equals("TVPLUGIN_RET_OK")) {
				SkyTVDebug.error(ret);
			}
		}
		
		return ret;
	}


	/**
	 * Only the outgoing source's plugin is released; the target is not used.
	 */
	private void doRelease(Source currentSource2, Source to) throws SkyPluginException {
		SkyTvSourceManager.getInstance().handlePluginRelease(currentSource2);
	}

	
	/*
	 * 这里需要考虑当前source如果为evternalSource,release不能直接用tvPluginManager.getPlatformPlugin()去
	 * 进行release了。
	 * 
	 */
	private boolean needRelease(Source current,Source to){
		
		// Release is always done when a fake source is active or either side is EXTERNAL. An
		// unchanged non-external source is never released. Any other pair is left to the platform
		// plugin.
		if(fakeSource == null && current.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.EXTERNAL
				&& to.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.EXTERNAL){
			
				
				if(current.equals(to)){
					return false;
				} 
				
				return tvPluginManager.getPlatformPlugin().needRelease(current, to);
				
		}
		
		return true;
	}
	public Boolean isReleased(){
		return bReleased; 
	}
	
	/**
	 * The signal state defaults to PLAY when currentSource is not in the enabled list. Capture
	 * needs ready, not released, no channel or source switch, no release in progress, and a
	 * signal.
	 */
	public Boolean canCaptureScreen(){
		SkyTvDefine.SOURCE_SIGNAL_STATE currentSignalState = SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY;
		List<Source> sourceList = SkyTvSourceManager.getInstance().getEnabledSourceList();
		if(sourceList!=null && getCurrentSource() != null){
			for(Source s : sourceList){
				if(getCurrentSource().equals(s)){
					currentSignalState = s.signalState;
					break;
				}
			}
		}
		SkyTVDebug.debug("canCaptureScreen isReady:"+isReady()+"  isReleased:"+isReleased()+"  isSwitchChannel:"+isSwitchChannel()+"  isSwitchSource:"+isSwitchSource()+"  bDoingRelease:"+bDoingRelease+"  currentSignalState:"+currentSignalState);
		return isReady() 
				&& !isReleased() 
				&& !isSwitchChannel() 
				&& !isSwitchSource()
				&& !bDoingRelease
				&& !currentSignalState.equals(SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL);
	}
	
	/**
	 * Popups are allowed only with window focus, with the TV menu closed and with no popup menu
	 * showing.
	 */
	public Boolean canPopupInteractionNow(){
		SkyTVDebug.debug("canPopupInteractionNow isFocused():"+isFocused()+"  bShowMenu:"+SkyTvMenuImple.getInstance().bShowMenu+"   isPopupMenuShowing:"+SkyTvApp.getInstance().isPopupMenuShowing);
		Boolean ret;
		if(!isFocused()){
			ret = false;
		} else if(SkyTvMenuImple.getInstance().bShowMenu){
			SkyTVDebug.debug("canPopupInteractionNow bShowMenu:"+SkyTvMenuImple.getInstance().bShowMenu);
			ret = false;
		} else {
			ret = !SkyTvApp.getInstance().isPopupMenuShowing;
		}
		return ret;
	}
	
	public Boolean isPopupMenuShowing(){
		return SkyTvApp.getInstance().isPopupMenuShowing;
	}
	
	/**
	 * A live-source plugin reports its own current channel. Otherwise the smart-recognised channel
	 * is used. Either result is mapped through the source's EPG changeToUserChannel when an EPG
	 * manager exists. It returns null when no plugin is mapped.
	 */
	public Channel getCurrentChannel(){
			TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
			Channel ret = null;
			SkyTVDebug.debug("getCurrentChannel plugin:"+plugin);
			if(plugin == null){
				return null;
			}
			if(ILiveSource.class.isInstance(plugin)){
				SkyTVDebug.debug("getCurrentChannel is ILiveSource!!!!");
				ret = ((ILiveSource)plugin).getCurrentChannel();
				SkyTVDebug.debug("getCurrentChannel ret:"+ret);
				EPGManager epg = getEPGManager(currentSource);
				if(epg!=null)
					ret = epg.changeToUserChannel(ret);
				
			} else {
				ret = SmartTVManager.getInstance().getCurrentRecognizedChannel();
				
				SkyTVDebug.debug("getCurrentChannel is not ILiveSource!!!!  So try smart reconginzed channel!! channel:"+ret);
				EPGManager epg = getEPGManager(currentSource);
				if(epg!=null)
					ret = epg.changeToUserChannel(ret);
			}
			return ret;

	}
	
	public Source getCurrentSource(){
		return currentSource;
	}
	
	
	
	public Source getCurrentPlugStateSource(){
		return currentPlugStateSource;
	}
	
	public Source getFakeSource(){
		return fakeSource;
	}
	
	public TvPlugin getTvPluginBySource(Source source){
		return SkyTvSourceManager.getInstance().getTvPlugin(source);
	}
	
	/**
	 * 获得约定的信号源集合
	 * @return
	 */
	public List<Source> getSourceList(){
		return SkyTvSourceManager.getInstance().getEnabledSourceList();
	}
	
	/**
	 * 获得适用于开机的信号源集合
	 * @return
	 */
	public List<Source> getBootsourceList() {
		return SkyTvSourceManager.getInstance().getBootsourceList();
	}
	
	public Boolean setBootsource(Source source){
		return tvPluginManager.getPlatformPlugin().setBootsource(source);
	}

	/**
	 * The boot source comes from the platform plugin. An external one is then passed through the
	 * source manager's check, which may return a different source.
	 */
	public Source getBootSource() {
		Source source = SkyTvPluginManager.getInstance().getTvPluginManager().getPlatformPlugin().getBootsource();
		if(Source.isExternalSource(source)){
			source = SkyTvSourceManager.getInstance().checkBootsource(source);
		}
		return source;
	}

	/**
	 * Without a plugin the getters fall back to 16:9, an empty mode list, and false for
	 * setDisplayMode.
	 */
	public SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE getDisplayMode(){
		SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE ret = SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TVSDK_DISPLAY_MODE_16_9;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
		if(plugin!=null){
			ret = plugin.getDisplayMode();
		}
		return ret;
	}
	
	public List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> getDisplayModes(){
		List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> ret = new ArrayList<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE>();
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
		if(plugin!=null){
			ret = plugin.getDisplayModes();
		}
		return ret;
	}
	
	public Boolean setDisplayMode(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE displayMode){
		Boolean ret = false;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
		if(plugin!=null){
			ret = plugin.setDisplayMode(displayMode);
		}
		return ret;
	}
	
	public EPGManager getEPGManager(Source source){
		return SkyTvSourceManager.getInstance().getEPGManager(source);
	}

	/**
	 * A plugin that implements ISourceSignalCheck answers for itself; any other source, or a
	 * missing plugin, is asked of the platform plugin.
	 */
	@Override
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState(Source source) {
		SkyTvDefine.SOURCE_SIGNAL_STATE state = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
		SkyTvDefine.SOURCE_SIGNAL_STATE ret = state;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
		if(plugin!=null&& ISourceSignalCheck.class.isInstance(plugin)){
			ret = ((ISourceSignalCheck)plugin).signalState();
		} else {
			ret = tvPluginManager.getPlatformPlugin().signalState(source);
		}
		return ret;
	}
	
	public String gettv_configAbsolutePath(){
		return tvPluginManager.getPlatformPlugin().gettv_configAbsolutePath();
	}
	
	/**
	 * Updates the cached state of the first equal enabled source only; a source that is not
	 * enabled is ignored.
	 */
	public void setSourceSignalState(Source source,SkyTvDefine.SOURCE_SIGNAL_STATE sourceState){
		List<Source> sourceList = SkyTvSourceManager.getInstance().getEnabledSourceList();
		for(Source s:sourceList){
			if(source.equals(s)){
				s.signalState = sourceState;
				return;
			}
		}

	}
	
	/**
	 * 获取ATV API接口
	 * @return
	 */
	public ATVPlugin getATVApi() {
		// Each typed getter looks up the plugin for a fixed or given source and casts it. The DVBC
		// and DTMB getters return null on any exception; the AV, HDMI and YUV getters also return
		// null when the source has another type.
		ATVPlugin ret = null;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(Source.ATV());
		if(plugin!=null){
			ret = (ATVPlugin)plugin;
		}
		return ret;
	}
	/**
	 * 获取DVBC API接口
	 * @return
	 */
	public DVBCPlugin getDVBCApi() {
		DVBCPlugin ret = null;
		try {
			TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(Source.DVBC());
			if(plugin!=null){
				ret = (DVBCPlugin)plugin;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * 获取DTMB API接口
	 * @return
	 */
	public DTMBPlugin getDTMBApi() {
		DTMBPlugin ret = null;
		try {
			TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(Source.DTMB());
			if(plugin!=null){
				ret = (DTMBPlugin)plugin;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * 获取AV API接口
	 * @return
	 */
	public AVPlugin getAVApi(Source source) {
		AVPlugin api = null;
		if(source.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.AV){
			TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
			if(plugin!=null){
				api =  (AVPlugin)plugin;
			}
		}
		return api;
	}
	
	/**
	 * 获取HDMI API接口
	 * @return
	 */
	public HDMIPlugin getHDMIApi(Source source) {
		HDMIPlugin api = null;
		if(source.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.HDMI){
			TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
			if(plugin!=null){
				api = (HDMIPlugin)plugin;
			}
		}
		return api;
	}
	
	/**
	 * 获取YUV API接口
	 * @return
	 */
	public YUVPlugin getYUVApi(Source source) {

		YUVPlugin api = null;
		if(source.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.YUV){
			TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
			if(plugin!=null){
				api = (YUVPlugin)plugin;
			}
		}
		return api;
	}
	
	/**
	 * 获取VGA API接口
	 * @return
	 */
	public VGAPlugin getVGAApi(Source source) {
		VGAPlugin ret = null;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
		if(plugin!=null){
			ret = (VGAPlugin)plugin;
		}
		return ret;
	}
	
	/**
	 * 获取IPLIVE API接口
	 * @return
	 */
	public IPLIVEPlugin getIPLIVEApi(){
		IPLIVEPlugin ret = null;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(Source.IPLive());
		if(plugin!=null){
			ret = (IPLIVEPlugin)plugin;
		}
		return ret;
	}
	
	/**
	 * 获取VOD的API接口
	 * @return
	 */
	public VODPlugin getVODApi(){
		VODPlugin ret = null;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(Source.VOD());
		if(plugin!=null){
			ret = (VODPlugin)plugin;
		}
		return ret;
	}
	
	public TvPlugin getCurrentTvPlugin(){
		return SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
	}

	public void pauseNoSignalMonitor() {
		NoSignalMonitor.getInstance().pause();
	}

	public void startNoSignalMonitor() {
		NoSignalMonitor.getInstance().start(this, currentSource);
	}
	
	/**
	 * Updates the cached state of the matching enabled source. On no signal a DTMB source also has
	 * its video cleared. The change reaches the system listener only after bReady.
	 */
	@Override
	public void onSignalStateChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState) {
		List<Source> sourceList = SkyTvSourceManager.getInstance().getEnabledSourceList();
		for(Source s : sourceList){
			if(source.equals(s)){
				SkyTVDebug.debug("onSignalStateChanged source:"+source.getDisplayName()+" state:"+sourceSignalState.toString());
				s.signalState = sourceSignalState;
				break;
			}
		}
		
		if(sourceSignalState == SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL){
			if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB){
				if(getDTMBApi() != null)
					getDTMBApi().DoClearVideo();
			}
		}
		
		if(bReady){
			systemListener.onSkyTvSignalChanged(source, sourceSignalState);
		}
	}
	
	/**
	 * Before currentSource is set, every event goes straight to onSignalStateChanged. After that,
	 * events for currentSource are handled only while the TV is released. An event is passed on
	 * only for enabled sources, and it reaches onSkyTvSignalPlugStateChange only with auto-switch
	 * on and the power-on delay finished.
	 */
	@Override
	public void onSourcePlugStateChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState) {
		if(source!=null ){
			//第一次接收上来的信号源状态，不需要判断是否当前可用信号源了。
			if(currentSource==null){
				onSignalStateChanged(source,sourceSignalState);
			} else if(!currentSource.equals(source)||(isReleased()&&currentSource.equals(source))){
				SkyTVDebug.debug("onSourcePlugStateChanged source:"+source.getDisplayName()+" state:"+sourceSignalState.toString()+"isPlugAutoSwitchEnable:"+isPlugAutoSwitchEnable+"   SkyTvSignalPlugStateChangeUtils.powerOnDelayComplete:"+SkyTvSignalPlugStateChangeUtils.powerOnDelayComplete);
				SkyTVDebug.debug("isReleased():"+isReleased());
				try{
					List<Source> sourceList = getInstance().getSourceList();
					boolean isMatched = false;
					for(Source tmp:sourceList){
						if(tmp.equals(source)){
							isMatched = true;
							break;
						}
					}
					
					
					if(isMatched){
						if(isPlugAutoSwitchEnable ){
							if(SkyTvSignalPlugStateChangeUtils.powerOnDelayComplete){
								currentPlugStateSource = source;
								systemListener.onSkyTvSignalPlugStateChange(source, sourceSignalState);
							}
						}
						onSignalStateChanged(source,sourceSignalState);
					} else {
						SkyTVDebug.error("onSourcePlugStateChanged notmatched:"+source.getDisplayName()+"  "+source.getSourceNameEnum()+"  "+source.index);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		}
		
		// The HDMI plug report runs for every event, including filtered ones: PLAY is logged as 1
		// and any other state as 0. It has its own try so logging errors stay here.
		try {
			if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.HDMI){
				if(sourceSignalState == SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY){
					submitLog("HDMI", "", 1);//HDMI插入上报数据
				} else {
					submitLog("HDMI", "", 0);//HDMI拔出上报数据
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only updates the cached state of the matching enabled source; nothing is passed on to the
	 * listeners.
	 */
	@Override
	public void onSourceCommonStateChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState) {
		SkyTVDebug.debug("langlang onSourceCommonStateChanged >>>>>>>>>> state = "+sourceSignalState);
		if(source!=null){
			List<Source> sourceList = SkyTvSourceManager.getInstance().getEnabledSourceList();
			for(Source s : sourceList){
				if(source.equals(s)){
					s.signalState = sourceSignalState;
					break;
				}
			}
			
		}
	}
	
	
	/**
	 * A what value of 0 is reported as "Unlink" and any other value as "Link"; the type field is
	 * always 0.
	 */
	public void submitLog(String content,String from_where,int what){//HDMI插拔上报数据
		String link;
		if (what == 0){
			link = "Unlink";
		} else {
			link = "Link";
		}
		
		LogAPIForSubmitter.getInstance().ExternAccessLog(content, 0, from_where, link);
	}
	public boolean hasEPG(Source currentSource) {
		return bReady && getEPGManager(currentSource)!=null;
	}

	
	/**
	 * Synchronised so factory keys are handled one at a time; keys are ignored before bReady.
	 */
	public synchronized boolean onFactoryKeyDown(int keyCode) {
		boolean ret = false;
		if(bReady){
			ret = tvPluginManager.getPlatformPlugin().onFactoryKeyDown(keyCode, currentSource, bReleased);
		}
		return ret;
	}
	
	public interface INativeSwitchSourceListener{
		void onSwitchSourceDone(Source prev, Source to);
	}
	
	public boolean isFocused() {
		return bFocused;
	}

	public boolean isReady() {
		return bReady;
	}

	public boolean isSwitchSource() {
		return bSwitchingSource;
	}


	
	public boolean isSwitchChannel() {
		return bSwitchingChannel;
	}
	
	/**
	 * The focus value is always stored for onFocusInfoGet and canPopupInteractionNow; it is passed
	 * on to the listener and the current plugin only after bReady.
	 */
	public void onSkyTvWindowFocusChanged(Boolean hasFocus) {
		bFocused = hasFocus;
		if(bReady){
			SkyTVDebug.debug("onSkyTvWindowFocusChanged  in SkyTvController ");
			systemListener.onSkyTvWindowFocusChanged(hasFocus);
			TvPlugin plugin = SkyTvController.getInstance().getCurrentTvPlugin();
			if(plugin!=null){
				plugin.onWindowFocusChanged(hasFocus);
			}
		}
	}
	
	/**
	 * Format changes are dropped before the TV is ready and while it is released.
	 */
	@Override
	public void onSignalFormatChange(List<String> str) {
		if(bReady && !bReleased){
			SkyTVDebug.debug("onSignalFormatChange  in SkyTvController ");
			systemListener.onSkyTvSignalFormatChanged(str);
		}
	}
	
	/**
	 * The platform reset runs first. Then, for each enabled source, recognised channels are
	 * deleted and the plugin's own reset runs if it implements IResetToFactoryMode. Any exception
	 * stops the loop at that point and returns false.
	 */
	public boolean resetToFactoryMode(boolean restorePreSetChannel) {
		List<Source> sourceList = SkyTvSourceManager.getInstance().getEnabledSourceList();
		TvPlugin plugin = null;
		SkyTVDebug.debug("restorePresetChannel:"+restorePreSetChannel);
		if (restorePreSetChannel) {
			try{
				tvPluginManager.getPlatformPlugin().resetToFactoryModeRestorePreSetChannel();
				for(Source source:sourceList){
					if(source!=null&&source.bRecognizedSource){
						//识别识别源在恢复出厂设置的时候需要删除已经识别到的频道
						SmartTVManager.getInstance().delRecognizedChannels(source);
					}
					plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
					
					if(plugin!=null&&IResetToFactoryMode.class.isInstance(plugin)){
						((IResetToFactoryMode)plugin).resetToFactoryModeRestorePreSetChannel();
					}
				}
			}catch (Exception e) {
				SkyTVDebug.debug("restorePresetChannel Exception");
				e.printStackTrace();
				return false;
			}
			return true;
		}
		else{
			try{
				tvPluginManager.getPlatformPlugin().resetToFactoryMode();
				for(Source source:sourceList){
					if(source!=null&&source.bRecognizedSource){
						//识别识别源在恢复出厂设置的时候需要删除已经识别到的频道
						SmartTVManager.getInstance().delRecognizedChannels(source);
					}
					plugin = SkyTvSourceManager.getInstance().getTvPlugin(source);
					
					if(plugin!=null&&IResetToFactoryMode.class.isInstance(plugin)){
						((IResetToFactoryMode)plugin).resetToFactoryMode();
					}
				}
			}catch (Exception e) {
				SkyTVDebug.debug("resetToFactoryMode Exception");
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	public List<Source> getExternalSourceList() {
		return SkyTvSourceManager.getInstance().getExternalSourceList();
	}
	
	public Boolean getExternalSourceEnable(Source source){
		return SkyTvSourceManager.getInstance().getSourceEnable(source);
	}
	
	public Boolean setExternalSourceEnable(Source source,boolean val){
		return SkyTvSourceManager.getInstance().enableSource(source, val);
	}
	 
	private ConnectivityManager connectManager = null;

	/**
	 * 判断网络是否连接
	 * 
	 *
	 * @return
	 */
	public boolean isNetWorkActive() {
		// The ConnectivityManager is fetched once and cached. The result is false without a
		// service context or without an active network.
		if (mServiceContext == null) {
			return false;
		} else {

			if (connectManager == null) {
				connectManager = (ConnectivityManager) mServiceContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			}

			NetworkInfo activeNetWork = connectManager.getActiveNetworkInfo();
			if (activeNetWork == null) {
				return false;
			}
			SkyTVDebug.debug("isNetWorkActive----" + activeNetWork.isConnected());

			return activeNetWork.isConnected();
		}

	}
	
	@Override
	public void onInfoChange(ISourceCommon.InfoChangeMode infoChangeMode, List<String> infoList, TvPlugin source) {
		// Only logs the change, and only while ready and not released. The plugin is compared by
		// identity with the current one.
		if(bReady && !bReleased){
			
			if(source==null || getCurrentTvPlugin() == null){
				return;
			}
			
			if(source == getCurrentTvPlugin()){
				SkyTVDebug.debug("onInfoChange infoChangeMode:"+infoChangeMode);
				if(infoList != null){
					for(String tmpStr:infoList){
						SkyTVDebug.debug("onInfoChange infoList:"+tmpStr);
					}
				}
			} else {
				SkyTVDebug.debug("onInfoChange, NOT currentTvPlugin");
			}
			
			
		}
	}

	@Override
	public boolean onFocusInfoGet() {
		return bFocused;
	}
	
	public boolean stopSearchChannel(){
		// currentSource must be non-null here. Only ATV, DTMB and DVBC have scans to stop; DVBC
		// also stops its NIT search. It always returns true.
		Source.SOURCE_NAME_ENUM currentSourceNameEnum = currentSource.getSourceNameEnum();
		SkyTVDebug.debug("langlang", "stopSearchChannel " + currentSourceNameEnum);
		switch (currentSourceNameEnum) {
		case ATV:
			if(getATVApi()!=null){
				getATVApi().stopAutoSearch();
				getATVApi().stopManualSearch();
			}
			break;
		case DTMB:
			if(getDTMBApi()!=null){
				getDTMBApi().stopAutoSearch();
				getDTMBApi().stopManualSearch();
			}
			break;
		case DVBC:
			if(getDVBCApi()!=null){
				getDVBCApi().stopAutoSearch();
				getDVBCApi().stopManualSearch();
				getDVBCApi().stopNitSearch();
			}
			break;

		default:
			break;
		}

		return true;
	}
	
	/**
	 * False while a release is running or already done.
	 */
	public boolean needTvRelease() {
		return !bReleased && !bDoingRelease;
	}
	
	public boolean isTvPluginSupportedSource(Source src) {
		if(src == null){
			return false;
		}
		
		// A null source gives false without asking the platform plugin.
		boolean ret = tvPluginManager.getPlatformPlugin().isPlatformPluginSupportedSource(src);
		SkyTVDebug.debug("langlang isTvPluginSupportedSource ret = " + ret + " src =  " + src.getSourceNameEnum().toString());
		return ret;
	}

	/**
	 * Null params or a player request always give true. A non-player request gives true only when
	 * currentSource is DTMB or DVBC. Example: a non-player request while on HDMI returns false.
	 */
	public boolean needTvReleaseSync(SystemApiParamResConflict params) {
		boolean result = true;
		if(params == null){
			SkyTVDebug.debug("needTvReleaseSync params null");
		}else{
			SkyTVDebug.debug("needTvReleaseSync params clsName:"+params.clsName+"  pkgName:"+params.pkgName
					+" isPlayer:"+params.isPlayer+" intentAction:"+params.intentAction);
			if(!params.isPlayer){
				Source.SOURCE_NAME_ENUM sourceNameEnum = currentSource.getSourceNameEnum();
				switch(sourceNameEnum){
				case DTMB:
				case DVBC:
					break;
				default:
					result = false;
					break;
				}
			}
		}
		return result;
	}

	
	
	/**
	 * The default of true is replaced in create() by the value from
	 * SkyTvSignalPlugStateChangeUtils.
	 */
	private boolean isPlugAutoSwitchEnable = true;

	
	/**
	 * Listener passed to create(). onTvCreate gets null or a failure reason; onTvStart gets the
	 * final boot source.
	 */
	public interface ISkyTvController extends ISkyTvDefaultSourceLoader{
		/**
		 * 在创建结束时回调
		 * @param failReason
		 */
		public void onTvCreate(String failReason);
		
		/**
		 * 在进入Tv视图时回调
		 * @param bootsource
		 */
		public void onTvStart(Source bootsource);
	}
	
	/**
	 * Receives the controller's lifecycle, switch, signal, focus and format events. In a switch,
	 * onSwitchSourceStart comes before onSwitchSourceDone; in the switch task, Done is sent only
	 * after a successful switch.
	 */
	public interface ISkyTvSystemListener{
		public void onSkyTvRestart(Source currentSource);
		public void onSkyTvReleased(Source currentSource);
		public void onSkyTvSignalChanged(Source currentSource, SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState);
		public void onSwitchSourceStart(Source source, Source to);
		public void onSwitchSourceDone(Source prev, Source to);
		public void onSwitchChannelStart(Channel ch);
		public void onSwitchChannelDone(Channel ch);
		public void onSkyTvWindowFocusChanged(boolean bFocused);
		public void onSkyTvSignalFormatChanged(List<String> infoList);
		public void onSkyTvSignalPlugStateChange(Source source,SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState);
	}


	/**
	 * One handoff object per blocking path: release() waits on releaseObject for its task, and
	 * switchSourceInner waits on switchAsyncTaskObject until its task holds resourceLock.
	 */
	private WaitNotifyObject releaseObject = new WaitNotifyObject();
	private WaitNotifyObject switchAsyncTaskObject = new WaitNotifyObject();
	public SwitchParams getCurrentSwitchParams() {
		return currentSwitchParams;
	}

	/**
	 * Used only as the monitor for the player-view reset handshake in doResetPlayerView.
	 */
	private Boolean switchSourceLock = true;
	
	// 重置播放窗口，并等待重置完成的回调
	private synchronized void doResetPlayerView(Source to) throws InterruptedException{
		// Clears the flag, starts the reset with a callback, then waits. The callback sets the
		// flag and notifies under switchSourceLock, and the waiter checks the flag under the same
		// lock, so a callback that comes first is not missed. With no plugin for the target it
		// returns without resetting.
		bResetPlayerViewNotify = false;
		TvPlugin plugin = SkyTvSourceManager.getInstance().getTvPlugin(to);
		if(plugin != null){
			playerView.reset(new SkyTvPlayerView.ISkyTvPlayerView() {
				
				@Override
				public void onPlayerViewRestDone(TvPlugin plugin) {
					SkyTVDebug.debug("resetPlayerView before switchSourceThread.notify!!!");
					synchronized (switchSourceLock) {
						switchSourceLock.notify();
						bResetPlayerViewNotify = true;
					}
					SkyTVDebug.debug("resetPlayerView switchSourceThread.notify!!!");
				}
			},plugin);
			
			SkyTVDebug.debug("resetPlayerView enter wait!!!");
			synchronized (switchSourceLock) {
				if(!bResetPlayerViewNotify){
					switchSourceLock.wait();
				}
			}
			
			SkyTVDebug.debug("resetPlayerView after wait!!!");
		}
	}
	
	private boolean needResetPlayerView(Source current,Source to){
		
		// A reset is always done when either side is EXTERNAL, the target is DTMB or DVBC, or a
		// fake source is active. Otherwise an enabled apk current source forces a reset, and any
		// other pair is left to the platform plugin.
		if(current.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.EXTERNAL
				&& to.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.EXTERNAL
				&& to.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DTMB 
				&& to.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DVBC
				&& fakeSource == null){
			if(current.isApk && SkyTvSourceManager.getInstance().getSourceEnable(current)){
				SkyTVDebug.debug("isApk  and getSourceEnable");
				return true;
			}else{
				return tvPluginManager.getPlatformPlugin().needResetPlayerView(current,to);
			}
		}
		
		return true;
	}
	
	/**
	 * A switch within currentSource (not released) just runs the new channel when it differs. Any
	 * other target goes through the full switchSourceProcess to the channel's source, which
	 * becomes currentSource. It returns false at once when there is no plugin or the plugin is not
	 * a live source; otherwise true once the task is queued. It does not take resourceLock.
	 */
	public boolean switchChannel(final Channel channel){
		boolean result = true;
		final Source toSource = channel.source;
		SkyTvAsyncTask.IAsyncTask asyncTask = null;
		
		final TvPlugin plugin;
		
		if(currentSource.equals(toSource) && !bReleased){//同源多频道的切换
			plugin = SkyTvSourceManager.getInstance().getTvPlugin(currentSource);
			if(plugin==null){
				SkyTVDebug.error("switchChannel plugin is null!!");
				bSwitchingChannel = false;
				return false;
			}
			boolean isCurrentSourceLiveSource = ILiveSource.class.isInstance(plugin);
			if(!isCurrentSourceLiveSource){
				SkyTVDebug.error("switchChannel "+plugin.getName()+" is not ILiveSource!!");
				bSwitchingChannel = false;
				result = false;
				return result;
			}
			
			asyncTask = new SkyTvAsyncTask.IAsyncTask() {
				@Override
				public void doAsyncTask(Object params) {
					SkyTvUtils.startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.SWITCH_CHANNEL.toString());
					NoSignalMonitor.getInstance().pause();
					Channel currentChannel = ((ILiveSource)plugin).getCurrentChannel();
					// The listener gets start and done around the run only when the channel really
					// changes; the monitor restart and flag resets happen either way.
					if(needSwitchChannel(currentChannel,channel)){
						systemListener.onSwitchChannelStart(channel); 	
						SkyTvSourceManager.getInstance().handlePluginRun(channel);
						systemListener.onSwitchChannelDone(channel);
					}
					bSwitchingChannel = false;
					if(bReleased){
						bReleased = false;
					}
					NoSignalMonitor.getInstance().start(SkyTvController.this,currentSource);
					SkyTvUtils.stopCountTimer(SkyTvUtils.COUNT_TIMER_NAME.SWITCH_CHANNEL.toString(),channel.source.getDisplayName()+" switch to "+channel.name);
					
				}
			};
		}else{//跳到不同源的同一频道
			plugin = SkyTvSourceManager.getInstance().getTvPlugin(channel.source);
			if(plugin==null){
				SkyTVDebug.error("switchChannel plugin is null!!");
				bSwitchingChannel = false;
				result = false;
				return result;
			}
			boolean isToSourceLiveSource = ILiveSource.class.isInstance(plugin);
			if(!isToSourceLiveSource){
				bSwitchingChannel = false;
				result = false;
				return result;
			}
			asyncTask = new SkyTvAsyncTask.IAsyncTask() {
				@Override
				public void doAsyncTask(Object params) {
					SkyTvUtils.startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.SWITCH_CHANNEL.toString());
					NoSignalMonitor.getInstance().pause();
					try{
						systemListener.onSwitchSourceStart(currentSource,channel.source); 
						switchSourceProcess(channel.source,channel);
						Source prev = currentSource;
						currentSource = channel.source;
						systemListener.onSwitchSourceDone(prev,channel.source);
						systemListener.onSwitchChannelDone(channel);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					} catch (SkyPluginException e) {
						e.printStackTrace();
					}
					bSwitchingChannel = false;
					if(bReleased){
						bReleased = false;
					}
					NoSignalMonitor.getInstance().start(SkyTvController.this,currentSource);
					SkyTvUtils.stopCountTimer(SkyTvUtils.COUNT_TIMER_NAME.SWITCH_CHANNEL.toString(),"switch to "+channel.name);
					
				}
			};
		}
		
	
		SkyTvAsyncTask.getInstance().runAsyncTask(SkyTvAsyncTask.ASYNC_TASK_TAG.SWITCH_CHANNEL.ordinal(),asyncTask,null,0,true);
		return result;
	}

	private boolean needSwitchChannel(Channel currentChannel, Channel channel) {
		boolean result = true;
		try{
			// After a release the channel is always replayed. A null currentChannel also means
			// the channel is played.
			if(!bReleased){
				//前后两个是否相同。
				if(currentChannel != null && currentChannel.equals(channel)){
					result = false;
				}
			}
		}catch(Exception e){
			// An exception while comparing channels counts as no switch needed.
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Handles messages on the Looper of the thread that created the controller. A MSG_SWITCHSOURCE
	 * that arrives during an inner switch is dropped if a newer one is queued; otherwise a copy is
	 * posted again, so the request is retried until isSwitchInnerProcessing clears.
	 * MSG_SWITCHSOURCEINNER uses currentSwitchParams as they are when it is handled.
	 */
	private Handler switchHandler = new Handler(){
		@Override
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SWITCHSOURCE:
				final SwitchParams tmpSwitchParams = (SwitchParams) msg.obj;
				if(isSwitchInnerProcessing){
					SkyTVDebug.debug("switchHandler isSwitchInnerProcessing");
					if(switchHandler.hasMessages(MSG_SWITCHSOURCE)){
						SkyTVDebug.debug("switchHandler hasMessages(MSG_SWITCHSOURCE),return");
						return ;
					}
					Message newMsg = new Message();
					newMsg.what = MSG_SWITCHSOURCE;
					SwitchParams newParams=new SwitchParams();
					newParams.setParams(tmpSwitchParams.to, tmpSwitchParams.toPlay, tmpSwitchParams.nativeL,true,0);
					newMsg.obj = newParams;
					SkyTVDebug.debug("switchHandler resendMessage");
					switchHandler.sendMessage(newMsg);
					break;
				}
				
				switchSource_queue(tmpSwitchParams.to,tmpSwitchParams.toPlay,tmpSwitchParams.nativeL);
				break;
			case MSG_SWITCHSOURCEINNER:
				SkyTVDebug.debug("switchHandler switchSourceInner");
					
				// Asks for resources to be released; this message is posted only by backToTv when
				// the TV is released.
				switchSourceInner(currentSwitchParams.to,currentSwitchParams.toPlay,currentSwitchParams.nativeL,true,false);
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};

}
