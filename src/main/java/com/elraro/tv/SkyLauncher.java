/*
 * Full-screen TV activity that owns the shared content view and turns remote keys, broadcast hot
 * keys and touch gestures into TV actions. The first onCreate builds the view and, on a background
 * task, starts the IPC service, registers the key broadcast receiver and loads the factory key
 * file; onResume and onStop restart or release playback according to the source and the
 * controller's switching flags. onKeyDown filters a key through the lock flag, the disabled-key
 * check, the factory handler and the current plugin, then queues it to onKeyDownAsyncTask and
 * answers the framework at once through handleKey. The broadcast receiver maps incoming hot keys
 * to key codes and queues them to the same task, which routes keypad-device keys to
 * handleKeypadKey and all others to handleNormalKey.
 */
package com.elraro.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.android.AnalysisMouseEvent;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.logic.SwitchChannelManager;
import com.elraro.tv.logic.utils.ScreenDisplayManager;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;
import com.elraro.tv.service.interactive.InteractiveUtil;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvAsyncTask;
import com.elraro.tv.utils.SkyTvConfig;
import com.elraro.tv.utils.SkyTvUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class SkyLauncher extends Activity {
    /**
     * Tag passed with every key task queued to SkyTvAsyncTask, from onKeyDown and from both
     * broadcast branches, so all key work shares one tag.
     */
    private static final int LAUNCHER_ON_KEY_DONE_TAG = 1389;
    /**
     * Static so it outlives a single activity object: only the first onCreate after start or after
     * the current instance's onDestroy does the setup; any other instance created meanwhile skips
     * it.
     */
    private static boolean inited = false;
    /**
     * Set only by an onCreate that runs the setup, so it stays null until then and points at the
     * activity that owns the shared content view.
     */
    private static SkyLauncher instance = null;
    /**
     * Keys from the factory file plus mute, back and info, sorted by readFactoryFile so
     * isFactoryKey and isFactoryHandleKey can use binary search; null until a read succeeds.
     */
    private Integer[] iFactoryKeyList = null;
    /**
     * Set only after a non-empty factory file has been parsed; while false, both factory checks
     * answer false for every key.
     */
    private boolean bReadFactoryFile = false;
    private boolean hasFocus = true;
    /**
     * When true, onKeyDown swallows every key before any other check runs.
     */
    public boolean isLockAllKeys = false;
    private boolean isStartLoadingViewHide = false;
    
	private final String KUYUN_SENDKEY_FILTER = "com.elraro.tv.sendKey";
	private final String KUYUN_SENDKEY_EXTRA = "specialKey";

    /**
     * Returns the activity that did the setup in onCreate, or null before that.
     */
    public static SkyLauncher getInstance() {
        return instance;
    }

    /**
     * Payload for onKeyDownAsyncTask: the key code plus whether it came from the device named
     * Smart_TV_Keypad, which picks handleKeypadKey over handleNormalKey.
     */
    private class LauncherKeycode {
        public boolean isKeypadKey = false;
        public int keyCode = -1;
        public LauncherKeycode(boolean isKeypadKey, int keyCode) {
            this.isKeypadKey = isKeypadKey;
            this.keyCode = keyCode;
        }
    }

    /**
     * Synchronized so two activity objects cannot both pass the inited check; the setup runs once,
     * and the service start, receiver registration and factory file read run off the main thread
     * so creation returns quickly.
     */
    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        SkyTVDebug.debug("LAUNCHER_onCreate");
        SkyTvUtils
                .startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.LAUNCHER_onCreate
                        .toString());
        super.onCreate(savedInstanceState);
        if (!inited) {
            instance = this;
            // Reset so the first onPause after setup checks the view background again.
            hasBgInitted = false;
            SkyTVDebug.debug("SkyLauncher onCreate");
            SkyTvApp.getInstance().initView(this);
            // The content view belongs to SkyTvApp rather than to this activity, which is why
            // onDestroy detaches it before the next activity takes it.
            setContentView(SkyTvApp.getInstance().getContentView());

            SkyTvAsyncTask.getInstance().runAsyncTask(
                    new SkyTvAsyncTask.IAsyncTask() {

                        @Override
                        public void doAsyncTask(Object params) {
                            // The service is started before the receiver is registered and the
                            // factory keys are read; until readFactoryFile finishes, keys are
                            // treated as non-factory keys.
                            startIPCAndTvService();

                            eventHandler();

                            readFactoryFile();
                        }

                    });
            // Set on the main thread right after queuing the task, not when the task finishes.
            inited = true;
        }

        SkyTvUtils
                .stopCountTimer(SkyTvUtils.COUNT_TIMER_NAME.LAUNCHER_onCreate
                        .toString(), "Launcher onCreate end!!");
        SkyTVDebug.debug("Launcher onCreate end!!");
    }
    /**
     * Makes the background check in onPause run once per setup.
     */
    private boolean hasBgInitted = false;

    /**
     * On the first pause after setup, gives the shared content view a solid blue background if it
     * has none, so the view keeps a fill after this point; later pauses skip the check.
     */
    @Override
    protected void onPause() {
        SkyTVDebug.debug("Launcher onPause");
        if (!hasBgInitted) {
            hasBgInitted = true;
            SkyTVDebug
                    .debug("Launcher onPause SkyTvApp.getInstance().getContentView().getBackground():"
                            + SkyTvApp.getInstance().getContentView()
                                    .getBackground());
            if (SkyTvApp.getInstance().getContentView().getBackground() == null) {
                SkyTvApp.getInstance().getContentView()
                        .setBackgroundColor(Color.BLUE);
            }
        }
        super.onPause();
    }

    /**
     * Does nothing beyond timing and logging until SkyTvApp reports it has started, and returns
     * early while the controller's STR flag is set so no monitor or playback restart is attempted
     * in that state.
     */
    @Override
    protected void onResume() {
        SkyTvUtils
                .startCountTimer(SkyTvUtils.COUNT_TIMER_NAME.LAUNCHER_onResume
                        .toString());
        super.onResume();
        SkyTVDebug.debug("LAUNCHER_onResume SkyTvApp.getInstance().isStart:"
                + SkyTvApp.getInstance().isStart
                + "  SkyTvController.bTVSTR_Status:"
                + SkyTvController.bTVSTR_Status);

        if (SkyTvApp.getInstance().isStart) {
            if (SkyTvController.bTVSTR_Status) {
                return;
            }
            // The no-signal monitor restarts only when signal checking is enabled and the
            // controller is neither released, nor releasing, nor switching source.
            if (NoSignalMonitor.getInstance()
                    .bSetCheckSignalStatus() && !SkyTvController.getInstance().isReleased()
                        && !SkyTvController.bDoingRelease
                        && !SkyTvController.bSwitchingSource) {
                SkyTvController.getInstance().startNoSignalMonitor();
            }

            SkyTVDebug
                    .debug("LAUNCHER_onResume SkyTvController.getInstance().getFakeSource():"
                            + SkyTvController.getInstance().getFakeSource());
            // Without a fake source the launcher asks the controller to return to TV, passing
            // SkyLauncherOnResume as the reason.
            if (SkyTvController.getInstance().getFakeSource() == null) {
                SkyTvController.getInstance().backToTv(
                        SkyTvController.SkyLauncherOnResume);
            }
        }
        SkyTvUtils.stopCountTimer(
                SkyTvUtils.COUNT_TIMER_NAME.LAUNCHER_onResume.toString(),
                "Launcher onResume end!!");
        SkyTVDebug.debug("Launcher onResume end!!");

    }

	/**
	 * Keeps the focus state and forwards it to the controller, which reacts to the TV window
	 * gaining or losing focus.
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SkyTVDebug.debug("SkyLauncher  onWindowFocusChanged:" + hasFocus);
        this.hasFocus = hasFocus;
        SkyTvController.getInstance().onSkyTvWindowFocusChanged(hasFocus);
    }

    /**
     * Releases the controller when the launcher stops while showing a non-apk source, or an apk
     * source that the source manager reports as disabled; other apk sources keep running in the
     * background.
     */
    @Override
    protected void onStop() {
        SkyTVDebug.debug("onStop SkyTvApp.getInstance().isStart:"
                + SkyTvApp.getInstance().isStart);
        if (SkyTvApp.getInstance().isStart) {
            Source source = SkyTvController.getInstance().getCurrentSource();
            boolean isApk = source.isApk;
            boolean bDoingRelease = SkyTvController.bDoingRelease;
            String displayName = source.displayName;
            boolean bSwitchingSource = SkyTvController.bSwitchingSource;
            SkyTVDebug.debug("onStop source.isApk:" + isApk
                    + "  bDoingRelease:" + bDoingRelease
                    + "source.displayname:" + displayName
                    + "  bSwitchingSource:" + bSwitchingSource
                    + " bSkyLauncherOnOnRestarting:"
                    + SkyTvController.getInstance().bSkyLauncherOnOnRestarting);
            // The second half of the condition is reached only when source.isApk is true, so
            // getSourceEnable decides for apk sources alone.
            if (!source.isApk
                    || (source.isApk && !SkyTvSourceManager.getInstance()
                            .getSourceEnable(source))) {
                // The normal case: nothing is releasing or switching, so release now and call
                // super.onStop before returning, since the early return skips the call at the end.
                if (!SkyTvController.bDoingRelease
                        && !SkyTvController.bSwitchingSource) {
                    SkyTvController.getInstance().release(true);
                    super.onStop();
                    return;
                }

                // While a release or source switch is already under way, release is repeated only
                // if the controller marks the launcher as restarting.
                if (SkyTvController.getInstance().bSkyLauncherOnOnRestarting) {
                    SkyTvController.getInstance().release(true);
                }

            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that did the setup resets inited, so destroying a second activity
        // object does not force a new setup.
        if (instance == this) {
            inited = false;
            // the next activity takes the shared content view
            ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Starts the IPC service by its action, restricted to this package so the intent resolves only
     * inside the application.
     */
    private void startIPCAndTvService() {
        Intent serviceIntent = new Intent("com.elraro.ipc");
        serviceIntent.setPackage(getPackageName());
        startService(serviceIntent);
    }


    /**
     * Registers one receiver for three actions; only the hot-key action and the sendKey action
     * have branches in onReceive, so the connect action arrives without effect there.
     */
    private void eventHandler() {
        IntentFilter filter_key = new IntentFilter();
        filter_key.addAction("com.android.sky.SendHotKey");
        filter_key.addAction("com.obbetia.broadcast.uicommonservice.connect");
        filter_key.addAction(KUYUN_SENDKEY_FILTER);
        registerReceiver(eventHandlerReceiver, filter_key);
    }

    /**
     * Maps key codes received by broadcast into launcher key codes and queues them to
     * onKeyDownAsyncTask with isKeypadKey false; unmapped codes keep keyCode at -1 and nothing is
     * queued.
     */
    private BroadcastReceiver eventHandlerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context con, Intent it) {
            int specialKey = 0;
            if (it.getAction().equals("com.android.sky.SendHotKey")) {
                // Missing extra reads as 0, which matches no case below, so such a broadcast does
                // nothing after the enabled-key check.
                specialKey = it.getIntExtra("specialKey",
                        0);
                SkyTVDebug.debug("eventHandlerReceiver", "eventkey=" + specialKey);
                int keyCode = -1;
                // With the external API present, a key it reports as disabled is dropped here, as
                // in onKeyDown.
                if (SkyTvApp.getInstance().hasExternalApi
						&& !SkyTvApp.getInstance().uilogicTvSystemApi
						.isEnabledKey(specialKey)) {
					SkyTVDebug.debug("the key "+ specialKey + " is disabled!!!!!");
					return;
				}
				switch(specialKey) {
                // Channel up and down become DPAD up and down, which handleNormalKey treats as
                // channel keys, but only while the controller is not released; after a release
                // they map to nothing.
                case KeyEvent.KEYCODE_CHANNEL_UP: {
                    if (!SkyTvController.getInstance().isReleased()) {
                        keyCode = KeyEvent.KEYCODE_DPAD_UP;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                    if (!SkyTvController.getInstance().isReleased()) {
                        keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    }
                    break;
                }
                // These codes only hide the menu here and queue no key task; this is also where
                // keypad home and back land, since handleKeypadKey sends them back as this same
                // broadcast.
                case KeyEvent.KEYCODE_HOME:
                case 228:
                case 745:
                case 805:
                case 806:
                case 809:
                case 810:
                case 813: {
                    SkyTvMenuImple.getInstance().hideMenu();
                    break;
                }
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                {
                    keyCode = KeyEvent.KEYCODE_VOLUME_MUTE;
                    break;
                }
                }
                if (keyCode != -1) {
                    // handle the key asynchronously
                    SkyTvAsyncTask.getInstance().runAsyncTask(
                            LAUNCHER_ON_KEY_DONE_TAG, onKeyDownAsyncTask,
                            new LauncherKeycode(false, keyCode));
                }
            }
			/* kuyun, forwarded keys */
			if (it.getAction().equals(KUYUN_SENDKEY_FILTER)) {
				specialKey = it.getIntExtra(KUYUN_SENDKEY_EXTRA, 0);
				SkyTVDebug.debug("sendKey the key " + specialKey + " is received!!!!!");
				int keyCode = -1;
				switch(specialKey) {
					// Digits pass through unchanged; handleNormalKey forwards them to the external
					// API.
					case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_1:
					case KeyEvent.KEYCODE_2:
					case KeyEvent.KEYCODE_3:
					case KeyEvent.KEYCODE_4:
					case KeyEvent.KEYCODE_5:
					case KeyEvent.KEYCODE_6:
					case KeyEvent.KEYCODE_7:
					case KeyEvent.KEYCODE_8:
					case KeyEvent.KEYCODE_9: {
						keyCode = specialKey;
						break;
					}
                    // Same released-controller guard as the hot-key branch: channel keys are
                    // dropped once the controller is released.
                    case KeyEvent.KEYCODE_CHANNEL_UP: {
                        if (!SkyTvController.getInstance().isReleased()) {
                            keyCode = KeyEvent.KEYCODE_DPAD_UP;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                        if (!SkyTvController.getInstance().isReleased()) {
                            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_MENU: {
                        keyCode = KeyEvent.KEYCODE_MENU;
                        break;
                    }
                    case KeyEvent.KEYCODE_INFO: {
                        keyCode = KeyEvent.KEYCODE_INFO;
                        break;
                    }
					case KeyEvent.KEYCODE_VOLUME_MUTE: {
						keyCode = KeyEvent.KEYCODE_VOLUME_MUTE;
						break;
					}
				}

				SkyTVDebug.debug("sendKey the keyCode " + keyCode + " is received!!!!!");
				if (keyCode != -1) {
                    // handle the key asynchronously
                    SkyTvAsyncTask.getInstance().runAsyncTask(
                            LAUNCHER_ON_KEY_DONE_TAG, onKeyDownAsyncTask,
                            new LauncherKeycode(false, keyCode));
                }
            }
        }
    };

    // IAsyncTask for launcher keycode onkeydown.
    private SkyTvAsyncTask.IAsyncTask onKeyDownAsyncTask = new SkyTvAsyncTask.IAsyncTask() {

        @Override
        public void doAsyncTask(Object params) {
            LauncherKeycode launcherKeycode = (LauncherKeycode) params;
            if (launcherKeycode.isKeypadKey) {
                handleKeypadKey(launcherKeycode.keyCode);
            } else {
                handleNormalKey(launcherKeycode.keyCode);
            }
        }

        // Performs the TV action for one key; onKeyDown has already told the framework whether the
        // key is consumed, so this method's outcome never feeds back to it.
        private void handleNormalKey(int keyCode) {
            SkyTVDebug.debug("launcher onkeydown:" + keyCode);
            Source source = SkyTvController.getInstance().getCurrentSource();
            // Only logged; the method still continues with a null source, and getEPGManager is
            // then called with null inside the try.
            if (source == null) {
                SkyTVDebug.error("launcher onkeydown ,currentSource null");
            }
            EPGManager epg = null;
            try {
                epg = SkyTvController.getInstance().getEPGManager(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Channel> channelList;
            // Factory keys are reported to the controller first and then still go through the
            // switch below.
            if(isFactoryKey(keyCode)){
                SkyTvController.getInstance().onFactoryKeyDown(keyCode);
            }
            SkyTVDebug.debug("launcer_on_key", "fakeSource:"+SkyTvController.getInstance().getFakeSource());
			if (SkyTvController.getInstance().getFakeSource()!=null && SkyTvController.getInstance().getFakeSource().equals(Source.VOD())){
			}
            switch (keyCode) {
                // Back and these two codes go to the external API only when no source switch or
                // STR state is active and the current EPG, if any, lists more than one channel.
                case KeyEvent.KEYCODE_BACK:
                case 226:
                case 743: {
                    if (!SkyTvController.bSwitchingSource
                            && !SkyTvController.bTVSTR_Status) {
                        if (epg != null) {
                            channelList = epg.getChannelList();
                            // ignored when there is at most one channel
                            if (channelList == null || channelList.size() <= 1) {
                                break;
                            }
                        }
                        if (SkyTvApp.getInstance().hasExternalApi) {
                            SkyTvApp.getInstance().uilogicTvSystemApi.onKeyDown(keyCode, null);
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
					// Left announces an interaction request by broadcast only when InteractiveUtil
					// reports interaction enabled; the extra is an empty string under the key
					// IntentActionExtraKey.
					boolean ret = InteractiveUtil.isInteractionEnable();
					SkyTVDebug.debug("KEYCODE_DPAD_LEFT,isInteractionEnable:"+ret);
					if(ret){
						Intent intent = new Intent();
						String ACTION_EXTRA_KEY = "IntentActionExtraKey";
						
						intent.setAction("com.obbetia.interaction");
						intent.putExtra(ACTION_EXTRA_KEY, "");
						SkyLauncher.this.sendBroadcast(intent);
					}

                    break;
                }
                // Menu is shown for the current source only when the external API exists and no
                // fake source is active.
                case KeyEvent.KEYCODE_MENU:
                    if (SkyTvApp.getInstance().hasExternalApi) {
                        if( SkyTvController.getInstance().getFakeSource() == null ) {
                            SkyTvApp.getInstance().uilogicTvSystemApi
                                    .showMenu(SkyTvController.getInstance()
                                            .getCurrentSource());
                        }
                    }
                    SkyTVDebug
                            .debug("<bjmmmmmm>getCurrentSource"
                                    + SkyTvController.getInstance()
                                            .getCurrentSource());
                    break;

                case 725:
					// This code shows the CA card-info screen only on a DVBC source and only if
					// the CA UI package loads; source may be null here, hence the check.
					if (source != null && source.getSourceNameEnum().equals(Source.SOURCE_NAME_ENUM.DVBC)) {
						if (DtvDigitalUiManager.getInstance().loadCaUIApk()) {
							DtvDigitalUiManager.getInstance().setCaUiAction(
									SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DVBC_SHOW_CA_CARDINFO);
						}
					}
					break;

				// Digits, select, info, last channel and two more codes all go straight to the
				// external API, unless the controller is in STR state or switching source.
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_9:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_INFO:
				case KeyEvent.KEYCODE_LAST_CHANNEL:
				case 764:
				case 765: {

                    if (SkyTvApp.getInstance().hasExternalApi) {
						if(!SkyTvController.bTVSTR_Status && !SkyTvController.bSwitchingSource){
							SkyTvApp.getInstance().uilogicTvSystemApi.onKeyDown(keyCode, null);
						}
                    }
					break;
				}

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP: {
                    // Channel stepping is skipped during a source switch or while the menu is
                    // shown, since up and down then belong to the menu.
                    if (!SkyTvController.bSwitchingSource
                            && !SkyTvMenuImple.getInstance().bShowMenu) {
                        if (epg != null) {
                            channelList = epg.getChannelList();
                        } else {
                            // With no EPG an empty list stands in, though canChannelUpDown then
                            // refuses the step anyway because it needs an EPG itself.
                            channelList = new ArrayList<Channel>();
                        }
                        // The lock serializes updates to the shared pending switchChannel with
                        // other holders of switchChannelLock; a break inside the block leaves both
                        // the block and the switch, releasing the lock.
                        synchronized (SwitchChannelManager.getInstance().switchChannelLock) {
                            if (SkyTvController.getInstance().getFakeSource() != null) {
								break;
                            }
                            if (canChannelUpDown()) {
                                // The pending target starts from the tuned channel only when none
                                // is pending, so quick repeated presses step on from the last
                                // pending target rather than from the channel still playing.
                                if (SwitchChannelManager.getInstance().switchChannel == null) {
                                    SwitchChannelManager.getInstance().switchChannel = SkyTvController
                                            .getInstance().getCurrentChannel();
                                }
                                // Marked as switching before the step; if channelUp returns null
                                // the flag is cleared again so no switch is left pending.
                                SkyTvController.bSwitchingChannel = true;
                                SwitchChannelManager.getInstance().switchChannel = SwitchChannelManager
                                        .getInstance().channelUp(
                                                SwitchChannelManager.getInstance().switchChannel,channelList);
                                if (SwitchChannelManager.getInstance().switchChannel == null) {
                                    SkyTvController.bSwitchingChannel = false;
									break;
                                }
                                // Shows the on-screen info for the pending channel; the actual
                                // tune is left to the code that reads switchChannel.
                                ScreenDisplayManager.getInstance()
                                        .showScreenDisplay(
                                                source,
                                                SwitchChannelManager
                                                    .getInstance().switchChannel, true,
                                                false, false);
                            }
                        }

                    }
                    break;
                }
                // Mirror of the up case, stepping with channelDown under the same lock, flag and
                // null rules.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                    if (!SkyTvController.bSwitchingSource
                            && !SkyTvMenuImple.getInstance().bShowMenu) {
                        if (epg != null) {
                            channelList = epg.getChannelList();
                        } else {
                            channelList = new ArrayList<Channel>();
                        }
                        synchronized (SwitchChannelManager.getInstance().switchChannelLock) {
                            if(SkyTvController.getInstance().getFakeSource()!=null) {
                               break;
                            }
                            if (canChannelUpDown()) {
                                if (SwitchChannelManager.getInstance().switchChannel == null) {
                                    SwitchChannelManager.getInstance().switchChannel = SkyTvController
                                            .getInstance().getCurrentChannel();
                                }
                                SkyTvController.bSwitchingChannel = true;
                                SwitchChannelManager.getInstance().switchChannel = SwitchChannelManager
                                        .getInstance().channelDown(
                                                SwitchChannelManager.getInstance().switchChannel,channelList);
                                if (SwitchChannelManager.getInstance().switchChannel == null) {
                                    SkyTvController.bSwitchingChannel = false;
                                    break;
                                }
                                ScreenDisplayManager.getInstance()
                                        .showScreenDisplay(
                                                source,
                                                SwitchChannelManager
                                                        .getInstance().switchChannel, true,
                                                false, false);
                            }
                        }
                    }
                    break;
                }
            }
        }

        // Keys from the keypad device are remapped: home and back send the home hot key, up and
        // down step channels, menu shows the menu, and left and right send volume down and volume
        // up hot keys; any other keypad key does nothing.
        private void handleKeypadKey(int keyCode) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME: {
                    sendHotKey(KeyEvent.KEYCODE_HOME);
                    break;
                }
                case KeyEvent.KEYCODE_BACK: {
                    // the keypad back key is sent on as home
                    sendHotKey(KeyEvent.KEYCODE_HOME);
                    break;
                }
				case KeyEvent.KEYCODE_DPAD_UP: {
					if (SkyTvController.getInstance().getFakeSource() == null) {
                        // channelUp
                        handleNormalKey(KeyEvent.KEYCODE_CHANNEL_UP);
                    }
					break;
                }
				case KeyEvent.KEYCODE_DPAD_DOWN: {
					if (SkyTvController.getInstance().getFakeSource() == null) {
                        // channelDown
                        handleNormalKey(KeyEvent.KEYCODE_CHANNEL_DOWN);
                    }
					break;
                }
                case KeyEvent.KEYCODE_MENU: {
                    if (SkyTvApp.getInstance().hasExternalApi) {
                        if( SkyTvController.getInstance().getFakeSource() == null ) {
                            SkyTvApp.getInstance().uilogicTvSystemApi
                                    .showMenu(SkyTvController.getInstance()
                                            .getCurrentSource());
                        }
                    }
                    SkyTVDebug
                            .debug("<bjmmmmmm>getCurrentSource"
                                    + SkyTvController.getInstance()
                                            .getCurrentSource());
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // The volume codes also reach eventHandlerReceiver through its hot-key action,
                    // where they match no case and queue nothing.
                    sendHotKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    sendHotKey(KeyEvent.KEYCODE_VOLUME_UP);
                    break;
                }
            }
        }

        // Broadcasts the code as the specialKey extra of the hot-key action that
        // eventHandlerReceiver listens for.
        private void sendHotKey(int keycode) {
            Intent intent = new Intent();
            intent.setAction("com.android.sky.SendHotKey");
            intent.putExtra("specialKey", keycode);
            sendBroadcast(intent);
        }
    };

    /**
     * Calls through to the framework and logs why the launcher is restarting when TV has started
     * and no fake source is active; it changes no state.
     */
    @Override
    public void onRestart() {
        SkyTVDebug.debug("launcher onRestart:");
        super.onRestart();
        if(SkyTvApp.getInstance().isStart &&SkyTvController.getInstance().getFakeSource() == null ){
            if(SkyTvController.getInstance().getCurrentSwitchParams().pullUpLauncher){
                SkyTVDebug.debug("launcher onRestart pullUpLauncher");
            } else if(SkyTvController.bTVSTR_Status) {
                SkyTVDebug.debug("launcher onRestart bTVSTR_Status");
            }
        }
    }

    /**
     * Returns true for any key stopped by one of the early checks, otherwise hands the key to the
     * worker and answers with handleKey, so consumption is decided here while the action runs
     * later.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SkyTVDebug.debug("launcher onKeyDown:" + keyCode + " isLockAllKeys = "
                + isLockAllKeys);

        if (isLockAllKeys) {
            return true;
        }

        // During a source switch every key is swallowed and nothing is queued.
        if (SkyTvController.bSwitchingSource) {
            SkyTVDebug.debug("devtag bSwitchingSource = "
                    + SkyTvController.bSwitchingSource);
            return true;
        }

		if(SkyTvApp.getInstance().hasExternalApi
				&& !SkyTvApp.getInstance().uilogicTvSystemApi
				.isEnabledKey(keyCode)) {

			SkyTVDebug.debug("the key "+ keyCode +" is disabled!!!!!");
			return true;
		}

        // The factory handler, then the current plugin when the controller is ready, gets the key
        // before the launcher; either one returning true ends handling with no launcher action.
        if (SkyTvApp.getInstance().getFactoryEvent() != null) {
            if (SkyTvApp.getInstance()
                    .getFactoryEvent()
                    .onKeyDown(keyCode)) {
                SkyTVDebug.debug("getFactoryEvent onKeyDown return true");
                return true;
            }
        }

        if (SkyTvController.getInstance().isReady()) {
            TvPlugin plugin = SkyTvController.getInstance()
                    .getCurrentTvPlugin();
            if (plugin != null && plugin.onKeyDown(keyCode, event)) {
                SkyTVDebug.debug("plugin onKeyDown return true");
                return true;
            }
        }

        // The input device name decides the keypad path; a key with no resolvable device counts as
        // a normal remote key.
        int id = event.getDeviceId();
        InputDevice device = InputDevice.getDevice(id);
        boolean isKeypadKey = (device != null && device.getName()
                .equals("Smart_TV_Keypad"));
        // handle the key asynchronously
        SkyTvAsyncTask.getInstance().runAsyncTask(LAUNCHER_ON_KEY_DONE_TAG,
                onKeyDownAsyncTask, new LauncherKeycode(isKeypadKey, keyCode), 0, true);

        // Example: back returns true so the framework does not finish the activity, while volume
        // up hits the default case and returns false, leaving it to the system.
        return handleKey(keyCode);
    }

    /**
     * Example: a file holding 24 and 25 gives the sorted list 4, 24, 25, 164, 165, so 25 (volume
     * down) is a factory key and 26 is not.
     */
    private boolean isFactoryKey(int keyCode) {
        SkyTVDebug.debug("bReadFactoryFile = "+bReadFactoryFile+"keyCode = "+keyCode);
        return bReadFactoryFile && iFactoryKeyList != null
                && Arrays.binarySearch(iFactoryKeyList, (Integer) keyCode) >= 0;
    }

    /**
     * Same lookup without mute: with the list above, mute is reported to the controller by
     * handleNormalKey, yet this answers false, so handleKey leaves mute unconsumed for the system.
     */
    private boolean isFactoryHandleKey(int keyCode) {
        return bReadFactoryFile && iFactoryKeyList != null
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                && Arrays.binarySearch(iFactoryKeyList, (Integer) keyCode) >= 0;
    }

    /**
     * Synchronized and idempotent: once a read succeeds later calls return true at once; a missing
     * or empty file leaves the flag false, so a later call reads again.
     */
    private synchronized boolean readFactoryFile() {
        if (bReadFactoryFile) {
            return true;
        }
        File factoryFile = new File("/system/pcfg/config/factorykey");
        if (!factoryFile.exists()) {
            SkyTVDebug.debug("factorykey file not exists");
            return false;
        }
        List<Integer> factoryKeyList = new ArrayList<Integer>();
        try {
            // Reads whitespace-separated integers until the input runs out; a file that cannot be
            // opened leaves the list empty and the method returns false below.
            Scanner input = new Scanner(factoryFile);
            while (input.hasNext()) {
                factoryKeyList.add(Integer.valueOf(input.nextInt()));
            }
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (factoryKeyList.size() <= 0) {
            return false;
        }
        // Mute, back and info are added to every non-empty list; a duplicate of a code already in
        // the file is harmless to the binary search.
        factoryKeyList.add(KeyEvent.KEYCODE_VOLUME_MUTE);
        factoryKeyList.add(KeyEvent.KEYCODE_BACK);
		factoryKeyList.add(KeyEvent.KEYCODE_INFO);
        iFactoryKeyList = new Integer[factoryKeyList.size()];
        factoryKeyList.toArray(iFactoryKeyList);
        // Sorting is required by Arrays.binarySearch in the two factory checks; on an unsorted
        // array the search could miss keys that are present.
        Arrays.sort(iFactoryKeyList);
        bReadFactoryFile = true;
        return true;
    }

    /**
     * Decides whether onKeyDown reports the key as consumed: factory keys other than mute, plus
     * the launcher's own navigation, digit, menu, channel and info keys, return true, and anything
     * else goes back to the framework.
     */
    private boolean handleKey(int keyCode) {
		boolean ret = isFactoryHandleKey(keyCode);

        if (ret) {
            return ret;
        }
 
         switch (keyCode) {
             case KeyEvent.KEYCODE_BACK:
             case KeyEvent.KEYCODE_0:
             case KeyEvent.KEYCODE_1:
             case KeyEvent.KEYCODE_2:
             case KeyEvent.KEYCODE_3:
             case KeyEvent.KEYCODE_4:
             case KeyEvent.KEYCODE_5:
             case KeyEvent.KEYCODE_6:
             case KeyEvent.KEYCODE_7:
             case KeyEvent.KEYCODE_8:
             case KeyEvent.KEYCODE_9:
             case KeyEvent.KEYCODE_DPAD_LEFT:
             case KeyEvent.KEYCODE_DPAD_RIGHT:
             case KeyEvent.KEYCODE_DPAD_CENTER:
             case KeyEvent.KEYCODE_MENU:
             case KeyEvent.KEYCODE_DPAD_UP:
             case KeyEvent.KEYCODE_DPAD_DOWN:
             case 186:
             case KeyEvent.KEYCODE_CHANNEL_UP:
             case KeyEvent.KEYCODE_CHANNEL_DOWN:
			 case 765:
			 case 764:
			 case KeyEvent.KEYCODE_INFO:
			 case 226:
			 case KeyEvent.KEYCODE_LAST_CHANNEL: {
                    ret = true;
                    break;
                }
                case 743: {
                    ret = true;
                    break;
                }
                default: {
                    ret = false;
                    break;
                }
        }

        return ret;
    }

    /**
     * True only when there is an EPG for the current source, no source switch or STR state, a
     * current channel and a non-empty channel list, and the source is one of
     * canChannelUpDownSource or of the EXTERNAL kind; any exception gives false.
     */
    private boolean canChannelUpDown() {
        SkyTVDebug.debug("devtag canChannelUpDown");
        try {
            EPGManager epg = SkyTvController.getInstance().getEPGManager(
                    SkyTvController.getInstance().getCurrentSource());

            SkyTVDebug.debug("devtag", " " + SkyTvController.bSwitchingSource
                            + " " + SkyTvController.bTVSTR_Status);

            if (epg == null || SkyTvController.bSwitchingSource
                    || SkyTvController.bTVSTR_Status) {
                return false;
            }
            List<Channel> list = epg.getChannelList();
            if (SkyTvController.getInstance().getCurrentChannel() != null
                    && list != null && list.size() > 0) {
                for (Source source : canChannelUpDownSource) {
                    if (source.equals(SkyTvController.getInstance()
                            .getCurrentSource())) {
                        return true;
                    }
                }
                return SkyTvController.getInstance()
                        .getCurrentSource().getSourceNameEnum() == Source.SOURCE_NAME_ENUM.EXTERNAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sources that allow stepping with up and down; matched with equals against the current source
     * in canChannelUpDown.
     */
    private final Source[] canChannelUpDownSource = {Source.ATV(),
                                                   Source.DVBC(),
                                                   Source.DTMB(),
                                                   Source.IPLive()};
    /**
     * Turns touch movement into TV actions: a horizontal offset beyond 30 either way steps the
     * channel, and any vertical offset changes the volume.
     */
    private AnalysisMouseEvent mouseEvent = new AnalysisMouseEvent() {

        @Override
        public void onHorizontal(int offset) {
            // Example: an offset of -31 steps down and 31 steps up, while offsets from -30 to 30
            // do nothing.
            if (offset < -30) {
                Utils.getInstance().channelDown();
            } else if(offset > 30) {
                Utils.getInstance().channelUp();
            }
        }

        @Override
        public void onVertical(int offset) {
            // The raw offset is passed unscaled, so its sign and size go straight to changeVolume;
            // 0 is skipped.
            if (offset != 0) {
                int value = offset;
                SkyTVDebug.debug("AnalysisMouseEvent onVertical value offset ="
                        + offset + "  value:" + value);
                Utils.getInstance().changeVolume(value);
            }
        }

        @Override
        public void onClick() {

        }
    };

    /**
     * Feeds every touch event to the gesture analyser and still returns the framework's default
     * result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mouseEvent.getOffset(event);
        return super.onTouchEvent(event);
    }

    /**
     * Every five seconds writes the stack traces of all live threads to debug.log in the TV debug
     * directory, overwriting the previous dump; write errors and interrupts are only logged and
     * the loop keeps running.
     */
    private void runDebugLogThread() {
        new Thread("DebugLogThread") {
            public void run() {
                while (true) {
                    List<String> dumpLog = new ArrayList<String>();

                    Map<Thread, StackTraceElement[]> maps = Thread
                            .getAllStackTraces();
                    Set<Thread> sets = maps.keySet();
                    for (Thread thread : sets) {
                        StackTraceElement[] stackTrace = thread
                                .getStackTrace();
                        dumpLog.add("Thread:" + thread.getName());
                        dumpLog.add("\n");
                        for (StackTraceElement e : stackTrace) {
                            dumpLog.add("at " + e.getClassName() + "."
                                    + e.getMethodName() + " ("
                                    + e.getFileName() + "@"
                                    + e.getLineNumber() + ")");
                            dumpLog.add("\n");
                        }
                        dumpLog.add("\n");
                        dumpLog.add("\n");
                    }

                    try {
                        FileWriter fw = new FileWriter(
                                SkyTvConfig.getInstance().getTvDir("debug")
                                        + "/debug.log");
                        for (String line : dumpLog) {
                            fw.write(line);
                        }
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
    }
    /**
     * Opens an explicit settings activity in another package in a new task; if it cannot be
     * started the failure is only logged.
     */
    private void startElraroSetting() {
        try {
            SkyTVDebug.debug("devtag startElraroSetting!!!");
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClassName("com.elraro.setting",
                    "com.elraro.setting.ElraroSetting");
            startActivity(mIntent);

        } catch (Exception e) {
            SkyTVDebug.debug("devtag",
                    "startSetting exception ");
        }
    }

    /**
     * Opens an explicit home activity in another package in a new task, logging any failure the
     * same way as startElraroSetting.
     */
    private void startElraroHomePage() {
        try {
            SkyTVDebug.debug("devtag startElraroSetting!!!");
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClassName("com.coocaa.homeshell",
                    "com.coocaa.homeshell.CoocaaHomeShellActivity");
            startActivity(mIntent);

        } catch (Exception e) {
            SkyTVDebug.debug("devtag",
                    "startSetting exception ");
        }
    }
}
