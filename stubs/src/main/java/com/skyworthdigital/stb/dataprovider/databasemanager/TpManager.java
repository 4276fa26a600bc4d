// Stands in for the middleware's transponder table of one DTV type.
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.TpEntity;

public class TpManager {
	private final StbHost.Db db;

	public TpManager(Context context, String type) {
		db = StbHost.db(type);
	}

	public TpEntity getById(int tpid) {
		return tpid >= 0 && tpid < db.tps.size() ? db.tps.get(tpid) : null;
	}
}
