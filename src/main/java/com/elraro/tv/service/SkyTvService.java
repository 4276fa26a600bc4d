/*
 * Runs the TV background service. On creation it sets up the command utility and the controller,
 * then registers one broadcast receiver for hot keys, source-list requests, screensaver exit,
 * quick standby and recovery. For a source-list request the receiver orders the input sources so
 * that those reporting a signal come first, finds the current source's position in that order, and
 * shows or updates a floating menu. Commands and results from other targets go to SkyTvCmdHandler,
 * but only once the app reports it has started. When the command connector is ready, the service
 * publishes itself as the singleton, creates the user and network APIs, and starts a thread that
 * waits for the network and then for a session to hand to RestClient.
 */
package com.elraro.tv.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.KeyEvent;

import com.obbetia.webSDK.webservice.RestClient;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.SkyTvServiceBase;
import com.elraro.tv.framework.plugin.third.apk.ExternalSourceApk;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.interactive.Interactive;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.service.ui.sourceMenu.SourceMenuFloatUI;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.List;

public class SkyTvService extends SkyTvServiceBase
{

    /**
     * Assigned only in onCmdConnectorInit, so getInstance returns null until the command connector
     * has initialized, even after onCreate has run.
     */
    private static volatile SkyTvService instance = null;

    /**
     * Created lazily on the first accepted TV-input key and reused after that; hot keys hide it
     * without discarding it.
     */
    private SourceMenuFloatUI sourceMenuFloatUI = null;

    /**
     * Assigned in onCmdConnectorInit and read by the session thread; null before then.
     */
    public SkyUserApi userApi = null;

    private NetApiForCommon netApi = null;

    /**
     * Time in milliseconds of the last accepted TV-input key. -1 means none has been accepted yet,
     * so the first press always passes the 250 ms check.
     */
    private Long lastResTime = (long) -1;

    public static SkyTvService getInstance()
    {
        return instance;
    }

    /**
     * The controller creation call returns before eventHandler registers the receiver, so no
     * broadcast can reach the receiver before that call is made.
     */
    @Override
    public synchronized void onCreate()
    {
        SkyTVDebug.debug("SkyTvService onCreate");
        super.onCreate();
        lastResTime = (long) -1;
        Utils.getInstance().init(this, this);
        SkyTvApp.getInstance().createSkyTvController(SkyTvService.this);
        eventHandler();
    }

    /**
     * The same receiver instance is registered twice with separate filters, so the permission
     * requirement applies only to the recovery action.
     */
    private void eventHandler()
    {
        IntentFilter filterKey = new IntentFilter();
        filterKey.addAction("com.android.sky.SendHotKey");
        filterKey.addAction("startSourceList");
        filterKey.addAction("com.obbetia.screensaverexit");
        filterKey.addAction("com.obbetia.broadcast.standby.quick.suspend");//无讯号处理
        registerReceiver(eventHandlerReceiver, filterKey);
        // the recovery broadcast resets the set: only a sender that may wipe the device is heard
        registerReceiver(eventHandlerReceiver, new IntentFilter("com.obbetia.broadcast.recovery.start"), Manifest.permission.MASTER_CLEAR, null);
    }

    /**
     * Dispatches on the action string; each branch handles one of the registered actions
     * independently.
     */
    private BroadcastReceiver eventHandlerReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("startSourceList"))
            {

                // A source-list request that arrives before the controller is ready is dropped,
                // not queued.
                if (SkyTvController.getInstance().isReady() == false)
                {
                    SkyTVDebug.debug("tv notReady");
                    return;
                }
                // A missing extra leaves key at 0, which matches no case and ends in the default
                // branch.
                int key = 0;
                try
                {
                    key = intent.getIntExtra("specialKey", 0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    SkyTVDebug.debug("eventHandlerReceiver Exception ");
                    return;
                }

                SkyTVDebug.debug("eventHandlerReceiver", "eventkey=" + key);

                // When the external API is present, disabled keys are rejected before the debounce
                // stamp is touched.
                if (SkyTvApp.getInstance().hasExternalApi)
                {
                    if (SkyTvApp.getInstance().uilogicTvSystemApi.isEnabledKey(key) == false)
                    {
                        SkyTVDebug.debug("the key " + key + " is disabled!!!!!");
                        return;
                    }
                }

                switch (key)
                {

                    case KeyEvent.KEYCODE_TV_INPUT:
                        // Rejected presses do not move the stamp, so the window is measured from
                        // the last accepted press. Example: accepted at 10,000, press at 10,200
                        // gives 200 and is ignored, press at 10,300 gives 300 and is accepted,
                        // making 10,300 the new stamp. Math.abs also rejects a stamp up to 250 ms
                        // ahead of the clock.
                        Long currentTime = System.currentTimeMillis();
                        Long internal = currentTime-lastResTime;
                        
                        // ignore repeated presses within 250 ms
                        if (Math.abs(internal)<250) {
                        	SkyTVDebug.debug("SKY_BROADCAST_KEY_SIGNAL currentTime:"+currentTime+"  lastResTime:"+lastResTime);
                        	return;
                        } else {
                        	lastResTime = currentTime;
                        }
                    	
                        // With no current source there is nothing to highlight, so no menu is
                        // shown.
                        Source currentSource = SkyTvController.getInstance().getCurrentSource();
                        if (currentSource == null)
                        {
                            return;
                        }
                        
                        List<Source> sourceList = SkyTvController.getInstance().getSourceList();
                        
                        //这里主要是需要把是否有信号更改过来
                        List<Source> newsourceList = Utils.getInstance().refreshSourceDisplayName(sourceList);
                        if (newsourceList == null)
                        {
                            return;
                        }
                        // Ends up holding the whole reordered list: sources with a signal first,
                        // then all others. Within each group the order of newsourceList is kept.
                        List<Source> signalSources = new ArrayList<>();
                        if (newsourceList.size() >= 1)
                        {
                            List<Source> noSignalSources = new ArrayList<>();
                            for (Source sourceTmp : newsourceList)
                            {
                            	SkyTVDebug.debug("  df "+sourceTmp.signalState+" "+sourceTmp.getSourceNameEnum());
                                // ATV, DVBC and DTMB always go to the second group, whatever their
                                // signal state.
                                if (sourceTmp.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.ATV || sourceTmp.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DVBC || sourceTmp.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB)
                                {
                                    noSignalSources.add(sourceTmp);
                                }
                                else
                                {
                                    // PLAY, NET and CURRENTCHANNEL_NO_PLAY are the only states
                                    // counted as having a signal.
                                    if (sourceTmp.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY ||
                                            sourceTmp.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.NET ||
                                            sourceTmp.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.CURRENTCHANNEL_NO_PLAY)
                                    {
                                        signalSources.add(sourceTmp);
                                    }
                                    else
                                    {
                                        noSignalSources.add(sourceTmp);
                                    }

                                }
                            }
                            // Example: [ATV, HDMI1 in PLAY, AV in another state] becomes [HDMI1,
                            // ATV, AV].
                            signalSources.addAll(noSignalSources);
                        }

                        // Counts the entries before the first one equal to the current source.
                        // With the example above and ATV current, the index is 1. If nothing
                        // matches, it equals the list size, 3 here.
                        int currentSourceIndex = 0;

                        for (Source source : signalSources)
                        {
                            if (source != null)
                            {
                                if (source.equals(currentSource))
                                    break;
                            }
                            currentSourceIndex++;
                            SkyTVDebug.debug("%%%%%%%%%%getsourcelist:" + source.getDisplayName());
                        }
                        // The main menu is hidden before the source menu appears, so the two are
                        // not shown together.
                        SkyTvMenuImple.getInstance().hideMenu();
                        // The first request builds and shows the menu; later requests reuse it and
                        // only refresh its list and selection.
                        if (sourceMenuFloatUI == null)
                        {
                            sourceMenuFloatUI = new SourceMenuFloatUI(SkyTvService.this, currentSourceIndex);
                            sourceMenuFloatUI.showSourceList(signalSources, currentSourceIndex);
                        }
                        else
                        {
                            sourceMenuFloatUI.updateSourceList(signalSources, currentSourceIndex);
                        }

                        break;
                    default:
                        break;
                }
            }
            else if (intent.getAction().equals("com.android.sky.SendHotKey"))
            {
                // Each listed key code hides the source menu if one exists; every other code is
                // ignored.
                int eventkey = intent.getIntExtra("specialKey", 0);
                switch (eventkey)
                {
                    case KeyEvent.KEYCODE_HOME:
                    case 228:
                    case 745:
                    case 805:
                    case 806:
                    case 809:
                    case 810:
                    case 813:
                        if (sourceMenuFloatUI != null)
                        {
                            sourceMenuFloatUI.hideSourceList();
                        }
                        break;
                    default:
                        break;
                }
            }
            else if (intent.getAction().equals("com.obbetia.screensaverexit"))
            {
                SkyTVDebug.debug("receive com.obbetia.screensaverexit");
                NoSignalManager.getInstance().screensaverExit();
            }
            else if (intent.getAction().equals("com.obbetia.broadcast.standby.quick.suspend"))
            {
                SkyTVDebug.debug("SKY_BCT_QUICK_STANDBY_SUSPEND");
                NoSignalManager.getInstance().screensaverExitWhenStandby();//屏保退出时需要更新无信号标记。
            }
            else if (intent.getAction().equals("com.obbetia.broadcast.recovery.start"))
            {
                // The "from" extra chooses the reset. FactoryKey and TCSetting do the same steps
                // and pass false to resetToFactoryMode. Factory closes the search guide instead of
                // opening it and passes true. A null or unknown value does nothing. Exceptions
                // from these calls are logged and not rethrown.
                try
                {
                    String from = intent.getStringExtra("from");
                    SkyTVDebug.debug("SKY_BCT_RECOVERY_START  from:" + from);
                    if (from != null)
                    {
                        if (from.equalsIgnoreCase("FactoryKey"))
                        {
                            NoSignalManager.getInstance().openSearchGuide();
                            ExternalApi.getInstance().epgApi.resetChannelEditList();
                            ExternalApi.getInstance().systemApi.resetToFactoryMode(false);
                        }
                        else if (from.equalsIgnoreCase("Factory"))
                        {
                            NoSignalManager.getInstance().closeSearchGuide();
                            ExternalApi.getInstance().epgApi.resetChannelEditList();
                            ExternalApi.getInstance().systemApi.resetToFactoryMode(true);
                        }
                        else if (from.equalsIgnoreCase("TCSetting"))
                        {
                            NoSignalManager.getInstance().openSearchGuide();
                            ExternalApi.getInstance().epgApi.resetChannelEditList();
                            ExternalApi.getInstance().systemApi.resetToFactoryMode(false);
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    SkyTVDebug.debug("eventHandlerReceiver SKY_BCT_RECOVERY_START Exception ");
                }
            }
        }
    };

    /**
     * Returns null without forwarding while the app is not started.
     */
    @Override
    public byte[] onHandler(String fromtarget, String cmd, byte[] body)
    {
        SkyTVDebug.debug(fromtarget + " send command onHandler " + cmd);
        if (SkyTvApp.getInstance().isStart == false)
        {
            return null;
        }

        return SkyTvCmdHandler.getInstance().onHandler(fromtarget, cmd, body);
    }

    /**
     * Results are dropped with the same start check as onHandler.
     */
    @Override
    public void onResult(String fromtarget, String cmd, byte[] body)
    {
        SkyTVDebug.debug(fromtarget + " send command onResult " + cmd);
        if (SkyTvApp.getInstance().isStart == false)
        {
            return;
        }
        SkyTvCmdHandler.getInstance().onResult(fromtarget, cmd, body);
    }

    @Override
    public String getCmdClassName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return SkyTvService.this.getClass().getName();
    }

    /**
     * The APIs must exist before initSession, because its thread reads netApi and userApi.
     */
    @Override
    public void onCmdConnectorInit()
    {
        SkyTVDebug.debug("TVService onCmdConnectorInit!!!");

        instance = this;
        ExternalSourceApk.cmdConnectorListener = SkyTvService.this;
        SkyTvApp.getInstance().createFactoryEvent(this, SkyTvService.this);
        userApi = new SkyUserApi(this);
        netApi = new NetApiForCommon(this);
        initSession();

        Interactive.getInstance().init(this);
    }

    private void initSession()
    {
        // The first loop polls once a second until the network is connected; an exception restarts
        // polling. Session polling then runs every 100 ms. If 101 attempts all return null, about
        // ten seconds, an empty session is set instead.
        new Thread("tv init session thread")
        {
            public void run()
            {
                while (true)
                {
                    try
                    {
                        while (netApi.isConnect() == false)
                        {
                            Thread.sleep(1000);
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        continue;
                    }
                    break;
                }
                String mSession = null;
                int count = 0;
                while (mSession == null)
                {
                    mSession = userApi.getSession();
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    count++;
                    if (count > 100)
                    {
                        mSession = "";
                        break;
                    }
                    SkyTVDebug.error("waiting for session!");
                }
                // RestClient is given the session once, from this thread, after both waits have
                // ended.
                RestClient.setSession(mSession);
                SkyTVDebug.debug("tv get session:" + RestClient.getSession());
            }
        }.start();
    }

    /**
     * The external API is initialized before the controller starts running the TV.
     */
    public void startTV()
    {
        SkyTvApp.getInstance().initExternalApi(this);
        SkyTvController.getInstance().runTV();
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    /**
     * This and the other request handlers below ignore their arguments and return the bytes of the
     * string "false".
     */
    @Override
    public byte[] requestPause(String fromtarget, String cmd, byte[] body)
    {
        return Boolean.FALSE.toString().getBytes();
    }

    @Override
    public byte[] requestResume(String fromtarget, String cmd, byte[] body)
    {
        return Boolean.FALSE.toString().getBytes();
    }

    @Override
    public byte[] requestRelease(String fromtarget, String cmd, byte[] body)
    {
        return Boolean.FALSE.toString().getBytes();
    }

    @Override
    public byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body)
    {
        return Boolean.FALSE.toString().getBytes();
    }

    @Override
    public byte[] requestStartToForground(String fromtarget, String cmd, byte[] body)
    {
        return Boolean.FALSE.toString().getBytes();
    }

}
