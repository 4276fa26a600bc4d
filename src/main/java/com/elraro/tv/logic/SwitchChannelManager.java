package com.elraro.tv.logic;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvAsyncTask;

import java.util.List;

/**
 * Channel up/down picks the target at once but runs the actual switch later on an async task.
 */
public class SwitchChannelManager 
{

	private static SwitchChannelManager instance = null;
	
	/**
	 * Milliseconds passed to runAsyncTask before the queued switch runs. Up and down share
	 * ASYNC_TASK_TAG.
	 */
	private final static int SWITCH_DELAY = 500;
	private final static int ASYNC_TASK_TAG = 1388;
	
	private volatile Boolean doingSwitch = false;
	private final Object switchLock = new Object();

	public Byte switchChannelLock = (byte) 0;
	public Channel switchChannel = null;

	public static SwitchChannelManager getInstance() 
	{
		if (instance != null) {
			return instance;
		}
		instance = new SwitchChannelManager();
		return instance;
	}

	private SwitchChannelManager() {
	}

	private SkyTvAsyncTask.IAsyncTask asynctask = new SkyTvAsyncTask.IAsyncTask() {
		@Override
		public void doAsyncTask(Object params) {
			synchronized (switchLock) {
				Channel switchTo = (Channel) params;

				if (switchTo == null) {
					return;
				}

				// Re-checked when the task runs, because the current channel may have changed
				// during the delay.
				Channel currentChannel = SkyTvController.getInstance()
						.getCurrentChannel();

				// 仅在不是当前频道时才进入切台
				if (!switchTo.equals(currentChannel)) {
					// Stays true until onSwitchChannelDone, and meanwhile channelUp and
					// channelDown return their input unchanged.
					doingSwitch = true;
					SkyTvController.getInstance().switchChannel(switchTo);
				}
			}

		}
	};

	public void onSwitchChannelDone(Channel channel) {
		synchronized (switchLock) {
			doingSwitch = false;
		}
	}

	/**
	 * Returns the queued target, or null when skipChannel finds nothing or the target is already
	 * playing.
	 */
	public Channel channelUp(Channel currentChannel, List<Channel> chList) 
	{
		if (!doingSwitch) {
			Channel switchTo = skipChannel(currentChannel, chList, true);
			if (switchTo == null) {
				currentChannel = null;
			} else if (switchTo.equals(SkyTvController.getInstance()
					.getCurrentChannel())) {
				currentChannel = null;
			} else {
				SkyTvAsyncTask.getInstance()
						.runAsyncTask(ASYNC_TASK_TAG, asynctask,
								switchTo, SWITCH_DELAY, true);
				currentChannel = switchTo;
			}
		}
		return currentChannel;
	}

	public Channel channelDown(Channel currentChannel, List<Channel> chList) {
		if (!doingSwitch) 
		{
			Channel switchTo = skipChannel(currentChannel, chList, false);
			if (switchTo == null) 
			{
				currentChannel = null;
			} 
			else if (switchTo.equals(SkyTvController.getInstance().getCurrentChannel()))
			{
				currentChannel = null;
			}
			else 
			{
				SkyTvAsyncTask.getInstance().runAsyncTask(ASYNC_TASK_TAG, asynctask, switchTo, SWITCH_DELAY, true);
				currentChannel = switchTo;
			}
		}
		return currentChannel;
	}

	// 跳过不能观看节目
	private Channel skipChannel(Channel currentChannel, List<Channel> chList, boolean isFwd) {
		Channel switchToChannel = currentChannel;
		// 查找当前频道在列表中的位置
		int currentID = 0;
		for (int i = 0; i < chList.size(); i++) {
			if (currentChannel.equals(chList.get(i))) {
				currentID = i;
				break;
			}
		}

		int end = chList.size();
		int currentIdx = currentID;
		while (true) {
			if (isFwd) {
				currentIdx = (currentIdx + 1 >= end) ? 0 : currentIdx + 1;
			} 
			else {
				currentIdx = (currentIdx <= 0) ? (end - 1) : currentIdx - 1;
			}
			
			if(currentIdx < chList.size())
			{
				try
				{
					switchToChannel = chList.get(currentIdx);
				}
				catch (Exception e)
				{
					SkyTVDebug.error("skipChannel Exception");
					return null;
				}
			}
			

			// 找到可观看的同类型频道，或已绕回起点时停止
			if ((!switchToChannel.bSkip && switchToChannel.type == currentChannel.type) ||
					(currentIdx == currentID)) 
			{
				break;
			}
		}
		return switchToChannel;
	}

}
