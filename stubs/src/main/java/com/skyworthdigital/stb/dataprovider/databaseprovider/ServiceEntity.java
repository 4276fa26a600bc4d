// Stands in for the middleware's service row; _ID is the channel id, tpid the index of its transponder row.
package com.skyworthdigital.stb.dataprovider.databaseprovider;

public class ServiceEntity extends BaseDataEntity {
	public int _ID, svtype, svid, tpid, lcn, pcr_pid, video_pid;
	public int[] audio_pid;
	public String name;
}
