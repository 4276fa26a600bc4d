/*
 * Builds the TV screen's layered view tree and drives startup once the controller reports that the
 * TV is created and started. initView (launcher context) and createSkyTvController (service
 * context) must both run: onTvCreate blocks until the views exist, then posts TV_CREATE to the
 * main thread, which installs the player view and starts the TV service. A worker thread waits for
 * that service and calls startTV. onTvStart broadcasts the boot source and posts TV_START for the
 * boot-guide check. The popup and reset methods change views directly on the main thread; from any
 * other thread they post a message to viewHandler, so the view tree is only changed on the UI
 * thread.
 */
package com.elraro.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.system.api.TCSystemService;
import com.elraro.tv.api.logicApiForTv.SkyUILogicTvATVApi;
import com.elraro.tv.api.logicApiForTv.SkyUILogicTvEPGApi;
import com.elraro.tv.api.logicApiForTv.SkyUILogicTvSystemApi;
import com.elraro.tv.badlogic.ApkHandleFactoryEvent;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.ui.util.UiManager;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.service.SkyTvResManager;
import com.elraro.tv.service.SkyTvService;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.menu.SkyTvMenuManager;
import com.elraro.tv.service.resconflictsolve.ResConflictMonitor;
import com.elraro.tv.service.resource.ResManager;
import com.elraro.tv.ui.countdown.CountDownDialog;
import com.elraro.tv.ui.dialog.SkyTVDialog;
import com.elraro.tv.ui.screendisplay.ScreenDisplayRadioView;
import com.elraro.tv.ui.screendisplay.ScreenDisplayViewImple;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.util.AppstoreUtil;
import com.elraro.tv.util.StartGuide;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class SkyTvApp implements SkyTvController.ISkyTvController {

	/**
	 * Message codes for tvCreateHandler. They reuse the values 0 and 1 from viewHandler's codes
	 * without clashing, because each handler only receives its own messages.
	 */
	private static final int TV_CREATE = 0;
	private static final int TV_START = 1;

	private static SkyTvApp instance = null;

	/**
	 * Created on the first call and reused after that; the private constructor leaves this as the
	 * only way to get an instance.
	 */
	public static SkyTvApp getInstance() {
		if (instance == null) {
			instance = new SkyTvApp();
		}
		return instance;
	}

	private SkyTvApp() {

	}

	/**
	 * Static and null until initExternalApi runs; it is replaced only on that first call.
	 */
	public static NetApiForCommon netApi = null;

	/**
	 * The launcher context from initView builds every view and starts the service; the service
	 * context from createSkyTvController is used for CountDownDialog and the boot guide.
	 */
	private Context mLauncherContext = null;
	private Context mServiceContext = null;

	private FrameLayout contentView = null;
	private FrameLayout playerView = null;
	private FrameLayout controllerView = null;
	private FrameLayout rootMenuView = null;
	private FrameLayout rootCAView = null;
	private FrameLayout rootPopupView = null;
	private ImageView rootPopupViewBgView = null;

	public SignalStateMenu signalStateMenu = null;
	public CountDownDialog countDownDialog = null;
	/**
	 * onTvCreate polls this flag from its own thread to learn when the view tree is ready.
	 */
	public boolean bViewInit = false;
	private boolean bSkyTvControllerCreated = false;
	private boolean bSkyTvCmdHandlerInit = false;

	/**
	 * Set in onTvStart; resConflictMonitorListener checks it before it releases or resumes the TV.
	 */
	public boolean isStart = false;

	public boolean hasExternalApi = false;
	private ApkHandleFactoryEvent factoryEvent = null;

	public SkyUILogicTvSystemApi uilogicTvSystemApi = null;
	public SkyUILogicTvATVApi uilogicTvAtvApi = null;
	public SkyUILogicTvEPGApi uilogicTvEpgApi = null;
	public TCSystemService systemServiceApi = null;

	/**
	 * Message codes for viewHandler, one for each deferred view operation.
	 */
	private final int RESET_PlayerView = 0;
	private final int RESET_ControllerView = 1;
	private final int ADD_POPUP_NOLayoutParams = 2;
	private final int ADD_POPUP_HAVELayoutParams = 3;
	private final int RMV_POPUP = 4;
	private final int HIDE_POPUP = 5;
	/**
	 * The popup background is sized from these before scaling: 1025 + 2*90 = 1205 wide and 590 +
	 * 2*90 = 770 high, both passed through UiManager.getScaledValue.
	 */
	private final int CONTENT_WIDTH = 1025;
	private final int CONTENT_HEIGHT = 590;
	private final int MARGIN = 90;

	/**
	 * Every add sets this to true, but only a remove or dismiss with needHideBg sets it to false.
	 * With two popups shown, removing one without needHideBg leaves it true, and focus is not
	 * handed back.
	 */
	public boolean isPopupMenuShowing = false;

	/**
	 * Synchronized and guarded by bViewInit, so later calls keep the first context and tree.
	 * Children are added bottom to top: zero-size SurfaceView, player, radio display, controller,
	 * popup root, screen display, CA root, menu root. Menus and CA content therefore draw above
	 * popups.
	 */
	public synchronized void initView(Context context) {
		SkyTvUtils.startCountTimer("START_TV initView bViewInit:" + bViewInit);
		if (bViewInit == false) {
			mLauncherContext = context;
			isPopupMenuShowing = false;
			UiManager.initDiv();
			contentView = new FrameLayout(mLauncherContext);
			SurfaceView avoidflashView = new SurfaceView(context);
			contentView.addView(avoidflashView, new ViewGroup.LayoutParams(0, 0));
			playerView = new FrameLayout(mLauncherContext);
			controllerView = new FrameLayout(mLauncherContext);
			// The resource manager is initialized before any of the layers below are built.
			SkyTvResManager.getInstance().init(new ResManager(), mLauncherContext);

			// 1.1 playerview
			contentView.addView(playerView);
			// 2.1 ScreenDisplay Radio
			contentView.addView(ScreenDisplayRadioView.getInstance(mLauncherContext).getRootView());

			// 3.1 Controller
			signalStateMenu = new SignalStateMenu(mLauncherContext);
			controllerView.addView(signalStateMenu);
			contentView.addView(controllerView);

			// 4.1 ui
			rootMenuView = new FrameLayout(mLauncherContext);
			rootCAView = new FrameLayout(mLauncherContext);
			rootPopupView = new FrameLayout(mLauncherContext);
			contentView.addView(rootPopupView);
			// Runs after rootPopupView exists, and adds the background as its first child so that
			// later popups draw over it.
			rootPopupViewInit();
			contentView.addView(ScreenDisplayViewImple.getInstance(mLauncherContext).getRootView());
			contentView.addView(rootCAView);
			contentView.addView(rootMenuView);
			// The dialog manager gets controllerView. Note that resetControllerView removes every
			// child of that view, signalStateMenu included.
			SkyTVDialog.getInstance().init(controllerView, mLauncherContext);
			SkyTVPopupUIManager.getInstance().init(mLauncherContext);
			bViewInit = true;
		}
	}

	/**
	 * Carries popup arguments from a background thread to viewHandler; only the fields that the
	 * matching message code reads are filled in.
	 */
	private class PopupViewParams {
		public View popupView = null;
		public boolean needHideBg = false;
		public FrameLayout.LayoutParams layoutParams = null;
	}

	/**
	 * The background is centered and starts GONE; adding a popup shows it, and a remove or dismiss
	 * with needHideBg hides it.
	 */
	private void rootPopupViewInit() {
		rootPopupViewBgView = new ImageView(mLauncherContext);
		rootPopupViewBgView.setFocusable(false);
		rootPopupViewBgView.setBackgroundResource(R.drawable.ui_sdk_dialog_bg);
		FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(UiManager.getScaledValue(CONTENT_WIDTH + MARGIN * 2), UiManager.getScaledValue(CONTENT_HEIGHT
		        + MARGIN * 2));
		bgParams.gravity = Gravity.CENTER;
		rootPopupView.addView(rootPopupViewBgView, bgParams);
		rootPopupViewBgView.setVisibility(View.GONE);
	}

	/**
	 * One-shot. It stores the service context and registers this object with the controller, which
	 * later calls back onTvCreate and onTvStart.
	 */
	public synchronized void createSkyTvController(Context context) {
		SkyTvUtils.startCountTimer("START_TV createSkyTvController");
		if (bSkyTvControllerCreated == false) {
			mServiceContext = context;
			SkyTvController.getInstance().create(mServiceContext, this);
			bSkyTvControllerCreated = true;
		}
	}

	/**
	 * One-shot. All five APIs are built together, and the listener is passed to each constructor
	 * that takes one.
	 */
	public synchronized void initExternalApi(SkyApplication.SkyCmdConnectorListener listener) {
		if (hasExternalApi == false) {
			uilogicTvSystemApi = new SkyUILogicTvSystemApi();
			uilogicTvAtvApi = new SkyUILogicTvATVApi();
			uilogicTvEpgApi = new SkyUILogicTvEPGApi(listener);
			netApi = new NetApiForCommon(listener);
			systemServiceApi = new TCSystemService(listener);
			hasExternalApi = true;
		}
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	/**
	 * isPopupMenuShowing is set at once on the caller's thread, even when the view is only added
	 * later by viewHandler.
	 */
	public void addPopUp(View popupView, FrameLayout.LayoutParams params) {
		isPopupMenuShowing = true;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			rootPopupViewBgView.setVisibility(View.VISIBLE);
			rootPopupView.addView(popupView, params);
		} else {
			Message msg = new Message();
			PopupViewParams popupViewParams = new PopupViewParams();
			popupViewParams.popupView = popupView;
			msg.obj = popupViewParams;
			msg.what = ADD_POPUP_HAVELayoutParams;
			// The layout params travel in the message, so the handler uses the params given with
			// this popup.
			popupViewParams.layoutParams = params;
			viewHandler.sendMessage(msg);
		}
	}

	/**
	 * Same flow as the other overload, but the popup is added without params, so FrameLayout's
	 * default layout params apply.
	 */
	public void addPopUp(View popupView) {
		isPopupMenuShowing = true;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			rootPopupViewBgView.setVisibility(View.VISIBLE);
			rootPopupView.addView(popupView);
		} else {
			Message msg = new Message();
			PopupViewParams popupViewParams = new PopupViewParams();
			popupViewParams.popupView = popupView;
			msg.obj = popupViewParams;
			msg.what = ADD_POPUP_NOLayoutParams;
			viewHandler.sendMessage(msg);
		}
	}

	/**
	 * Detaches the popup from the tree. Once no popup counts as showing and the controller is
	 * focused, focus goes back through NoSignalManager.
	 */
	public void removePopUp(View popupView, boolean needHideBg) {
		if (needHideBg) {
			isPopupMenuShowing = false;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			rootPopupView.removeView(popupView);
			if (needHideBg) {
				rootPopupViewBgView.setVisibility(View.GONE);
			}
			if (!isPopupMenuShowing && SkyTvController.getInstance().isFocused()) {
				NoSignalManager.getInstance().getFocusWhenSignalStateBgMenuShowed();
			}
		} else {
			Message msg = new Message();
			PopupViewParams popupViewParams = new PopupViewParams();
			popupViewParams.popupView = popupView;
			popupViewParams.needHideBg = needHideBg;
			msg.obj = popupViewParams;
			msg.what = RMV_POPUP;
			viewHandler.sendMessage(msg);
		}
	}

	/**
	 * Unlike removePopUp, the view stays attached to rootPopupView and is only set GONE.
	 */
	public void dismissPopUp(View popupView, boolean needHideBg) {
		if (needHideBg) {
			isPopupMenuShowing = false;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (needHideBg) {
				rootPopupViewBgView.setVisibility(View.GONE);
			}
			popupView.setVisibility(View.GONE);
			if (!isPopupMenuShowing && SkyTvController.getInstance().isFocused()) {
				NoSignalManager.getInstance().getFocusWhenSignalStateBgMenuShowed();
			}
		} else {
			Message msg = new Message();
			PopupViewParams popupViewParams = new PopupViewParams();
			popupViewParams.popupView = popupView;
			popupViewParams.needHideBg = needHideBg;
			msg.obj = popupViewParams;
			msg.what = HIDE_POPUP;
			viewHandler.sendMessage(msg);
		}
	}

	/**
	 * Replaces the player layer's single child. This does nothing while initView has not yet
	 * created playerView.
	 */
	public void resetPlayerView(View view) {
		if (playerView != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				playerView.removeAllViews();
				playerView.addView(view);
			} else {
				Message msg = new Message();
				msg.obj = view;
				msg.what = RESET_PlayerView;
				viewHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same replace-all-children logic as resetPlayerView, but without a null check, so it needs
	 * initView to have run first.
	 */
	public void resetControllerView(View view) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			controllerView.removeAllViews();
			controllerView.addView(view);
		} else {
			Message msg = new Message();
			msg.obj = view;
			msg.what = RESET_ControllerView;
			viewHandler.sendMessage(msg);
		}
	}

	/**
	 * Bound to the main looper, so deferred view operations run on the UI thread in the order they
	 * were posted.
	 */
	private Handler viewHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESET_PlayerView: {
				View playerChildView = (View) msg.obj;
				playerView.removeAllViews();
				playerView.addView(playerChildView);
			}
				break;

			case RESET_ControllerView: {
				View controllerChildView = (View) msg.obj;
				controllerView.removeAllViews();
				controllerView.addView(controllerChildView);
			}
				break;
			case ADD_POPUP_NOLayoutParams: {
				rootPopupViewBgView.setVisibility(View.VISIBLE);
				PopupViewParams popupViewParams = (PopupViewParams) msg.obj;
				rootPopupView.addView(popupViewParams.popupView);
			}
				break;
			case ADD_POPUP_HAVELayoutParams: {
				rootPopupViewBgView.setVisibility(View.VISIBLE);
				PopupViewParams popupViewParams = (PopupViewParams) msg.obj;
				rootPopupView.addView(popupViewParams.popupView, popupViewParams.layoutParams);
			}
				break;
			case RMV_POPUP: {
				PopupViewParams popupViewParams = (PopupViewParams) msg.obj;
				if (popupViewParams.needHideBg) {
					rootPopupViewBgView.setVisibility(View.GONE);
				}
				rootPopupView.removeView(popupViewParams.popupView);
				if (!isPopupMenuShowing && SkyTvController.getInstance().isFocused()) {
					NoSignalManager.getInstance().getFocusWhenSignalStateBgMenuShowed();
				}
			}
				break;
			case HIDE_POPUP: {
				PopupViewParams popupViewParams = (PopupViewParams) msg.obj;
				if (popupViewParams.needHideBg) {
					rootPopupViewBgView.setVisibility(View.GONE);
				}
				popupViewParams.popupView.setVisibility(View.GONE);
				if (!isPopupMenuShowing && SkyTvController.getInstance().isFocused()) {
					NoSignalManager.getInstance().getFocusWhenSignalStateBgMenuShowed();
				}
			}
			default:
				break;
			}
		}
	};

	/**
	 * 200 polls at 100 ms each give about 20 seconds before the first startSkyLauncher call.
	 */
	private final int WAITLAUNCHERCREATECOUNT = 200;

	/**
	 * Blocks the calling thread until initView has run. An interrupted sleep is logged and polling
	 * goes on.
	 */
	@Override
	public void onTvCreate(String msg) {
		SkyTVDebug.debug("onTvCreate:" + msg);
		int waitLauncherCreateCount = 0;
		while (getInstance().bViewInit == false) {
			try {
				SkyTVDebug.debug("onTvCreate bViewInit:" + bViewInit + "  waitLauncherCreateCount:" + waitLauncherCreateCount);
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			waitLauncherCreateCount++;
			// Resetting to -200 means the next startSkyLauncher call comes after 400 more polls
			// (about 40 seconds), then every 400 polls until the views exist.
			if (waitLauncherCreateCount >= WAITLAUNCHERCREATECOUNT) {
				SkyTVDebug.debug("onTvCreate bViewInit:" + bViewInit + "  startSkyLauncher");
				waitLauncherCreateCount = -WAITLAUNCHERCREATECOUNT;
				SkyTvController.getInstance().startSkyLauncher();
			}
		}

		// Runs only after the views exist. The player view is created with the launcher context,
		// and TV_CREATE then places it into playerView on the main thread.
		SkyTvController.getInstance().createPlayerView(mLauncherContext);
		SkyTvMenuManager.getInstance().LoadAssetsMenufile();
		tvCreateHandler.sendEmptyMessage(TV_CREATE);
		// SkyTvService has an instance only after the service started by TV_CREATE is running.
		// This thread polls every 100 ms with no timeout, then calls startTV.
		new Thread() {
			public void run() {
				while (SkyTvService.getInstance() == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					SkyTVDebug.debug("onTvCreate Thread.sleep(100)");
				}
				SkyTvService.getInstance().startTV();
			}
		}.start();
	}

	@Override
	public void onTvStart(Source bootsource) {
		// The start broadcast goes out before isStart is set, so code reacting to the broadcast
		// still sees isStart as false.
		onSkyTvStart(bootsource);
		isStart = true;
		// 使能Appstore上直接回收开机的源
		AppstoreUtil.setAppstoreCanbootupFlag(true);
		// Posted with zero delay only to move the boot-guide work onto the main thread.
		tvCreateHandler.sendEmptyMessageDelayed(TV_START, 0);
		SkyTvUtils.stopCountTimer("START_TV", "start tv at bootsource " + bootsource.getDisplayName());
	}

	/**
	 * If loading returns null, the field keeps its earlier value. If the cast fails it is not
	 * assigned, but if init throws after the cast, the field still holds the object.
	 */
	public void createFactoryEvent(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		ExternalApkLoader.ExternalApk apk = ExternalApkLoader.getInstance().load(context, "com.elraro.tv.badlogic.factoryevent",
		        "com.elraro.tv.badlogic.factoryevent.FactoryEvent");
		if (apk != null) {
			try {
				factoryEvent = (ApkHandleFactoryEvent) apk.obj;
				factoryEvent.init(apk.apkContext, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ApkHandleFactoryEvent getFactoryEvent() {
		return factoryEvent;
	}

	public void onSkyTvStart(Source source) {
		// The display name is refreshed before broadcasting, and the Source is sent as bytes from
		// SkyTvUtils.toBytes.
		Source bootsource = Utils.getInstance().refreshSourceDisplayName(source);
		SkyTVDebug.debug("on tv start bootsource:" + bootsource.getDisplayName());
		SkyCmdURI uri = SkyCmdURI.generalBroadcastCmdUri(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_TV_START.toString());
		SkyApplication.getApplication().broadcastCmd(SkyTvService.getInstance(), uri, SkyTvUtils.toBytes(bootsource));
	}

	@Override
	public TvPlugin getDefaultPlugin(Source bootsource) {
		return null;
	}

	public void addView(View view) {
		if (contentView != null) {
			contentView.addView(view);
		}
	}

	public FrameLayout getRootMenuView() {
		return rootMenuView;
	}

	public FrameLayout getRootCAView() {
		return rootCAView;
	}

	/**
	 * Built lazily with the service context, so createSkyTvController needs to run before the
	 * first call.
	 */
	public CountDownDialog getCountDownDialog() {
		if (countDownDialog == null) {
			countDownDialog = new CountDownDialog(mServiceContext);
		}
		return countDownDialog;
	}

	private boolean notNeedShowTV_CREATE = false;

	/**
	 * On TV_CREATE it installs the player view and starts the service. On TV_START it does extra
	 * layout cleanup for DTMB and DVBC sources before the boot-guide check; other sources go
	 * straight to the check.
	 */
	private Handler tvCreateHandler = new Handler(Looper.getMainLooper()) {

		private LinearLayout txtLayout = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TV_CREATE:
				SkyTvController.getInstance().getCurrentSource();
				resetPlayerView(SkyTvController.getInstance().getPlayerView());
				// Setting the package makes the intent explicit, which Android requires for
				// startService on recent versions.
				Intent tvServiceIntnet = new Intent("com.elraro.tv");
				tvServiceIntnet.setPackage(mLauncherContext.getPackageName());
				mLauncherContext.startService(tvServiceIntnet);
				SkyTVDebug.debug("start tvservice!!");
				break;
			case TV_START:
				switch (SkyTvController.getInstance().getCurrentSource().getSourceNameEnum()) {
				case DTMB:
				case DVBC:
					if (!notNeedShowTV_CREATE) {
						contentView.removeView(txtLayout);
					} else {
						return;
					}
					break;
				default:
					break;
				}
				StartGuide.checkBootGuide(mServiceContext);
				break;
			default:
				break;
			}
		}
	};

	private boolean bSwitchDone = false;

	/**
	 * Callbacks for the resource-conflict monitor. needRelease defers to the controller.
	 */
	public ResConflictMonitor.IResConflictMonitor resConflictMonitorListener = new ResConflictMonitor.IResConflictMonitor() {
		@Override
		public boolean needRelease() {
			boolean needRelease = SkyTvController.getInstance().needTvRelease();
			SkyTVDebug.debug("needRelease:" + needRelease);
			return needRelease;
		}

		@Override
		public boolean tvRelease() {
			SkyTVDebug.debug("tvRelease");
			boolean bSuccess = false;
			// Before the TV has started there is nothing to release, so it re-arms the signal
			// check and reports false.
			if (getInstance().isStart) {
				bSuccess = SkyTvController.getInstance().release(true);
			} else {
				NoSignalMonitor.getInstance().setCheckSignalStatus();
			}
			return bSuccess;
		}

		@Override
		public boolean tvResume() {
			SkyTVDebug.debug("tvResume");
			boolean bSuccess = false;
			// Resumes only once started and when the controller has no fake source; otherwise it
			// reports false.
			if (getInstance().isStart && null == SkyTvController.getInstance().getFakeSource()) {
				bSuccess = SkyTvController.getInstance().backToTv(SkyTvController.SkyLauncherOnNot);
			}
			return bSuccess;
		}
	};

}
