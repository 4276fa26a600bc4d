/*
 * Receives asynchronous EPG load results as the EPG manager's async-load listener and relays each
 * one two ways. Each of the four on* methods wraps its arguments in a matching EPGApiParams
 * object. It passes that object's fields to the optional in-process listener, then serializes the
 * same object with SkyTvUtils.toBytes and sends it through callback under a TV_CMD name.
 * register() hands this instance to the SkyTvController singleton, which is how these methods get
 * wired to EPG loading.
 */
package com.elraro.tv.service.cmdhandler.epg;

import com.elraro.tv.api.epg.EPGApiParamsOnGetChannelList;
import com.elraro.tv.api.epg.EPGApiParamsOnGetEPGEvent;
import com.elraro.tv.api.epg.EPGApiParamsOnGetEPGEventFromNow;
import com.elraro.tv.api.epg.EPGApiParamsOnGetTimeEvent;
import com.elraro.tv.api.epg.SkyTvEPGAsyncLoadListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.List;

public class EPGCallbackAsyncLoadHandler extends SkyTvNativeCallbackHandler implements EPGManager.IEPGAsyncLoadListener {
    public static final String NAME = EPGCallbackAsyncLoadHandler.class.getName();

    /**
     * Optional in-process receiver, public and set from outside; while it is null, each event goes
     * only through callback.
     */
    public SkyTvEPGAsyncLoadListener skyTvEPGAsyncLoadListener = null;

    public EPGCallbackAsyncLoadHandler() {
        super(NAME);
    }

    @Override
    public void onGetChannelList(EPGManager _epgManager, List<Channel> _channelList) {
        // Unlike the other three events, the channel-list params carry the manager's source rather
        // than a channel, so receivers can tell which source the list belongs to.
        EPGApiParamsOnGetChannelList _p = new EPGApiParamsOnGetChannelList(_epgManager.getSource(), _channelList);

        if (skyTvEPGAsyncLoadListener != null) {
            // Fields are read back from the params object so the local listener and the serialized
            // callback see the same values.
            skyTvEPGAsyncLoadListener.onGetChannelList(_p.source, _p.list);
        }

        // The callback is sent after the local listener runs and does not depend on it, so it
        // fires even when no listener is set.
        callback(SkyTvCommand.TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_CHANNELLIST.toString(), SkyTvUtils.toBytes(_p));
    }

    @Override
    public void onGetTimeEvent(EPGManager _epgManager, Channel _channel, List<TvTime> _timeList) {
        EPGApiParamsOnGetTimeEvent _p = new EPGApiParamsOnGetTimeEvent(_channel, _timeList);

        if (skyTvEPGAsyncLoadListener != null) {
            skyTvEPGAsyncLoadListener.onGetTimeEvent(_p.channel, _p.list);
        }

        callback(SkyTvCommand.TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_TIMEEVENT.toString(), SkyTvUtils.toBytes(_p));
    }

    @Override
    public void onGetEPGEvent(EPGManager _epgManager, Channel _channel, TvTime _time, List<Programme> _programmeList) {
        EPGApiParamsOnGetEPGEvent _p = new EPGApiParamsOnGetEPGEvent(_channel, _time, _programmeList);

        if (skyTvEPGAsyncLoadListener != null) {
            skyTvEPGAsyncLoadListener.onGetEPGEvent(_p.channel, _p.time, _p.list);
        }

        callback(SkyTvCommand.TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_EPGEVENT.toString(), SkyTvUtils.toBytes(_p));
    }

    @Override
    public void onGetEPGEventFromNow(EPGManager _epgManager, Channel _channel, List<Programme> _programmeList) {
        EPGApiParamsOnGetEPGEventFromNow _p = new EPGApiParamsOnGetEPGEventFromNow(_channel, _programmeList);

        if (skyTvEPGAsyncLoadListener != null) {
            skyTvEPGAsyncLoadListener.onGetEPGEventFromNow(_p.channel, _p.list);
        }

        callback(SkyTvCommand.TV_CMD.TV_CMD_EPG_ON_ASYNC_GET_EPGEVENTFROMNOW.toString(), SkyTvUtils.toBytes(_p));
    }

    @Override
    public void register() {
        SkyTvController.getInstance().setEPGManagetAsyncLoadListener(this);
    }
}
