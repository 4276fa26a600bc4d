// Stands in for the middleware's EIT database of one DTV type: the events the signal plan gives each received service.
package com.skyworthdigital.stb;

import android.content.Context;

import com.skyworthdigital.stb.dataprovider.databaseprovider.EventHeaderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EpgManager {
	/** type 1 with table 0x4E: present/following; type 2 with table 0x50: schedule; result = channel id. */
	public interface OnEpgListener {
		void onEpgUpdate(int type, int result, int tbid);
	}

	private final StbHost.Db db;

	public EpgManager(Context context, String type) {
		db = StbHost.db(type);
	}

	public void setOnEpgListener(OnEpgListener l) {
		db.epgListener = l;
	}

	public void releaseEitDB() {
		db.epgListener = null;
	}

	private List<EventHeaderEntity> events(int chid) {
		List<EventHeaderEntity> l = db.events.get(chid);
		return l == null ? Collections.<EventHeaderEntity>emptyList() : l;
	}

	public EventHeaderEntity getCurrentShortEventDescriptorEntity(int chid, int tpid) {
		long now = System.currentTimeMillis();
		for (EventHeaderEntity e : events(chid)) {
			if (e.start_time.getTime() <= now && now < e.end_time.getTime()) {
				return e;
			}
		}
		return null;
	}

	public EventHeaderEntity getFollowShortEventDescriptorEntity(int chid, int tpid) {
		long now = System.currentTimeMillis();
		EventHeaderEntity next = null;
		for (EventHeaderEntity e : events(chid)) {
			if (e.start_time.getTime() > now && (next == null || e.start_time.before(next.start_time))) {
				next = e;
			}
		}
		return next;
	}

	public ArrayList<EventHeaderEntity> getEventHeaderEntityList(int chid, int tpid, Date from, Date to, int flag) {
		ArrayList<EventHeaderEntity> l = new ArrayList<EventHeaderEntity>();
		for (EventHeaderEntity e : events(chid)) {
			if (e.end_time.after(from) && e.start_time.before(to)) {
				l.add(e);
			}
		}
		return l;
	}
}
