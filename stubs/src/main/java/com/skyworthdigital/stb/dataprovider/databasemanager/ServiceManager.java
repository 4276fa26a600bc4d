// Stands in for the middleware's service table of one DTV type ("DVBC"/"DTMB").
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;

public class ServiceManager {
	private final StbHost.Db db;

	public ServiceManager(Context context, String type) {
		db = StbHost.db(type);
	}

	/** null when no service has this channel id. */
	public ServiceEntity getByChid(int chid) {
		return db.svs.get(chid);
	}

	/** The audio channel mode SystemConfig.setAudioChannelMode stored (0 if none). */
	public int GetAudType(int chid) {
		Integer v = db.audio.get("mode:" + chid);
		return v == null ? 0 : v;
	}
}
