package com.elraro.tv.framework.ui.uidata.dtv;

/** Cities of one province. */
public class CityLocationUIData extends LocationUIData {
	public CityLocationUIData() {
		super("city_location_data");
	}
}
