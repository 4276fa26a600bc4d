// Stands in for the middleware's user status row: TV (1) or radio (2) mode and the last channel of each.
package com.skyworthdigital.stb.dataprovider.databaseprovider;

public class UserStatusEntity extends BaseDataEntity {
	public int svtype, tv_chid, radio_chid;
}
