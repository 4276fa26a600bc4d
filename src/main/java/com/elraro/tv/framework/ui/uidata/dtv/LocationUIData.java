/*
 * Location choice data: a list of location strings and a tag for where they came from. The
 * protected constructor lets the city and district subclasses reuse it under their own type keys.
 */
package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;

import java.util.List;

/** Location parts (province, city, district) offered for the CA region. */
public class LocationUIData extends TvUIData {
	public enum LocationType {
		IP_LOCATION, LAST_CONFIG_LOCATION
	}

	public LocationType locationType;
	public List<String> locationStrList;

	public LocationUIData() {
		this(UIDataTypeDef.TYPE_LOCATION_DATA);
	}

	protected LocationUIData(String type) {
		super(type);
	}
}
