/*
 * Carries the banner's display name, a skipped flag and an ordered list of info lines. The
 * protected constructor lets subclasses reuse these fields under their own popup type.
 */
package com.elraro.tv.framework.ui.uidata.common;

import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;

import java.util.ArrayList;
import java.util.List;

/** Content of the channel banner. */
public class ScreenDisplayUIData extends TvUIData {
	private String displayName;
	private boolean channelSkipped;
	/**
	 * Starts empty and grows through addInfo. getInfos returns this same list, so a change made
	 * through it shows in the data.
	 */
	private List<String> infos = new ArrayList<String>();

	public ScreenDisplayUIData() {
		this(UIDataTypeDef.TYPE_TV_SCREENDISPLAY);
	}

	protected ScreenDisplayUIData(String type) {
		super(type);
	}

	/** Nothing reads the source back: the banner shows displayName and infos. */
	public void setSourece(Source source) {
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setChannelSkipped(boolean channelSkipped) {
		this.channelSkipped = channelSkipped;
	}

	public boolean isChannelSkipped() {
		return channelSkipped;
	}

	public void addInfo(String info) {
		infos.add(info);
	}

	public List<String> getInfos() {
		return infos;
	}
}
