// Stands in for the middleware's EIT event row.
package com.skyworthdigital.stb.dataprovider.databaseprovider;

import java.util.Date;

public class EventHeaderEntity extends BaseDataEntity {
	public int id, event_id;
	public String event_name;
	public Date start_time, end_time;
}
