/*
 * Declares the callbacks for a three-column EPG list and a channel-search list. Show passes all
 * three columns with their selected indexes and which column starts focused. Update replaces the
 * columns, and append adds items to the column named by the enum. Column visibility is given only
 * when the list is first shown.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;

import java.util.List;

public interface ISkyTvEPGUI {

	/**
	 * Names the three EPG columns; update, append and hide use it to pick which column they act
	 * on.
	 */
	public static enum EPGUITYPE {
		FIRST_COL, SECOND_COL, THIRD_COL
	};

	public <T> void showEPGUiList(SkyTvObject skyTvObject,
			List<EPGUIData.EPGUIItemData<T>> listFirst, List<EPGUIData.EPGUIItemData<T>> listSecond,
			List<EPGUIData.EPGUIItemData<T>> listThird, int selectIndexFirst,
			int selectIndexSecond, int selectIndexThird, int selectIndex,
			EPGUITYPE initType, String Title, boolean isSColVisible,
			boolean isTColVisible);

	public <T> void updateEPGUiList(SkyTvObject skyTvObject,
			List<EPGUIData.EPGUIItemData<T>> listFirst, List<EPGUIData.EPGUIItemData<T>> listSecond,
			List<EPGUIData.EPGUIItemData<T>> listThird, EPGUITYPE initType);

	public <T> void appendEPGUiList(List<EPGUIData.EPGUIItemData<T>> listTemp, EPGUITYPE initType);

	public void hideEPGUiList(EPGUITYPE type);
	
	public void showChannelSearcher(List<String> list, Source source);
	public void updateChannelSearcher(List<String> list);
	public void hideChannelSearcher();
}
