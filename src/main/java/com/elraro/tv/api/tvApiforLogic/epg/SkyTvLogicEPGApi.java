/*
 * Client-side facade for EPG queries, programme booking and channel editing, holding no fields of
 * its own. Most methods fetch the EPG function map from the SkyTvLogicCmdHandler singleton on
 * every call and forward to it, packing several arguments into one EPGApiParams object where
 * needed. Those calls catch any Exception, print its stack trace and return a preset fallback, so
 * callers cannot tell a failure from an empty answer. The channel-edit methods at the end instead
 * forward straight to the ChannelEditManager singleton without a catch.
 */
package com.elraro.tv.api.tvApiforLogic.epg;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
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
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.framework.epg.ChannelEditManager;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.utils.ChannelEditApiParamsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkyTvLogicEPGApi extends SkyTvApi{
	/**
	 * Only passes the connector listener to SkyTvApi; no state is set up here, so methods can be
	 * called right after construction.
	 */
	public SkyTvLogicEPGApi(SkyApplication.SkyCmdConnectorListener listener)
	{
		super(listener);
	}
	/**
	 * Returns false both when the map refuses the listener and when the call throws, because
	 * isSuccess keeps its initial value on any exception.
	 */
	public boolean registerAyncloadListener(SkyTvEPGAsyncLoadListener skyTvEPGAsyncLoadListener){
		boolean isSuccess = false;
		try {
			isSuccess = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().registerAsyncLoadListener(skyTvEPGAsyncLoadListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}
	

	/**
	 * Takes no argument, so the function map alone decides which async-load listener is dropped.
	 */
	public boolean unregisterAyncloadListener(){
		boolean isSuccess = false;
		try {
			isSuccess = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().uregisterAsyncLoadListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	
	/**
	 * Same pattern as the async-load registration: false on refusal or on any exception.
	 */
	public boolean registerListener(SkyTvEPGListener epgListener)
	{
		boolean isSuccess = false;
		try
		{
			isSuccess = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().registerListener(epgListener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * No listener is passed; the map drops whatever it holds.
	 */
	public boolean unregisterListener()
	{
		boolean isSuccess = false;
		try
		{
			isSuccess = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().unregisterListener();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Booking events have their own listener slot, separate from the general EPG listener.
	 */
	public boolean registerBookListener(EpgBookProgrammerListener epgBookProgrammerListener)
	{
		boolean isSuccess = false;
		try
		{
			isSuccess = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().registerEpgBookListener(epgBookProgrammerListener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public boolean unregisterBookListener()
	{
		boolean isSuccess = false;
		try
		{
			isSuccess = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().unregisterEpgBookListener();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * A thrown exception yields false, which reads the same as a source without EPG.
	 */
	public boolean hasEPG(Source source)
	{
		boolean hasEpg = false;
		try
		{
			hasEpg = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().hasEPGSource(source);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hasEpg;
	}
		
	/**
	 * The empty ArrayList is only the fallback for an exception; whatever the map returns, null
	 * included, replaces it unchanged.
	 */
	public List<Channel> getChannelList(Source source)
	{
		List<Channel> listChannel = new ArrayList<Channel>();
		try
		{
			listChannel = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelList(source);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listChannel;
	}
	
	/**
	 * Pages relative to a given channel; on failure the caller gets a result built from an empty
	 * list and 0 rather than null.
	 */
	public EPGApiParamsGetChannelListByChannelRet getChannelList(Source source,int page_size ,Channel ch){
		EPGApiParamsGetChannelListByChannelRet channelList = new EPGApiParamsGetChannelListByChannelRet(new ArrayList<Channel>(),0);
		try
		{
			EPGApiParamsGetChannelListByChannel params = new EPGApiParamsGetChannelListByChannel(source,page_size,ch);
			channelList = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelListByChannel(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return channelList;
	}
	
	/**
	 * page and page_size are passed through unchecked inside one params object; any range rules
	 * belong to the map.
	 */
	public List<Channel> getChannelList(Source source,int page ,int page_size)
	{
		List<Channel> channelList = new ArrayList<Channel>();
		try
		{
			EPGApiParamsGetChannelListByPage params = new EPGApiParamsGetChannelListByPage(source,page,page_size);
			channelList = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelListByPage(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return channelList;
	}
	
	/**
	 * Fetches the time slots for a channel, which getEpgEvent then takes as its timeEvent
	 * argument.
	 */
	public List<TvTime> getTimeEvent(Channel channel)
	{
		List<TvTime> listTvTime = new ArrayList<TvTime>();
		try
		{
			listTvTime = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getTimeEvent(channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listTvTime;
	}
	
	/**
	 * Channel and time slot are wrapped together because the map method takes a single params
	 * object.
	 */
	public List<Programme> getEpgEvent(Channel channel, TvTime timeEvent)
	{
		List<Programme> listPROG = new ArrayList<Programme>();
		try
		{
			EPGApiParamsGetEpgEvent params = new EPGApiParamsGetEpgEvent(channel,timeEvent);
			listPROG = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getEpgEvent(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listPROG;
	}
	
	/**
	 * Paged variant of getEpgEvent; all four values travel in one EPGApiParamsGetEpgEventByPage.
	 */
	public List<Programme> getEpgEvent(Channel channel,TvTime timeEvent ,int page ,int  page_size)
	{
		List<Programme> listPROG = new ArrayList<Programme>();
		try
		{
			EPGApiParamsGetEpgEventByPage params = new EPGApiParamsGetEpgEventByPage(channel,timeEvent,page,page_size);
			listPROG = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getEpgEventByPage(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listPROG;
	}
	
	/**
	 * Only the channel is needed here, so no params wrapper is built.
	 */
	public List<Programme> getEpgEventFromNow(Channel channel)
	{
		List<Programme> listPROG = new ArrayList<Programme>();
		try
		{
			listPROG = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getEpgEventFromNow(channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listPROG;
	}
	
	/**
	 * Returns nothing, and any exception is swallowed, so a caller cannot tell whether the request
	 * started.
	 */
	public void getChannelListAsync(Source source)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelListAsync(source);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	public void getTimeEventAsync(Channel channel)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getTimeEventAsync(channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Counterpart of getTimeEventAsync, identified only by the same channel.
	 */
	public void stopGetTimeEventAsync(Channel channel)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().stopGetTimeEventAsync(channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void getEpgEventAsync(Channel channel, TvTime timeEvent)
	{
		try
		{
			EPGApiParamsGetEpgEvent params = new EPGApiParamsGetEpgEvent(channel,timeEvent);
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getEpgEventAsync(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new params object from channel and timeEvent, so it is never the same instance that
	 * getEpgEventAsync passed.
	 */
	public void stopGetEPGEventAsync(Channel channel,TvTime timeEvent)
	{
		try
		{
			EPGApiParamsGetEpgEvent params = new EPGApiParamsGetEpgEvent(channel,timeEvent);
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().stopGetEpgEventAsync(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Async form of getEpgEventFromNow, also keyed only by channel.
	 */
	public void getEpgEventFromNowAsync(Channel channel)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getEpgEventFromNowAsync(channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void stopGetEPGEventFromNowAsync(Channel channel)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().stopGetEpgEventFromNowAsync(channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Booking is fire-and-forget; failures are only printed.
	 */
	public void addBookProgramme(EPGApiParamsEpgBookProgramme param)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().addBookProgramme(param);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the same params type as addBookProgramme.
	 */
	public void delBookProgramme(EPGApiParamsEpgBookProgramme param)
	{
		try
		{
			SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().delBookProgramme(param);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Filters on the client: loads the whole channel list through getChannelList and keeps
	 * channels whose search_key_word contains py as a case-sensitive substring, in list order. If
	 * the list fetch fails, the fallback empty list makes the result empty.
	 */
	public List<Channel> searchChannelListByPinYin(Source source , String py)
	{
		List<Channel> list = getChannelList(source);
		List<Channel> ret = new ArrayList<Channel>();
		for(Channel ch : list){
			if(ch.search_key_word.contains(py)){
				ret.add(ch);
			}
		}
		return ret;
	}
	
	/**
	 * Unlike the list methods, this one falls back to null when the call throws.
	 */
	public Programme attentionProgramme(Programme pro)
	{
		try
		{
			return SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().attentionProgramme(pro);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Null when no programme is returned or when the call throws.
	 */
	public Programme getLiveEPG(Channel channel) {
		Programme liveEPG = null;
		try {
			liveEPG = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getLiveEPG(channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liveEPG;
	}

	
	/**
	 * Categories from here feed getChannelListByCategory.
	 */
	public List<Category> getChannelCategory(){
		List<Category> ret = new ArrayList<Category>();
		try {
			ret =  SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelCategory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Both category overloads call a map method of the same name; Java picks the target by the
	 * params type, here the paged one.
	 */
	public List<Channel> getChannelListByCategory(Category category,int page,int page_size){
		List<Channel> ret = new ArrayList<Channel>();
		try {
			EPGApiParamsGetChannelListByCategoryByPage params = new EPGApiParamsGetChannelListByCategoryByPage(category,page,page_size);
			ret = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelListByCategory(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Unpaged form; wraps only the category.
	 */
	public List<Channel> getChannelListByCategory(Category category){
		List<Channel> ret = new ArrayList<Channel>();
		try {
			EPGApiParamsGetChannelListByCategory params = new EPGApiParamsGetChannelListByCategory(category);
			ret = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getChannelListByCategory(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Null on failure, same as getLiveEPG.
	 */
	public Channel getBindChannel(Channel ch){
		Channel channel = null;
		try {
			channel = SkyTvLogicCmdHandler.getInstance().getEpgApiFunctionMapForLogic().getBindChannel(ch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
		
	}
	
	/**
	 * From here on, calls go to ChannelEditManager with no try/catch, so exceptions reach the
	 * caller instead of turning into defaults.
	 */
	public void cleanChannelEditValues(Source sourceIn){
		ChannelEditManager.getInstance().cleanChannelEditValues(sourceIn);
	}
	
	/**
	 * The map is returned as ChannelEditManager builds it; its key format is set there.
	 */
	public HashMap<String,Channel> getDBTableList(Source sourceIn){
		return ChannelEditManager.getInstance().getDBTableList(sourceIn);
	}
	
	public List<Channel> getDBTableSortList(Source sourceIn){
		return ChannelEditManager.getInstance().getDBTableSortList(sourceIn);
	}
	
	/**
	 * channelInfo and source pass through unchanged.
	 */
	public void deleteChannel(ChannelEditApiParamsInfo channelInfo,Source sourceIn){
		ChannelEditManager.getInstance().deleteChannel(channelInfo, sourceIn);
	}
	
	public List<Channel> getDeletedChannelList(Source sourceIn){
		return ChannelEditManager.getInstance().getDeletedChannelList(sourceIn);
	}
	
	/**
	 * Cache variant; sortChannelListDb takes the same three arguments but calls the Db-named
	 * manager method.
	 */
	public void sortChannelListCache(List<Channel> channelList,List<Integer> sortIndexList,Source sourceIn){
		ChannelEditManager.getInstance().sortChannelListCache(channelList, sortIndexList, sourceIn);
	}

	/**
	 * Pairs with resumeChannelListDb the same way sortChannelListCache pairs with
	 * sortChannelListDb.
	 */
	public void resumeChannelListCache(List<Channel> channelList,List<Integer> resumeIndexList,Source sourceIn){
		ChannelEditManager.getInstance().resumeChannelListCache(channelList, resumeIndexList, sourceIn);
	}
	
	/**
	 * Calls createChannelEditTabDb, whose name differs from this method's.
	 */
	public void saveChannelListDb(List<Channel> channelList,Source sourceIn){
		ChannelEditManager.getInstance().createChannelEditTabDb(channelList,sourceIn);
	}
	
	public void sortChannelListDb(List<Channel> channelList,List<Integer> sortIndexList,Source sourceIn){
		ChannelEditManager.getInstance().sortChannelListDb(channelList,sortIndexList,sourceIn);
	}
	
	public void resumeChannelListDb(List<Channel> channelList,List<Integer> resumeIndexList,Source sourceIn){
		ChannelEditManager.getInstance().resumeChannelListDb(channelList,resumeIndexList,sourceIn);
	}
	
	/**
	 * Takes no source and calls resetChannelTable, unlike the other edit calls, which are all
	 * scoped to one source.
	 */
	public void resetChannelEditList(){
		ChannelEditManager.getInstance().resetChannelTable();
	}
}
