// Stands in for the middleware's database row base class.
package com.skyworthdigital.stb.dataprovider.databaseprovider;

import java.io.Serializable;

public class BaseDataEntity implements Serializable {
	public enum ListType {
		TV_LIST, RADIO_LIST
	}
}
