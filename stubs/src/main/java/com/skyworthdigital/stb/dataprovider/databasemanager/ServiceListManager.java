// Stands in for the middleware's TV and radio list tables of one DTV type.
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BaseDataEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceListManager {
	private final StbHost.Db db;

	public ServiceListManager(Context context, String type) {
		db = StbHost.db(type);
	}

	/** Channel ids of the TV (svtype 1) or radio (svtype 2) services, by lcn, then id. */
	public ArrayList<Integer> getIdListByListTable(BaseDataEntity.ListType listType) {
		int svtype = listType == BaseDataEntity.ListType.RADIO_LIST ? 2 : 1;
		List<ServiceEntity> l = new ArrayList<ServiceEntity>();
		for (ServiceEntity s : db.svs.values()) {
			if (s.svtype == svtype) {
				l.add(s);
			}
		}
		l.sort((a, b) -> a.lcn != b.lcn ? Integer.compare(a.lcn, b.lcn) : Integer.compare(a._ID, b._ID));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (ServiceEntity s : l) {
			ids.add(s._ID);
		}
		return ids;
	}
}
