/*
 * A lazily created singleton that, once init has run, listens to the service's system events and
 * turns them into reactions on the no-signal, banner, menu and channel-history managers. Remote
 * keys reach onKeyDown, which maps digits to number switching, back-style keys to the previous
 * channel, INFO to the banner and centre/right to the EPG. The SystemLogicApi methods (location
 * and pop-ups) hand their arguments to ExternalApi's systemApi and return its answer. Every
 * listener callback returns the same RET bytes, whatever it did.
 */
package com.elraro.tv.logic.system;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.system.SkyTvSystemListener;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.uilogic.params.TVOnKeydownParams;
import com.elraro.tv.framework.logicapi.framework.SystemLogicApi;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.epg.EPGLogic;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.logic.utils.ScreenDisplayManager;
import com.elraro.tv.logic.utils.SwitchChannelManager;
import com.elraro.tv.logic.utils.UserCollectManager;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.user.data.MemberInfo;

import java.util.List;

/**
 * System side of the logic layer: remote keys the launcher passes on, the TV menu, and the
 * reactions to the service's system events (banner, no-signal screen, channel history).
 */
public class SystemLogic extends TvLogic implements SystemLogicApi {
	/**
	 * Shared reply of each listener callback: the bytes of the text "true", built once.
	 */
	private static final byte[] RET = Boolean.TRUE.toString().getBytes();
	private static SystemLogic instance = null;

	/** Launcher window focus, as last reported by the service. */
	public boolean launcherHasFocus = true;
	/** Set while a channel search runs: channel keys and the menu are refused. */
	private volatile boolean bSearching = false;

	/**
	 * Synchronized so two threads making the first call at once cannot create two instances.
	 */
	public static synchronized SystemLogic getInstance() {
		if (instance == null)
			instance = new SystemLogic();
		return instance;
	}

	private SystemLogic() {
	}

	@Override
	public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		super.init(context, listener);
		// the first focus event comes before the TV is ready and is not forwarded
		launcherHasFocus = ExternalApi.getInstance().systemApi.isFocused();
		// From here on systemListener below receives the system events; the focus is read first so
		// launcherHasFocus has a value before any focus callback arrives.
		ExternalApi.getInstance().systemApi.registerSystemListener(systemListener);
		// The managers the callbacks drive are set up here, after the listener is registered.
		NoSignalManager.getInstance().init(context);
		SwitchChannelManager.getInstance().init();
	}

	/**
	 * Called around a channel search; volatile so onKeyDown and showMenu on other threads see the
	 * new value at once.
	 */
	public void setSearchFlag(boolean searching) {
		SkyTVDebug.debug("SystemLogic setSearchFlag:" + searching);
		bSearching = searching;
	}

	public boolean onKeyDown(TVOnKeydownParams params) {
		// A null params or a running search returns false, leaving the key unconsumed.
		if (params == null || bSearching)
			return false;
		int key = params.key;
		// KEYCODE_0 to KEYCODE_9 are consecutive, so the subtraction yields the digit: KEYCODE_5
		// minus KEYCODE_0 gives 5.
		if (key >= KeyEvent.KEYCODE_0 && key <= KeyEvent.KEYCODE_9) {
			SwitchChannelManager.getInstance().numberSwitch(key - KeyEvent.KEYCODE_0);
			return true;
		}
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_LAST_CHANNEL:
		case 226:
		case 743:
			// The back-style keys, the raw codes 226 and 743 among them, are consumed only when
			// backChannel returns a channel; a null result returns false.
			return SwitchChannelManager.getInstance().backChannel() != null;
		case KeyEvent.KEYCODE_INFO:
			return screenDisplay();
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return EPGLogic.getInstance().showEPG();
		// Any other key is not consumed.
		default:
			return false;
		}
	}

	/**
	 * Shows the banner for the current source and the system API's current channel; false without
	 * a current source, else true whatever the banner does.
	 */
	public boolean screenDisplay() {
		Source source = TvLogicManager.getInstance().getCurrentSource();
		if (source == null)
			return false;
		ScreenDisplayManager.getInstance().showScreenDisplay(source,
				ExternalApi.getInstance().systemApi.getCurrentChannel(), false, true, false);
		return true;
	}

	public boolean showMenu(Source source) {
		// Refused with false without a source, during a search, or while systemApi reports
		// isSwitchSource or isReleased.
		if (source == null || bSearching || ExternalApi.getInstance().systemApi.isSwitchSource()
				|| ExternalApi.getInstance().systemApi.isReleased())
			return false;
		// The banner is hidden before the menu opens, and the menu's own answer is returned.
		ScreenDisplayManager.getInstance().hideScreenDisplay();
		return SkyTvMenuImple.getInstance().showMenu(source);
	}

	/**
	 * This and closeSearchGuide always return true; NoSignalManager does the work.
	 */
	public boolean resetNosignalCout() {
		NoSignalManager.getInstance().resetNoSignalCountText();
		return true;
	}

	public boolean closeSearchGuide() {
		NoSignalManager.getInstance().closeSearchGuide();
		return true;
	}

	public boolean onCollectInfoSelect(MemberInfo collectInfo) {
		return UserCollectManager.getInstance().playCollectChannel(collectInfo);
	}

	@Override
	public boolean setLocation(String location, boolean isAsync) {
		return ExternalApi.getInstance().systemApi.setLocation(location, isAsync);
	}

	@Override
	public String getLocation() {
		return ExternalApi.getInstance().systemApi.getLocation();
	}

	@Override
	public boolean addPopUp(View view, FrameLayout.LayoutParams params) {
		return ExternalApi.getInstance().systemApi.addPopUp(view, params);
	}

	@Override
	public boolean addPopUp(View view) {
		return ExternalApi.getInstance().systemApi.addPopUp(view);
	}

	@Override
	public boolean removePopUp(View view, boolean needHideBg) {
		return ExternalApi.getInstance().systemApi.removePopUp(view, needHideBg);
	}

	@Override
	public boolean dismissPopUp(View view, boolean needHideBg) {
		return ExternalApi.getInstance().systemApi.dismissPopUp(view, needHideBg);
	}

	/**
	 * true enables the screen-saver function and then checks at once whether to show it; false
	 * only disables it.
	 */
	@Override
	public void startShowScreenSaver(boolean allow) {
		if (allow) {
			NoSignalManager.getInstance().allowScreenSaverFunc();
			NoSignalManager.getInstance().checkToShowScreenSaver();
		} else {
			NoSignalManager.getInstance().disableScreenSaverFunc();
		}
	}

	private boolean isCurrent(Source source) {
		// A null argument or a null current source makes this false.
		return source != null && source.equals(TvLogicManager.getInstance().getCurrentSource());
	}

	/** Runs before the service's remote callbacks (SystemCallbackHandler). */
	private final SkyTvSystemListener systemListener = new SkyTvSystemListener() {
		@Override
		public byte[] onSkyTvRestart(Source source) {
			SkyTVDebug.debug("SystemLogic onSkyTvRestart " + source);
			return RET;
		}

		@Override
		public byte[] onSkyTvReleased(Source source) {
			// Release hides the no-signal state, the banner and the menu, in that order.
			NoSignalManager.getInstance().hideSignalState(false);
			ScreenDisplayManager.getInstance().hideScreenDisplay();
			SkyTvMenuImple.getInstance().hideMenu();
			return RET;
		}

		@Override
		public byte[] onSkyTvSignalChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE state) {
			// Signal events for any other source are ignored apart from returning RET.
			if (isCurrent(source)) {
				// The state is stored on NoSignalManager first, then the screen-saver check and
				// banner update run for it.
				NoSignalManager.getInstance().currentSourceSignalState = state;
				if (state == SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY)
					NoSignalManager.getInstance().hideSearchGuide(); // shown again below if the list is empty
				NoSignalManager.getInstance().checkToShowScreenSaver();
				ScreenDisplayManager.getInstance().checkUpdateScreenDisplay(source, state);
			}
			return RET;
		}

		@Override
		public byte[] onSwitchSourceStart(Source from, Source to) {
			// The menu, no-signal state and search guide close, then the banner shows the target
			// source with no channel.
			SkyTvMenuImple.getInstance().hideMenu();
			NoSignalManager.getInstance().hideSignalState(false);
			NoSignalManager.getInstance().hideSearchGuide();
			ScreenDisplayManager.getInstance().showScreenDisplay(to, null, false, false, true);
			return RET;
		}

		@Override
		public byte[] onSwitchSourceDone(Source from, Source to) {
			Channel channel = ExternalApi.getInstance().systemApi.getCurrentChannel();
			// The new channel is recorded as current in the channel history before the banner
			// shows it.
			SwitchChannelManager.getInstance().setCurrentChannel(channel);
			ScreenDisplayManager.getInstance().showScreenDisplay(to, channel, false, true, false);
			// the new source's signal state comes back as onSkyTvSignalChanged
			NoSignalManager.getInstance().sendRequsetToLauncher();
			return RET;
		}

		@Override
		public byte[] onSwitchChannelStart(Channel channel) {
			return RET;
		}

		@Override
		public byte[] onSwitchChannelDone(Channel channel) {
			// If onSwitchChannelDone throws, the catch falls back to only recording the channel as
			// current.
			try {
				SwitchChannelManager.getInstance().onSwitchChannelDone(channel);
			} catch (Exception e) {
				// no previous channel yet
				SwitchChannelManager.getInstance().setCurrentChannel(channel);
			}
			// The banner's source comes from the channel when it has one, else the current source;
			// a null channel still reaches the banner.
			Source source = channel != null && channel.source != null ? channel.source : TvLogicManager.getInstance().getCurrentSource();
			ScreenDisplayManager.getInstance().showScreenDisplay(source, channel, false, true, false);
			return RET;
		}

		@Override
		public byte[] onSkyTvWindowFocusChanged(boolean hasFocus) {
			launcherHasFocus = hasFocus;
			// Gaining focus also calls NoSignalManager; losing focus only updates the field.
			if (hasFocus)
				NoSignalManager.getInstance().getFocusWhenSignalStateBgMenuShowed();
			return RET;
		}

		@Override
		public byte[] onSkyTvSignalFormatChanged(List<String> infoList) {
			// Format and plug-state changes are only logged.
			SkyTVDebug.debug("SystemLogic onSkyTvSignalFormatChanged " + infoList);
			return RET;
		}

		@Override
		public byte[] onSkyTvSignalPlugStateChange(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE state) {
			SkyTVDebug.debug("SystemLogic onSkyTvSignalPlugStateChange " + source + " " + state);
			return RET;
		}
	};
}
