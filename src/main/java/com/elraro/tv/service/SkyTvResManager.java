/*
 * Holds resource keys and event codes for the TV service, and forwards bitmap, text and
 * language-change requests to one pluggable ISkyTvResManager implementation. The single instance
 * comes from getInstance. An implementation is installed with setImplement, or with init, which
 * also initializes it with a context. Until one is installed, each forwarding method logs an error
 * and returns null or does nothing.
 */
package com.elraro.tv.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.elraro.tv.utils.SkyTVDebug;

public class SkyTvResManager {

    /**
     * Keys passed to getText; the text for each key comes from the installed implementation.
     */
    public enum TvText {
        YES,
        NO,
        HAVE_ALREADY_ORDER,
        ORDER_SUCCESSFULLY,
        ORDER_CANCEL,
        TIMECONFLICT_PART1,
        TIMECONFLICT_PART2,
        NETWORK_ERROR,
        INITIALIZING,
        LOOKBACK_NOT_SUPPORT,
        TIMESHIFT_NOT_SUPPORT,
        SIGNAL_QUALITY,
        SEARCH_PROGRESS,
        TVSERVICE_CMD_AUTO_SEARCH,
        TVSERVICE_CMD_MANUAL_SEARCH,
        TVSERVICE_CMD_FREQUENCY_SET,
        CA_NO_CARD,
        CA_PROGRAM_INVALID,
        BUFFERING,
        PLEASE_SEARCH,
        UPDATE_SCAN,
        DOWNLAOAD_EPGDB,
        PHASE,
        FREQUENCY,
        VERTICAL_LOCATION,
        HORIZONTAL_LOCATION,
        VOLUME_COMPENSATE,
        AUTO_ADJUST_SUCCESS,
        AUTO_ADJUST_FAILURE,
        START_AUTO_ADJUST,
        ATV,
        DTV,
        YUV,
        IPLIVE,
        AV1,
        AV2,
        PC,
        HDMI1,
        HDMI2,
        HDMI3,
        NO_SIGNAL,
        TV_WILL,
        AFTER_CLOSE,
        ENTER_SEARCH,
        AUTO_GET_EPG,
        PLEASE_CONNECT_NETWORK,
        LOADING,
    }

    /**
     * Keys passed to getBitmap; each name ending in _1080 sits beside a base key of the same name.
     */
    public enum TvImage {
        TIMESHIFT_LOGO,
        DTV_EPG,
        DTV_EPG_1080,
        TV_NUMBER,
        DTV_EPG_DOT,
        DTV_EPG_DOT_1080,
        NOSIGNAL_LEFT,
        NOSIGNAL_CENTER,
        NOSIGNAL_RIGHT,
        NOSIGNAL_LEFT_1080,
        NOSIGNAL_CENTER_1080,
        NOSIGNAL_RIGHT_1080,
    }

    public enum IPLiveState {
        NO_NETWORK,
        NO_EPG,
    }

    public enum TvType {
        ATV,
        DTV,
        DTVAPK,
        DTVDTMB,
        DTVDTMBAPK,
        IPLIVE,
        AV1,
        AV2,
        YUV,
        HDMI1,
        HDMI2,
        HDMI3,
        PC,
        IPDEMO,
        LOOKBACK,
        TIMESHIFT,
        IPTV
    }

    public enum DtvState {
        SRT,
        APK,
    }

    public enum TvList {
        CHANNEL,
        CATEGORY,
        RELATION,
        LOOKBACK_PROGRAMME,
    }

    /**
     * Its values share names with the TvText entries PHASE through VOLUME_COMPENSATE, but they are
     * a separate type and cannot be passed to getText.
     */
    public enum RangeType {
        PHASE,
        FREQUENCY,
        VERTICAL_LOCATION,
        HORIZONTAL_LOCATION,
        VOLUME_COMPENSATE,
    }

    /**
     * Passed to onLangChange; the constants are lower case, so name() yields english or chinese.
     */
    public enum TvLang {
        english,
        chinese,
    }

    /**
     * Supplies the TV resources (bitmaps and texts) used by this manager.
     */
    public interface ISkyTvResManager {
        /**
         * init
         */
        void init(Context context);

        /**
         * get a bitmap from a resmanager.
         */
        Bitmap getBitmap(TvImage image);

        /**
         * get a string from a resmanager.
         */
        String getText(TvText text);

        /**
         * language change notify.
         *
         * @param lang
         */
        void onLangChange(TvLang lang);
    }

    /**
     * Consecutive int codes 0 through 20, one per name, with no two names sharing a value.
     */
    public static final int CREATE_TV 				= 0;
    public static final int SWITCH_CHANNEL_DONE 	= 1;
    public static final int SWITCH_SOURCE_DONE		= 2;
    public static final int CLEAR_CHANNEL_TIMER		= 3;
    public static final int INIT_TV_UI              = 4;
    public static final int ON_SEARCH_END           = 5;
    public static final int SHOW_TV_TEXT            = 6;
    public static final int SKY_KEY_POWER           = 7;
    public static final int CHECK_NO_SIGNAL         = 8;
    public static final int SCREEN_DISPLAY          = 9;
    public static final int ON_DTMB_SEARCH_END      = 10;
    public static final int STARTUP_VIEW_PLAY       = 11;
    public static final int STARTUP_VIEW_SHUTDOWN   = 12;
    public static final int SHOW_RESOLUTION         = 13;
    public static final int NOSIGNAL_STATE_OPEN     = 14;
    public static final int NOSIGNAL_STATE_CLOSE    = 15;
    public static final int SHOW_CHANNEL_INFO       = 16;
    public static final int HIDE_CHANNEL_INFO       = 17;
    public static final int EPG_CHANNEL_INFO        = 18;
    public static final int ON_DTV_SEARCH_END       = 19;
    public static final int ON_BOX_AUTOSEARCH_END   = 20;

    private static SkyTvResManager instance 		= null;

    /**
     * The one delegate for all lookups; null until setImplement or init installs one, and init
     * with null clears it again.
     */
    private ISkyTvResManager implement 				= null;

    public static SkyTvResManager getInstance() {
        if (instance == null) {
            instance = new SkyTvResManager();
        }

        return instance;
    }

    private SkyTvResManager() {

    }

    /**
     * Stores the implementation without calling its init; use init when the implementation needs
     * the context first.
     */
    public void setImplement(ISkyTvResManager impl) {
        implement = impl;
    }

    /**
     * Replaces any earlier implementation even when impl is null; in that case it logs an error
     * instead of calling init.
     */
    public void init(ISkyTvResManager impl, Context context) {
        implement = impl;
        if (null == implement) {
            SkyTVDebug.error("Do you forget to set a tvresourcemanager implements??");
        } else {
            implement.init(context);
        }
    }

    /**
     * Returns null with an error log when no implementation is set, otherwise whatever the
     * implementation returns, so callers must still handle null.
     */
    public Bitmap getBitmap(TvImage image) {
        Bitmap returnBitmap = null;

        if (null == implement) {
            SkyTVDebug.error("Do you forget to set a tvresourcemanager implements??");
            return returnBitmap;
        } else {
            return implement.getBitmap(image);
        }
    }

    /**
     * Same fallback as getBitmap: null and an error log when no implementation is installed.
     */
    public String getText(TvText text) {
        String returnString = null;
        
        if (null == implement) {
            SkyTVDebug.error("Do you forget to set a tvresourcemanager implements??");
            return returnString;
        } else {
            return implement.getText(text);
        }

    }

    /**
     * Forwards the change only when an implementation is installed; otherwise an error is logged
     * and the change is dropped.
     */
    public void onLangChange(TvLang lang) {
        if (null == implement) {
            SkyTVDebug.error("Do you forget to set a tvresourcemanager implements??");
        } else {
            implement.onLangChange(lang);
        }
    }
}
