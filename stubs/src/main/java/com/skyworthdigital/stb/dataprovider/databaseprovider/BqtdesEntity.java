// Stands in for the middleware's bouquet row (BAT).
package com.skyworthdigital.stb.dataprovider.databaseprovider;

public class BqtdesEntity extends BaseDataEntity {
	public int bouquetid;
	public String name;
}
