// Stands in for the middleware's user status table of one DTV type (TV/radio mode, last channels); never empty.
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.UserStatusEntity;

public class UserStatusManager {
	private final StbHost.Db db;

	public UserStatusManager(Context context, String type) {
		db = StbHost.db(type);
	}

	public UserStatusEntity get() {
		return db.status;
	}

	public void set(UserStatusEntity entity) {
		if (entity != null) {
			db.status = entity;
		}
	}
}
