/*
 * Extends the banner data with a channel name, a flag for showing EPG info and a list of
 * programmes. It passes the DTV banner type to the parent's protected constructor, so it routes to
 * a different popup than the plain banner.
 */
package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.define.object.Programme;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;

import java.util.ArrayList;
import java.util.List;

/** Banner content for EPG sources: adds the channel name and the now/next programmes. */
public class DTVScreenDisplayUIData extends ScreenDisplayUIData {
	private String channelNameStr;
	private boolean showEpgInfo;
	/**
	 * Filled in call order by addEPG; getEpgList hands out this same list.
	 */
	private List<Programme> epgList = new ArrayList<Programme>();

	public DTVScreenDisplayUIData() {
		super(UIDataTypeDef.TYPE_TV_DTV_SCREENDISPLAY);
	}

	public void setChannelNameStr(String channelNameStr) {
		this.channelNameStr = channelNameStr;
	}

	public String getChannelNameStr() {
		return channelNameStr;
	}

	public void setShowEpgInfo(boolean showEpgInfo) {
		this.showEpgInfo = showEpgInfo;
	}

	public boolean isShowEpgInfo() {
		return showEpgInfo;
	}

	public void addEPG(Programme programme) {
		epgList.add(programme);
	}

	public List<Programme> getEpgList() {
		return epgList;
	}
}
