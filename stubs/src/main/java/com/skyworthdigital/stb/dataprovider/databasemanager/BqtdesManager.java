// Stands in for the middleware's bouquet table (BAT): the bouquets of the signal plan.
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BqtdesEntity;

import java.util.ArrayList;
import java.util.List;

public class BqtdesManager {
	public BqtdesManager(Context context) {
	}

	public List<BqtdesEntity> getListAll() {
		return new ArrayList<BqtdesEntity>(StbHost.bouquets);
	}
}
