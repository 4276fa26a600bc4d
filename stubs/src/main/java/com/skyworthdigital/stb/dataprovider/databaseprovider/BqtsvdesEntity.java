// Stands in for the middleware's bouquet-service row (BAT): a service id of a bouquet.
package com.skyworthdigital.stb.dataprovider.databaseprovider;

public class BqtsvdesEntity extends BaseDataEntity {
	public int serviceid;
}
