/*
 * Holds an ICAView.CaViewType and an isShow flag as one Serializable body; the constructor stores
 * both values unchanged.
 */
package com.elraro.tv.api.dvbc;

import com.elraro.tv.framework.plugin.interfaces.ICAView;

import java.io.Serializable;

public class DVBCApiParamsCASettingSubMenu implements Serializable {
	public ICAView.CaViewType type;
	public boolean isShow;

	public DVBCApiParamsCASettingSubMenu(ICAView.CaViewType type, boolean isShow) {
		this.type = type;
		this.isShow = isShow;
	}
}
