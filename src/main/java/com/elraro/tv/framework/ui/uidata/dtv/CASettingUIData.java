/*
 * Holds the city text, the location and CA operator lists, and a current index for the CA setting
 * popup. Each setter stores its argument as given.
 */
package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;

import java.util.List;

/** CA operator choice for a location. */
public class CASettingUIData extends TvUIData {
	public String cityStr;
	/**
	 * The lists are kept by reference, not copied.
	 */
	public List<String> locationList;
	public List<String> caOperatorList;
	public int currentCaIndex;

	public CASettingUIData() {
		super(UIDataTypeDef.TYPE_TV_DTV_CA_SETTING);
	}

	public void setCityStr(String cityStr) {
		this.cityStr = cityStr;
	}

	public void setLocationList(List<String> locationList) {
		this.locationList = locationList;
	}

	public void setCaOperatorList(List<String> caOperatorList) {
		this.caOperatorList = caOperatorList;
	}

	public void setCurrentCaIndex(int currentCaIndex) {
		this.currentCaIndex = currentCaIndex;
	}
}
