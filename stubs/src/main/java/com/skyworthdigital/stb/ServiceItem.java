// Stands in for the middleware's service record (channel id and name).
package com.skyworthdigital.stb;

public class ServiceItem {
	public short mChanId;
	public String mName;
}
