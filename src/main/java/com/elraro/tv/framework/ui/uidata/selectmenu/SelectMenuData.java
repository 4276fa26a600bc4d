/*
 * Select-menu popup data: the channel type the menu belongs to, and rows that addData appends in
 * display order.
 */
package com.elraro.tv.framework.ui.uidata.selectmenu;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

import java.util.ArrayList;
import java.util.List;

/** Ordered rows of the select-menu popup. */
public class SelectMenuData extends TvUIData {
	public enum CHANNEL {
		ATV, DTV, DTMB
	}

	/** Row commands; SelectMenuItem.itemCmd holds one of these names. */
	public enum SELECTMENU_CMD {
		DVBC_AUTO_SEARCH, DVBC_NIT_SEARCH, DVBC_MANUAL_SEARCH, DVBC_FRE_SETTING, DTMB_AUTO_SEARCH,
		DTMB_MANUAL_SEARCH, ATV_AUTO_SEARCH, ATV_MANUAL_SEARCH, ATV_FREQ_FINE, ATV_COLORSYSTEM, ATV_SOUNDSYSTEM
	}

	/**
	 * Null until a caller sets it; getChannelType returns it as is.
	 */
	public CHANNEL channelType;
	/**
	 * Kept in insertion order; the list is public, so it may also be filled directly.
	 */
	public List<SelectMenuItem> menuList = new ArrayList<SelectMenuItem>();

	public SelectMenuData() {
		super(TvUIDataTypeDef.TYPE_TV_SELECT_MENU);
	}

	public CHANNEL getChannelType() {
		return channelType;
	}

	public void addData(SelectMenuItem item) {
		menuList.add(item);
	}
}
