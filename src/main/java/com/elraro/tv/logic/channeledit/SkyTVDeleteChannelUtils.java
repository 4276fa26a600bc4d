/*
 * Holds the source and the channel record that callers set, and supplies a dialog key listener
 * whose first button deletes that channel and renumbers the others. Callers must call
 * initCurSource and setChannelEditApiParamsInfo before the first button fires; if no record is
 * set, the click does nothing. On delete, the channel is removed from the database, and later
 * channels of the same type get their mapindex lowered by one in both the cache and the left list
 * data. The played channel is then switched again, and the left list and loader caches are cleared
 * so they reload.
 */
package com.elraro.tv.logic.channeledit;

import android.view.KeyEvent;

import com.obbetia.ui.api.SkyDialogView;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.service.epg.SkyLeftEPGParam;
import com.elraro.tv.utils.ChannelEditApiParamsInfo;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class SkyTVDeleteChannelUtils {
	private static SkyTVDeleteChannelUtils mInstance = null;
	private Source currentSource = null;

	// 纪录需要删除的频道的信息，用于后面频道序号的重新排序
	private ChannelEditApiParamsInfo channelInfo = null;

	/**
	 * delete channel
	 */
	private SkyDialogView.OnDialogOnKeyListener delchannelOnKeyListener = new SkyDialogView.OnDialogOnKeyListener() {

		@Override
		public void onFirstBtnOnClickEvent() {
			if (channelInfo != null) {
				// The channel is fetched before the delete so that it can be matched against the
				// re-read list and given its current mapindex.
				Channel currentChannel = ExternalApi.getInstance().systemApi.getChannelUpChannel();

				// 先将指定的频道从数据库中删除 -- 通过Source+索引来确定被删除的频道
				ExternalApi.getInstance().epgApi.deleteChannel(channelInfo, currentSource);

				// 排序并更新频道的mapindex
				// 获取被删除频道的类型，并将其他类型的频道都过滤掉
				List<Channel> sortList = ExternalApi.getInstance().epgApi.getDBTableSortList(currentSource);
				if (sortList != null && sortList.size() > 0) {
					// The enum valueOf throws if channelType is null or names no constant, which
					// ends the click handling before any renumbering.
					Channel.CHANNEL_TYPE chTypeOfDeleted = Channel.CHANNEL_TYPE.valueOf(channelInfo.channelType);
					SkyTVDebug.debug("onCurrentChannelDelete chTypeOfDeleted:" + chTypeOfDeleted);
					List<Channel> sortChannelList = new ArrayList<Channel>();
					List<Integer> sortIndexList = new ArrayList<Integer>();
					// 对sortList里面的ChannelType进行筛选，应该只将当前的类型进行index标记，其他的不用管以供存储
					for (Channel channelTmp : sortList) {
						// Only channels of the same type with a higher index shift down. For
						// example, deleting TV channel 5 moves TV channel 7 to 6, while radio
						// channels and channels with a null type keep their numbers.
						if (channelTmp.mapindex > channelInfo.channelIndex && channelTmp.type != null && chTypeOfDeleted == channelTmp.type) {
							sortChannelList.add(channelTmp);
							sortIndexList.add(channelTmp.mapindex - 1);
						}
						if (currentChannel != null) {
							if (currentChannel.equals(channelTmp)) {
								// The mapindex is taken as the list held it when it was read,
								// before the sort calls below.
								currentChannel.mapindex = channelTmp.mapindex;
							}
						}
					}

					// 用更新的方式将频道的mapindex更新
					ExternalApi.getInstance().epgApi.sortChannelListCache(sortChannelList, sortIndexList, currentSource);
					// The two lists are index-aligned, so item i gets the new index i. The same
					// pair goes to the cache and to the left list data so that both agree.
					SkyLeftEPGParam.SORT_CHANNELLIST_PARAM params = new SkyLeftEPGParam.SORT_CHANNELLIST_PARAM(sortChannelList, sortIndexList, currentSource);
					SkyLeftEPGDataGet.getInstance().sortChannelList(params);

					// 修改当前播放的频道
					if (currentChannel != null) {
						ExternalApi.getInstance().systemApi.switchChannel(currentChannel);
					}

				}

				// 更新左侧列表
				SkyLeftEPGDataGet.getInstance().setCatallDataGetted(false);
				// The left list data is marked as not loaded and then cleared, so its next use
				// reloads it after the delete.
				SkyLeftEPGDataGet.getInstance().clear();
				// 更新EPGLoade数据，以便准确获取最新数据
				EPGLoader.getInstance().clear(SkyTvController.getInstance().getCurrentSource());
			}

		}

		@Override
		public void onSecondBtnOnClickEvent() {
		}

		@Override
		public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
			// Returning false reports every key as not handled by this listener.
			return false;
		}
	};

	/**
	 * Lazily creates one shared instance on first call and returns it afterwards.
	 */
	public static SkyTVDeleteChannelUtils getInstance() {
		if (mInstance == null) {
			mInstance = new SkyTVDeleteChannelUtils();
		}
		return mInstance;
	}

	/**
	 * 
	 * @param source
	 *            删除频道时操作的source，用于更新频道数据
	 */
	public void initCurSource(Source source) {
		currentSource = source;
	}

	/**
	 * 用于纪录当前需要删除的频道的信息
	 * 
	 * */
	public void setChannelEditApiParamsInfo(ChannelEditApiParamsInfo channelEditApiParamsInfo) {
		channelInfo = channelEditApiParamsInfo;
	}

	public SkyDialogView.OnDialogOnKeyListener getOnDialogOnKeyListener() {
		return delchannelOnKeyListener;
	}
}
