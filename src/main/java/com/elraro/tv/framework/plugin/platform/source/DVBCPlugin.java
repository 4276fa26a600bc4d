/*
 * Base for digital cable source plugins. It joins the DVBC command set, the live-source role and
 * the plugin's own signal reporting. The CA mail and card members get defaults that a subclass may
 * override.
 */
package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.ICAView;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;
import com.elraro.tv.framework.plugin.interfaces.ISourceSignalCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Digital cable source. The CA mail/card members default to "no CA card, no mail".
 */
public abstract class DVBCPlugin extends TvPlugin implements IDVBC, ILiveSource, ISourceSignalCheck {
	/**
	 * Returns a new empty list on each call, so a caller can add to it without touching anything
	 * shared.
	 */
	public List<DVBCApiParamsDtvMailContext> getMailList() {
		return new ArrayList<DVBCApiParamsDtvMailContext>();
	}

	public boolean deleteMail(int index) {
		return false;
	}

	public String getCardBasicInfo() {
		return "";
	}

	public boolean isInsertCaCard() {
		return false;
	}

	public IDVBC.DtvCaType getCurCaType() {
		return IDVBC.DtvCaType.SKY_CONFIG_CA_NO;
	}

	public void showCaSettingSubMenu(ICAView.CaViewType type, boolean isShow) {
	}
}
