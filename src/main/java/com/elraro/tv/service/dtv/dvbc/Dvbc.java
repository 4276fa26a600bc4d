/*
 * Adapts the DVB-C source plugin contract onto a Dtv object created with the name "DVBC",
 * forwarding search, playback, display, sound, subtitle, CA and factory-reset calls to it. init
 * must run before the forwarding methods, because it creates that Dtv and, through a Handler on
 * the main looper, the SurfaceView that run(Source) passes on and getPlayerView returns. The
 * thread calling init blocks, polling a volatile flag, until the main thread has built the view.
 * When the view's surface changes, its holder is handed to the Dtv through setSubtSurface.
 */
package com.elraro.tv.service.dtv.dvbc;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;
import com.elraro.tv.framework.plugin.platform.source.DVBCPlugin;
import com.elraro.tv.service.dtv.Dtv;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class Dvbc extends DVBCPlugin implements IResetToFactoryMode {
	public static Dvbc instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Dvbc getInstance() {
		if (instance == null) {
			instance = new Dvbc();
		}
		return instance;
	}

	private SurfaceView view = null;
	private Dtv mDtv = null;
	/**
	 * Written on the main thread and read by the polling loop in init, so volatile makes the write
	 * visible there; the shown code sets it to true once and never clears it.
	 */
	private volatile boolean bCreateSurface = false;

	/**
	 * 显示DVB的surface
	 */
	private Handler createSurfaceHandler = new Handler(Looper.getMainLooper()) {

		// Runs on the main thread because the Handler is bound to the main Looper, which is where
		// the view must be built; any message, whatever its what value, builds a new SurfaceView
		// and replaces the previous one.
		@Override
		public void handleMessage(Message msg) {
			// mContext comes from the plugin base class and must already be set when init posts
			// the message.
			view = new SurfaceView(mContext);
			view.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					SkyTVDebug.debug("langlang surfaceDestroyed DVBC");
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					SkyTVDebug.debug("langlang surfaceCreated DVBC");
					// The buffer type and RGBA_8888 format are applied both when the surface is
					// created and again on every change.
					holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					holder.setFormat(PixelFormat.RGBA_8888);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					SkyTVDebug.debug("langlang surfaceChanged DVBC");
					holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					holder.setFormat(PixelFormat.RGBA_8888);
					// mDtv is assigned in init before the message is posted, so it is already set
					// when this callback runs.
					mDtv.setSubtSurface(holder);
				}
			});

			// Set once the callback is registered, not once a surface exists; the surface itself
			// only appears after the view is attached, so init can return before surfaceCreated
			// fires.
			bCreateSurface = true;
		}
	};

	@Override
	protected LocalEPG getLocalEPGHandler() {
		// Valid only after init, since mDtv stays null until then; the same holds for every
		// forwarding method below.
		return mDtv.getDtvLocalEPG();
	}

	@Override
	public Boolean startAutoSearch(IDVBC.OnDVBCAutoSearchListener listener) {
		return mDtv.startDVBCAutoSearch(listener);
	}

	@Override
	public Boolean stopAutoSearch() {
		return mDtv.stopDVBCAutoSearch();
	}

	@Override
	public Boolean startManualSearch(IDVBC.OnDVBCManualSearchListener listener, int startFrequency, int endFrequency,
			int rate, int qam) {
		return mDtv.startDVBCManualSearch(listener, startFrequency, endFrequency, rate, qam);
	}

	@Override
	public Boolean stopManualSearch() {
		return mDtv.stopDVBCManualSearch();
	}

	@Override
	public Boolean startNitSearch(IDVBC.OnDVBCNitSearchListener listener) {
		return mDtv.startDVBCNitSearch(listener);
	}

	@Override
	public Boolean stopNitSearch() {
		return mDtv.stopDVBCNitSearch();
	}

	@Override
	public Channel getCurrentChannel() {
		return mDtv.getCurrentChannel();
	}

	/**
	 * The three process*search methods return null instead of a Boolean, so a caller that unboxes
	 * the result must check for null first.
	 */
	@Override
	public Boolean processAutosearch() {
		return null;
	}

	@Override
	public Boolean processManualsearch() {
		return null;
	}

	@Override
	public Boolean processNitsearch() {
		return null;
	}

	@Override
	public boolean setDisplayMode(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE displayMode) {
		return mDtv.setDisplayMode(displayMode);
	}

	@Override
	public SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return mDtv.getDisplayMode();
	}

	@Override
	public List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
		return mDtv.getDisplayModes();
	}

	@Override
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState() {
		return mDtv.signalState();
	}

	@Override
	public String prepare() {
		// Does no work and always reports the same fixed status string.
		return "TVPLUGIN_RET_OK";
	}

	@Override
	public String run(Source source) {
		SkyTVDebug.debug("langlang dvbc run");
		// Passes the view built on the main thread; if init has not completed, this is still null.
		return mDtv.run(source, view);
	}

	@Override
	public String run(Source source, Channel channel) {
		return mDtv.run(source, channel);
	}

	@Override
	public String run(Channel channel) {
		return mDtv.run(channel);
	}

	@Override
	public View getPlayerView() {
		return view;
	}

	@Override
	public void init() throws SkyPluginException {
		// The Dtv must exist before the message is sent, because surfaceChanged calls into it.
		mDtv = new Dtv(mContext, "DVBC");
		createSurfaceHandler.sendEmptyMessage(0);
		// wait until the main thread has created the surface view
		while (!bCreateSurface) {
			try {
				// Polls every 10 ms; an interrupt is only printed and the loop carries on, so the
				// flag is the only way out.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void release() {
		mDtv.release();
	}

	@Override
	public SkyPluginParam setConfig(String cmd, SkyPluginParam param)
			throws SkyPluginException {
		return mDtv.setConfig(cmd, param);
	}

	@Override
	public SkyPluginParam getConfig(String cmd, SkyPluginParam param)
			throws SkyPluginException {
		// Unlike setConfig, this is not forwarded and always returns null.
		return null;
	}

	@Override
	public String getName() {
		return mDtv.getName();
	}

	@Override
	public int getVersion() {
		return mDtv.getVersion();
	}

	@Override
	public DVBCApiParamsSignal getSignalParams() {
		return mDtv.getSignalParams();
	}

	@Override
	public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> list) {
		return mDtv.getCaOperatorList(list);
	}

	@Override
	public Boolean setCaRegion(int region) {
		return mDtv.setCaRegion(region);
	}

	@Override
	public void setCaListener(IDVBC.OnDtvCaMessageListener listener) {
		mDtv.setCaListener(listener, true);
	}

	@Override
	public DVBCApiParamsDtvInfo getDtvInfo() {
		return mDtv.getDtvInfo();
	}

	@Override
	public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting params) {
		return mDtv.setDtvFrequency(params);
	}

	@Override
	public int getCurrentVolumeCompensation() {
		return mDtv.getCurrentVolumeCompensation();
	}

	@Override
	public boolean setVolumeCompensation(int value) {
		return mDtv.setVolumeCompensation(value);
	}

	@Override
	public IDVBC.SoundType[] getSupportSoundTypes() {
		return mDtv.getSupportSoundTypes();
	}

	@Override
	public IDVBC.SoundType getCurrentSoundType() {
		return mDtv.getCurrentSoundType();
	}

	@Override
	public boolean setSoundType(IDVBC.SoundType soundType) {
		return mDtv.setSoundType(soundType);
	}

	@Override
	public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
		return mDtv.getSupportSoundTraces();
	}

	@Override
	public IDVBC.SoundTrace getCurrentSoundTrace() {
		return mDtv.getCurrentSoundTrace();
	}

	@Override
	public boolean setSoundTrace(IDVBC.SoundTrace soundTrack) {
		return mDtv.setSoundTrace(soundTrack);
	}

	@Override
	public String getMailContext() {
		// Mail calls are not forwarded: the content is always empty and deletion always reports
		// false.
		return "";
	}

	@Override
	public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
		return mDtv.getDtvFrequency();
	}

	@Override
	public boolean deleteAllMail() {
		return false;
	}

	@Override
	public IDVBC.SwitchChannelType getSwitchChannelType() {
		return mDtv.getSwitchChannelType();
	}

	@Override
	public boolean setSwitchChannelType(IDVBC.SwitchChannelType type) {
		return mDtv.setSwitchChannelType(type);
	}

	@Override
	public DVBCApiParamsDtvChannelInfo getDtvChannelInfo() {
		// Forwards to the Dtv's DVB-C-specific channel-info getter.
		return mDtv.getDvbcChannelInfo();
	}

	@Override
	public boolean setDtvPlayerState(IDVBC.DtvChannelType dtvChannelType) {
		// Player state is not forwarded: setting always returns false and getting always returns
		// null.
		return false;
	}

	@Override
	public IDVBC.DtvChannelType getDtvPlayerState() {
		return null;
	}

	@Override
	public int setTimeUpdateFlag(int updateFlag,IDVBC.OnDtvSetSysTimeListener dtvSetSysTimeListener) {
		// Only the flag reaches the Dtv; the listener argument is not passed on.
		return mDtv.setTimeUpdateFlag(updateFlag);
	}

	@Override
	public void resetToFactoryMode() {
		mDtv.resetToFactoryMode();
	}
	
	@Override
	public void resetToFactoryModeRestorePreSetChannel() {
		mDtv.resetToFactoryModeRestorePreSetChannel();
	}

	@Override
	public void DoClearVideo() {
		mDtv.DoClearVideo();
	}

	@Override
	public void forceSwitchChannel(int key) {
		mDtv.forceSwitchChannel(key);
	}

	@Override
	public boolean setSkipChannel(Channel channel, boolean skip) {
		return mDtv.setSkipChannel(channel, skip);
	}

	@Override
	public boolean getSkipChannel(Channel channel) {
		return mDtv.getSkipChannel(channel);
	}

	@Override
	public void systemReboot() {
		mDtv.systemReboot();
	}

	@Override
	public List<IDVBC.DtvSubTitle> getSubTitlesType() {
		return mDtv.getSubTitlesType();
	}

	@Override
	public IDVBC.DtvSubTitle getCurSubTitleType() {
		return mDtv.getCurSubTitleType();
	}

	@Override
	public boolean setSubTitleType(IDVBC.DtvSubTitle type) {
		return mDtv.setSubTitleType(type);
	}
}
