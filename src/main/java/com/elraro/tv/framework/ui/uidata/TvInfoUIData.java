package com.elraro.tv.framework.ui.uidata;

import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;

import java.util.List;

/** Rows of the info popup. */
public class TvInfoUIData extends TvUIData {
	public String title;
	private List<SystemApiParamShowInfoView.InfoViewData> info;

	public TvInfoUIData(String title, List<SystemApiParamShowInfoView.InfoViewData> info) {
		super(UIDataTypeDef.Type_TVINFO_DATA);
		this.title = title;
		this.info = info;
	}

	public List<SystemApiParamShowInfoView.InfoViewData> getInfo() {
		return info;
	}

	/** Nothing reads the flag back, so it is not kept. */
	public void setHandleComKey(boolean handleComKey) {
	}
}
