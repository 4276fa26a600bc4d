/*
 * Left EPG list showing the user's favourite channels for the current source in a single column,
 * nine per page. show reads the collect list from UserCollectManager into showChannelList, then
 * sends the first page and its neighbouring pages to the EPG UI. Later page requests append slices
 * of that same list. Only the first column responds: DPAD_LEFT is reported unhandled so EPGLogic
 * can move to the previous list, and DPAD_CENTER plays the chosen channel.
 */
package com.elraro.tv.logic.epg.leftlist;

import android.view.KeyEvent;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.epg.EPGLeftList;
import com.elraro.tv.logic.epg.EPGUtils;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.logic.utils.UserCollectManager;
import com.elraro.tv.ui.forlogic.ISkyTvEPGUI;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class DtvCollectEPG extends EPGLeftList {
	private static DtvCollectEPG instance = null;

	public static DtvCollectEPG getInstance() {
		if (instance == null)
			instance = new DtvCollectEPG();
		return instance;
	}
	
		
	@Override
	public boolean show() {
		SkyTVDebug.debug("DTVCollect show!!!!!!!!!!!!!!!!!");
		Source currentSource = TvLogicManager.getInstance().getCurrentSource();
		// The list is kept so later page requests slice the same data; show must run before
		// requestFirstColumePage.
		showChannelList = UserCollectManager.getInstance().getCollectList(currentSource);
	
		SkyTVDebug.debug("DTVCollect show!!!!!!!!!!!!!!!!! size:" + showChannelList.size());
		int index = 0;
		SkyTVDebug.debug("index:" + index);
		// With index fixed at 0, getCurrentPageIndex returns 1, so currentPageIndex is 0. The
		// previous page is then empty, the current page holds items 0-8 and the next page holds
		// items 9-17, fewer if the list is short.
		int currentPageIndex = EPGUtils.getCurrentPageIndex(showChannelList.size(), index, 9) - 1;
		List<Channel> tmp = EPGUtils.getPrevList(showChannelList, currentPageIndex, 9);
		List<EPGUIData.EPGUIItemData<Channel>> prevList = convertChannelList2EPGUIItemList(showChannelList, tmp);
		tmp = EPGUtils.getCurrentList(showChannelList, currentPageIndex, 9);
		List<EPGUIData.EPGUIItemData<Channel>> currentList = convertChannelList2EPGUIItemList(showChannelList, tmp);
		tmp = EPGUtils.getNextList(showChannelList, currentPageIndex, 9);
		List<EPGUIData.EPGUIItemData<Channel>> nextList = convertChannelList2EPGUIItemList(showChannelList, tmp);
		SkyTVDebug.debug("currentPageIndex:" + currentPageIndex);
		SkyTVDebug.debug("prevList:" + prevList.size());
		SkyTVDebug.debug("currentList:" + currentList.size());
		SkyTVDebug.debug("nextList:" + nextList.size());
		int focusIndex = 0;
		// Total pages by ceiling division; for example, 10 favourites give 2.
		int totalPAGE_SIZE = EPGUtils.getPageCount(showChannelList.size(), 9);
		SkyTVDebug.debug("index:" + index + " currentPageIndex:"+ currentPageIndex + " prevList:" + prevList.size() + " currentList:" + currentList.size() + " nextList:" + nextList.size() + " focus:" + focusIndex);
		String title = UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_COLLECT");
		SkyTvUI.getInstance().getEPGUI().showEPGUiList(null, 
				prevList, currentList, nextList, 
				currentPageIndex, totalPAGE_SIZE, 
				showChannelList.size(), focusIndex, ISkyTvEPGUI.EPGUITYPE.FIRST_COL, 
				title, true, false);
		return true;
	}

	
	@Override
	public boolean hide() {
		// Nothing to tear down; the cached list stays until the next show replaces it.
		return true;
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
		// Appends the requested page of cached favourites, so page 1 gives items 9-17; a page past
		// the end appends an empty list.
		List<Channel> list = EPGUtils.getPageByPageIndex(showChannelList, page, 9);
		List<EPGUIData.EPGUIItemData<Channel>> l = convertChannelList2EPGUIItemList(showChannelList, list);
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
		// Keys other than LEFT and CENTER are consumed without action.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT://Exit
			ret = false;
			break;
			
		case KeyEvent.KEYCODE_DPAD_CENTER://Play
			// The UI item object must be a Channel, or the cast fails.
			Channel playChannel = (Channel)object;
			ExternalApi.getInstance().systemApi.switchChannel(playChannel);
			break;
		}
			
		return ret;
	}


	private List<Channel> showChannelList = null;
}
