/*
 * Gives the TV command handler one shared helper for source display names, volume steps, channel
 * stepping and the system clock. A source's display name comes from addon text first, then the
 * name of the source's plugin, then a localized resource string with a one-based index added.
 * Volume and clock changes are written as named settings through TCSystemService, using the
 * listener stored by init, so init should run before changeVolume or setSysTime. The channel
 * methods read the current source's EPG channel list and the current channel from SkyTvController.
 * They step with wraparound to the next channel that has the same type and is not marked skip,
 * then either switch to it or return it.
 */
package com.elraro.tv.service.cmdhandler;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.tv.R;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.LogicTextAddon;
import com.elraro.tv.utils.SkyTVDebug;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static Utils instance = null;
    /**
     * Passed to each TCSystemService.getInstance call, and stays null until init runs.
     */
    private SkyApplication.SkyCmdConnectorListener listener = null;
    private Context mContext = null;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Overwrites both fields on each call, so the setting methods use the listener from the most
     * recent call.
     */
    public void init(SkyApplication.SkyCmdConnectorListener listener, Context context) {
        this.listener = listener;
        this.mContext = context;
    }

    /**
     * Changes the given Source in place and returns that same object. The name is taken from addon
     * text first, then the plugin's display name, then a resource string. Example: an HDMI source
     * with index 0, no addon text and no plugin name gets the SOURCE_HDMI string followed by 1.
     */
    public Source refreshSourceDisplayName(Source source) {
        String name = loadNameFromAddon(source);
        if (name != null) {
            source.setDisplayName(name);
        } else {
            TvPlugin plugin = SkyTvController.getInstance().getTvPluginBySource(source);
            if (plugin != null && plugin.getDisplayName() != null) {
                name = plugin.getDisplayName();
                source.setDisplayName(name);
            } else {
                Source.SOURCE_NAME_ENUM nameenum = source.getSourceNameEnum();
                if (nameenum != null) {
                    switch (nameenum) {
                        case DVBC:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_DVBC);
                            break;
                        case DTMB:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_DTMB);
                            break;
                        case ATV:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_ATV);
                            break;

                        case AV:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_AV);
                            break;
                        case HDMI:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_HDMI);
                            break;
                        case REMEMBER:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_REMEMBER);
                            break;
                        case VOD:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_VOD);
                            break;
                        case VGA:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_VGA);
                            break;
                        case YUV:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_YUV);
                            break;
                        case IPLIVE:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_IPLIVE);
                            break;
                        default:
                            name = SkyContext.context.getResources().getString(
                                    R.string.SOURCE_DEFAULT);
                            break;
                    }
                }

                // The index is zero-based, so the shown number is index + 1. An index of -1 adds
                // no number.
                if (source.index != -1) {
                    name = name + (source.index + 1);
                }
                source.setDisplayName(name);
            }
        }

        SkyTVDebug.debug("refreshSourceDisplayName", "source.enum:" + source.getSourceNameEnum()
                + " name:" + name);
        return source;

    }

    /**
     * Returns a new list holding the same Source objects, in input order, each one updated in
     * place.
     */
    public List<Source> refreshSourceDisplayName(List<Source> sourceList) {
        List<Source> ret = new ArrayList<Source>();
        for (Source source : sourceList) {
            ret.add(refreshSourceDisplayName(source));
        }

        return ret;
    }

    /**
     * Returns null for source kinds that have no addon key, such as VOD or IPLIVE, so the caller
     * falls back to other names. AV and HDMI keys get a one-based number when the source is
     * indexed, so AV with index 1 looks up SKY_CFG_TV_SOURCE_AV2.
     */
    private String loadNameFromAddon(Source source) {
        String key = null;
        switch (source.getSourceNameEnum()) {
            case DVBC:
                key = "SKY_CFG_TV_SOURCE_DVBC";
                break;
            case DTMB:
                key = "SKY_CFG_TV_SOURCE_DTMB";
                break;
            case ATV:
                key = "SKY_CFG_TV_SOURCE_ATV";
                break;
            case AV:
                if (source.index != -1) {
                    key = "SKY_CFG_TV_SOURCE_AV" + (source.index + 1);
                } else {
                    key = "SKY_CFG_TV_SOURCE_AV";
                }
                break;
            case HDMI:
                if (source.index != -1) {
                    key = "SKY_CFG_TV_SOURCE_HDMI" + (source.index + 1);
                } else {
                    key = "SKY_CFG_TV_SOURCE_HDMI";
                }
                break;
            case VGA:
                key = "SKY_CFG_TV_SOURCE_VGA";
                break;
            case YUV:
                key = "SKY_CFG_TV_SOURCE_YUV";
                break;
            default:
                break;
        }

        return key == null ? null : LogicTextAddon.getInstance().getText(key);
    }

    /**
     * Value is a signed step. It is added to the current level and the sum is clamped into the
     * range from min to max. Example: with min 0, max 100 and current 98, a value of 5 gives 103,
     * which is clamped to 100, while -120 gives 0. Nothing is written when the volume setting
     * can't be read.
     */
    public void changeVolume(int value) {
        TCRangeSetData rangeSetData = (TCRangeSetData) TCSystemService.getInstance(listener)
                .getSetData("SKY_CFG_TV_VOLUME");
        if (rangeSetData != null) {

            // A new object holding only the name and the new level is sent; the object that was
            // read is not reused.
            TCRangeSetData volume = new TCRangeSetData();
            SkyTVDebug.debug(" Volume Min:" + rangeSetData.getMin());
            SkyTVDebug.debug(" Volume Max:" + rangeSetData.getMax());
            SkyTVDebug.debug(" Volume Current:" + rangeSetData.getCurrent());
            SkyTVDebug.debug(" Volume desired:" + (rangeSetData.getCurrent() + value));
            if (rangeSetData.getCurrent() + value < rangeSetData.getMin()) {
                volume.setCurrent(rangeSetData.getMin());
            } else if (rangeSetData.getCurrent() + value > rangeSetData.getMax()) {
                volume.setCurrent(rangeSetData.getMax());
            } else {
                volume.setCurrent(rangeSetData.getCurrent() + value);
            }
            volume.setName("SKY_CFG_TV_VOLUME");
            TCSystemService.getInstance(listener).setData(volume);
        }
    }

    /**
     * Returns false when there is no EPG, the list is null or empty, or there is no current
     * channel. Otherwise it returns the result of switchChannel.
     */
    public boolean channelUp() {
        EPGManager epg = SkyTvController.getInstance().getEPGManager(
                SkyTvController.getInstance().getCurrentSource());
        if (epg != null) {
            List<Channel> list = epg.getChannelList();
            Channel ch = SkyTvController.getInstance().getCurrentChannel();
            if (list != null && list.size() > 0 && ch != null) {
                // If the current channel isn't found in the list, stepping starts from index 0, so
                // the first candidate is index 1.
                int pos = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(ch)) {
                        pos = i;
                        break;
                    }
                }
                // Wraps from the last channel to the first, past skipped channels and placeholders
                // and channels of the other type, as the remote's channel up does.
                int start = pos;
                // Example: in the list A, B, C with C current and A marked skip, pos goes from 2
                // to 0 (A is skipped) and then to 1, so B is chosen.
                do {
                    pos = pos + 1 >= list.size() ? 0 : pos + 1;
                } while ((list.get(pos).bSkip || list.get(pos).type != ch.type) && pos != start);
                Boolean ret = SkyTvController.getInstance().switchChannel(list.get(pos));
                return ret;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * Runs the same search as channelUp but does not switch, so a caller can learn the next
     * channel beforehand. Returns null in the cases where channelUp returns false.
     */
    public Channel getChannelUpChannel(){        
        EPGManager epg = SkyTvController.getInstance().getEPGManager(
                SkyTvController.getInstance().getCurrentSource());
        if (epg != null) {
            List<Channel> list = epg.getChannelList();
            Channel ch = SkyTvController.getInstance().getCurrentChannel();
            if (list != null && list.size() > 0 && ch != null) {
                int pos = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(ch)) {
                        pos = i;
                        break;
                    }
                }
                int start = pos;
                do {
                    pos = pos + 1 >= list.size() ? 0 : pos + 1;
                } while ((list.get(pos).bSkip || list.get(pos).type != ch.type) && pos != start);
                return list.get(pos);
            } else {
                return null;
            }
        }
        
        return null;
    }

    /**
     * Steps backward the same way channelUp steps forward. An unmatched current channel starts at
     * index 0, so the first candidate is the last entry.
     */
    public boolean channelDown() {
        EPGManager epg = SkyTvController.getInstance().getEPGManager(
                SkyTvController.getInstance().getCurrentSource());
        if (epg != null) {
            List<Channel> list = epg.getChannelList();
            Channel ch = SkyTvController.getInstance().getCurrentChannel();
            if (list != null && list.size() > 0 && ch != null) {
                int pos = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(ch)) {
                        pos = i;
                        break;
                    }
                }
                // Wraps from the first channel to the last, skipping as channelUp does.
                int start = pos;
                // Example: in the list A, B, C with A current, pos goes from 0 to 2. C is chosen
                // if it is not skipped and has the same type as A; otherwise pos moves on to 1.
                do {
                    pos = pos - 1 < 0 ? list.size() - 1 : pos - 1;
                } while ((list.get(pos).bSkip || list.get(pos).type != ch.type) && pos != start);
                // The result of switchChannel is returned as it is; a switch is attempted even
                // when the loop has ended back on the starting entry.
                Boolean ret = SkyTvController.getInstance().switchChannel(list.get(pos));
                return ret;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean needRequestReleaseResource() {

        return true;
    }

    /**
     * The millisecond timestamp is formatted in the device's default time zone. For example, 0 ms
     * in a UTC zone becomes 1970-01-01 00:00:00. That string, not the number, is sent as the
     * SYSTEM_TIME setting.
     */
    public void setSysTime(long timeisMs) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeInFormat = sdf.format(timeisMs);
        SkyTVDebug.debug("timeInFormat:" + timeInFormat);
        TCInfoSetData setData = new TCInfoSetData();
        setData.setName("SYSTEM_TIME");
        setData.setCurrent(timeInFormat);
        TCSystemService.getInstance(listener).setData(setData);
    }
}
