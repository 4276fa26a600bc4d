/*
 * Drives the channel and source banner shown while switching inputs. showScreenDisplay builds a
 * list of info strings for each kind of source and shows it through the system UI. For sources
 * with an EPG it also asks EPGLoader for the programme playing now. The listener then refreshes
 * the banner with that EPG and starts getEventDataAsyncTask, which collects up to 25 upcoming
 * events into SkyDataCache. A 5 second timer task clears bShowing, stops the EPG request and hides
 * the banner. The flags currentShowChannel, epgHasReturned, isEPGExist and bShowing are shared
 * between the calling thread, the listener and the background tasks.
 */
package com.elraro.tv.logic.utils;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGCurProgItemData;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGListDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGTVBriefData;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.service.epg.SkyDataCache;
import com.elraro.tv.service.epg.SkyEPGApi;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.ui.rightepg.SkyEventData;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvAsyncTask;
import com.elraro.tv.utils.SkyTvSingleAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ScreenDisplayManager {

    /**
     * Key under which SkyTvAsyncTask runs the auto-hide timer, so every call to
     * runScreenDisplayTimer reuses the same key.
     */
    private final static int SCREENDISPLAYTIMER = 5001;

    /**
     * Lazily created singleton; getInstance does no locking, so the first call is expected from a
     * single thread.
     */
    private static ScreenDisplayManager instance = null;

    // variables for screen display
    private Channel currentShowChannel = null;
    private Source currentShowSource = null;
    /**
     * Set by the first accepted EPG reply and reset before each new request, so repeated callbacks
     * for one showing update the banner and start the event task once.
     */
    private boolean epgHasReturned = false;
    /**
     * True from showScreenDisplay until the timer fires; checkUpdateScreenDisplay only refreshes
     * while it is set.
     */
    private boolean bShowing = false;
    /**
     * Lock object shared by the timer callback and checkUpdateScreenDisplay, so a refresh and the
     * reset of bShowing do not interleave.
     */
    private Boolean bmOperate = true;

    private ScreenDisplayManager() {
    }

    public static ScreenDisplayManager getInstance() {
        if (instance == null) {
            instance = new ScreenDisplayManager();
        }

        return instance;
    }

    /**
     * Per-date event list most recently fetched by getEventDataAsyncTask; it is overwritten for
     * each date in turn.
     */
    private SkyEPGListDataBase eventListData;

    /**
     * Resets the collection state before each run of the event task, so a new run starts from
     * index 0 and waits again for the programme playing now. The clear is wrapped in a try so any
     * exception from it is only printed.
     */
    private void cleanEventListData() {

        SkyTVDebug.debug(">>>>cleanEventListData");
        isValidValueFlag = false;
        isExitLoopFlag = false;
        isEPGExist = false;
        curEventIndex = 0;

        try {
            if (this.eventItemDatas.size() > 0) {
                this.eventItemDatas.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channel the event task reads from SkyEPGApi; if that call throws, the value from the
     * previous run is kept.
     */
    private Channel curChannel;

    /**
     * Event playing now on curChannel; its current_time is matched against each event's time
     * string to find where collecting starts.
     */
    private SkyEPGTVBriefData channelEvent;

    /**
     * Keeps only the dates not earlier than a freshly constructed TvTime, comparing year, then
     * month, then day, and preserves the input order. For example, with a base of month 5 day 10,
     * an entry of month 5 day 9 is dropped. Entries of month 5 day 10, month 6 day 1 and any later
     * year are kept. An empty input returns an empty list.
     */
    private List<TvTime> getEventTimeData(List<TvTime> tmpListTvTime) {
        List<TvTime> tmpList = new ArrayList<TvTime>();
        if (tmpListTvTime.size() != 0) {
            if (tmpList.size() != 0) {
                tmpList.clear();
            }
            TvTime baseTime = new TvTime();

            for (int i = 0; i < tmpListTvTime.size(); i++) {

                SkyTVDebug.debug("timeList:" + tmpListTvTime.get(i).getYear() + " || "
                        + tmpListTvTime.get(i).getMonth()
                        + " || " + tmpListTvTime.get(i).getDay());

                // keep only today and later dates
                if (tmpListTvTime.get(i).getYear() > baseTime.getYear()) {
                    SkyTVDebug.debug("NEXT YEAR" + i);
                    tmpList.add(tmpListTvTime.get(i));
                } else if (tmpListTvTime.get(i).getYear() == baseTime
                        .getYear()) {

                    if (tmpListTvTime.get(i).getMonth() > baseTime.getMonth()) {
                        SkyTVDebug.debug("NEXT MONTH" + i);
                        tmpList.add(tmpListTvTime.get(i));
                    } else if (tmpListTvTime.get(i).getMonth() == baseTime
                            .getMonth()) {
                        if (tmpListTvTime.get(i).getDay() >= baseTime.getDay()) {
                            SkyTVDebug.debug("NEXT DAY" + i);
                            tmpList.add(tmpListTvTime.get(i));
                        }
                    }
                }
            }
        }

        return tmpList;
    }

    /**
     * Number of events collected in the current run; it is capped at 25.
     */
    private volatile int curEventIndex = 0;

    /**
     * Becomes true once the programme playing now is found and stays true across later dates, so
     * every following event is collected.
     */
    private volatile boolean isValidValueFlag = false;

    /**
     * Set when the 25 event cap is reached, so the outer date loop also stops.
     */
    private volatile boolean isExitLoopFlag = false;

    /**
     * Background task started by the EPG listener. It gets the current channel, its event playing
     * now and its list of dates, then walks each date's events in order. Items are skipped until
     * one's time string equals the now-event's time, and every event from there on becomes an
     * SkyEventData. For example, if the match is at index 20 of 30 events today, 10 are taken
     * today, then 15 from the next date, and the loop exits at that date's index 15. If no time
     * matches, nothing is collected and isEPGExist stays false.
     */
    public SkyTvSingleAsyncTask getEventDataAsyncTask = new SkyTvSingleAsyncTask() {

        @Override
        public Object[] run(Object... params) throws InterruptedException {
            SkyTVDebug.debug("ScreenDisplayManager_getEventDataAsyncTask_start");
            // Must run first, because the flags and index are carried over from the previous run.
            cleanEventListData();
            try {
                curChannel = SkyEPGApi.getInstance().getCurrentChannel();
                SkyDataCache.getInstance().setCurChannel(curChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A failure here leaves channelEvent at its previous value; a null value makes the
                // match below throw, and the outer catch ends the collection.
                channelEvent = SkyEPGApi.getInstance().getEPGEventFromNow(curChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (TvTime temp : getEventTimeData(SkyEPGApi.getInstance().epgApi
                        .getTimeEvent(curChannel))) {
                    SkyTVDebug.debug(">>>Hour:" + temp.getDay());
                    eventListData = SkyEPGApi.getInstance().getEPGEvent(curChannel, temp);
                    SkyTVDebug.debug(">>>eventListDataSize:"
                            + eventListData.getEventListData().size());
                    for (int i = 0; i < eventListData.getEventListData().size(); i++) {
                        SkyEventData currentdata = new SkyEventData();
                        // start collecting from the programme that is playing now
                        if (channelEvent.current_time.equals(((SkyEPGCurProgItemData) eventListData
                                .getEventListData().get(i)).progTimeStr)) {
                            isEPGExist = true;
                            isValidValueFlag = true;
                        }
                        if (isValidValueFlag) {
                            // collect at most 25 events
                            if (curEventIndex >= 25) {
                                isExitLoopFlag = true;
                                break;
                            }
                            SkyTVDebug.debug(">>>>>:"
                                    + ((SkyEPGCurProgItemData) eventListData
                                    .getEventListData().get(i)).progTimeStr);
                            currentdata.setItemTitle(((SkyEPGCurProgItemData) eventListData
                                    .getEventListData().get(i)).progNameStr);
                            currentdata.setItemSecondTitleTitle(((SkyEPGCurProgItemData) eventListData
                                    .getEventListData().get(i)).progTimeStr);
                            eventItemDatas.add(currentdata);
                            curEventIndex++;
                        }
                    }
                    if (isExitLoopFlag) {
                        SkyTVDebug.debug(">>isExitLoopFlag");
                        // Returning null ends this run early; done still publishes whatever was
                        // collected.
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void done(Object... params) throws InterruptedException {
            // Publishes the collected list to SkyDataCache at index 0, then stops the task so a
            // later start can run it again.
            SkyTVDebug.debug("ScreenDisplayManager_getEventDataAsyncTask hasdone:"
                    + eventItemDatas.size());
            SkyDataCache.getInstance().setEventItemDataCache(eventItemDatas, 0);
            getEventDataAsyncTask.stop();
        }
    };

    /**
     * Stays null until the first accepted EPG reply allocates it, which happens before the event
     * task that fills it is started.
     */
    private List<SkyEventData> eventItemDatas = null;

    /**
     * True once the programme playing now was found in the event list; showScreenDisplay resets
     * it, and an empty EPG reply for the shown channel also clears it.
     */
    private volatile boolean isEPGExist = false;

    public boolean getIsExistEPGFlag() {
        return isEPGExist;
    }

    /**
     * Receives the now-event reply for the channel requested by showScreenDisplay. Results for a
     * channel other than currentShowChannel, and repeat replies, are ignored.
     */
    private EPGLoader.OnGetEPGEventFromNowListener onGetEPGEventFromNowListener =
            new EPGLoader.OnGetEPGEventFromNowListener() {

                @Override
                public void onReturn(Channel channel, List<Programme> epgs) {
                    List<String> infos = new ArrayList<String>();

                    // An empty reply for the shown channel means there is no EPG, so isEPGExist is
                    // cleared; for other channels the reply is just dropped.
                    if (epgs == null || epgs.size() == 0) {
                        SkyTVDebug.debug("showScreenDisplay epgs == null");
                        SkyTVDebug.debug(">>>>showScreenDisplay epgs == null<<<<");
                        if (channel != null && channel.equals(currentShowChannel)) {
                            isEPGExist = false;
                        }

                        return;
                    }

                    if (channel == null)
                        return; // illegal
                    if (!channel.equals(currentShowChannel)) {
                        SkyTVDebug
                                .debug("onGetEPGEventFromNowListener !channel.equals(currentChannel)");
                        return; // param is not same as currentChannel
                    }

                    // Only the first reply after each request is applied; epgHasReturned is
                    // cleared again in showScreenDisplay.
                    if (epgHasReturned) {
                        return;
                    }
                    epgHasReturned = true;

                    // The enum comes from the channel's own source, while the display name below
                    // uses currentShowSource. DTMB and DVBC show the channel name first; other
                    // sources show the source name.
                    Source.SOURCE_NAME_ENUM sourceEnum = channel.source
                            .getSourceNameEnum();
                    if (sourceEnum == Source.SOURCE_NAME_ENUM.DTMB
                            || sourceEnum == Source.SOURCE_NAME_ENUM.DVBC) {
                        infos.add(channel.name);
                    } else {
                        infos.add(getSourceNameForUi(currentShowSource));
                    }
                    String displayName = getDisplayNameForUI(currentShowSource,
                            channel);

                    boolean bTempSkip = false;

                    // The skip mark is read from the API of the matching broadcast standard; other
                    // sources never show a skipped channel.
                    switch (sourceEnum) {
                        case DTMB:
                            if (ExternalApi.getInstance().dtmbApi
                                    .getSkipChannel(channel)) {
                                bTempSkip = true;
                            }
                            break;

                        case DVBC:
                            if (ExternalApi.getInstance().dvbcApi
                                    .getSkipChannel(channel)) {
                                bTempSkip = true;
                            }
                            break;
                        default:
                            break;
                    }

                    SkyTVDebug.debug("showScreenDisplay displayName:"
                            + displayName + " infos:" + infos
                            + " channel.name:" + channel.name + "channel.type: "
                            + channel.type + "bTempSkip = " + bTempSkip);
                    // Refreshes the banner that is already shown, this time with the EPG flag set
                    // and the programme list.
                    SkyTvUI.getInstance()
                            .getSystemUI()
                            .updateScreenDisplay(channel.type, displayName, infos,
                                    channel.name, bTempSkip, true, epgs);

                    try {
                        // The list must exist before the task starts, because the task adds to it
                        // without a null check.
                        if (eventItemDatas == null) {
                            eventItemDatas = new ArrayList<SkyEventData>();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Starts the collection of upcoming events for this channel in the background.
                    getEventDataAsyncTask.start("");
                }
            };

    /**
     * Shows the banner for a source and optional channel. isSwitchSourceStart shows just the
     * source name with no infos. isFastSwitch suppresses the ATV infos and the EPG request.
     * isSwitchEnd adds the signal details read from the hardware APIs. After the banner is shown,
     * the cache is cleared and the flags are reset. The EPG request is then made if allowed, and
     * the auto-hide timer is started.
     */
    public void showScreenDisplay(
            Source source, Channel channel,
            boolean isFastSwitch, boolean isSwitchEnd, boolean isSwitchSourceStart) {

        // source shouldn't be null.
        // channel can be null.
        if (source == null) {
            return;
        }
        List<String> infos = new ArrayList<String>();
        String channelNameStr = "";
        boolean bSkipChannel = false;
        boolean isEpgSource = false;
        // The EPG API is initialised on every call, before any EPG use below.
        SkyEPGApi.getInstance().init(SkyContext.getListener(), SkyContext.context);
        isEpgSource = TvLogicManager.getInstance().isEpgSource(source);

        // Broadcast and external sources: the infos hold only the channel name, and the skip mark
        // comes from the DVBC or DTMB API.
        if (source.equals(Source.DVBC()) ||
                source.equals(Source.DTMB()) || source.equals(Source.IPLive()) ||
                source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.EXTERNAL) {
            SkyTVDebug.debug("in UILogic showScreenDisplay has epg,isSwitchSourceStart:"
                    + isSwitchSourceStart);
            if (isSwitchSourceStart) {

            } else {
                if (channel != null) {
                    channelNameStr = channel.name;
                    if (source.equals(Source.DVBC())) {
                        if (ExternalApi.getInstance().dvbcApi.getSkipChannel(channel)) {
                            bSkipChannel = true;
                        }
                    } else if (source.equals(Source.DTMB())) {
                        if (ExternalApi.getInstance().dtmbApi.getSkipChannel(channel)) {
                            bSkipChannel = true;
                        }
                    }

                }
                // Set even when channel is null, so a null channel makes the listener reject every
                // later reply.
                currentShowChannel = channel;
                // hasChannel is true here only when channel is non-null, so the empty name is
                // never added.
                if (hasChannel(source, channel))
                    infos.add(channelNameStr);
            }
        } else if (source.equals(Source.ATV())) {
            SkyTVDebug.debug("in UILogic showScreenDisplay Source.ATV isSwitchSourceStart:"
                    + isSwitchSourceStart);
            if (isSwitchSourceStart) {

            } else {
                // ATV shows source name, colour system and sound system, but only when there is
                // more than one channel in the list and a channel is given.
                List<Channel> channelList = EPGLoader.getInstance().getChannelList(source);
                if (channelList != null && channelList.size() > 1 && channel != null) {
                    bSkipChannel = channel.bSkip;
                }

                if (!isFastSwitch && channelList != null && channelList.size() > 1 && channel != null) {
                    infos.add(getSourceNameForUi(source));
                    if (isSwitchEnd) {
                        SkyTvDefine.COLORSYSTEM colorSystemEnum = ExternalApi.getInstance().atvApi.getColorSystem();
                        SkyLogger.d("lwr", "colorSystemEnum: " + colorSystemEnum);
                        // AUTO is swapped for the colour system the tuner actually detects, so the
                        // banner shows a concrete standard.
                        if (colorSystemEnum != null && SkyTvDefine.COLORSYSTEM.AUTO.equals(colorSystemEnum)) {
                            SkyLogger.d("lwr", "colorSystemEnum is Auto : ");
                            colorSystemEnum = ExternalApi.getInstance().atvApi.getRealColorSystem();
                        }
                        if (colorSystemEnum != null) {
                            SkyLogger.d("lwr", "colorSystemEnum is After : " + colorSystemEnum);
                            // Texts are looked up by the key TV_STRING_ followed by the enum
                            // constant name; a key without text adds nothing.
                            String currentColorSystemValue = "TV_STRING_"
                                    + colorSystemEnum.toString();
                            String currentColorSystemDisplay = UILogicUtil.getInstance()
                                    .getTextByKey(currentColorSystemValue);
                            if (currentColorSystemDisplay != null) {
                                infos.add(currentColorSystemDisplay);

                            }
                        }
                        SkyTvDefine.SOUNDSYSTEM soundSystemEnum = ExternalApi.getInstance().atvApi.getSoundSystem();
                        if (soundSystemEnum != null) {
                            String currentSoundSystemValue = "TV_STRING_"
                                    + soundSystemEnum.toString();
                            String currentSoundSystemDisplay = UILogicUtil.getInstance()
                                    .getTextByKey(currentSoundSystemValue);
                            if (currentSoundSystemDisplay != null) {
                                infos.add(currentSoundSystemDisplay);

                            }
                        }
                    }
                }
            }

        } else {
            SkyTVDebug.debug("in UILogic showScreenDisplay Source else");
            // Other inputs only show details at the end of a switch, when the signal can be read.
            if (isSwitchEnd) {

                String currentResolution = ExternalApi.getInstance().systemApi.getResolution();
                // AV shows its colour system instead of the resolution, and only when a non-blank
                // resolution was reported.
                if ((source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.AV)) {
                    if (currentResolution != null && !("".equals(currentResolution.trim()))) {
                        SkyTvDefine.COLORSYSTEM colorSystemEnum = ExternalApi.getInstance().avApi.getColorSystem(source);
                        SkyTVDebug.debug("in UILogic showScreenDisplay Source.AV colorSystemEnum:"
                                + colorSystemEnum);
                        if (colorSystemEnum != null) {
                            String currentColorSystemValue = "TV_STRING_" + colorSystemEnum.toString();
                            SkyTVDebug.debug("in UILogic showScreenDisplay Source.AV currentColorSystemValue:"
                                    + currentColorSystemValue);
                            String currentColorSystemDisplay = UILogicUtil.getInstance()
                                    .getTextByKey(currentColorSystemValue);
                            SkyTVDebug.debug("in UILogic showScreenDisplay Source.AV");
                            if (currentColorSystemDisplay != null) {
                                infos.add(currentColorSystemDisplay);

                            }
                        }
                    }
                }
                if (currentResolution != null && !("".equals(currentResolution.trim()))
                        && source.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.AV) {
                    infos.add(currentResolution);
                }
                // VGA appends the refresh rate as a bare number.
                if (source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.VGA) {
                    int currentRefreshrate = ExternalApi.getInstance().vgaApi.getRefreshRate();
                    infos.add(String.valueOf(currentRefreshrate));
                }
            }
        }

        String displayName;

        if (isSwitchSourceStart) {
            displayName = getSourceNameForUi(source);
        } else {
            displayName = getDisplayNameForUI(source, channel);
        }
        SkyTVDebug.debug("showScreenDisplay displayName:" + displayName + " infos:" + infos
                + " channel:" + channel + "  bSkipChannel:" + bSkipChannel + "  isEpgSource:"
                + isEpgSource);

        // Defaults to TV when there is no channel, so source-only banners are shown as TV.
        Channel.CHANNEL_TYPE channelType = Channel.CHANNEL_TYPE.TV;
        if (channel != null) {
            channelType = channel.type;
        }
        SkyTVDebug.debug(" channel_type:" + channelType);
        SkyTvUI.getInstance().getSystemUI()
                .showScreenDisplay(channelType, displayName, infos, channelNameStr,
                        bSkipChannel, isEpgSource, null);

        // Clearing the cache and isEPGExist here makes the event data from the previous channel
        // disappear before any new data arrives.
        SkyDataCache.getInstance().clear();
        isEPGExist = false;
        bShowing = true;

        // The EPG is fetched only for a real channel of an EPG source, outside source-switch start
        // and fast switching. currentShowSource and epgHasReturned must be set before the request,
        // because the listener reads them.
        if (!isSwitchSourceStart && isEpgSource && !isFastSwitch && hasChannel(source, channel)) {
            currentShowSource = source;
            epgHasReturned = false;
            EPGLoader.getInstance().getEPGEventFromNowAsync(channel, this.onGetEPGEventFromNowListener);
        }

        // No timer is started for radio channels, so bShowing stays true and this class never
        // hides their banner automatically.
        if (channel == null || channel.type != Channel.CHANNEL_TYPE.RADIO) {
            runScreenDisplayTimer(channel);
        }

    }

    /**
     * Has a side effect: when EPG events were found, it hides the banner and reports false;
     * otherwise it returns bShowing.
     */
    public boolean getScreenDisplayShowFlag() {
        SkyTVDebug.debug("getScreenDisplayShowFlag:" + bShowing + isEPGExist);
        if (!isEPGExist)
            return bShowing;
        else {
            hideScreenDisplay();
            return false;
        }
    }

    public void hideScreenDisplay() {
        SkyTvUI.getInstance().getSystemUI().hideScreenDisplay();
    }

    /**
     * True only for DTMB, DVBC, IPLIVE and EXTERNAL with a non-null channel; the channel list is
     * fetched only for the log.
     */
    private boolean hasChannel(Source source, Channel channel) {
        List<Channel> channelList = EPGLoader.getInstance().getChannelList(source);
        if (channelList != null) {
            SkyTVDebug.debug("channelList size:" + channelList.size());
        }
        Source.SOURCE_NAME_ENUM srcNameEnum = source.getSourceNameEnum();
        SkyTVDebug.debug("needGetEPGEvent srcNameEnum:" + srcNameEnum);
        switch (srcNameEnum) {
            case DTMB:
            case DVBC:
            case IPLIVE:
            case EXTERNAL:
                if (channel != null) {
                    return true;
                }
                break;
            case ATV:
                break;
            case REMEMBER:
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the channel number (mapindex) when one should be shown, otherwise the source's
     * display name. DTMB and DVBC show the number whenever a channel is given. ATV and IPLIVE need
     * more than one channel in the list, and EXTERNAL needs at least one. For example, ATV with a
     * single stored channel shows the source name. A null source gives an empty string.
     */
    private String getDisplayNameForUI(Source source, Channel channel) {
        String disPlayNameForUI = "";
        if (source == null) {
            return disPlayNameForUI;
        }
        List<Channel> channelList = EPGLoader.getInstance().getChannelList(source);
        if (channelList != null) {
            SkyTVDebug.debug("channelList size:" + channelList.size());
        }
        Source.SOURCE_NAME_ENUM srcNameEnum = source.getSourceNameEnum();
        SkyTVDebug.debug("getDisplayNameForUI srcNameEnum:" + srcNameEnum);
        switch (srcNameEnum) {
            case DTMB:
                if (channel != null) {
                    disPlayNameForUI = String.valueOf(channel.mapindex);
                } else {
                    disPlayNameForUI = getSourceNameForUi(source);
                }
                break;
            case DVBC:
                if (channel != null) {
                    disPlayNameForUI = String.valueOf(channel.mapindex);
                } else {
                    disPlayNameForUI = getSourceNameForUi(source);
                }
                break;
            case ATV:
                if (channelList != null && channelList.size() > 1 && channel != null) {
                    disPlayNameForUI = String.valueOf(channel.mapindex);
                } else {
                    disPlayNameForUI = getSourceNameForUi(source);
                }
                break;
            case IPLIVE:
                if (channelList != null && channelList.size() > 1 && channel != null) {
                    disPlayNameForUI = String.valueOf(channel.mapindex);
                } else {
                    disPlayNameForUI = getSourceNameForUi(source);
                }
                break;
            case EXTERNAL:
                if (channelList != null && channelList.size() > 0 && channel != null) {
                    disPlayNameForUI = String.valueOf(channel.mapindex);
                } else {
                    disPlayNameForUI = getSourceNameForUi(source);
                }
                break;
            case AV:
            case HDMI:
            case YUV:
            case VGA:
            case REMEMBER:
            default:
                disPlayNameForUI = getSourceNameForUi(source);
                break;
        }

        return disPlayNameForUI;
    }

    /**
     * Returns an empty string for a null source.
     */
    private String getSourceNameForUi(Source source) {
        String sourceNameForUI = "";
        if (source != null) {
            sourceNameForUI = source.getDisplayName();
            SkyTVDebug.debug("getSourceNameForUi getDisplayName:" + sourceNameForUI);
        }

        return sourceNameForUI;
    }

    /**
     * Shows a typed channel number and restarts the shared timer with no channel, so the timer
     * stops no EPG request when it fires.
     */
    public void showNum(int number, boolean isEpgSource) {
        SkyTvUI.getInstance().getSystemUI().showScreenNum(number, isEpgSource);
        //UI down , when 5secs, auto disappear
        runScreenDisplayTimer(null);
    }

    /**
     * Refreshes the AV banner once the signal reaches PLAY while the banner is still showing, so
     * the colour system detected late is added. Null arguments are ignored.
     */
    public void checkUpdateScreenDisplay(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE signalState) {
        if (source == null || signalState == null)
            return; // illegal

        synchronized (bmOperate) {
            if (bShowing && source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.AV
                    && signalState.equals(SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY)) {
                updateScreenDisplay(source, null);
            }
        }
    }

    /**
     * Only AV is handled: the banner is updated with the colour system, with no skip mark and the
     * EPG flag off. channelNameStr stays empty because there is no channel.
     */
    private void updateScreenDisplay(Source source, Channel channel) {
        List<String> infos = new ArrayList<String>();
        String channelNameStr = "";
        Source.SOURCE_NAME_ENUM sourceName = source.getSourceNameEnum();
        switch (sourceName) {
            case AV:
                String currentResolution = ExternalApi.getInstance().systemApi.getResolution();
                if (currentResolution != null && !("".equals(currentResolution.trim()))) {
                    SkyTvDefine.COLORSYSTEM colorSystemEnum = ExternalApi.getInstance().avApi.getColorSystem(source);
                    SkyTVDebug.debug("in UILogic showScreenDisplay Source.AV colorSystemEnum:"
                            + colorSystemEnum);
                    if (colorSystemEnum != null) {
                        String currentColorSystemValue = "TV_STRING_" + colorSystemEnum.toString();
                        SkyTVDebug.debug("in UILogic showScreenDisplay Source.AV currentColorSystemValue:"
                                + currentColorSystemValue);
                        String currentColorSystemDisplay = UILogicUtil.getInstance()
                                .getTextByKey(currentColorSystemValue);
                        SkyTVDebug.debug("in UILogic showScreenDisplay Source.AV");
                        if (currentColorSystemDisplay != null) {
                            infos.add(currentColorSystemDisplay);

                        }
                    }
                }

                String displayName;
                displayName = getDisplayNameForUI(source, channel);
                Channel.CHANNEL_TYPE channelType = Channel.CHANNEL_TYPE.TV;
                if (channel != null) {
                    channelType = channel.type;
                }
                SkyTVDebug.debug(" channel_type:" + channelType);

                SkyTvUI.getInstance()
                        .getSystemUI()
                        .updateScreenDisplay(channelType, displayName, infos, channelNameStr,
                                false, false, null);
                break;

            default:
                break;
        }
    }

    /**
     * Schedules the hide after 5000 ms under the fixed key, passing the channel as the task
     * parameter. On expiry the callback clears bShowing under the lock, stops the channel's EPG
     * request and hides the banner.
     */
    private void runScreenDisplayTimer(Channel channel) {
        // UI down , when 5secs, auto disappear
        SkyTvAsyncTask.getInstance().runAsyncTask(SCREENDISPLAYTIMER,
                new SkyTvAsyncTask.IAsyncTask() {

                    @Override
                    public void doAsyncTask(Object params) {
                        synchronized (bmOperate) {
                            bShowing = false;
                        }
                        Channel ch = (Channel) params;
                        if (ch != null) {
                            ExternalApi.getInstance().epgApi.stopGetEPGEventFromNowAsync(ch);
                        }
                        ScreenDisplayManager.getInstance().hideScreenDisplay();
                    }

                    @Override
                    public void onAsyncTaskBeOverride(Object params) {
                        SkyTVDebug.debug("onAsyncTaskBeOverride!!");
                        Channel ch = (Channel) params;
                        if (ch != null) {
                            ExternalApi.getInstance().epgApi.stopGetEPGEventFromNowAsync(ch);
                        }
                    }

                }, channel, 5000L, true);
    }

}
