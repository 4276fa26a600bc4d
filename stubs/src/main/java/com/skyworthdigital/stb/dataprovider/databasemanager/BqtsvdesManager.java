// Stands in for the middleware's bouquet-service table (BAT): the service ids of each bouquet of the signal plan.
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BqtsvdesEntity;

import java.util.ArrayList;
import java.util.List;

public class BqtsvdesManager {
	public BqtsvdesManager(Context context) {
	}

	public List<BqtsvdesEntity> getListByBouquetId(int bouquetId) {
		List<BqtsvdesEntity> l = new ArrayList<BqtsvdesEntity>();
		List<Integer> ids = StbHost.bouquetServices.get(bouquetId);
		if (ids != null) {
			for (int id : ids) {
				BqtsvdesEntity e = new BqtsvdesEntity();
				e.serviceid = id;
				l.add(e);
			}
		}
		return l;
	}
}
