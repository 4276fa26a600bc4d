/*
 * Implements the three-column EPG left list on the EPGLeftList hooks. show fills the first column
 * with the current source's valid channels. Right on a channel of an EPG source fills the second
 * column with that channel's days, and Right or Center on a day fills the third with that day's
 * programmes. The fields keep the list behind each column and the channel whose days are open, so
 * the paging hooks can append more pages and the later columns know their channel. Every column is
 * drawn by showColumn, and each key handler returns whether it consumed the key.
 */
package com.elraro.tv.logic.epg.leftlist;

import android.view.KeyEvent;

import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.epg.EPGChannelSearcher;
import com.elraro.tv.logic.epg.EPGLeftList;
import com.elraro.tv.logic.epg.EPGUtils;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.logic.utils.SwitchChannelManager;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.logic.utils.UserCollectManager;
import com.elraro.tv.ui.forlogic.ISkyTvEPGUI;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * The default EPG list: channels of the current source, then the days of a channel, then the
 * programmes of a day (EPG sources only). CENTER on a channel plays it, MENU makes it a favourite,
 * a digit opens the channel searcher; CENTER on a coming programme books it.
 */
public class StandardEPG extends EPGLeftList {
	/**
	 * Created on the first getInstance call.
	 */
	private static StandardEPG instance = null;

	/**
	 * Full list behind the first column, replaced on every show; requestFirstColumePage cuts its
	 * pages out of this list.
	 */
	private List<EPGUIData.EPGUIItemData<Channel>> channelItems = new ArrayList<EPGUIData.EPGUIItemData<Channel>>();
	/**
	 * Full day list of parentChannel, replaced each time Right opens a channel.
	 */
	private List<EPGUIData.EPGUIItemData<TvTime>> timeItems = new ArrayList<EPGUIData.EPGUIItemData<TvTime>>();
	/**
	 * Full programme list of the open day, replaced each time a day is opened.
	 */
	private List<EPGUIData.EPGUIItemData<Programme>> programmeItems = new ArrayList<EPGUIData.EPGUIItemData<Programme>>();
	/**
	 * Set when Right opens a channel's days; the day and programme handlers do nothing while it is
	 * null.
	 */
	private Channel parentChannel = null;

	public static StandardEPG getInstance() {
		if (instance == null) {
			instance = new StandardEPG();
		}
		return instance;
	}

	private StandardEPG() {
	}

	@Override
	public boolean show() {
		Source source = TvLogicManager.getInstance().getCurrentSource();
		if (source == null) {
			return false;
		}
		List<Channel> list = new ArrayList<Channel>();
		// Channels flagged invalid are dropped, and if none remain, nothing is shown and false is
		// returned.
		for (Channel ch : EPGLoader.getInstance().getChannelList(source)) {
			if (!ch.invalid) {
				list.add(ch);
			}
		}
		SkyTVDebug.debug("StandardEPG show size:" + list.size());
		if (list.isEmpty()) {
			return false;
		}
		Channel current = SwitchChannelManager.getInstance().getCurrentChannel();
		// With no current channel, focus starts on the first entry.
		int focus = current == null ? 0 : EPGUtils.getCurrentFoucsIndex(list, current);
		channelItems = convertChannelList2EPGUIItemList(list, list);
		// The left arrow appears for every source except ATV, and the right arrow only for EPG
		// sources, the same check the Right key makes in onKeyDownFirstColume.
		showColumn(null, channelItems, focus, ISkyTvEPGUI.EPGUITYPE.FIRST_COL, "TV_STRING_EPG_CHANNEL",
				!source.equals(Source.ATV()), TvLogicManager.getInstance().isEpgSource(source));
		return true;
	}

	/** Shows the page that holds focus, with its neighbour pages, in one column. */
	private <T> void showColumn(SkyTvObject parent, List<EPGUIData.EPGUIItemData<T>> items, int focus,
			ISkyTvEPGUI.EPGUITYPE type, String titleKey, boolean leftArrow, boolean rightArrow) {
		// The -1 makes the helper's page index zero-based. For example, with focus on the first
		// page, page is 0, so no previous page is sent, and a next page is sent only when count is
		// above 1.
		int page = EPGUtils.getCurrentPageIndex(items.size(), focus, PAGE_SIZE) - 1;
		int count = EPGUtils.getPageCount(items.size(), PAGE_SIZE);
		// no neighbour page before the first / after the last: the helpers would throw (and log) on them
		List<EPGUIData.EPGUIItemData<T>> none = new ArrayList<EPGUIData.EPGUIItemData<T>>();
		SkyTvUI.getInstance().getEPGUI().showEPGUiList(parent,
				page > 0 ? EPGUtils.getPrevList(items, page, PAGE_SIZE) : none,
				EPGUtils.getCurrentList(items, page, PAGE_SIZE),
				page + 1 < count ? EPGUtils.getNextList(items, page, PAGE_SIZE) : none,
				page, count, items.size(), focus, type,
				UILogicUtil.getInstance().getTextByKey(titleKey), leftArrow, rightArrow);
	}

	private <T> boolean appendPage(List<EPGUIData.EPGUIItemData<T>> items, int page, ISkyTvEPGUI.EPGUITYPE type) {
		// Always returns true.
		SkyTvUI.getInstance().getEPGUI().appendEPGUiList(EPGUtils.getPageByPageIndex(items, page, PAGE_SIZE), type);
		return true;
	}

	@Override
	public boolean hide() {
		// Hides the columns from the innermost outwards.
		SkyTvUI.getInstance().getEPGUI().hideEPGUiList(ISkyTvEPGUI.EPGUITYPE.THIRD_COL);
		SkyTvUI.getInstance().getEPGUI().hideEPGUiList(ISkyTvEPGUI.EPGUITYPE.SECOND_COL);
		SkyTvUI.getInstance().getEPGUI().hideEPGUiList(ISkyTvEPGUI.EPGUITYPE.FIRST_COL);
		return true;
	}

	@Override
	protected boolean requestFirstColumePage(int page) {
		return appendPage(channelItems, page, ISkyTvEPGUI.EPGUITYPE.FIRST_COL);
	}

	@Override
	protected boolean requestSecondColumePage(int page) {
		return appendPage(timeItems, page, ISkyTvEPGUI.EPGUITYPE.SECOND_COL);
	}

	@Override
	protected boolean requestThirdColumePage(int page) {
		return appendPage(programmeItems, page, ISkyTvEPGUI.EPGUITYPE.THIRD_COL);
	}

	@Override
	protected boolean onKeyDownFirstColume(int keyCode, Object object) {
		// Returns true for every key except Left, including keys that no case acts on.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// not handled: EPGLogic moves to another list mode
			return false;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (object instanceof Channel) {
				ExternalApi.getInstance().systemApi.switchChannel((Channel) object);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Days open only for channels of an EPG source; for any other channel, Right is
			// consumed and nothing changes.
			if (object instanceof Channel && TvLogicManager.getInstance().isEpgSource(((Channel) object).source)) {
				parentChannel = (Channel) object;
				// Replaces the day list, and the new column focuses its first day.
				timeItems = convertTimeList2EPGUIItemList(EPGLoader.getInstance().getTimeEvent(parentChannel));
				showColumn(parentChannel, timeItems, 0, ISkyTvEPGUI.EPGUITYPE.SECOND_COL, "TV_STRING_EPG_DATE", true, true);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			// adds the channel to the favourites that DtvCollectEPG lists
			for (UserCollectManager.SkyTvCollectType t : UserCollectManager.SkyTvCollectType.values()) {
				// A collect type matches when its name is "MEDIA_" followed by the channel
				// source's enum name; if no type matches, nothing is collected.
				if (object instanceof Channel && t.name().equals("MEDIA_" + ((Channel) object).source.getSourceNameEnum())) {
					UserCollectManager.getInstance().collectChannel((Channel) object, t);
				}
			}
			break;
		default:
			// a digit opens the channel searcher on that number
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				EPGChannelSearcher.getInstance().show(TvLogicManager.getInstance().getCurrentSource());
				EPGChannelSearcher.getInstance().search(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
			}
		}
		return true;
	}

	@Override
	protected boolean onKeyDownSecondColume(int keyCode, Object object) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			SkyTvUI.getInstance().getEPGUI().hideEPGUiList(ISkyTvEPGUI.EPGUITYPE.SECOND_COL);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Right and Center both open the programmes. Focus goes to the live programme, or to 0
			// when there is none or it is missing from the list (indexOf's -1 is clamped by max).
			if (object instanceof TvTime && parentChannel != null) {
				TvTime day = (TvTime) object;
				List<Programme> list = EPGLoader.getInstance().getEPGEvent(parentChannel, day);
				programmeItems = convertProgrammeList2EPGUIItemList(list);
				Programme live = EPGLoader.getInstance().getLiveEPG(list);
				int focus = live == null ? 0 : Math.max(0, list.indexOf(live));
				// The last column gets no right arrow.
				showColumn(day, programmeItems, focus, ISkyTvEPGUI.EPGUITYPE.THIRD_COL, "TV_STRING_EPG_PROGRAMME", true, false);
			}
			break;
		}
		// Consumes every key, even those no case handles.
		return true;
	}

	@Override
	protected boolean onKeyDownThirdColume(int keyCode, Object object) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left closes only this column, so the day column stays open.
			SkyTvUI.getInstance().getEPGUI().hideEPGUiList(ISkyTvEPGUI.EPGUITYPE.THIRD_COL);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (object instanceof Programme && parentChannel != null) {
				Programme pro = (Programme) object;
				// Only programmes whose start time is later than System.currentTimeMillis are
				// booked; running and past programmes, and those with no start time, are ignored.
				if (pro.startTime != null && pro.startTime.timestamp > System.currentTimeMillis()) {
					ExternalApi.getInstance().epgApi.addBookProgramme(new EPGApiParamsEpgBookProgramme(parentChannel, pro));
				}
			}
			break;
		}
		return true;
	}
}
