package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** One CA operator of a region; curCityIndex is the list position of the configured city. */
public class DVBCApiParamsDtvRegionInfo implements Serializable {
	public String operatorName;
	public String cityName;
	public int cityIndex;
	public int curCityIndex;

	public DVBCApiParamsDtvRegionInfo(String operatorName, String cityName, int cityIndex, int curCityIndex) {
		this.operatorName = operatorName;
		this.cityName = cityName;
		this.cityIndex = cityIndex;
		this.curCityIndex = curCityIndex;
	}
}
