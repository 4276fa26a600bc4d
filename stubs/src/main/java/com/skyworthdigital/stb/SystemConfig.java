// Stands in for the middleware's system settings: per-channel audio settings of the DTV type now playing, factory
// restore of the channel databases, box data from the signal plan ("set" keys), and NIT update notices.
package com.skyworthdigital.stb;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemConfig {
	public interface OnNitUpdateNotifyListener {
		void onNitUpdateNotify(Message msg);
	}

	public static class StbConfigData {
		public byte[] mStbId;
	}

	private static final List<OnNitUpdateNotifyListener> nitListeners = new CopyOnWriteArrayList<OnNitUpdateNotifyListener>();

	public SystemConfig(Context context) {
	}

	/** The network announced a new NIT version: every registered listener hears of it. */
	public static void notifyNitUpdate() {
		for (OnNitUpdateNotifyListener l : nitListeners) {
			l.onNitUpdateNotify(Message.obtain());
		}
	}

	public void setOnNitUpdateNotifyListener(OnNitUpdateNotifyListener l) {
		if (l != null && !nitListeners.contains(l)) {
			nitListeners.add(l);
		}
	}

	public int setTimeUpdateFlag(int flag) {
		return 0;
	}

	private static int audio(String what, int chid, int def) {
		Integer v = StbHost.db(StbHost.current).audio.get(what + ":" + chid);
		return v == null ? def : v;
	}

	private static void setAudio(String what, int chid, int value) {
		StbHost.db(StbHost.current).audio.put(what + ":" + chid, value);
	}

	public int getAudioVolOffset(int chid) {
		return audio("vol", chid, 0);
	}

	public void setAudioVolOffset(int chid, int value) {
		setAudio("vol", chid, value);
	}

	public void setAudioChannelMode(int chid, int mode) {
		setAudio("mode", chid, mode);
	}

	public int getAudioTrackNum(int chid) {
		StbHost.Db d = StbHost.db(StbHost.current);
		return d.svs.containsKey(chid) ? d.svs.get(chid).audio_pid.length : 0;
	}

	public int getAudioTrack(int chid) {
		return audio("track", chid, 0);
	}

	public void setAudioTrack(int chid, int track) {
		setAudio("track", chid, track);
	}

	public int getAudioStreamType() {
		return StbHost.propInt("audioStreamType", 0);
	}

	public void restoreFactorySetting(int a, int b) {
		StbHost.factoryReset(false);
	}

	public void recovery2FactoryMode() {
		StbHost.factoryReset(true);
	}

	public void DoClearVideo() {
		Log.i(StbHost.TAG, "clear video");
	}

	public void systemReboot() {
		Log.i(StbHost.TAG, "system reboot requested (not done)");
	}

	public int stbCurrentCAType(int arg) {
		return StbHost.propInt("caType", 0);
	}

	/** null when the plan sets no stbId. */
	public StbConfigData getStbConfigData() {
		String id = StbHost.prop("stbId", null);
		if (id == null) {
			return null;
		}
		StbConfigData d = new StbConfigData();
		d.mStbId = id.getBytes(StandardCharsets.US_ASCII);
		return d;
	}

	public String getSoftwareReleaseDate() {
		return StbHost.prop("swDate", "");
	}

	public String getSoftwareReleaseTime() {
		return StbHost.prop("swTime", "");
	}

	public String getLoaderVersion() {
		return StbHost.prop("loaderVersion", "");
	}
}
