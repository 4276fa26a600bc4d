/*
 * A DTMB tuner plugin that passes almost every call to a Dtv object made with the name "DTMB" and
 * supplies the SurfaceView used as the player view. init builds the Dtv, posts a message to a
 * main-thread handler that creates the SurfaceView, and then sleeps in 10 ms steps until that
 * handler sets bCreateSurface. Because the handler can only run on the main looper, init has to be
 * called from another thread, or the loop never ends. Delegating methods need init to have run
 * first, since mDtv stays null until then. getConfig, the process*search methods, setCaRegion and
 * the mail methods answer with null or false and never reach Dtv.
 */
package com.elraro.tv.service.dtv.dtmb;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.plugin.interfaces.IDTMB;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;
import com.elraro.tv.framework.plugin.platform.source.DTMBPlugin;
import com.elraro.tv.service.dtv.Dtv;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class Dtmb extends DTMBPlugin implements IResetToFactoryMode {
    /**
     * Created on the first getInstance call; the constructor does not call init, so the plugin
     * framework has to do that before the instance is used.
     */
    public static Dtmb instance = null;
    private SurfaceView view = null;
    private Dtv mDtv = null;
    /**
     * volatile so the polling loop in init sees the write made on the main thread.
     */
    private volatile boolean bCreateSurface = false;

    public static Dtmb getInstance() {
        if (null == instance) {
            instance = new Dtmb();
        }
        return instance;
    }

    @Override
    protected LocalEPG getLocalEPGHandler() {
        // Throws NullPointerException if called before init, because mDtv is only assigned there.
        return mDtv.getDtvLocalEPG();
    }

    @Override
    public Boolean startAutoSearch(IDTMB.OnDTMBAutoSearchListener listener) {
        return mDtv.startDTMBAutoSearch(listener);
    }

    @Override
    public Boolean stopAutoSearch() {
        return mDtv.stopDTMBAutoSearch();
    }

    @Override
    public Boolean startManualSearch(IDTMB.OnDTMBManualSearchListener listener, int startFrequency, int endFrequency, int rate, int mode) {
        return mDtv.startDTMBManualSearch(listener, startFrequency, endFrequency, rate, mode);
    }

    @Override
    public Boolean stopManualSearch() {
        return mDtv.stopDTMBManualSearch();
    }

    @Override
    public Boolean startNitSearch(IDTMB.OnDTMBNitSearchListener listener) {
        return mDtv.startDTMBNitSearch(listener);
    }

    @Override
    public Boolean stopNitSearch() {
        return mDtv.stopDTMBNitSearch();
    }

    @Override
    public Channel getCurrentChannel() {
        return mDtv.getCurrentChannel();
    }

    @Override
    public boolean setDisplayMode(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE mode) {
        return mDtv.setDisplayMode(mode);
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
        // Reports success with a fixed string and does no setup; the real setup happens in init.
        return ("TVPLUGIN_RET_OK");
    }

    @Override
    public String run(Source source) {

    	SkyTVDebug.debug("langlang dtmb run");

        // Hands over the SurfaceView made in init, so video goes to the view that getPlayerView
        // returns.
        return mDtv.run(source, view);
    }

    @Override
    public String run(Source source, Channel channel) {

        return mDtv.run(source,channel);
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
    protected void init() throws SkyPluginException {
        mDtv = new Dtv(Dtmb.this.mContext, "DTMB");

        // The message carries no data; it only schedules handleMessage on the main thread, where
        // the view is built.
        createSurfaceHandler.sendEmptyMessage(0);
        
        // 等待主线程创建好SurfaceView
        while (!bCreateSurface) {
        	try {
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
    public SkyPluginParam setConfig(String key, SkyPluginParam value) throws SkyPluginException {
        return mDtv.setConfig(key, value);
    }

    @Override
    public SkyPluginParam getConfig(String key, SkyPluginParam value) throws SkyPluginException {
        // Gives null for every key, while setConfig passes through to Dtv.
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
    public Boolean processAutosearch() {
        // These search hooks return a null Boolean, so a caller that unboxes the result gets a
        // NullPointerException.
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
    public DVBCApiParamsSignal getSignalParams() {
        return mDtv.getSignalParams();
    }

    @Override
    public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> indexList) {
        return mDtv.getCaOperatorList(indexList);
    }

    @Override
    public Boolean setCaRegion(int index) {
        return null;
    }

    @Override
    public void setCaListener(IDVBC.OnDtvCaMessageListener listener) {
        // The listener goes to Dtv together with a fixed true.
        mDtv.setCaListener(listener, true);
    }

    @Override
    public DVBCApiParamsDtvInfo getDtvInfo() {
        return mDtv.getDtvInfo();
    }

    @Override
    public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting mode) {
        return mDtv.setDtvFrequency(mode);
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
    public boolean setSoundType(IDVBC.SoundType type) {
        return mDtv.setSoundType(type);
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
	public boolean setSoundTrace(IDVBC.SoundTrace type) {
		return mDtv.setSoundTrace(type);
	}

    @Override
    public List<DVBCApiParamsDtvMailContext> getMailList() {
        return null;
    }

    @Override
    public String getMailContext() {
        return null;
    }

    @Override
    public boolean deleteMail(int index) {
        return false;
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
    public DTMBApiParamsDtvChannelInfo getDtvChannelInfo() {
        return mDtv.getDtmbChannelInfo();
    }

    @Override
    public void resetToFactoryMode() {
        mDtv.resetToFactoryMode();
    }

    @Override
    public int setTimeUpdateFlag(int option, IDVBC.OnDtvSetSysTimeListener eventListener) {
        // Only the option reaches Dtv; eventListener is dropped, so it is never notified.
        return mDtv.setTimeUpdateFlag(option);
    }

    @Override
    public void resetToFactoryModeRestorePreSetChannel() {
        mDtv.resetToFactoryModeRestorePreSetChannel();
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
    public boolean setSkipChannel(Channel mChannel, boolean option) {
        return mDtv.setSkipChannel(mChannel, option);
    }

    @Override
    public boolean getSkipChannel(Channel mChannel) {
        return mDtv.getSkipChannel(mChannel);
    }

    @Override
    public void DoClearVideo() {
        mDtv.DoClearVideo();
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

    /**
     * Bound to the main looper, so the view is created on the UI thread whichever thread calls
     * init.
     */
    private Handler createSurfaceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs once for each message posted to this handler, and init posts one, so view is
            // replaced only if more messages arrive.
            view = new SurfaceView(mContext);
            view.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                	SkyTVDebug.debug("langlang surfaceCreated DTMB");
                    // The buffer type and RGBA_8888 format are requested when the surface is
                    // created and again whenever it changes.
                    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    holder.setFormat(PixelFormat.RGBA_8888);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                	SkyTVDebug.debug("langlang surfaceChanged DTMB");
                    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    holder.setFormat(PixelFormat.RGBA_8888);
                    // Dtv gets the holder only here, once the surface has a size; creation alone
                    // does not pass it on.
                    mDtv.setSubtSurface(holder);

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                	SkyTVDebug.debug("langlang surfaceDestroyed DVBC");
                }
            });
            // Set right after the callback is added, so init returns before surfaceCreated fires
            // and the surface may not yet exist.
            bCreateSurface =  true;
        }
    };
    
}
