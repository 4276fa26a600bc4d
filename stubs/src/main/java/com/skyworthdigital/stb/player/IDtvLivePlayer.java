// Stands in for the middleware's live DTV player: tunes the service with the given channel id in the database of its
// DTV type (1 DVBC, 2 DTMB); the EIT of a tuned service then arrives (EPG listener told).
package com.skyworthdigital.stb.player;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import com.skyworthdigital.stb.EpgManager;
import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;

public class IDtvLivePlayer {
	private StbHost.Db db;

	public IDtvLivePlayer(Context context, int dtvType) {
		IDtvLivePlayerSwitchTvSystem(dtvType);
	}

	public void IDtvLivePlayerSwitchTvSystem(int dtvType) {
		db = StbHost.db(StbHost.typeName(dtvType));
		StbHost.setCurrent(StbHost.typeName(dtvType));
	}

	public void open(int chId, SurfaceHolder holder) {
		tune(chId);
	}

	public void startPlay() {
	}

	public void doPlay(int chId) {
		tune(chId);
	}

	public void switchPlayService(int chId) {
		tune(chId);
	}

	public void stopPlay() {
		db.playing = -1;
	}

	public void release() {
		db.playing = -1;
	}

	public void setSubtSurface(SurfaceHolder holder) {
	}

	private void tune(int chId) {
		db.playing = chId;
		ServiceEntity s = db.svs.get(chId);
		Log.i("IDtvLivePlayer", "play " + chId + (s == null ? " (no such service)" : " " + s.name));
		EpgManager.OnEpgListener l = db.epgListener;
		if (s != null && l != null) {
			l.onEpgUpdate(1, chId, 0x4E);
			l.onEpgUpdate(2, chId, 0x50);
		}
	}
}
