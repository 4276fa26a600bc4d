/*
 * Wraps a set-top-box digital TV stack for one broadcast standard, DVB-C or DTMB, chosen by the
 * type string passed to the constructor. The run overloads open and play channels through
 * IDtvLivePlayer. They resolve the last TV or radio channel id from the user status store, check
 * it against the local EPG channel list and save it back. Channel searches share one searchType
 * field that blocks a second search. Results arrive in onSearchResult, are counted and sent to the
 * matching listener together with signal values that a Timer polls once a second; at 100 percent
 * the search stops and the first EPG channel plays again. The other methods read or write audio,
 * subtitle, frequency and factory settings through SystemConfig and SysconfigManager.
 */
package com.elraro.tv.service.dtv;

import android.app.AlarmManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.skyworthdigital.stb.ChannelSearch;
import com.skyworthdigital.stb.ChannelSearch.SearchParams;
import com.skyworthdigital.stb.ChannelSearch.SearchResult;
import com.skyworthdigital.stb.RegionControl;
import com.skyworthdigital.stb.RegionControl.RegionEntity;
import com.skyworthdigital.stb.ServiceItem;
import com.skyworthdigital.stb.SubtManager;
import com.skyworthdigital.stb.SystemConfig;
import com.skyworthdigital.stb.SystemConfig.OnNitUpdateNotifyListener;
import com.skyworthdigital.stb.TpItem;
import com.skyworthdigital.stb.TunerManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.ServiceManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.SysconfigManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.TpManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.UserStatusManager;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.TpEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.UserStatusEntity;
import com.skyworthdigital.stb.player.IDtvLivePlayer;
import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.tv.define.SkyTvDefine.SOURCE_SIGNAL_STATE;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Channel.CHANNEL_TYPE;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;
import com.elraro.tv.framework.plugin.interfaces.IDTMB.OnDTMBAutoSearchListener;
import com.elraro.tv.framework.plugin.interfaces.IDTMB.OnDTMBManualSearchListener;
import com.elraro.tv.framework.plugin.interfaces.IDTMB.OnDTMBNitSearchListener;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DTVAudStreamType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvChannelType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvSearchType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvSubTitle;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.ModulationMode;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.OnDVBCAutoSearchListener;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.OnDVBCManualSearchListener;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.OnDVBCNitSearchListener;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.OnDtvCaMessageListener;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundTrace;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SwitchChannelType;
import com.elraro.tv.service.dtv.ca.DtvCaRegion;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the search-result and NIT-update callbacks itself. Every ChannelSearch created here
 * registers this object, and the run overloads taking a Source register it with SystemConfig for
 * NIT notices.
 */
public class Dtv implements ChannelSearch.OnSearchMsgListener, OnNitUpdateNotifyListener {

    /**
     * Type codes and names matched against the constructor argument; dtvTypeString is also passed
     * to every database manager created here, and dtvTypeInt goes into SearchParams.mAddData and
     * the player constructor.
     */
    public final int DTV_TYPE_DVBC = 1;
    public final int DTV_TYPE_DTMB = 2;
    public final String DTV_DVBC_STRING = "DVBC";
    public final String DTV_DTMB_STRING = "DTMB";
    /**
     * Success string returned by prepare and by every successful run call.
     */
    public final String TVPLUGIN_RET_OK = "TVPLUGIN_RET_OK";
    private ChannelSearch mChannelSearch = null;
    private SearchParams mSearchParams = null;
    private OnDVBCAutoSearchListener autoSearchDVBCListener = null;
    private OnDVBCManualSearchListener manualSearchDVBCListener = null;
    private OnDVBCNitSearchListener nitSearchDVBCListener = null;

    private OnDTMBAutoSearchListener autoSearchDTMBListener = null;
    private OnDTMBManualSearchListener manualSearchDTMBListener = null;
    private OnDTMBNitSearchListener nitSearchDTMBListener = null;

    private ServiceItem mServiceItem = null;
    private ServiceEntity mServiceEntity = null;
    private ServiceManager mServiceManager = null;
    private IDtvLivePlayer mDtvLivePlayer = null;
    private AudioManager audioManager = null;
    private SystemConfig mSystemConfig = null;
    private UserStatusManager userStatus = null;
    private SubtManager subtManager = null;
    /**
     * Current search kind; DTV_SEARCH_TYPE_INVALID means idle. Every start method refuses unless
     * it holds that value, so only one search of either standard runs at a time, and
     * searchChannelCallback uses it to pick the listener.
     */
    private DtvSearchType searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
    /**
     * Set once run(Source, SurfaceView) has opened a channel and cleared by release; the other run
     * overloads open the player themselves only while it is false.
     */
    private boolean isOpen = false;
    private TunerManager tunerManager = null;
    private boolean isRun = false;
    private SysconfigManager mSysconfigManager = null;
    private DtvInfo mDtvInfo = null;
    private Context mContext = null;
    /**
     * Accumulates TV, radio and other service counts over one search; the totals are what each
     * progress report carries.
     */
    private ChannelCounter mChannelCounter = null;

    /**
     * Stays 0, with dtvTypeString empty, when the constructor type matches neither "DVBC" nor
     * "DTMB".
     */
    public int dtvTypeInt = 0;
    public String dtvTypeString = "";
    private DtvLocalEPG mDtvLocalEPG = null;
    private RegionControl mRegionControl = null;
    private Channel curChannel = null;
    /**
     * Set by ChannelCounter.resetCount when a search starts and cleared by stopSearch; release
     * stops a search only while it is true.
     */
    private boolean isSearch = false;
    /**
     * Whether TV or radio ids are in play. getChIdFromPlatform and the run overloads set it from
     * the stored svtype, and getCurrentChannel uses it to match EPG entries by channel type.
     */
    private DtvChannelType playerState = DtvChannelType.DTV_CHANNEL_TYPE_TV;
    List<RegionEntity> regionList = null;
    /**
     * Polls the tuner during a search. stopSearch and release cancel and null it, and
     * startGetSignalParams replaces it because a cancelled Timer cannot schedule again.
     */
    private Timer getStbStrengthTimer = null;
    /**
     * Latest signal values, written by the poll Timer's thread and by getSignalParams, and copied
     * into every search progress report; reset to "0" at each search start.
     */
    private DVBCApiParamsSignal signalParams = null;
    /**
     * Channel id saved by forceSwitchChannel before a switch so that forceSwitchChannel(-1) can
     * return to it; -1 means nothing saved yet.
     */
    private int mLastChannelNum = -1;
    /**
     * Receives CA layout actions and NIT update notices; once given it stays set, since
     * setCaListener ignores null.
     */
    private OnDtvCaMessageListener caMessageListener = null;
    /**
     * Subtitle language codes whose position is the byte stored by setSubTitleType and read by
     * getCurSubTitleType: 0 closes subtitles, 1 to 3 pick a language.
     */
    private String[] dtvSubtList = {"CLOSE", "CHS", "CHI", "ENG"};
    private SurfaceView surfaceView = null;
    /**
     * Gate checked by stopDVBCAutoSearch; searchChannelCallback sets it true on search status 9,
     * 10 or 11, and startDVBCNitSearch sets it false.
     */
    private boolean isCanStopAutoSearch = false;
    /**
     * Static, so a flag set through one instance is reapplied by every instance in initDtv and in
     * each run overload.
     */
    private static int setTimeFlag = 0;
    /**
     * True from a run call taking a Source until release; onNitUpdateNotify forwards notices only
     * while it is true.
     */
    private boolean isNitUpdate = false;
    /**
     * Static and cleared in initDtv, so the library restore in either reset method runs at most
     * once after the most recent construction of any instance.
     */
    private static boolean hasRecoveryDTV = false;// This is a flag for
                                                  // factory reset

    public Dtv(Context context, String type) {
        initDtv(context, type);
    }

    /**
     * Builds every manager for the chosen standard. An unknown type leaves dtvTypeInt 0 and
     * dtvTypeString empty, and those values still reach the managers below. userStatus,
     * mServiceManager and mServiceEntity must exist before they are handed to DtvLocalEPG.
     */
    private void initDtv(Context context, String type) {
        mContext = context;
        // Each new instance re-arms the one-time factory restore for all instances.
        hasRecoveryDTV = false;
        if (type.equals(DTV_DVBC_STRING)) {
            dtvTypeInt = DTV_TYPE_DVBC;
            dtvTypeString = DTV_DVBC_STRING;
        } else if (type.equals(DTV_DTMB_STRING)) {
            dtvTypeInt = DTV_TYPE_DTMB;
            dtvTypeString = DTV_DTMB_STRING;
        }

        mServiceEntity = new ServiceEntity();
        mServiceManager = new ServiceManager(mContext, dtvTypeString);
        mServiceItem = new ServiceItem();
        mSystemConfig = new SystemConfig(mContext);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mChannelCounter = new ChannelCounter();
        userStatus = new UserStatusManager(mContext, dtvTypeString);
        tunerManager = new TunerManager(mContext);
        mSysconfigManager = new SysconfigManager(mContext, dtvTypeString);
        mDtvInfo = new DtvInfo(mContext);
        mChannelSearch = new ChannelSearch(mContext);
        mSearchParams = new ChannelSearch.SearchParams();
        // Search results for this ChannelSearch arrive in onSearchResult; run replaces this
        // instance later with a new one registered the same way.
        mChannelSearch.setOnSearchMsgListener(this);
        // The user status stored at construction is handed to DtvLocalEPG as is, including null
        // when nothing has been stored.
        UserStatusEntity entity = userStatus.get();
        mSystemConfig.setTimeUpdateFlag(setTimeFlag);
        // Starts at zero so a progress report sent before the first poll carries "0" values.
        signalParams = new DVBCApiParamsSignal("0", "0", "0");
        // This Timer has no task; startGetSignalParams cancels it and creates the one that polls.
        getStbStrengthTimer = new Timer();
        mDtvLocalEPG = new DtvLocalEPG(mContext, mServiceManager, userStatus, entity,
                mServiceEntity, dtvTypeString);
        DtvCaRegion.getInstance().initDtvCaRegion(context);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Sets the system time zone to Asia/Shanghai through AlarmManager on every construction.
        alarm.setTimeZone("Asia/Shanghai");
    }

    /**
     * start auto search.
     * 
     * @param listener auto search listener.
     * @return auto search start OK:true,auto search start Cancel:false
     */
    public Boolean startDVBCAutoSearch(OnDVBCAutoSearchListener listener) {
        SkyTVDebug.debug("startDVBCAutoSearch searchType = " + searchType);
        // Refuses while a search of either standard is running, returning false without touching
        // the listener.
        if (searchType == DtvSearchType.DTV_SEARCH_TYPE_INVALID) {
            if (subtManager != null) {
                subtManager.closeSubt();
            }
            // Stored before startSearch because every progress and end callback is dispatched
            // through this field by searchType.
            autoSearchDVBCListener = listener;
            SkyTVDebug.debug("<bjm>startAutoSearch dtvTypeInt = " + dtvTypeInt);
            mSearchParams.mAddData = dtvTypeInt;
            // DVB-C auto search uses code 4, while DTMB auto uses 2 and DTMB NIT uses 4;
            // ChannelSearch receives the code unchanged.
            mSearchParams.mSearchType = 4;
            searchType = DtvSearchType.DVBC_SEARCH_TYPE_AUTO;
            mChannelSearch.startSearch(mSearchParams);
            // resetCount also sets isSearch, which release relies on to stop this search.
            mChannelCounter.resetCount();
            // Auto and NIT searches clear every skip mark in the local EPG; both manual searches
            // leave them.
            delAllSkipChannel();
            // Restarts the once-a-second signal poll whose values every progress report carries.
            startGetSignalParams();
            autoSearchDVBCListener.onAutoSearchStart();
            return true;
        } else {
            SkyTVDebug.debug("startDVBCAutoSearch had started!!!");
            return false;
        }
    }

    /**
     * start auto search.
     * 
     * @param listener auto search listener.
     * @return auto search start OK:true,auto search start Cancel:false
     */
    public Boolean startDTMBAutoSearch(OnDTMBAutoSearchListener listener) {
        SkyTVDebug.debug("startDTMBAutoSearch searchType = " + searchType);
        if (searchType == DtvSearchType.DTV_SEARCH_TYPE_INVALID) {
            if (subtManager != null) {
                subtManager.closeSubt();
            }
            autoSearchDTMBListener = listener;
            SkyTVDebug.debug("<bjm>startAutoSearch dtvTypeInt = " + dtvTypeInt);
            mSearchParams.mAddData = dtvTypeInt;
            mSearchParams.mSearchType = 2;
            searchType = DtvSearchType.DTMB_SEARCH_TYPE_AUTO;
            mChannelSearch.startSearch(mSearchParams);
            mChannelCounter.resetCount();
            delAllSkipChannel();
            startGetSignalParams();
            autoSearchDTMBListener.onAutoSearchStart();
            return true;
        } else {
            SkyTVDebug.error("startDTMBAutoSearch had started!!!");
            return false;
        }
    }

    /**
     * stop auto search.
     * 
     * @param none
     * @return stop auto search start OK:true,stop auto search start Cancel:false
     */
    public Boolean stopDVBCAutoSearch() {
        SkyTVDebug.debug("<<<<<<<<<<<<>>>>>>>>>> isCanStopAutoSearch = " + isCanStopAutoSearch);
        // Returns false until searchChannelCallback has seen status 9, 10 or 11, even when a DVB-C
        // auto search is running.
        if (isCanStopAutoSearch == false) {
            return false;
        }
        if (searchType == DtvSearchType.DVBC_SEARCH_TYPE_AUTO) {
            SkyTVDebug.debug("start stopSearch currentTimeMillis:" + System.currentTimeMillis());
            // stopSearch(true) cancels the poll timer and plays the first EPG channel again before
            // the listener hears onAutoSearchEnd.
            stopSearch(true);
            SkyTVDebug.debug("end stopSearch currentTimeMillis:" + System.currentTimeMillis());
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
            autoSearchDVBCListener.onAutoSearchEnd();
            return true;
        }
        return false;
    }

    /**
     * stop auto search.
     * 
     * @param none
     * @return stop auto search start OK:true,stop auto search start Cancel:false
     */
    public Boolean stopDTMBAutoSearch() {
        // Acts only while a DTMB auto search runs and has no status gate; the order is stop, mark
        // idle, then notify.
        if (searchType == DtvSearchType.DTMB_SEARCH_TYPE_AUTO) {
            stopSearch(true);
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
            autoSearchDTMBListener.onAutoSearchEnd();
            return true;
        }
        return false;
    }

    /**
     * start manual search
     * 
     * @param listener manual search listener
     * @param startFrequency start frequency
     * @param endFrequency end frequency
     * @param rate symbol rate
     * @param mode polar or qam
     * @return manual search start OK:true,manual search start Cancel:false
     */
    public Boolean startDVBCManualSearch(OnDVBCManualSearchListener listener, int startFrequency,
            int endFrequency, int rate, int mode) {
        SkyTVDebug.debug("startDVBCManualSearch searchType = " + searchType);
        // Same one-search guard as the auto searches.
        if (searchType == DtvSearchType.DTV_SEARCH_TYPE_INVALID) {
            if (subtManager != null) {
                subtManager.closeSubt();
            }
            SkyTVDebug.debug("<zc test>startDVBCManualSearch dtvTypeInt = " + dtvTypeInt);
            manualSearchDVBCListener = listener;
            mSearchParams.mAddData = dtvTypeInt;
            mSearchParams.mSearchType = 1;
            // Frequencies arrive in MHz and are scaled to Hz, so 474 becomes 474000000; int
            // arithmetic wraps for inputs above 2147. The end frequency travels in
            // mFrequencySatId.
            mSearchParams.mFrequency = startFrequency * 1000000;
            mSearchParams.mFrequencySatId = endFrequency * 1000000;
            // Symbol rate arrives in thousands, so 6875 becomes 6875000; mode is passed to
            // mModePol unchanged.
            mSearchParams.mSymbRate = rate * 1000;
            mSearchParams.mModePol = mode;
            searchType = DtvSearchType.DVBC_SEARCH_TYPE_MUNUAL;
            mChannelSearch.startSearch(mSearchParams);
            mChannelCounter.resetCount();
            startGetSignalParams();
            manualSearchDVBCListener.onManualSearchStart();
            return true;
        } else {
            SkyTVDebug.error("startDVBCManualSearch had started!!!");
            return false;
        }
    }

    /**
     * start manual search
     * 
     * @param listener manual search listener
     * @param startFrequency start frequency
     * @param endFrequency end frequency
     * @param rate symbol rate
     * @param mode polar or qam
     * @return manual search start OK:true,manual search start Cancel:false
     */
    public Boolean startDTMBManualSearch(OnDTMBManualSearchListener listener, int startFrequency,
            int endFrequency, int rate, int mode) {
        SkyTVDebug.debug("startDTMBManualSearch searchType = " + searchType);
        if (searchType == DtvSearchType.DTV_SEARCH_TYPE_INVALID) {
            if (subtManager != null) {
                subtManager.closeSubt();
            }
            SkyTVDebug.debug("<bjm>startDTMBManualSearch ");
            manualSearchDTMBListener = listener;
            mSearchParams.mAddData = dtvTypeInt;
            // Uses the same code 1 as the DVB-C manual search, but puts the rate argument into
            // mModePol and sets no mSymbRate, so mSymbRate keeps whatever the current SearchParams
            // object holds.
            mSearchParams.mSearchType = 1;
            mSearchParams.mFrequency = startFrequency * 1000000;
            mSearchParams.mFrequencySatId = endFrequency * 1000000;
            mSearchParams.mModePol = rate;
            searchType = DtvSearchType.DTMB_SEARCH_TYPE_MUNUAL;
            mChannelSearch.startSearch(mSearchParams);
            mChannelCounter.resetCount();
            startGetSignalParams();
            manualSearchDTMBListener.onManualSearchStart();
            return true;
        } else {
            SkyTVDebug.error("startDTMBManualSearch had started!!!");
            return false;
        }
    }

    /**
     * stop manual search
     * 
     * @param none
     * @return manual search stop OK:true,manual search stop Cancel:false
     */
    public Boolean stopDVBCManualSearch() {
        // Acts only while a DVB-C manual search runs; stopSearch(true) plays the first channel
        // again before onManualSearchEnd.
        if (searchType == DtvSearchType.DVBC_SEARCH_TYPE_MUNUAL) {
            stopSearch(true);
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
            manualSearchDVBCListener.onManualSearchEnd();
            return true;
        }
        return false;
    }

    /**
     * stop manual search
     * 
     * @param none
     * @return manual search stop OK:true,manual search stop Cancel:false
     */
    public Boolean stopDTMBManualSearch() {
        // Acts only while a DTMB manual search runs, with the same stop, idle, notify order.
        if (searchType == DtvSearchType.DTMB_SEARCH_TYPE_MUNUAL) {
            stopSearch(true);
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
            manualSearchDTMBListener.onManualSearchEnd();
            return true;
        }
        return false;
    }

    /**
     * start NIT search
     * 
     * @param listener NIT search listener.
     * @return NIT search start OK:true,NIT search start Cancel:false
     */
    public Boolean startDVBCNitSearch(OnDVBCNitSearchListener listener) {
        SkyTVDebug.debug("startDVBCNitSearch searchType = " + searchType);
        if (searchType == DtvSearchType.DTV_SEARCH_TYPE_INVALID) {
            if (subtManager != null) {
                subtManager.closeSubt();
            }
            // Starting a DVB-C NIT search is the one place that closes the gate again that
            // stopDVBCAutoSearch checks.
            isCanStopAutoSearch = false;
            nitSearchDVBCListener = listener;
            mSearchParams.mAddData = dtvTypeInt;
            // DVB-C NIT uses code 2, the value DTMB auto also uses.
            mSearchParams.mSearchType = 2;
            searchType = DtvSearchType.DVBC_SEARCH_TYPE_NIT;
            mChannelSearch.startSearch(mSearchParams);
            mChannelCounter.resetCount();
            delAllSkipChannel();
            startGetSignalParams();
            nitSearchDVBCListener.onNitSearchStart();
            return true;
        } else {
            SkyTVDebug.error("startDVBCNitSearch had started!!!");
            return false;
        }
    }

    /**
     * start NIT search
     * 
     * @param listener NIT search listener.
     * @return NIT search start OK:true,NIT search start Cancel:false
     */
    public Boolean startDTMBNitSearch(OnDTMBNitSearchListener listener) {
        SkyTVDebug.debug("startDTMBNitSearch searchType = " + searchType);
        if (searchType == DtvSearchType.DTV_SEARCH_TYPE_INVALID) {
            if (subtManager != null) {
                subtManager.closeSubt();
            }
            nitSearchDTMBListener = listener;
            mSearchParams.mAddData = dtvTypeInt;
            mSearchParams.mSearchType = 4;
            searchType = DtvSearchType.DTMB_SEARCH_TYPE_NIT;
            mChannelSearch.startSearch(mSearchParams);
            mChannelCounter.resetCount();
            delAllSkipChannel();
            startGetSignalParams();
            nitSearchDTMBListener.onNitSearchStart();
            return true;
        } else {
            SkyTVDebug.error("startDTMBNitSearch had started!!!");
            return false;
        }
    }

    /**
     * stop NIT search
     * 
     * @param none
     * @return NIT search stop OK:true,NIT search stop Cancel:false
     */
    public Boolean stopDVBCNitSearch() {
        // Acts only while a DVB-C NIT search runs; the first channel is played again before
        // onNitSearchEnd.
        if (searchType == DtvSearchType.DVBC_SEARCH_TYPE_NIT) {
            stopSearch(true);
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
            nitSearchDVBCListener.onNitSearchEnd();
            return true;
        }
        return false;
    }

    /**
     * stop NIT search
     * 
     * @param none
     * @return NIT search stop OK:true,NIT search stop Cancel:false
     */
    public Boolean stopDTMBNitSearch() {
        // Acts only while a DTMB NIT search runs.
        if (searchType == DtvSearchType.DTMB_SEARCH_TYPE_NIT) {
            stopSearch(true);
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
            nitSearchDTMBListener.onNitSearchEnd();
            return true;
        }
        return false;
    }

    /**
     * get current channel
     */
    public Channel getCurrentChannel() {
        // Type 1 keeps getChIdFromPlatform from calling release when no user status exists; the
        // lookup may still save a corrected id.
        int id = getChIdFromPlatform(1);
        ServiceEntity en = null;
        // -2 is the one id not looked up in the service database; -1 from a missing user status is
        // looked up and normally finds nothing.
        if (id != -2) {
            en = mServiceManager.getByChid(id);
        }

        SkyTVDebug.debug("langlang en = " + en + " id = " + id);
        List<Channel> list = mDtvLocalEPG.getChannelList();

        Channel ch = null;
        // With no service record, falls back to the second EPG entry when there are two or more,
        // else the only entry, else a placeholder Channel "0" with an empty name. Example: with
        // five channels, list.get(1) is returned.
        if (en == null) {
            if (list == null || list.size() == 0) {
                ch = new Channel(String.valueOf(0), "");
            } else {
                if (list.size() > 1) {
                    ch = list.get(1);
                } else {
                    ch = list.get(0);
                }
            }
        } else {
            ch = new Channel(String.valueOf(id), en.name);
            if (list != null) {
                int isFindChannel = -1;
                // Returns the EPG entry whose id matches and whose type matches playerState, so a
                // TV id does not resolve to a radio entry with the same id. When playerState is
                // neither TV nor radio, no entry matches.
                for (int i = 0; i < list.size(); i++) {
                    if (playerState == DtvChannelType.DTV_CHANNEL_TYPE_TV) {
                        if (list.get(i).type == CHANNEL_TYPE.TV
                                && list.get(i).id.equals(String.valueOf(id))) {
                            isFindChannel = i;
                            ch = list.get(isFindChannel);
                            return ch;
                        }
                    } else if (playerState == DtvChannelType.DTV_CHANNEL_TYPE_RADIO) {
                        if (list.get(i).type == CHANNEL_TYPE.RADIO
                                && list.get(i).id.equals(String.valueOf(id))) {
                            isFindChannel = i;
                            ch = list.get(isFindChannel);
                            return ch;
                        }
                    }
                }
            }

            // Reached when the service exists but no EPG entry matched: the new Channel gets index
            // 1 and a source for this instance's standard, with every type other than DVB-C
            // treated as DTMB.
            ch.index = 1;
            if (dtvTypeInt == DTV_TYPE_DVBC) {
                ch.source = Source.DVBC();
            } else {
                ch.source = Source.DTMB();
            }
            SkyTVDebug.debug("langlang return chid = " + ch.id);
        }
        return ch;
    }

    /**
     * set display mode.
     */
    public boolean setDisplayMode(SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE displayMode) {
        // Display mode is fixed: the setter reports false without a change, the getter returns
        // 16:9, and getDisplayModes returns null.
        return false;
    }

    /**
     * get display mode
     */
    public SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        return SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TVSDK_DISPLAY_MODE_16_9;
    }

    public List<SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
        return null;
    }

    public SOURCE_SIGNAL_STATE signalState() {
        // Only tuner status 3 maps to PLAY; every other status reads as NOSIGNAL. Tuner 1 is used
        // here and in every signal read in this class.
        int state = TunerManager.getTunerStatus(1);
        if (state == 3) {
            return SOURCE_SIGNAL_STATE.PLAY;
        } else {
            return SOURCE_SIGNAL_STATE.NOSIGNAL;
        }
    }

    public String prepare() {
        return TVPLUGIN_RET_OK;
    }

    /**
     * Opens playback. It reuses the player kept after release by switching its TV system, or
     * creates one; re-sends the CA layout action; creates SubtManager if needed; attaches the
     * subtitle surface; then opens the channel chosen by getChIdFromPlatform(0). Returns "ERROR"
     * when no user status exists, after getChIdFromPlatform has already called release. source is
     * not read.
     */
    public String run(Source source, SurfaceView view) {
        SkyTVDebug.debug(dtvTypeString + "<bjm> run start mDtvLivePlayer = " + mDtvLivePlayer);

        if (null == mDtvLivePlayer) {
            mDtvLivePlayer = new IDtvLivePlayer(mContext, dtvTypeInt);
            SkyTVDebug.debug(dtvTypeString + "<bjm> run process mDtvLivePlayer = "
                    + mDtvLivePlayer);
        } else {
            mDtvLivePlayer.IDtvLivePlayerSwitchTvSystem(dtvTypeInt);
        }
        SkyTVDebug.debug(dtvTypeString + "<bjm> run end mDtvLivePlayer = " + mDtvLivePlayer);
        // Re-sends SET_LAYOUT to the stored CA listener on every run.
        setCaListener(caMessageListener, false);
        if (subtManager == null) {
            subtManager = new SubtManager();
        }
        if (view != null) {
            SkyTVDebug.debug("langlang <<<<<<< setSurfaceView !!!!");
            // Kept so run(Source, Channel) can attach subtitles to the same surface later;
            // exceptions from attaching are printed and playback continues.
            surfaceView = view;
            try {
                mDtvLivePlayer.setSubtSurface(view.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int chId = getChIdFromPlatform(0);
        SkyTVDebug.debug(dtvTypeString + "<bjm> chId " + chId);
        if (-1 == chId) {
            return "ERROR";
        }

        // open then startPlay; isOpen tells the other overloads the player is already open.
        if (-2 != chId) {
            // Open playService.
            mDtvLivePlayer.open(chId, null);
            mDtvLivePlayer.startPlay();
            isOpen = true;
        }
        // Replaces the ChannelSearch and SearchParams built in initDtv, dropping any values set in
        // the earlier SearchParams.
        mChannelSearch = new ChannelSearch(mContext);
        mSearchParams = new ChannelSearch.SearchParams();
        mChannelSearch.setOnSearchMsgListener(this);
        mSystemConfig.setTimeUpdateFlag(setTimeFlag);
        SkyTVDebug.debug(dtvTypeString + " langlang display done ");
        mSystemConfig.setOnNitUpdateNotifyListener(this);
        isNitUpdate = true;
        return TVPLUGIN_RET_OK;
    }

    /**
     * Chooses the channel id to play from the stored user status. It returns -1 with no status
     * manager or no stored entity, and type 0 then also calls release. It returns 0 when the EPG
     * list is empty; otherwise the stored TV or radio id if the list holds it, else the id of list
     * entry 1, or entry 0 when the list has one channel. The result is written back and saved
     * unless it is -2; playerState is set as a side effect.
     */
    private int getChIdFromPlatform(int type) {
        int chId = -1;
        if (this.userStatus != null) {
            UserStatusEntity entity = userStatus.get();
            if (entity == null) {
                SkyTVDebug.debug("getChIdFromPlatform entity null");
                if (type == 0) {
                    release();
                }
                return chId;
            } else {
                chId = 0;
                List<Channel> list = mDtvLocalEPG.getChannelList();
                SkyTVDebug.debug("langlang", "entity.svtype = " + entity.svtype);
                // svtype 2 reads the radio id and 1 the TV id; any other svtype leaves chId 0 and
                // playerState unchanged.
                if (entity.svtype == 2) { // radio
                    chId = entity.radio_chid;
                    playerState = DtvChannelType.DTV_CHANNEL_TYPE_RADIO;
                } else if (entity.svtype == 1) { // TV
                    chId = entity.tv_chid;
                    playerState = DtvChannelType.DTV_CHANNEL_TYPE_TV;
                }
                if (list == null || list.size() == 0) {
                    chId = 0;
                } else {
                    if (list.size() > 0) {
                        boolean isable = false;
                        for (int i = 0; i < list.size(); i++) {
                            // Ids are compared as integers, so an EPG id that is not an integer
                            // string throws NumberFormatException. Example: stored tv_chid 7 with
                            // list ids 3, 7 and 9 keeps 7.
                            if (chId == Integer.valueOf(list.get(i).id)) {
                                isable = true;
                                break;
                            }

                        }
                        // Example: stored id 12 missing from list ids 3, 7 and 9 becomes 7, the
                        // second entry, and is saved as tv_chid when svtype is 1.
                        if (!isable) {
                            int num = 0;
                            if (list.size() > 1) {
                                num = 1;
                            }

                            chId = Integer.valueOf(list.get(num).id);
                            if (entity.svtype == 2) {
                                entity.radio_chid = chId;
                            } else if (entity.svtype == 1) {
                                entity.tv_chid = chId;
                            }
                        }
                    }
                }
                SkyTVDebug.debug("langlang chId = " + chId);
                if (-2 != chId) {
                    userStatus.set(entity);
                }
            }
        }
        return chId;
    }

    /**
     * Plays a given channel in the same player, attaching subtitles to the surface kept by the
     * other overload. Returns "" without playing when audioManager is null. channel.id is parsed
     * as an integer throughout, so a non-numeric id throws NumberFormatException.
     */
    public String run(Source source, Channel channel) {
        SkyTVDebug.debug("langlang run channel = " + channel.id);
        if (null == mDtvLivePlayer) {
            mDtvLivePlayer = new IDtvLivePlayer(mContext, dtvTypeInt);
        } else {
            mDtvLivePlayer.IDtvLivePlayerSwitchTvSystem(dtvTypeInt);
        }
        setCaListener(caMessageListener, false);
        if (audioManager == null) {
            SkyTVDebug.debug("langlang audioManager==null");
            return "";
        } else {
            if (surfaceView != null) {
                SkyTVDebug.debug("langlang <<<<<<< setSurfaceView !!!!");
                try {
                    mDtvLivePlayer.setSubtSurface(surfaceView.getHolder());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<Channel> list = mDtvLocalEPG.getChannelList();
            if (list != null && list.size() > 0) {
                // The id is capped by the list size, and the caller's Channel is changed: with 10
                // channels, id "12" becomes "9".
                if (Integer.valueOf(channel.id) >= list.size()) {
                    channel.id = String.valueOf(list.size() - 1);
                }
            }

            // When run(Source, SurfaceView) has not opened the player, this call opens it on the
            // channel; isOpen stays false here, so each call of this overload opens again until
            // that run sets it.
            if (isOpen == false) {
                mDtvLivePlayer.open(Integer.valueOf(channel.id), null);
                mDtvLivePlayer.startPlay();
            }
            // doPlay runs on every call, after any open above.
            mDtvLivePlayer.doPlay(Integer.valueOf(channel.id));
            mSystemConfig.setTimeUpdateFlag(setTimeFlag);
            mChannelSearch = new ChannelSearch(mContext);
            mSearchParams = new ChannelSearch.SearchParams();
            mChannelSearch.setOnSearchMsgListener(this);

            // With a stored user status, svtype decides which id is saved and sets playerState.
            UserStatusEntity entity = userStatus.get();

            if (entity == null) {
                SkyTVDebug.debug("run entity null");
            } else if (entity.svtype == 1) {
                entity.tv_chid = Integer.valueOf(channel.id);
                playerState = DtvChannelType.DTV_CHANNEL_TYPE_TV;
            } else if (entity.svtype == 2) {
                entity.radio_chid = Integer.valueOf(channel.id);
                playerState = DtvChannelType.DTV_CHANNEL_TYPE_RADIO;
            }

            if (entity != null) {
                userStatus.set(entity);
            }
            curChannel = channel;
            mSystemConfig.setOnNitUpdateNotifyListener(this);
            isNitUpdate = true;
            return TVPLUGIN_RET_OK;
        }
    }

    /**
     * Plays a channel without surface or CA setup; stopSearch uses it to go back to the first
     * channel after a search. Unlike run(Source, Channel), it does not cap the id by the list size
     * or register for NIT notices, and it tells the local EPG which channel now plays.
     */
    public String run(Channel channel) {
        if (null == mDtvLivePlayer) {
            mDtvLivePlayer = new IDtvLivePlayer(mContext, dtvTypeInt);
        }
        SkyTVDebug.debug("langlang run channel = " + channel.id);
        int channelId = Integer.valueOf(channel.id);
        // Ids -1 and -2 are both replaced by "0"; other ids are played as given.
        if (-1 != channelId) {

            if (-2 == channelId) {
                channel.id = "0";
            }

        } else {
            channel.id = "0";
        }

        if (isOpen == false) {
            mDtvLivePlayer.open(Integer.valueOf(channel.id), null);
            mDtvLivePlayer.startPlay();
        }
        mDtvLivePlayer.doPlay(Integer.valueOf(channel.id));
        mSystemConfig.setTimeUpdateFlag(setTimeFlag);
        mChannelSearch = new ChannelSearch(mContext);
        mSearchParams = new ChannelSearch.SearchParams();
        mChannelSearch.setOnSearchMsgListener(this);

        UserStatusEntity entity = userStatus.get();
        mDtvLocalEPG.getChannelList();

        if (entity == null) {
            SkyTVDebug.debug("run entity null");
        } else if (entity.svtype == 1) {
            entity.tv_chid = Integer.valueOf(channel.id);
            playerState = DtvChannelType.DTV_CHANNEL_TYPE_TV;
        } else if (entity.svtype == 2) {
            entity.radio_chid = Integer.valueOf(channel.id);
            playerState = DtvChannelType.DTV_CHANNEL_TYPE_RADIO;
        }

        if (entity != null) {
            userStatus.set(entity);
        }
        curChannel = channel;
        // Tells the local EPG which channel is now playing, after the user status has been saved.
        mDtvLocalEPG.updateEpgFromPlatform(channel.id);
        return TVPLUGIN_RET_OK;
    }

    /**
     * stop play and exit.
     */
    public void release() {
        // Stops a running search without playing a channel again, stops the signal poll, tells the
        // CA listener to destroy its layout, closes subtitles, then stops and releases the player.
        // mDtvLivePlayer keeps its reference, so the next run switches its system instead of
        // building a new player. getChIdFromPlatform(0) also calls this when no user status
        // exists.
        SkyTVDebug.debug(dtvTypeString + "langlang start release ");

        if (mChannelSearch != null && isSearch == true) {
            stopSearch(false);
        }
        isRun = false;
        // Nulling the timer lets stopSearch skip its cancel; startGetSignalParams creates a new
        // timer for the next search.
        if (getStbStrengthTimer != null) {
            getStbStrengthTimer.cancel();
            getStbStrengthTimer = null;
        }

        if (caMessageListener != null) {
            caMessageListener.onCaUiAction(DTVDigitalActionType.SKY_TV_DVBC_CA_DESTROY_LAYOUT);
        }

        SkyTVDebug.debug(dtvTypeString + "langlang start release mDtvLivePlayer = "
                + mDtvLivePlayer);
        if (subtManager != null) {
            subtManager.closeSubt();
        }
        subtManager = null;
        if (mDtvLivePlayer != null) {
            mDtvLivePlayer.stopPlay();
            mDtvLivePlayer.release();
            SkyTVDebug.debug(dtvTypeString + "langlang start release mDtvLivePlayer.release(); ");
        }
        isOpen = false;
        isNitUpdate = false;
        SkyTVDebug.debug(dtvTypeString + "langlang end release mDtvLivePlayer=" + mDtvLivePlayer);
    }

    public SkyPluginParam setConfig(String key, SkyPluginParam value) throws SkyPluginException {
        return null;
    }

    public SkyPluginParam getConfig(String key, SkyPluginParam param) throws SkyPluginException {
        return null;
    }

    public String getName() {
        return dtvTypeString;
    }

    public int getVersion() {
        return 0;
    }

    /**
     * Running totals for one search; setChannelCount adds to them on each result and
     * searchChannelCallback reads them into progress reports.
     */
    private class ChannelCounter {
        public int tvCount = 0;
        public int radioCount = 0;
        public int otherCount = 0;

        public ChannelCounter() {
        }

        public ChannelCounter(int tvCount, int radioCount, int otherCount) {
            this.tvCount = tvCount;
            this.radioCount = radioCount;
            this.otherCount = otherCount;
        }

        public void updateCount(int addTv, int addRadio, int addOther) {
            tvCount += addTv;
            radioCount += addRadio;
            otherCount += addOther;
        }

        /**
         * Also marks a search as running through the outer isSearch, which stopSearch clears.
         */
        public void resetCount() {
            isSearch = true;
            otherCount = 0;
            radioCount = 0;
            tvCount = 0;
        }
    }

    /**
     * Adds the result's counts. Then, for each service id found in the database, it copies the id
     * and name into the shared mServiceItem and classifies the service by svtype: 1 TV, 2 radio,
     * anything else other. The last id found decides what is passed on. mServiceEntity takes each
     * lookup's value, including null, and getServiceEntity returns that value. The callback runs
     * even when the result carries no services.
     */
    private void processSearchResult(SearchResult searchResultData) {
        setChannelCount(searchResultData);
        TpItem mTp = searchResultData.mTpInfo;
        DtvChannelType channelType = DtvChannelType.DTV_CHANNEL_TYPE_TV;

        if ((searchResultData.mTvNum > 0 || searchResultData.mRadioNum > 0 || searchResultData.mOtherNum > 0)
                && searchResultData.mServiceIdArray != null) {
            for (int i = 0; i < searchResultData.mServiceIdArray.length; i++) {
                mServiceEntity = mServiceManager.getByChid(searchResultData.mServiceIdArray[i]);

                if (mServiceEntity != null) {
                    // The id is narrowed to short, so ids above 32767 wrap.
                    mServiceItem.mChanId = (short) searchResultData.mServiceIdArray[i];
                    mServiceItem.mName = new String(mServiceEntity.name);
                    if (mServiceEntity.svtype == 1) {
                        channelType = DtvChannelType.DTV_CHANNEL_TYPE_TV;
                    } else if (mServiceEntity.svtype == 2) {
                        channelType = DtvChannelType.DTV_CHANNEL_TYPE_RADIO;
                    } else {
                        channelType = DtvChannelType.DTV_CHANNEL_TYPE_OTHER;
                    }
                }
            }
        }
        searchChannelCallback(mServiceItem, channelType, mTp, searchResultData);
    }

    /**
     * Per-result numbers are added to the running totals: results reporting 3 and then 2 TV
     * services give tvCount 5.
     */
    private void setChannelCount(SearchResult data) {
        mChannelCounter.updateCount(data.mTvNum, data.mRadioNum, data.mOtherNum);
    }

    /**
     * Reports progress to the listener chosen by searchType and, at 100 percent, ends the search.
     */
    private void searchChannelCallback(ServiceItem serviceItem, DtvChannelType channelType,
            TpItem mTp, SearchResult searchResultData) {
        // search statuses after which an auto search may be stopped
        if (9 == searchResultData.mSearchStatus
                || 10 == searchResultData.mSearchStatus
                || 11 == searchResultData.mSearchStatus) {
            isCanStopAutoSearch = true;
        }
        // Values come from the shared object the poll timer writes on its own thread.
        DVBCApiParamsSignal params = signalParams;
        // DVB-C reports frequency in MHz and symbol rate in thousands: 474000000 and 6875000
        // become "474" and "6875". The DTMB record below takes the raw symbol rate.
        DVBCApiParamsSearchResult dvbcParams = new DVBCApiParamsSearchResult(
                String.valueOf(mTp.mFrequency / 1000000), String.valueOf(mTp.mSymbolRate / 1000),
                String.valueOf(mTp.mPolarQam), String.valueOf(searchResultData.mPercentage),
                params.signalStrength, params.signalQuality,
                String.valueOf(mChannelCounter.tvCount),
                String.valueOf(mChannelCounter.radioCount),
                String.valueOf(mChannelCounter.otherCount));

        DTMBApiParamsSearchResult dtmbParams = new DTMBApiParamsSearchResult(
                String.valueOf(mTp.mFrequency / 1000000), String.valueOf(mTp.mSymbolRate),
                String.valueOf(mTp.mPolarQam), String.valueOf(searchResultData.mPercentage),
                params.signalStrength, params.signalQuality,
                String.valueOf(mChannelCounter.tvCount),
                String.valueOf(mChannelCounter.radioCount),
                String.valueOf(mChannelCounter.otherCount));

        SkyTVDebug.debug("<bjm>searchChannelCallback searchType = " + searchType + ",count = "
                + String.valueOf(mChannelCounter.tvCount) + "radiao:"
                + String.valueOf(mChannelCounter.radioCount) + "other:"
                + String.valueOf(mChannelCounter.otherCount));

        SkyTVDebug.debug("<zc test>searchChannelCallback");

        // An idle searchType falls to default, so a result arriving after a stop reaches no
        // listener.
        switch (searchType) {
        case DVBC_SEARCH_TYPE_AUTO:
            autoSearchDVBCListener.onAutoSearchProcess(dvbcParams);
            break;
        case DVBC_SEARCH_TYPE_MUNUAL:
            manualSearchDVBCListener.onManualSearchProcess(dvbcParams);
            break;
        case DVBC_SEARCH_TYPE_NIT:
            nitSearchDVBCListener.onNitProcess(dvbcParams);
            break;
        case DTMB_SEARCH_TYPE_AUTO:
            autoSearchDTMBListener.onAutoSearchProcess(dtmbParams);
            break;
        case DTMB_SEARCH_TYPE_MUNUAL:
            manualSearchDTMBListener.onManualSearchProcess(dtmbParams);
            break;
        case DTMB_SEARCH_TYPE_NIT:
            nitSearchDTMBListener.onNitProcess(dtmbParams);
            break;
        default:
            break;
        }

        // At 100 percent the search is stopped after a 10 ms pause and the first channel plays
        // again. The end callback then fires, and only after that does searchType return to idle
        // so a new search can start.
        if (searchResultData.mPercentage >= 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mChannelSearch != null) {
                SkyTVDebug.debug("searchChannelCallback start stopSearch currentTimeMillis:"
                        + System.currentTimeMillis());
                stopSearch(true);
                SkyTVDebug.debug("searchChannelCallback end stopSearch currentTimeMillis:"
                        + System.currentTimeMillis());
            }
            switch (searchType) {
            case DVBC_SEARCH_TYPE_AUTO:
                SkyTVDebug.debug("searchChannelCallback start onAutoSearchEnd currentTimeMillis:"
                        + System.currentTimeMillis());
                autoSearchDVBCListener.onAutoSearchEnd();
                break;
            case DVBC_SEARCH_TYPE_MUNUAL:
                manualSearchDVBCListener.onManualSearchEnd();
                break;
            case DVBC_SEARCH_TYPE_NIT:
                nitSearchDVBCListener.onNitSearchEnd();
                break;
            case DTMB_SEARCH_TYPE_AUTO:
                autoSearchDTMBListener.onAutoSearchEnd();
                break;
            case DTMB_SEARCH_TYPE_MUNUAL:
                manualSearchDTMBListener.onManualSearchEnd();
                break;
            case DTMB_SEARCH_TYPE_NIT:
                nitSearchDTMBListener.onNitSearchEnd();
                break;
            default:
                break;
            }
            // Reset after the end switch so that switch still sees the finished search's type.
            searchType = DtvSearchType.DTV_SEARCH_TYPE_INVALID;
        }
    }

    /**
     * With isSwitch true, the first EPG channel is replayed through run(Channel). release() passes
     * false so that stopping does not start playback again. The poll timer is cancelled and set to
     * null, and startGetSignalParams makes a new one.
     */
    private void stopSearch(boolean isSwitch) {
        mChannelSearch.stopSearch(0);
        SkyTVDebug.debug("<bjm search testt>stopSearch getStbStrengthTimer ="
                + getStbStrengthTimer);
        if (getStbStrengthTimer != null) {
            try {
                SkyTVDebug.debug("<bjm search testt>stopSearch");
                getStbStrengthTimer.cancel();
                getStbStrengthTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // run(Channel) also recreates mChannelSearch and mSearchParams, so the ChannelSearch just
        // stopped is replaced.
        Channel firstChannel = mDtvLocalEPG.getFirstChannel();
        if (firstChannel != null && isSwitch == true) {
            run(firstChannel);
        }
        SkyTVDebug.debug("<bjm search testt>stopSearch end");
        isSearch = false;
    }

    /**
     * Runs on the Timer's own thread once a second during a search and reads quality, strength and
     * bit error rate from tuner 1. Negative quality or strength is raised to 0 before being stored
     * as strings; the error rate is stored as read.
     */
    private class GetStbStrengthTask extends TimerTask {
        @Override
        public void run() {

            int quality = tunerManager.getTunerSignalQuality(1);
            int strength = tunerManager.getTunerSignalStrength(1);
            float ber = tunerManager.getTunerSignalBert(1);
            if (quality < 0) {
                quality = 0;
            }
            if (strength < 0) {
                strength = 0;
            }
            SkyTVDebug.debug("<bjm search testt>run quality=" + quality + "strength=" + strength);
            // Same argument order as getSignalParams uses, so both writers fill the shared object
            // alike.
            signalParams.setParams(String.valueOf(quality), String.valueOf(strength),
                    String.valueOf(ber));
        }
    }

    /**
     * Restarts the poll for a new search. It cancels any existing timer, zeroes the shared values,
     * and schedules the task first after 1000 ms and then every 1000 ms. A new Timer is needed
     * because a cancelled one rejects tasks.
     */
    private void startGetSignalParams() {
        SkyTVDebug.debug("<bjm search testt>startGetSignalParams");
        if (getStbStrengthTimer != null) {

            try {
                getStbStrengthTimer.cancel();
            } catch (Exception e) {
                SkyTVDebug.debug("<bjm search testt>Exception");
                e.printStackTrace();
            }
        }
        signalParams.setParams("0", "0", "0");
        getStbStrengthTimer = new Timer();
        getStbStrengthTimer.schedule(new GetStbStrengthTask(), 1000, 1000);
    }

    /**
     * Called by ChannelSearch for each search result; counting, listener calls and, at 100
     * percent, the stop and channel replay all happen within this call.
     */
    public void onSearchResult(SearchResult data) {
        SkyTVDebug.debug("langlang onSearchResult = " + data);
        processSearchResult(data);
    }

    public Boolean processAutosearch() {
        return null;
    }

    public Boolean processManualsearch() {
        return null;
    }

    public Boolean processNitsearch() {
        return null;
    }

    /**
     * Reads the tuner directly on the caller's thread, without the negative-value floor the poll
     * task applies, and overwrites the same shared object that search reports read.
     */
    public DVBCApiParamsSignal getSignalParams() {
        if (signalParams == null) {
            signalParams = new DVBCApiParamsSignal("0", "0", "0");
        }

        int quality = tunerManager.getTunerSignalQuality(1);
        int strength = tunerManager.getTunerSignalStrength(1);
        float ber = tunerManager.getTunerSignalBert(1);

        signalParams.setParams(String.valueOf(quality), String.valueOf(strength),
                String.valueOf(ber));

        return signalParams;
    }

    public ServiceManager getServiceManager() {
        return mServiceManager;
    }

    public ServiceEntity getServiceEntity() {
        return mServiceEntity;
    }

    public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> location) {
        return DtvCaRegion.getInstance().getCaOperatorList(location);
    }

    public Boolean setCaRegion(int index) {
        return DtvCaRegion.getInstance().setCaRegion(index);
    }

    /**
     * A null listener is ignored and the previous one stays. With isClear false the listener also
     * receives SET_LAYOUT; every run overload passes the stored listener with false.
     */
    public void setCaListener(OnDtvCaMessageListener listener, boolean isClear) {

        if (listener == null) {
            SkyTVDebug.debug("langlang CaMessageListener is null");
        } else {
            caMessageListener = listener;
            if (isClear == false) {
                listener.onCaUiAction(DTVDigitalActionType.SKY_TV_DVBC_CA_SET_LAYOUT);
            }
        }
    }

    /**
     * CA type is read only for DVB-C; DTMB reports an empty string. The values go in as CA type,
     * STB id, software version, hardware version, user id, software type, loader version and
     * release time.
     */
    public DVBCApiParamsDtvInfo getDtvInfo() {
        String hardware_version = String.valueOf(mDtvInfo.getHWVersion());
        String caType = "";
        if (dtvTypeInt == DTV_TYPE_DVBC) {
            caType = mDtvInfo.GetDVBCCAType(-1);
        }
        String softwareType = mDtvInfo.getDtvVersionTypeInfo();
        String stbID = mDtvInfo.getSTBID();
        String userID = mDtvInfo.getUserId();
        String LDRType = mDtvInfo.getLoaderVersion();
        String softWareVersion = mDtvInfo.getSoftwareInfo();
        String releaseTime = mDtvInfo.getDtvReleaseTime();

        return new DVBCApiParamsDtvInfo(caType, stbID, softWareVersion, hardware_version, userID,
                softwareType, LDRType, releaseTime);
    }

    /**
     * Fields are parsed with Integer.valueOf, so a non-numeric field throws NumberFormatException
     * and leaves the fields before it written. Modulation is stored as ordinal plus 1, so ordinal
     * 2 becomes 3, and getDtvFrequency undoes this. Returns false only when mSysconfigManager is
     * null.
     */
    public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting frequency) {
        boolean isOK = false;
        if (mSysconfigManager != null) {
            mSysconfigManager.setNitTp(Integer.valueOf(frequency.mainFrequency));
            mSysconfigManager.setNitSymbolRate(Integer.valueOf(frequency.rate));
            mSysconfigManager.setNvodTp(Integer.valueOf(frequency.demandFrequency));
            mSysconfigManager.setLoaderTp(Integer.valueOf(frequency.loaderFrequency));
            mSysconfigManager.setNitQam((byte) (frequency.mode.ordinal() + 1));
            isOK = true;
        } else {
            SkyTVDebug.debug("mSysconfigManager == null,can't set dtv params!");
        }
        return isOK;
    }

    /**
     * The volume offset and the audio settings below are keyed by the current channel id from
     * getCurrentChannel, which reads and may rewrite the stored user status on each call.
     */
    public int getCurrentVolumeCompensation() {
        int chid = Integer.valueOf(getCurrentChannel().id);
        int val = mSystemConfig.getAudioVolOffset(chid);
        SkyTVDebug.debug("langlang val = " + val);
        return val;
    }

    public boolean setVolumeCompensation(int val) {
        int chid = Integer.valueOf(getCurrentChannel().id);
        mSystemConfig.setAudioVolOffset(chid, val);
        SkyTVDebug.debug("langlang num = " + chid + " val = " + val);
        return true;
    }

    /**
     * A fixed list in this order, the same on every call and for every channel.
     */
    public SoundType[] getSupportSoundTypes() {
        SoundType[] vect = { SoundType.DTV_SOUND_TYPE_RIGHT, SoundType.DTV_SOUND_TYPE_LEFT,
                SoundType.DTV_SOUND_TYPE_STEREO };
        return vect;
    }

    /**
     * Reads through ServiceManager.GetAudType. Values past the enum end become its last entry, and
     * 0 or below becomes index 2: a stored 0 returns SoundType.values()[2].
     */
    public SoundType getCurrentSoundType() {
        int chid = Integer.valueOf(getCurrentChannel().id);
        int index = mServiceManager.GetAudType(chid);
        SkyTVDebug.debug("langlang getCurrentSoundType index = " + index);
        if (index >= SoundType.values().length) {
            index = SoundType.values().length - 1;
        }
        if (index <= 0) {
            index = 2;
        }
        return SoundType.values()[index];
    }

    /**
     * Stores the enum ordinal as the channel's audio channel mode in SystemConfig, not in the
     * ServiceManager store the getter reads.
     */
    public boolean setSoundType(SoundType soundType) {
        SkyTVDebug.debug("langlang setSoundType type = " + soundType.toString());
        int chid = Integer.valueOf(getCurrentChannel().id);
        mSystemConfig.setAudioChannelMode(chid, soundType.ordinal());
        return true;

    }

    /**
     * Lists the first num SoundTrace values paired with their index, where num is the channel's
     * track count with 0 raised to 1 and capped at the enum size; a count of 0 yields one entry
     * with index 0.
     */
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
        int chid = Integer.valueOf(getCurrentChannel().id);
        SkyTVDebug.debug("!@# getSupportSoundTrack chid = " + chid);
        int num = mSystemConfig.getAudioTrackNum(chid);
        SkyTVDebug.debug("!@# |langlang| SupportSoundTrack num = " + num);
        if (num == 0) {
            num = 1;
        }
        if (num > SoundTrace.values().length) {
            num = SoundTrace.values().length;
        }
        List<DVBCApiParamsDtvSoundTrack> tracklist = new ArrayList<DVBCApiParamsDtvSoundTrack>();
        for (int i = 0; i < num; i++) {
            SoundTrace temp = SoundTrace.values()[i];
            tracklist.add(new DVBCApiParamsDtvSoundTrack(i, temp));
        }
        return tracklist;
    }

    /**
     * A stored index past the end clamps to the last value and a negative one to the first.
     */
    public SoundTrace getCurrentSoundTrace() {
        int chid = Integer.valueOf(getCurrentChannel().id);
        int index = mSystemConfig.getAudioTrack(chid);
        SkyTVDebug.debug("!@# getCurrentSoundTrace index = " + index);
        if (index >= SoundTrace.values().length) {
            index = SoundTrace.values().length - 1;
        }
        if (index < 0) {
            index = 0;
        }
        SoundTrace soundTrace = SoundTrace.values()[index];
        return soundTrace;
    }

    /**
     * Stores the enum ordinal as the channel's audio track, the value getCurrentSoundTrace reads
     * back.
     */
    public boolean setSoundTrace(SoundTrace soundTrace) {
        SkyTVDebug.debug("setSoundTrace type = " + soundTrace.toString());
        int chid = Integer.valueOf(getCurrentChannel().id);
        int value = soundTrace.ordinal();
        mSystemConfig.setAudioTrack(chid, value);
        return true;
    }

    public DtvLocalEPG getDtvLocalEPG() {
        SkyTVDebug.debug("<bjm>getDtvLocalEPG = " + mDtvLocalEPG);
        return mDtvLocalEPG;
    }

    /**
     * Each getter fills element 0 of a one-element array. The stored modulation byte minus 1 gives
     * the enum index, so 3 becomes 2; 0 stays 0, and values past the enum clamp to the last.
     * Values are passed as main, demand and loader frequency, then rate and modulation.
     */
    public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
        int[] nit = new int[1];
        int[] nvod = new int[1];
        int[] loader = new int[1];
        int[] rate = new int[1];
        byte[] mode = new byte[1];

        mSysconfigManager.getNitTp(nit);
        mSysconfigManager.getNvodTp(nvod);
        mSysconfigManager.getNitSymbolRate(rate);
        mSysconfigManager.getLoaderTp(loader);
        mSysconfigManager.getNitQam(mode);

        int index = mode[0];
        if (index > 0) {
            index--;
        }

        if (index >= ModulationMode.values().length) {
            index = ModulationMode.values().length - 1;
        }

        DVBCApiParamsDtvFrequencySetting param = new DVBCApiParamsDtvFrequencySetting(
                Integer.toString(nit[0]), Integer.toString(nvod[0]), Integer.toString(loader[0]),
                Integer.toString(rate[0]), ModulationMode.values()[index]);
        return param;
    }

    /**
     * The stored byte is used directly as an ordinal; when the read fails the type stays BLANK.
     * setSwitchChannelType stores the ordinal, so the two round-trip.
     */
    public SwitchChannelType getSwitchChannelType() {
        byte[] temp = new byte[1];
        SwitchChannelType type = SwitchChannelType.DTV_CHANGE_TYPE_BLANK;
        if (mSysconfigManager.getChannelChangeType(temp)) {
            type = SwitchChannelType.values()[temp[0]];
        }
        SkyTVDebug.debug("getSwitchChannelType temp = " + temp[0] + " type = " + type.toString());
        return type;
    }

    public boolean setSwitchChannelType(SwitchChannelType type) {
        byte temp = (byte) type.ordinal();
        SkyTVDebug.debug("|langlang| setSwitchChannelType " + type.toString());
        return mSysconfigManager.setChannelChangeType(temp);

    }

    /**
     * Returns empty strings in all twelve fields when no service exists for the resolved id.
     * Otherwise the service is looked up again by getCurrentChannel's id and its transponder by
     * tpid; frequency appears in MHz and symbol rate in thousands. The channel id field holds the
     * Channel index, not its service id.
     */
    public DVBCApiParamsDtvChannelInfo getDvbcChannelInfo() {
        int id = getChIdFromPlatform(1);
        ServiceEntity en = null;
        if (-2 != id) {
            en = mServiceManager.getByChid(id);
        }

        DVBCApiParamsDtvChannelInfo info = null;
        if (en == null) {
            info = new DVBCApiParamsDtvChannelInfo("", "", "", "", "", "", "", "", "", "", "", "");
        } else {
            ServiceEntity serentity = mServiceManager.getByChid(Integer.valueOf(getCurrentChannel().id));
            TpManager manager = new TpManager(mContext, dtvTypeString);
            TpEntity tpEntity = manager.getById(serentity.tpid);

            String channelId = String.valueOf("" + getCurrentChannel().index);
            String channelName = getCurrentChannel().name;
            String channelType = getCurrentSoundType().toString();

            String TSID = "" + tpEntity.tsid;
            String SERVICEID = "" + serentity.svid;
            String PCR = "" + serentity.pcr_pid;
            String VPID = "" + serentity.video_pid;
            // Only the first audio PID is reported.
            String APID = "" + serentity.audio_pid[0];

            String freq = "" + tpEntity.freq / 1000000;
            String rate = "" + tpEntity.symbol_rate / 1000;
            String model;
            // polar_qam holds modulation ordinal plus 1, so 3 shows values()[2]; 0 or less shows
            // QAM_64.
            if ((tpEntity.polar_qam - 1) >= 0) {
                model = ModulationMode.values()[tpEntity.polar_qam - 1].toString();
            } else {
                model = ModulationMode.QAM_64.toString();
            }
            String audStreamType = getAudioStreamType().toString();

            info = new DVBCApiParamsDtvChannelInfo(channelId, channelName, channelType, TSID,
                    SERVICEID, PCR, VPID, APID, freq, rate, model, audStreamType);
        }
        return info;
    }

    /**
     * Uses the same derivation as getDvbcChannelInfo, with empty strings in all ten fields when no
     * service exists, and builds the DTMB record.
     */
    public DTMBApiParamsDtvChannelInfo getDtmbChannelInfo() {
        int id = getChIdFromPlatform(1);
        ServiceEntity en = null;
        if (-2 != id) {
            en = mServiceManager.getByChid(id);
        }

        DTMBApiParamsDtvChannelInfo info = null;
        if (en == null) {
            info = new DTMBApiParamsDtvChannelInfo("", "", "", "", "", "", "", "", "", "");
        } else {
            ServiceEntity serentity = mServiceManager.getByChid(Integer.valueOf(getCurrentChannel().id));
            TpManager manager = new TpManager(mContext, dtvTypeString);
            TpEntity tpEntity = manager.getById(serentity.tpid);

            String channelId = String.valueOf("" + getCurrentChannel().index);
            String channelName = getCurrentChannel().name;
            String channelType = getCurrentSoundType().toString();

            String TSID = "" + tpEntity.tsid;
            String SERVICEID = "" + serentity.svid;
            String PCR = "" + serentity.pcr_pid;
            String VPID = "" + serentity.video_pid;
            String APID = "" + serentity.audio_pid[0];

            String freq = "" + tpEntity.freq / 1000000;
            String rate = "" + tpEntity.symbol_rate / 1000;
            String model;
            if ((tpEntity.polar_qam - 1) >= 0) {
                model = ModulationMode.values()[tpEntity.polar_qam - 1].toString();
            } else {
                model = ModulationMode.QAM_64.toString();
            }
            String audStreamType = getAudioStreamType().toString();

            info = new DTMBApiParamsDtvChannelInfo(channelId, channelName, channelType, TSID,
                    SERVICEID, PCR, VPID, APID, freq, audStreamType);
        }
        return info;
    }

    /**
     * Changes only the in-memory type; getChIdFromPlatform and the run overloads overwrite it from
     * the stored svtype.
     */
    public boolean setDtvPlayeSate(DtvChannelType type) {
        playerState = type;
        return true;
    }

    public DtvChannelType getDtvPlayeSate() {
        return playerState;
    }

    /**
     * The library restore runs only on the first call after construction, guarded by the static
     * flag it shares with the other reset method; later calls only refresh the local EPG and clear
     * skip marks. On an exception it returns false without the EPG refresh, and the flag stays
     * set.
     */
    public boolean resetToFactoryMode() {
        SkyTVDebug.debug("DTV resetToFactoryMode hasRecoveryDTV:" + hasRecoveryDTV);
        if (!hasRecoveryDTV) {
            hasRecoveryDTV = true;
            try {
                mSystemConfig.restoreFactorySetting(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        mDtvLocalEPG.update(new String[] { "onresetToFactoryMode" });
        mDtvLocalEPG.delAllSkipChannel();
        return true;
    }

    /**
     * Same once-only guard, calling recovery2FactoryMode; the shared flag means that after either
     * reset has run once, neither library restore runs again until an instance is constructed.
     */
    public boolean resetToFactoryModeRestorePreSetChannel() {
        SkyTVDebug
                .debug("DTV resetToFactoryModeRestorePreSetChannel hasRecoveryDTV:" + hasRecoveryDTV);
        if (!hasRecoveryDTV) {
            hasRecoveryDTV = true;
            try {
                mSystemConfig.recovery2FactoryMode();
            } catch (Exception e) {
                SkyTVDebug.debug("DTV resetToFactoryModeRestorePreSetChannel Exception");
                e.printStackTrace();
                return false;
            }
        }
        mDtvLocalEPG.update(new String[] { "onresetToFactoryModeRestorePreSetChannel" });
        mDtvLocalEPG.delAllSkipChannel();
        return true;
    }

    /**
     * Stores the flag in the static field first, so instances built later and later run calls
     * apply it; returns -1 when no SystemConfig exists, otherwise SystemConfig's result.
     */
    public int setTimeUpdateFlag(int flag) {
        setTimeFlag = flag;
        SkyTVDebug.debug("<bjm test epg>setTimeUpdateFlag = " + setTimeFlag);
        return mSystemConfig == null ? -1 : mSystemConfig.setTimeUpdateFlag(flag);
    }

    /**
     * do clear video
     */
    public void DoClearVideo() {
        if (mSystemConfig != null) {
            mSystemConfig.DoClearVideo();
        }
    }

    /**
     * force switch to channelid when channelid = -1 will switch to the last channelid else switch
     * to the channelid
     */
    public void forceSwitchChannel(int channelid) {
        // A non-negative id first saves the current channel's id, then switches with
        // switchPlayService; -1 plays the saved id again with doPlay when one exists. Example: on
        // channel 3, forceSwitchChannel(5) saves 3 and switches to 5, then forceSwitchChannel(-1)
        // plays 3. Other negative ids only update the saved id.
        int requestedChannelId = channelid;
        if (channelid == -1) {
            channelid = mLastChannelNum;
        } else {
            mLastChannelNum = Integer.valueOf(getCurrentChannel().id);
        }
        SkyTVDebug.debug("!@# forceSwitchChannel = " + channelid);
        if (mDtvLivePlayer == null) {
            SkyTVDebug.debug("mDtvLivePlayer = null !!!");
        } else {
            if (requestedChannelId == -1 && mLastChannelNum > -1) {
                mDtvLivePlayer.doPlay(mLastChannelNum);
            } else if (channelid > -1 && mDtvLivePlayer != null) {
                mDtvLivePlayer.switchPlayService(channelid);
            }
        }
    }

    /**
     * Skip marks are kept by DtvLocalEPG; these three methods pass straight through.
     */
    public boolean setSkipChannel(Channel channel, boolean isSkipChannel) {
        return mDtvLocalEPG.setSkipChannel(channel, isSkipChannel);
    }

    public boolean getSkipChannel(Channel channel) {
        return mDtvLocalEPG.getSkipChannel(channel);
    }

    public boolean delAllSkipChannel() {
        return mDtvLocalEPG.delAllSkipChannel();
    }

    /**
     * Forwards only between a run call taking a Source and release, and only when a CA listener
     * exists; msg is not read.
     */
    public void onNitUpdateNotify(Message msg) {
        SkyTVDebug.debug("langlang isNitUpdate = " + isNitUpdate);
        if (isNitUpdate == true && caMessageListener != null) {
            caMessageListener.onNitUpdateNotify();
        }
    }

    public void systemReboot() {
        SkyTVDebug.debug("langlang DTV systemReboot!!!");
        if (mSystemConfig != null) {
            mSystemConfig.systemReboot();
        }
    }

    /**
     * Maps each trimmed language code reported by subtManager to the enum by its position in
     * dtvSubtList and skips unknown codes, keeping the library's order. subtManager must exist,
     * which run(Source, SurfaceView) creates and release clears.
     */
    public List<DtvSubTitle> getSubTitlesType() {
        List<DtvSubTitle> listSubt = new ArrayList<DtvSubTitle>();
        String[] subt = subtManager.getSupportLanguages();
        if (subt != null) {
            for (int i = 0; i < subt.length; i++) {
                SkyTVDebug.debug("langlang SubTitle = " + subt[i]);
                if (subt[i].trim().equals(dtvSubtList[0])) {
                    listSubt.add(DtvSubTitle.DTV_SUBTITLE_CLOSE_SUBTITLE);
                } else if (subt[i].trim().equals(dtvSubtList[1])) {
                    listSubt.add(DtvSubTitle.DTV_SUBTITLE_CHANESE_SIMPLIFIED);
                } else if (subt[i].trim().equals(dtvSubtList[2])) {
                    listSubt.add(DtvSubTitle.DTV_SUBTITLE_CHANESE_TRADITIONAL);
                } else if (subt[i].trim().equals(dtvSubtList[3])) {
                    listSubt.add(DtvSubTitle.DTV_SUBTITLE_ENGLISH);
                }
            }
        }

        return listSubt;
    }

    /**
     * A stored byte outside 0 to 3 falls back to closed subtitles.
     */
    public DtvSubTitle getCurSubTitleType() {
        byte[] curSubt = new byte[1];
        mSysconfigManager.getSubtLangSet(curSubt);
        int index = curSubt[0];
        SkyTVDebug.debug("langlang getCurSubTitle index = " + index);
        if (curSubt[0] < 0 || curSubt[0] > 3) {
            index = 0;
        }
        DtvSubTitle value = DtvSubTitle.DTV_SUBTITLE_CLOSE_SUBTITLE;
        if (index == 1) {
            value = DtvSubTitle.DTV_SUBTITLE_CHANESE_SIMPLIFIED;
        } else if (index == 2) {
            value = DtvSubTitle.DTV_SUBTITLE_CHANESE_TRADITIONAL;
        } else if (index == 3) {
            value = DtvSubTitle.DTV_SUBTITLE_ENGLISH;
        }
        return value;
    }

    /**
     * Restarts subtitles with the chosen code, e.g. traditional Chinese gives index 2 and "CHI",
     * then saves the index for getCurSubTitleType. subtManager must have been created by
     * run(Source, SurfaceView).
     */
    public boolean setSubTitleType(DtvSubTitle type) {
        byte setSubt = 0;
        SkyTVDebug.debug("langlang setSubTitleType " + type.toString());
        switch (type) {
        case DTV_SUBTITLE_CLOSE_SUBTITLE:
            setSubt = 0;
            break;
        case DTV_SUBTITLE_CHANESE_SIMPLIFIED:
            setSubt = 1;
            break;
        case DTV_SUBTITLE_CHANESE_TRADITIONAL:
            setSubt = 2;
            break;
        case DTV_SUBTITLE_ENGLISH:
            setSubt = 3;
            break;
        }
        subtManager.closeSubt();
        subtManager.startSubt(dtvSubtList[setSubt]);
        mSysconfigManager.setSubtLangSet(setSubt);
        return true;
    }

    /**
     * Passes the holder to the player; before the first run there is no player and the call only
     * logs.
     */
    public void setSubtSurface(SurfaceHolder holder) {
        if (mDtvLivePlayer != null) {
            mDtvLivePlayer.setSubtSurface(holder);
        } else {
            SkyTVDebug.debug("langlang setSubtSurface failure !!! ");
        }
    }

    /**
     * A value of 0, below 0 or past the enum end keeps the MPEG default; other values index the
     * enum directly.
     */
    public DTVAudStreamType getAudioStreamType() {
        DTVAudStreamType type = DTVAudStreamType.AV_AUD_STREAM_TYPE_MPEG;
        int value = mSystemConfig.getAudioStreamType();
        SkyTVDebug.debug("langlang AudioStreamType value = " + value);
        if (value > 0 && value < DTVAudStreamType.values().length) {
            type = DTVAudStreamType.values()[value];
        }
        return type;
    }

}
