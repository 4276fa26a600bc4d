package com.elraro.tv.framework.ui.uidata;

import com.elraro.tv.ui.view.popup.UIDataTypeDef;

/** Popup type keys: those of UIDataTypeDef (inherited, one source of truth) plus the select menu. */
public class TvUIDataTypeDef extends UIDataTypeDef {
	public static String TYPE_TV_SELECT_MENU = "tv_select_menu";
}
