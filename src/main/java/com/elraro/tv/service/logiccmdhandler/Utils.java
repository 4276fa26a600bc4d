/*
 * Helpers for the logic command handler: naming TV sources, stepping the volume, moving through
 * the channel list and setting the system clock. init must be called first, because changeVolume
 * and setSysTime pass the stored listener to TCSystemService. Channel stepping reads the current
 * source, that source's EPGManager channel list and the current channel from SkyTvController, then
 * asks the same controller to switch. Source naming falls back from addon text to the source's
 * TvPlugin and then to string resources.
 */
package com.elraro.tv.service.logiccmdhandler;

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
    private static Utils instance = null;
    private SkyApplication.SkyCmdConnectorListener listener = null;
    private Context mContext = null;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void init(SkyApplication.SkyCmdConnectorListener listener, Context context) {
        this.listener = listener;
        this.mContext = context;
    }

    /**
     * This method refreshes the source's name, taken from the addon file, the tv plugin
     * or the string resources
     * 
     * @param source
     * @return the same source with its display name set
     */
    public Source refreshSourceDisplayName(Source source) {
        
        // First choice is the addon text, used as is; no index suffix is appended on this path.
        String name = loadNameFromAddon(source);
        if (name != null){
            source.setDisplayName(name);
        } else {
            // Second choice is the display name of the plugin that handles this source, used only
            // when it is non-null.
            TvPlugin plugin = SkyTvController.getInstance().getTvPluginBySource(source);
            if (plugin != null && plugin.getDisplayName() != null){
                name = plugin.getDisplayName();
                source.setDisplayName(name);
            } else {
                // Last choice is a string resource for each source kind, with SOURCE_DEFAULT for
                // any kind not listed.
                Source.SOURCE_NAME_ENUM nameenum = source.getSourceNameEnum();
                if (nameenum != null) {
                    switch (nameenum) {
                        case ATV:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_ATV);
                            break;
                        case DVBC:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_DVBC);
                            break;
                        case DTMB:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_DTMB);
                            break;
                        case IPLIVE:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_IPLIVE);
                            break;
                        case VOD:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_VOD);
                            break;
                        case HDMI:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_HDMI);
                            break;
                        case AV:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_AV);
                            break;
                        case YUV:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_YUV);
                            break;
                        case VGA:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_VGA);
                            break;
                        case REMEMBER:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_REMEMBER);
                            break;
                        default:
                            name = SkyContext.context.getResources().getString(R.string.SOURCE_DEFAULT);
                            break;
                    }
                }
                // The index is zero-based, so the shown number is index+1. For example, an HDMI
                // source with index 1 becomes the SOURCE_HDMI text followed by 2, and an index of
                // -1 appends no number.
                if (source.index != -1){
                    name += (source.index+1); 
                }
                source.setDisplayName(name);
            }
        }
        
        SkyTVDebug.debug("refreshSourceDisplayName", "source.enum:" + source.getSourceNameEnum() + " name:"
                + name);
        
        return source;
    }

    /**
     * This method refreshes the names of all the given sources
     * 
     * @param sourceList
     * @return a new list with the refreshed sources
     */
    public List<Source> refreshSourceDisplayName(List<Source> sourceList) {
        // The returned list holds the same Source objects, each renamed in place, so the caller's
        // list sees the new names too; a null sourceList throws NullPointerException.
        List<Source> ret = new ArrayList<Source>();
        for (Source source : sourceList) {
            ret.add(refreshSourceDisplayName(source));
        }
        return ret;
    }

    // get the source's name configeted in addon resource
    private String loadNameFromAddon(Source source) {
        String key = null;
        // A source with no kind has no addon key, so the caller falls through to plugin or
        // resource naming.
        if (source.getSourceNameEnum() == null) {
            return null;
        }
        switch (source.getSourceNameEnum()) {
            case ATV:
                key = "SKY_CFG_TV_SOURCE_ATV";
                break;
            case DVBC:
                key = "SKY_CFG_TV_SOURCE_DVBC";
                break;
            case DTMB:
                key = "SKY_CFG_TV_SOURCE_DTMB";
                break;
            case HDMI:
                // HDMI and AV keys get a one-based port suffix, so AV with index 0 reads
                // SKY_CFG_TV_SOURCE_AV1; the other kinds use one key regardless of index.
                if (source.index != -1){
                    key = "SKY_CFG_TV_SOURCE_HDMI" + (source.index+1); 
                } else {
                    key = "SKY_CFG_TV_SOURCE_HDMI";
                }
                break;
            case AV:
                if (source.index != -1){
                    key = "SKY_CFG_TV_SOURCE_AV" + (source.index+1); 
                } else {
                    key = "SKY_CFG_TV_SOURCE_AV";
                }
                break;
            case YUV:
                key = "SKY_CFG_TV_SOURCE_YUV";
                break;
            case VGA:
                key = "SKY_CFG_TV_SOURCE_VGA";
                break;
            // IPLIVE, VOD, REMEMBER and any other unlisted kind have no addon key, so this method
            // returns null for them.
            default:
                break;
        }
        // A null from LogicTextAddon also sends the caller on to the next naming source.
        return key == null?null:LogicTextAddon.getInstance().getText(key);
    }

    /**
     * Adds value to the current volume (a negative value lowers it), clamped to the setting's
     * range. Example: with min 0 and max 100, current 95 plus value 10 gives 100, and current 5
     * plus value -20 gives 0. Nothing is written when the volume setting cannot be read.
     */
    public void changeVolume(int value) {
        TCRangeSetData rangeSetData = (TCRangeSetData) TCSystemService.getInstance(listener)
                .getSetData("SKY_CFG_TV_VOLUME");
        if (rangeSetData != null) {

            // Only current and name are set on the new object before it is written back under
            // SKY_CFG_TV_VOLUME.
            TCRangeSetData volume = new TCRangeSetData();
            SkyTVDebug.debug(" Volume Min:"+rangeSetData.getMin());
            SkyTVDebug.debug( " Volume Max:"+rangeSetData.getMax());
            SkyTVDebug.debug( " Volume Current:"+rangeSetData.getCurrent());
            SkyTVDebug.debug( " Volume desired:"+(rangeSetData.getCurrent() + value));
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
     * switch to the next channel
     * 
     * @return true:if switch channel successfully,otherelse false
     */
    public boolean channelUp() {
        // Returns false without switching when the current source has no EPG manager, the channel
        // list is null or empty, or there is no current channel.
        EPGManager epg = SkyTvController.getInstance().getEPGManager(SkyTvController.getInstance().getCurrentSource());
        if (epg != null) {
            List<Channel> list = epg.getChannelList();
            Channel ch = SkyTvController.getInstance().getCurrentChannel();

            if (list != null && list.size() > 0 && ch != null) {
                int pos = 0;

                // Matches by equals. If the current channel is not in the list, pos stays 0 and
                // the step lands on the second entry, or on the first when the list has only one
                // entry.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(ch)) {
                        pos = i;
                        break;
                    }
                }

                // Wraps from the last channel to the first: with 3 channels, position 2 goes to 0.
                if (pos + 1 >= list.size()) {
                    pos = 0;

                } else {
                    pos = pos + 1;
                }

                requestReleaseResource();

                Boolean ret = SkyTvController.getInstance().switchChannel(list.get(pos));
                return ret;
            }
        }
        return false;
    }

    /**
     * switch to the previous channel
     * 
     * @return true:if switch channel successfully,otherelse false
     */
    public boolean channelDown() {
        EPGManager epg = SkyTvController.getInstance()
                .getEPGManager(
                        SkyTvController.getInstance().getCurrentSource());
        if (epg != null) {
            List<Channel> list = epg.getChannelList();
            Channel ch = SkyTvController.getInstance().getCurrentChannel();
            if (list != null && list.size() > 0 && ch != null) {
                int pos = 0;

                // As in channelUp, a current channel missing from the list leaves pos at 0, so the
                // step goes to the last entry.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(ch)) {
                        pos = i;
                        break;
                    }
                }

                // Wraps from the first channel to the last: with 3 channels, position 0 goes to 2.
                if (pos - 1 < 0) {
                    pos = list.size() - 1;
                } else {
                    pos = pos - 1;
                }

                requestReleaseResource();

                Boolean ret = SkyTvController.getInstance().switchChannel(list.get(pos));
                return ret;
            }
        }
        return false;
    }

    /**
     * Called before switching channel; does nothing at present
     */
    public void requestReleaseResource() {
        if (needRequestReleaseResource()) {
        }
    }

    /**
     * @return always true
     */
    public boolean needRequestReleaseResource() {
        return true;
    }

    /**
     * set system time
     * 
     * @param timeisMs
     */
    public void setSysTime(long timeisMs) {
        // Formats the milliseconds in the device's default time zone, so the service receives a
        // local wall-clock string rather than the raw epoch value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String timeInFormat = sdf.format(timeisMs);
        SkyTVDebug.debug("timeInFormat:"+timeInFormat);
        TCInfoSetData setData = new TCInfoSetData();
        // Sent as an info setting named SYSTEM_TIME through the listener stored by init.
        setData.setName("SYSTEM_TIME");
        setData.setCurrent(timeInFormat);
        TCSystemService.getInstance(listener).setData(setData);
    }
}
