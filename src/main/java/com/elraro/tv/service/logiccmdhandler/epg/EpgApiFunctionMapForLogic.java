/*
 * Connects EPG requests from the logic command layer to a per-source EPGManager obtained from
 * SkyTvController, and sends programme bookings to the EpgBookManager singleton. The register and
 * unregister methods put a listener into a named native callback handler fetched from
 * SkyTvCmdHandler, or clear it. The async methods only start or stop work on the manager and
 * return true, so their results do not come back through the return value. Most synchronous
 * getters return an empty list when the source has no manager. The category and bind-channel
 * lookups ignore any source the caller holds and use the controller's current source instead.
 */
package com.elraro.tv.service.logiccmdhandler.epg;

import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByCategory;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByCategoryByPage;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannel;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannelRet;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByPage;
import com.elraro.tv.api.epg.EPGApiParamsGetEpgEvent;
import com.elraro.tv.api.epg.EPGApiParamsGetEpgEventByPage;
import com.elraro.tv.api.epg.EpgBookProgrammerListener;
import com.elraro.tv.api.epg.SkyTvEPGAsyncLoadListener;
import com.elraro.tv.api.epg.SkyTvEPGListener;
import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.epg.EpgBookManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.epg.EPGCallbackAsyncLoadHandler;
import com.elraro.tv.service.cmdhandler.epg.EPGCallbackHandler;
import com.elraro.tv.service.cmdhandler.epg.EpgBookProgrammerCallBackHandler;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class EpgApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap {
    public EpgBookProgrammerListener epgBookProgrammerListener = null;
    /**
     * Overwrites any listener the handler already held, so only one async-load listener is active
     * at a time. The cast assumes the handler registered under EPGCallbackAsyncLoadHandler.NAME
     * has that type. Always returns true.
     */
    public boolean registerAsyncLoadListener(SkyTvEPGAsyncLoadListener listener) {
        EPGCallbackAsyncLoadHandler handler = (EPGCallbackAsyncLoadHandler) SkyTvCmdHandler.getInstance().
                getNativCallbakcHandler(EPGCallbackAsyncLoadHandler.NAME);
        handler.skyTvEPGAsyncLoadListener = listener;
        return true;
    }

    /**
     * Clears the handler's listener whoever set it, so a later caller of registerAsyncLoadListener
     * can silently replace or remove another's listener.
     */
    public boolean uregisterAsyncLoadListener() {
        EPGCallbackAsyncLoadHandler handler = (EPGCallbackAsyncLoadHandler) SkyTvCmdHandler.getInstance().
                getNativCallbakcHandler(EPGCallbackAsyncLoadHandler.NAME);
        handler.skyTvEPGAsyncLoadListener = null;
        return true;
    }
      
    /**
     * Works like registerAsyncLoadListener, but on the EPGCallbackHandler slot, and replaces any
     * earlier listener.
     */
    public boolean registerListener(SkyTvEPGListener epgListener) {
        EPGCallbackHandler handler = (EPGCallbackHandler) SkyTvCmdHandler.getInstance().
                getNativCallbakcHandler(EPGCallbackHandler.NAME);
        handler.epgListener = epgListener;
        return true;
    }
    
    public boolean unregisterListener() {
        EPGCallbackHandler handler = (EPGCallbackHandler) SkyTvCmdHandler.getInstance().
                getNativCallbakcHandler(EPGCallbackHandler.NAME);
        handler.epgListener = null;
        return true;
    }

    /**
     * Stores the booking listener on the native booking callback handler. It does not touch this
     * class's own epgBookProgrammerListener field.
     */
    public boolean registerEpgBookListener(EpgBookProgrammerListener listener) {
        EpgBookProgrammerCallBackHandler handler = (EpgBookProgrammerCallBackHandler) SkyTvCmdHandler
                .getInstance().getNativCallbakcHandler(
                        EpgBookProgrammerCallBackHandler.NAME);
        handler.epgBookProgrammerListener = listener;
        return true;
    }

    public boolean unregisterEpgBookListener() {
        EpgBookProgrammerCallBackHandler handler = (EpgBookProgrammerCallBackHandler) SkyTvCmdHandler
                .getInstance().getNativCallbakcHandler(
                        EpgBookProgrammerCallBackHandler.NAME);
        handler.epgBookProgrammerListener = null;
        return true;
    }

    /**
     * Returns the manager's list object as it stands, or a fresh empty list when the source has no
     * manager.
     */
    public List<Channel> getChannelList(Source source) {
        List<Channel> ret;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
        if (epg != null) {
            ret = epg.getChannelList();
        } else {
            ret = new ArrayList<Channel>();
        }
        return ret;
    }
    
    public List<Channel> getChannelListByPage(EPGApiParamsGetChannelListByPage params) {
        List<Channel> ret;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(params.getSource());
        if (epg != null) {
            ret = epg.getChannelList();
        } else {
            ret = new ArrayList<Channel>();
        }
        // Zero-based paging. With 25 channels and page size 10, page 2 gives start 20; since 30 is
        // not below 25, end is clamped to 25 and five channels are returned. Page 3 gives start 30
        // and end 25, so the loop never runs and the list is empty.
        int start=params.getPage()*params.getPageSize();
        int end;
        if(start + params.getPageSize() < ret.size()){
            end = start + params.getPageSize();
        }else{
            end = ret.size();
        }
        List<Channel> list = new ArrayList<Channel>();
        for(int k=start;k<end;k++){
            // Copying stops at the first element that cannot be read, and the channels gathered so
            // far are still returned.
            try{
                Channel channel = ret.get(k);
                list.add(channel);
            }catch(Exception e){
                e.printStackTrace();
                break;
            }
        }
        return list;
    }
    
    /**
     * Returns the page that holds the given channel, together with that page's index.
     */
    public EPGApiParamsGetChannelListByChannelRet getChannelListByChannel(EPGApiParamsGetChannelListByChannel params) {
        List<Channel> ret;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(params.getSource());
        if (epg != null) {
            ret = epg.getChannelList();
        } else {
            ret = new ArrayList<Channel>();
        }
        int index = 0;
        // Uses equals to find the channel's position. If no channel matches, index ends up equal
        // to the list size.
        for(Channel ch : ret){
            if(ch.equals(params.getChannel())){
                break;
            }
            index++;
        }
        
        // Integer division picks the page. A channel at index 13 with page size 10 gives page 1,
        // covering indices 10 to 19. A missing channel in a list of 25 gives page 2, the partial
        // last page. In a list of exactly 20 it gives page 2, which is empty. A page size of zero
        // throws ArithmeticException here, since nothing catches it.
        int page = index/params.getPageSize();
        int start=page*params.getPageSize();
        int end;
        if(start + params.getPageSize() < ret.size()){
            end = start + params.getPageSize();
        }else{
            end = ret.size();
        }
        List<Channel> list = new ArrayList<Channel>();
        for(int k=start;k<end;k++){
            try{
                Channel channel = ret.get(k);
                list.add(channel);
            }catch(Exception e){
                e.printStackTrace();
                break;
            }
        }
        
        // The page number is returned with the list, so the caller knows which page the channel
        // lies on without working it out again.
        EPGApiParamsGetChannelListByChannelRet _ret = new EPGApiParamsGetChannelListByChannelRet(list,page);
        return _ret;
    }

    public List<TvTime> getTimeEvent(Channel channel) {
        List<TvTime> list;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        // The log line reads channel.name and channel.source.getDisplayName(), so both channel and
        // its source must be non-null before the manager is asked.
        SkyTVDebug.debug("TV_CMD_EPG_GET_TIMEEVENT channel:" + channel.name
                +" source:"+channel.source.getDisplayName());
        if (epg != null) {
            list = epg.getTimeEvent(channel);
        } else {
            list = new ArrayList<TvTime>();
        }
        return list;
    }

    public List<Programme> getEpgEvent(EPGApiParamsGetEpgEvent parms) {
        List<Programme> list;
        // Any exception from reading the parameters or from the manager, including a null channel,
        // is caught and turned into an empty list.
        try {
            Channel channel = parms.getChannel();
            TvTime time = parms.getTime();
            EPGManager epg = SkyTvController.getInstance().getEPGManager(
                    channel.source);
            SkyTVDebug.debug("getEpgEvent sdk epg:" + epg);
            if (epg != null) {
                list = epg.getEPGEvent(channel, time);
            } else {
                list = new ArrayList<Programme>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<Programme>();
        }
        return list;
    }

    public List<Programme> getEpgEventFromNow(Channel channel) {
        List<Programme> list = null;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            list = epg.getEPGEventFromNow(channel);
        }
        // Also covers the manager returning null, so callers always get a list back.
        if (list == null) {
            list = new ArrayList<Programme>();
        }
        return list;
    }
    
    /**
     * Returns true even when the source has no manager and no load is started.
     */
    public boolean getChannelListAsync(Source source) {
        EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
        if(epg != null){
            epg.getChannelListAsync();
        }
        return true;
    }

    public boolean getTimeEventAsync(Channel channel) {
        boolean ret = true;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            epg.getTimeEventAsync(channel);
        }
        return ret;
    }

    /**
     * The channel passed here is how the manager tells which pending time-event request to cancel.
     */
    public boolean stopGetTimeEventAsync(Channel channel) {
        boolean ret = true;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            epg.stopGetTimeEventAsync(channel);
        }
        return ret;
    }

    /**
     * Reads the channel and time from the parameters, then asks the manager to load events for
     * that time. It returns true whether or not a manager exists.
     */
    public boolean getEpgEventAsync(EPGApiParamsGetEpgEvent parms) {
        boolean ret = true;
        Channel channel = parms.getChannel();
        TvTime time = parms.getTime();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            epg.getEPGEventAsync(channel, time);
        }
        return ret;
    }
    
    /**
     * Reads the public fields of the parameters directly. The empty list survives only when there
     * is no manager; otherwise whatever the manager returns for the page is passed back as it is.
     */
    public List<Programme> getEpgEventByPage(EPGApiParamsGetEpgEventByPage params){
        List<Programme> ret = new ArrayList<Programme>();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(params.channel.source);
        if (epg != null) {
            ret = epg.getEPGEvent(params.channel,params.time,params.page,params.page_size);
        }
        return ret;
    }

    /**
     * Passes the same channel and time used to start the request, so the manager can find the
     * matching pending request.
     */
    public boolean stopGetEpgEventAsync(EPGApiParamsGetEpgEvent parms) {
        boolean ret = true;
        Channel channel = parms.getChannel();
        TvTime time = parms.getTime();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            epg.stopGetEPGEventAsync(channel, time);
        }
        return ret;
    }

    public boolean getEpgEventFromNowAsync(Channel channel) {
        boolean ret = true;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            epg.getEPGEventFromNowAsync(channel);
        }
        return ret;
    }

    public boolean stopGetEpgEventFromNowAsync(Channel channel) {
        boolean ret = true;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            epg.stopGetEPGEventFromNowAsync(channel);
        }
        return ret;
    }

    public boolean hasEPGSource(Source source) {
        boolean ret;
        ret = SkyTvController.getInstance().hasEPG(source);
        return ret;
    }

    /**
     * Null when the source has no manager, or when the manager reports no live programme for the
     * channel.
     */
    public Programme getLiveEPG(Channel channel) {
        Programme pro = null;
        EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
        if (epg != null) {
            pro = epg.getLiveEPG(channel);
        }
        return pro;
    }
    
    /**
     * Uses the current source rather than a caller-supplied one. The categories are worked out
     * from that source's full channel list.
     */
    public List<Category> getChannelCategory(){
        Source source = SkyTvController.getInstance().getCurrentSource();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
        List<Category> list_category = new ArrayList<Category>();

        if (epg != null) {
            list_category =  epg.getChannelCategory(source, epg.getChannelList());
        }
        return list_category;
    }
    
    /**
     * The manager applies page and page_size before the channels marked invalid are dropped. A
     * page can therefore hold fewer than page_size channels even when more pages follow.
     */
    public List<Channel> getChannelListByCategory(EPGApiParamsGetChannelListByCategoryByPage params){
        List<Channel> ret = new ArrayList<Channel>();
        Source source = SkyTvController.getInstance().getCurrentSource();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
        if (epg != null) {
            List<Channel> list = epg.getChannelListByCategory(source, params.category,params.page,params.page_size);
            for(Channel ch : list){
                if(!ch.invalid){
                    ret.add(ch);
                }
            }
        }
        return ret;
    }
    
    /**
     * Same filtering as the paged overload, over the whole category with no paging.
     */
    public List<Channel> getChannelListByCategory(EPGApiParamsGetChannelListByCategory params){
        List<Channel> ret = new ArrayList<Channel>();
        Source source = SkyTvController.getInstance().getCurrentSource();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
        if (epg != null) {
            List<Channel> list = epg.getChannelListByCategory(source, params.category);
            for(Channel ch : list){
                if(!ch.invalid){
                    ret.add(ch);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the argument unchanged, without contacting any manager.
     */
    public Programme attentionProgramme(Programme pro) {
        Programme ret = pro;
        return ret;
    }
    
    public boolean addBookProgramme(EPGApiParamsEpgBookProgramme para){
        // The log lines dereference para.channel, para.programme and para.programme.startTime, so
        // all must be non-null before the booking is handed to EpgBookManager. The method returns
        // true whatever the booking outcome is.
        SkyTVDebug.debug("para channel id:" + para.channel.id + "  para.channel name:"+para.channel.name);
        SkyTVDebug.debug("para programme id:" + para.programme.id + "  para.programme name:"+para.programme.name + "  para.programme startTime:"+para.programme.startTime.name);
        EpgBookManager.getInstance().book(para);
        return true;
    }
    
    /**
     * Mirrors addBookProgramme: it needs the same non-null fields for logging, then calls delbook,
     * and always returns true.
     */
    public boolean delBookProgramme(EPGApiParamsEpgBookProgramme para){
        SkyTVDebug.debug("para channel id:" + para.channel.id + "  para.channel name:"+para.channel.name);
        SkyTVDebug.debug("para programme id:" + para.programme.id + "  para.programme name:"+para.programme.name + "  para.programme startTime:"+para.programme.startTime.name);
        EpgBookManager.getInstance().delbook(para);
        return true;
    }

    /**
     * Looks up the bound channel by id in the current source's manager, not in channel.source.
     * Returns null when that source has no manager.
     */
    public Channel getBindChannel(Channel channel) {
        Source source = SkyTvController.getInstance().getCurrentSource();
        EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
        Channel ret = null;
        if (epg != null) {
            ret = epg.getBindChannel(channel.id);
        }
        return ret;
    }
}
