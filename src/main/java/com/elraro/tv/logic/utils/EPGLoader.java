/*
 * Caches EPG data per source and answers channel, time-slot and programme queries either
 * synchronously or through async listeners. Synchronous getters look in the per-source EPGCache
 * first, fall back to ExternalApi's epgApi on a null or empty result, and store what they fetch.
 * Async getters answer cache hits at once; on a miss they store one listener per request kind and
 * start an async fetch, whose result returns through the onGet callbacks and is forwarded to that
 * listener. Only one listener of each kind is held, so a new request of a kind replaces the one
 * stored before it.
 */
package com.elraro.tv.logic.utils;

import com.elraro.tv.api.epg.SkyTvEPGAsyncLoadListener;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.EPGCache;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;

import java.util.ArrayList;
import java.util.List;

public class EPGLoader extends SkyTvEPGAsyncLoadListener
{
    private static EPGLoader instance = null;

    /**
     * Lazily creates the single instance; the private constructor keeps this the only way to get
     * one.
     */
    public static EPGLoader getInstance()
    {
        if (instance == null)
        {
            instance = new EPGLoader();
        }
        return instance;
    }

    private EPGLoader()
    {
    }

    /**
     * The result of super.onHandler is not used; NOT_HANDLED is returned in every case.
     */
    @Override
    public byte[] onHandler(String fromtarget, String cmd, byte[] body)
    {
        if (super.onHandler(fromtarget, cmd, body) == NOT_HANDLED)
        {

        }
        return NOT_HANDLED;
    }

    /**
     * Builds once the concatenation of the superclass commands followed by CMDS, then returns that
     * same array on every later call; with three superclass commands and an empty CMDS the result
     * has three entries.
     */
    @Override
    public String[] getHandleCmds()
    {
        if (RET_CMDS == null)
        {
            String[] cmds = super.getHandleCmds();

            RET_CMDS = new String[cmds.length + CMDS.length];

            int index = 0;

            for (int i = 0; i < cmds.length; i++)
            {
                RET_CMDS[index] = cmds[i];
                index++;
            }

            for (int i = 0; i < CMDS.length; i++)
            {
                RET_CMDS[index] = CMDS[i];
                index++;
            }
        }
        return RET_CMDS;
    }

    private static final String[] CMDS = new String[]
    { };

    /**
     * Static, so the merged command array is shared by all instances and stays null until
     * getHandleCmds first runs.
     */
    private static String[] RET_CMDS = null;

    /**
     * Holds one EPGCache per source, keyed by source.id.
     */
    private SkyTvCache<String, EPGCache> sourceEpgCache = new SkyTvCache<String, EPGCache>();

    /**
     * Async result for a channel request: the list passes through handleChannelList, goes to the
     * stored listener if any, and the bytes of "true" are returned as acknowledgement.
     */
    @Override
    public byte[] onGetChannelList(Source source, List<Channel> list)
    {
        List<Channel> retList = this.handleChannelList(source, list);
        if (channelasyncListener != null)
        {
            channelasyncListener.onReturn(source, retList);
        }
        return Boolean.TRUE.toString().getBytes();
    }

    /**
     * Returns the list it is given, unchanged, for both the synchronous and async paths.
     */
    private List<Channel> handleChannelList(Source source, List<Channel> list)
    {
        return list;
    }

    @Override
    public byte[] onGetTimeEvent(Channel channel, List<TvTime> list)
    {
        if (timeasyncListener != null)
        {
            timeasyncListener.onReturn(channel, list);
        }
        return Boolean.TRUE.toString().getBytes();
    }

    @Override
    public byte[] onGetEPGEvent(Channel channel, TvTime time, List<Programme> list)
    {
        if (epgasyncListener != null)
        {
            epgasyncListener.onReturn(channel, time, list);
        }
        return Boolean.TRUE.toString().getBytes();
    }

    @Override
    public byte[] onGetEPGEventFromNow(Channel channel, List<Programme> list)
    {
        if (efnasyncListener != null)
        {
            efnasyncListener.onReturn(channel, list);
        }
        return Boolean.TRUE.toString().getBytes();
    }

    protected byte[] onGetLiveRelation(List<Channel> list)
    {
        if (lrasyncListener != null)
        {
            lrasyncListener.onReturn(list);
        }
        return Boolean.TRUE.toString().getBytes();
    }

    /**
     * Get-or-create for a source's cache; any exception, such as a null source, is printed and
     * null is returned, which callers here dereference directly.
     */
    private synchronized EPGCache getEPGCache(Source source)
    {
        EPGCache sepg = null;
        try
        {
            sepg = sourceEpgCache.get(source.id);
            if (sepg == null)
            {
                sepg = new EPGCache();
                sourceEpgCache.add(source.id, sepg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sepg = null;
        }
        return sepg;
    }

    /**
     * Empties the source's cache but keeps its entry, creating an empty one if the source had
     * none.
     */
    public void clear(Source source)
    {
        EPGCache sepg = this.getEPGCache(source);
        sepg.clear();
    }

    /**
     * Drops every source's cache; the next access creates a fresh EPGCache for that source.
     */
    public void clear()
    {
        sourceEpgCache.clear();
    }

    public interface OnGetChannelListListener
    {
        void onReturn(Source source, List<Channel> list);
    }

    /** the listener for async get channel **/
    private OnGetChannelListListener channelasyncListener = null;
    /** the listener for async get time event **/
    private OnGetTimeEventListener timeasyncListener = null;
    /** the listener for async get epg event project **/
    private OnGetEPGEventListener epgasyncListener = null;
    /** the listener for async get epg event project of from now **/
    private OnGetEPGEventFromNowListener efnasyncListener = null;
    /** the listener for async get live relation **/
    private OnGetLiveRelationListener lrasyncListener = null;

    /**
     * A null or empty cached list counts as a miss, so an empty API result is fetched again next
     * time. The full fetched list is cached, but only channels whose source equals the request are
     * returned; with five fetched channels, two from another source, three come back. The result
     * is a new list and is empty rather than null when the API gives null.
     */
    public synchronized List<Channel> getChannelList(Source source)
    {
        List<Channel> list = this.getChannelListFromCache(source);
        if (list == null || list.size() == 0)
        {
            list = ExternalApi.getInstance().epgApi.getChannelList(source);
            getEPGCache(source).setChannelList(list);
        }
        List<Channel> ret = new ArrayList<Channel>();
        if (list != null)
        {
            for (Channel ch : list)
            {
                if (ch.source.equals(source))
                {
                    ret.add(ch);
                }
            }

            ret = this.handleChannelList(source, ret);
        }
        return ret;
    }

    private List<Channel> getChannelListFromCache(Source source)
    {
        EPGCache epgCache = getEPGCache(source);
        return epgCache.getChannelList();
    }

    /**
     * Same cache-then-API pattern as the channel list, keyed by channel within the channel's
     * source cache.
     */
    public synchronized List<TvTime> getTimeEvent(Channel channel)
    {
        SkyTVDebug.debug("getTimeListByChannel:" + channel.name);
        List<TvTime> list = this.getTimeEventFromCache(channel);
        if (list == null || list.size() == 0)
        {
            list = ExternalApi.getInstance().epgApi.getTimeEvent(channel);
            this.getEPGCache(channel.source).addTimeEvent(channel, list);
        }
        SkyTVDebug.debug("getTimeListByChannel list.size:" + list.size());
        return list;
    }

    private List<TvTime> getTimeEventFromCache(Channel channel)
    {
        Source source = channel.source;
        EPGCache epgCache = getEPGCache(source);
        return epgCache.getTimeEvent(channel);
    }

    /**
     * Cached per channel and time period; the period's day start and end timestamps are logged for
     * tracing.
     */
    public synchronized List<Programme> getEPGEvent(Channel channel, TvTime tPeriod)
    {
        SkyTVDebug.debug("getProgrammeListByChannelTime:" + channel.name + " time:" + tPeriod.formatToString("yyyy-MM-dd hh:mm:ss") + "  st:" + tPeriod.getStartTimeOfTheDay().timestamp + "  end:" + tPeriod.getEndTimeOfTheDay().timestamp);
        List<Programme> list = this.getEPGEventFromCache(channel, tPeriod);
        if (list == null || list.size() == 0)
        {
            list = ExternalApi.getInstance().epgApi.getEpgEvent(channel, tPeriod);
            this.getEPGCache(channel.source).addEPGEvent(channel, tPeriod, list);
        }
        SkyTVDebug.debug("getProgrammeListByChannelTime list.size:" + list.size());
        return list;
    }

    private List<Programme> getEPGEventFromCache(Channel channel, TvTime time)
    {
        Source source = channel.source;
        EPGCache epgCache = getEPGCache(source);
        return epgCache.getEPGEvent(channel, time);
    }

    /**
     * Never cached: each call goes straight to the API.
     */
    public List<Programme> getEPGEventFromNow(Channel channel)
    {
        return ExternalApi.getInstance().epgApi.getEpgEventFromNow(channel);
    }

    public synchronized Programme getChannelLiveEPG(Channel channel)
    {
        List<Programme> list = this.getEPGEventFromNow(channel);
        return getLiveEPG(list);
    }

    /**
     * Returns the first programme whose start and end timestamps enclose now, both ends inclusive;
     * with now 1000 and slots 900-950 and 960-1100, the second is returned. If none match, the
     * first programme is returned; an empty or null list throws inside the try, so null is
     * returned.
     */
    public synchronized Programme getLiveEPG(List<Programme> list)
    {
        Programme pro = null;
        try
        {
            TvTime current = new TvTime();// ** get current time**/
            for (Programme pg : list)
            {
                SkyTVDebug.debug("current:" + current.timestamp + " start:" + pg.startTime.timestamp + " end:" + pg.endTime.timestamp);
                if (pg.startTime.timestamp <= current.timestamp && pg.endTime.timestamp >= current.timestamp)
                {
                    return pg;
                }
            }
            pro = list.get(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return pro;
    }

    /**
     * On a hit the listener is called on this thread with getChannelList's source-filtered result.
     * On a miss the listener is stored and the reply comes later through onGetChannelList, which
     * applies no source filter.
     */
    public synchronized void getChannelListAsync(Source source, OnGetChannelListListener listener)
    {
        SkyTVDebug.debug("getChannelListBySourceAsync:" + source.name);
        List<Channel> list = this.getChannelListFromCache(source);
        if (list == null || list.size() == 0)
        {
            channelasyncListener = listener;
            ExternalApi.getInstance().epgApi.getChannelListAsync(source);
        }
        else
        {
            listener.onReturn(source, this.getChannelList(source));
        }
    }
    
    public interface OnGetTimeEventListener
    {
        void onReturn(Channel channel, List<TvTime> list);
    }

    /**
     * On a hit the cached list is passed straight to the listener on the calling thread.
     */
    public synchronized void getTimeEventAsync(Channel channel, OnGetTimeEventListener listener)
    {
        SkyTVDebug.debug("getTimeListByChannel:" + channel.name);
        List<TvTime> list = this.getTimeEventFromCache(channel);
        if (list == null || list.size() == 0)
        {
            timeasyncListener = listener;
            ExternalApi.getInstance().epgApi.getTimeEventAsync(channel);
        }
        else
        {
            listener.onReturn(channel, list);
        }
    }

    public interface OnGetEPGEventListener
    {
        void onReturn(Channel channel, TvTime time, List<Programme> list);
    }

    /**
     * Calls the synchronous getEPGEvent first, which already fetches from the API on a cache miss,
     * so the async request starts only when that fetch also came back empty.
     */
    public synchronized void getEPGEventAsync(Channel channel, TvTime time, OnGetEPGEventListener listener)
    {
        List<Programme> list = this.getEPGEvent(channel, time);
        if (list == null || list.size() == 0)
        {
            epgasyncListener = listener;
            ExternalApi.getInstance().epgApi.getEpgEventAsync(channel, time);
        }
        else
        {
            listener.onReturn(channel, time, list);
        }
    }

    public interface OnGetEPGEventFromNowListener
    {
        void onReturn(Channel channel, List<Programme> list);
    }

    /**
     * Not synchronized and with no cache check; each call replaces the stored listener and starts
     * a new fetch.
     */
    public void getEPGEventFromNowAsync(Channel channel, OnGetEPGEventFromNowListener listener)
    {
        efnasyncListener = listener;
        ExternalApi.getInstance().epgApi.getEpgEventFromNowAsync(channel);
    }

    public interface OnGetLiveRelationListener
    {
        void onReturn(List<Channel> list);
    }

    /**
     * Stores the listener. No service supplies related channels, so it gets an empty list at once.
     */
    public void getLiveRelationAsync(Programme pro, OnGetLiveRelationListener listener)
    {
        lrasyncListener = listener;
        onGetLiveRelation(new ArrayList<Channel>());
    }
}
