package com.elraro.tv.framework.ui.uidata.dtv;

/** Districts of one city. */
public class DistrictLocationUIData extends LocationUIData {
	public DistrictLocationUIData() {
		super("district_location_data");
	}
}
