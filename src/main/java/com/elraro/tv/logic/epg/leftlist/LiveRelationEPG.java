/*
 * Left EPG list of channels related to the programme now on air on the current channel, shown in
 * one column, nine per page. show clears the cache and starts an asynchronous lookup through
 * EPGLoader. The result arrives in getLiveRelationListener, which fills relationItemCache and
 * renders the first page. showLock and the bShow flag tie the two together: hide clears bShow, so
 * a result that arrives after hiding is discarded. needNetConnect returns true, so EPGLogic checks
 * the network before switching to this list.
 */
package com.elraro.tv.logic.epg.leftlist;

import android.view.KeyEvent;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;
import com.elraro.tv.logic.epg.EPGLeftList;
import com.elraro.tv.logic.epg.EPGUtils;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.logic.utils.SwitchChannelManager;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.ui.forlogic.ISkyTvEPGUI;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;

import java.util.List;

public class LiveRelationEPG extends EPGLeftList {
	private static LiveRelationEPG instance = null;
	/**
	 * Guards bShow and relationItemCache between show and hide and the lookup callback.
	 */
	private final Object showLock = new Object();

	public static LiveRelationEPG getInstance() {
		if (instance == null) {
			instance = new LiveRelationEPG();
		}
		return instance;
	}
	

	@Override
	public boolean show() {
		synchronized(showLock) {
			bShow = true;
			Channel channel = SwitchChannelManager.getInstance().getCurrentChannel();
			// With no current channel, nothing is requested and false is returned, which makes
			// EPGLogic restore its previous list.
			if(channel == null) {
				return false;
			}
			// Cleared before the request so results from an earlier show are not mixed in.
			relationItemCache.clear();
			Programme pro = EPGLoader.getInstance().getChannelLiveEPG(channel);
			// Returns at once; the UI is filled only when the listener's onReturn runs.
			EPGLoader.getInstance().getLiveRelationAsync(pro, getLiveRelationListener);
			return true;
		}
	}

	
	@Override
	public boolean hide() {
		synchronized(showLock) {
			bShow = false;
			// EPGLogic.onKeyEvent ignores this result.
			return false;
		}
	}
	
	@Override
	protected boolean requestThirdColumePage(int page) {
		return false;
	}
	
	@Override
	protected boolean requestSecondColumePage(int page) {
		return false;
	}
	
	@Override
	protected boolean requestFirstColumePage(int page) {
		SkyTVDebug.debug("requestFirstColumePage page:" + page );
		// Slices the cache's current contents, so pages requested before any result has arrived
		// are empty.
		List<Channel> list = EPGUtils.getPageByPageIndex(relationItemCache.getList(), page, 9);
		List<EPGUIData.EPGUIItemData<Channel>> l = convertChannelList2EPGUIItemList(relationItemCache.getList(), list);
		SkyTvUI.getInstance().getEPGUI().appendEPGUiList(l, ISkyTvEPGUI.EPGUITYPE.FIRST_COL);
		return true;
	}

	@Override
	protected boolean onKeyDownThirdColume(int keyCode, Object object) {
		return false;
	}

	@Override
	protected boolean onKeyDownSecondColume(int keyCode, Object object) {
		return false;
	}

	@Override
	protected boolean onKeyDownFirstColume(int keyCode, Object object) {
		boolean ret = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			ret = false;
			break;
		
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// CENTER is consumed with no action; only LEFT passes control back to EPGLogic.
			break;
		}
		return ret;
	}



	@Override
	public boolean needNetConnect() {
		return true;
	}

	/**
	 * Keyed by channel id, so a channel appears once however often it is returned.
	 */
	private SkyTvCache<String, Channel> relationItemCache = new SkyTvCache<String, Channel>();
	private EPGLoader.OnGetLiveRelationListener getLiveRelationListener = new EPGLoader.OnGetLiveRelationListener() {
		@Override
		public void onReturn(List<Channel> list) {
			synchronized(showLock) {
				// A late result after hide is dropped without touching the cache or the UI.
				if(!bShow) {
					return;
				}

				for (Channel ch : list) {
					SkyTVDebug.debug("OnGetLiveRelationListener id:" + ch.id + "  name:" + ch.name);
					// The first occurrence of an id wins, and later duplicates are skipped.
					if(!relationItemCache.contains(ch.id)) {
						relationItemCache.add(ch.id, ch);
					}
				}

				int index = 0;
				SkyTVDebug.debug("index:" + index);
				// index 0 yields page 1, so currentPageIndex is 0. That gives an empty previous
				// page, items 0-8 as the current page and items 9-17 as the next page.
				int currentPageIndex = EPGUtils.getCurrentPageIndex(relationItemCache.getList().size(), index, 9) - 1;
				List<Channel> tmp = EPGUtils.getPrevList(relationItemCache.getList(), currentPageIndex, 9);
				List<EPGUIData.EPGUIItemData<Channel>> prevList = convertChannelList2EPGUIItemList(relationItemCache.getList(), tmp);
				tmp = EPGUtils.getCurrentList(relationItemCache.getList(), currentPageIndex, 9);
				List<EPGUIData.EPGUIItemData<Channel>> currentList = convertChannelList2EPGUIItemList(relationItemCache.getList(), tmp);
				tmp = EPGUtils.getNextList(relationItemCache.getList(), currentPageIndex, 9);
				List<EPGUIData.EPGUIItemData<Channel>> nextList = convertChannelList2EPGUIItemList(relationItemCache.getList(), tmp);

				SkyTVDebug.debug("currentPageIndex:" + currentPageIndex);
				SkyTVDebug.debug("prevList:" + prevList.size());
				SkyTVDebug.debug("currentList:" + currentList.size());
				SkyTVDebug.debug("nextList:" + nextList.size());

				int focusIndex = 0;

				// Counted from the whole cache; for example, 12 related channels give 2 pages.
				int totalPAGE_SIZE = EPGUtils.getPageCount(relationItemCache.getList().size(), 9);
				SkyTVDebug.debug("index:" + index + " currentPageIndex:" + currentPageIndex
						+ " prevList:" + prevList.size() + " currentList:" + currentList.size() + " nextList:" + nextList.size() + " focus:" + focusIndex);
				String title = UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_LIVERELATION");
				SkyTvUI.getInstance().getEPGUI().showEPGUiList(null, 
						prevList, currentList, nextList, 
						currentPageIndex, totalPAGE_SIZE, 
						relationItemCache.getList().size(), focusIndex, ISkyTvEPGUI.EPGUITYPE.FIRST_COL, 
						title, true, false);
			}
		}
	};
}
