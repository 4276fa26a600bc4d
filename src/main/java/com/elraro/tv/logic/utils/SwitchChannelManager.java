/*
 * Switches channels for up/down keys, digit entry and return-to-previous, all through the system
 * API's switchChannel. Up/down return the next unskipped list entry at once. The actual switch
 * runs in a delayed async task that sets doingSwitch, which blocks further up/down presses until
 * onSwitchChannelDone records the result and moves currentChannel into prevChannel for
 * backChannel. Digit presses build a number that a longer-delayed task resolves by mapindex.
 */
package com.elraro.tv.logic.utils;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.ui.leftepg.SkyEPGData;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvAsyncTask;
import com.elraro.tv.utils.SkyTvAsyncTask.IAsyncTask;

import java.util.List;

public class SwitchChannelManager {
	/**
	 * 切台的异步任务延时（延迟生效）
	 * **/
	private final static int SWITCH_DELAY=500;
	/**
	 * 切台异步任务标识tag
	 * **/
	private final static int ASYNC_TASK_TAG=1388;
	private static SwitchChannelManager instance=null;
	/**
	 * 是否正在切台
	 * **/
	private Boolean doingSwitch=false;
	private final Object switchLock=new Object();
	/**
	 * 上次的channel
	 * **/
	private Channel prevChannel=null;
	/**
	 * current channel
	 * **/
	private Channel currentChannel=null;
	public static SwitchChannelManager getInstance(){
		if(instance==null){
			instance=new SwitchChannelManager();
		}
		return instance;
	}
	private SwitchChannelManager(){
	}
	
	public void init(){
		this.currentChannel=ExternalApi.getInstance().systemApi.getCurrentChannel();
	}
	
	/**
	 * Clears prevChannel, so backChannel switches nothing until a later onSwitchChannelDone sets
	 * it again.
	 */
	public void setCurrentChannel(Channel channel) {
		this.prevChannel=null;
		this.currentChannel=channel;
	}
	
	/**
	 * Overwrites the cached currentChannel with the system's current channel on every call, so
	 * changes made outside this class are picked up.
	 */
	public Channel getCurrentChannel(){
		currentChannel=ExternalApi.getInstance().systemApi.getCurrentChannel();
		return currentChannel;
	}
	/**
	 * 切换完成之后回调
	 * **/
	public void onSwitchChannelDone(Channel ch){
		// Shifting current into prev and clearing doingSwitch under switchLock keeps this from
		// interleaving with the delayed switch task, which reads currentChannel and sets
		// doingSwitch under the same lock.
		synchronized(switchLock){
			this.prevChannel=this.currentChannel;
			this.currentChannel=ch;
			SkyTVDebug.debug("onSwitchChannelDone prev:"+(this.prevChannel!=null?this.prevChannel.name:null)+"  current:"+(this.currentChannel!=null?this.currentChannel.name:null));
			doingSwitch=false;
		}
	}
	/**
	 * 频道+操作，只是切台
	 */
	public Channel channelUp(Channel curChannel,List<Channel> channelList) {
		// doingSwitch is set by asynctask and cleared in onSwitchChannelDone. Until then the press
		// is ignored and the caller gets curChannel back.
		if(!doingSwitch){
			Channel channel = skipChannel(curChannel, channelList, true);
			// The switch is only scheduled here, delayed by SWITCH_DELAY under ASYNC_TASK_TAG; the
			// returned channel is the target, not yet the playing one.
			SkyTvAsyncTask.getInstance().runAsyncTask(ASYNC_TASK_TAG,
					asynctask,channel,SWITCH_DELAY,true);
		return channel;}
		else return curChannel;
	}
	/**
	 * 频道-操作，只是切台
	 */
	public Channel channelDown(Channel curChannel,List<Channel> channelList) {
		if(!doingSwitch){
			Channel channel = skipChannel(curChannel, channelList, false);
			SkyTvAsyncTask.getInstance().runAsyncTask(ASYNC_TASK_TAG,
							asynctask,channel,SWITCH_DELAY,true);
		return channel;}
		else return curChannel;
	}
	/**
	 * 返回上一个频道
	 */
	public Channel backChannel() {
		// Switches only when a previous channel exists and differs from the current one, but
		// prevChannel is returned in every case, even when it is in the deleted-channel list and
		// no switch was made.
		if(prevChannel!=null&&!prevChannel.equals(currentChannel)){
			SkyTVDebug.debug("prevChannel:"+prevChannel.name+" currentChannel:"+currentChannel.name);
			boolean prevChannelIsDeleted=false;
			List<SkyEPGData> deleteChannelList=SkyLeftEPGDataGet.getInstance().getDeleteChannelBySQ();
				if(deleteChannelList!=null&&deleteChannelList.size()>0){
					for(SkyEPGData epgDataTmp:deleteChannelList){
						Channel chTmp=(Channel) epgDataTmp.getData();
						if(chTmp!=null&&prevChannel.equals(chTmp)){
							prevChannelIsDeleted=true;
							break;
						}
					}
				}

				if(!prevChannelIsDeleted){
					ExternalApi.getInstance().systemApi.switchChannel(prevChannel);
				}
		}
		return prevChannel;
	}
	private int switchnum = 0;
	/**
	 * 数字切台
	 */
	public void numberSwitch(int number) {
		// Each digit is appended as a decimal place, so switchnum 1 then digit 2 gives 12. A value
		// over the source's limit is dropped and the old number kept: on ATV, 25 then 6 gives 256
		// > 255, so 25 stays.
		int tmp=switchnum*10+number;
		Source source=TvLogicManager.getInstance().getCurrentSource();
		if(source.equals(Source.ATV())){
			if(tmp<=255){
			switchnum=tmp;}
		}else{
			if(tmp<=999){
			switchnum=tmp;}
		}
		boolean isEpgSource=TvLogicManager.getInstance().isEpgSource(source);
		ScreenDisplayManager.getInstance().showNum(switchnum,isEpgSource);
		// The task receives the number as it is now and runs after three times SWITCH_DELAY under
		// tag 1919; it resets switchnum, so the next digit after it starts a new number.
		SkyTvAsyncTask.getInstance().runAsyncTask(1919, new IAsyncTask() {
			
			@Override
			public void doAsyncTask(Object obj) {
				switchnum=0;
				boolean  bFindMatchChannel = false;
				int num=(Integer)obj;
				Channel curTmp=getCurrentChannel(); // currentChannel is null until a first switch (no channel at start)
				Source source=TvLogicManager.getInstance().getCurrentSource();
				List<Channel> list = EPGLoader.getInstance().getChannelList(source);
				// A match needs mapindex and the current channel's type; with no current channel,
				// only the first mapindex match. There is no break, so every match is switched to.
				for (Channel chTmp: list) {
					if (chTmp != null && chTmp.mapindex == num
							&& (curTmp == null ? !bFindMatchChannel : chTmp.type == curTmp.type)) {
						bFindMatchChannel = true;
						SkyTVDebug.debug(source.getDisplayName()
								+ " switch channel by num:" + num);
						ExternalApi.getInstance().systemApi.switchChannel(chTmp);
					}
				}
				if(!bFindMatchChannel){
					SkyTVDebug.error(source.getDisplayName()
							+ " switch channel by num:" + num+"  failed! cann't find channel in channellist!");
				}
			}
		}, switchnum, SWITCH_DELAY*3, true);
	}

	private IAsyncTask asynctask=new IAsyncTask() {

		@Override
		public void doAsyncTask(Object obj) {
			synchronized(switchLock){
				Channel channel=(Channel) obj;
				// No switch if the target is already current. doingSwitch is set before switching
				// so up/down presses stay blocked until onSwitchChannelDone.
				if(channel!=null&&!channel.equals(currentChannel)){
					doingSwitch=true;
					ExternalApi.getInstance().systemApi.switchChannel(channel);
				}
			}
		}
	};
	
	/**
	 * Finds curChannel's position by mapindex, then steps up or down, wrapping at both ends and
	 * passing over null and bSkip entries. With size 3 and the current at position 2, up gives 0,
	 * and down from 0 gives 2. If the mapindex is not found, curChannel itself is returned. If
	 * every other entry is skipped, the loop stops back at the start and returns the list's entry
	 * there.
	 */
	private Channel skipChannel(Channel curChannel,List<Channel> channelList,boolean bUp) {
		int listsize = channelList.size();
		int currentChannelPos=-1;
		for(int i=0;i<listsize;i++){
			if(channelList.get(i)!=null&&channelList.get(i).mapindex==curChannel.mapindex){
				currentChannelPos=i;
				break;
			}
		}
		int tmpChannelPos=currentChannelPos;
		Channel ch=curChannel;
		if(currentChannelPos>=0){
			do {
				if(bUp){
					if(tmpChannelPos+1>=listsize){
						tmpChannelPos=0;
					}else{
						tmpChannelPos=tmpChannelPos+1;
					}
				}else{
					if(tmpChannelPos<=0){
						tmpChannelPos=listsize-1;
					}else{
						tmpChannelPos=tmpChannelPos-1;
					}
				}

				if(tmpChannelPos<channelList.size()){
					ch=channelList.get(tmpChannelPos);
				}
				SkyTVDebug.debug("channel:"+curChannel.name+"@"+curChannel.index+"  to:"+(ch!=null?ch.name+"@"+ch.index:null));
			} while ((ch==null||ch.bSkip)&&tmpChannelPos!=currentChannelPos);
		}
		return ch;
	}
	

}
