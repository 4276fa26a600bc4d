// Stands in for the DTV middleware's storage: the signal plan the simulated tuner receives (a data file) and the
// in-memory channel database of each DTV type ("DVBC", "DTMB") that the managers, search and player share.
package com.skyworthdigital.stb;

import android.util.Log;

import com.skyworthdigital.stb.dataprovider.databaseprovider.BqtdesEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.EventHeaderEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.TpEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.UserStatusEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StbHost {
	/** System property naming a signal plan file that replaces the bundled /stb/dtv-signal.txt. */
	public static final String FILE_PROPERTY = "stb.dtv.file";
	static final String TAG = "StbHost";

	/** A transponder of the plan and the services (sv line fields, ev lines) it carries. */
	static final class PlanTp {
		String type;
		int freq, sym, qam, tsid;
		boolean preset;
		final List<String[]> svs = new ArrayList<String[]>();
		final Map<String[], List<String[]>> evs = new HashMap<String[], List<String[]>>();

		TpEntity entity() {
			TpEntity tp = new TpEntity();
			tp.freq = freq;
			tp.symbol_rate = sym;
			tp.polar_qam = qam;
			tp.tsid = tsid;
			return tp;
		}
	}

	/** The channel database and settings of one DTV type. */
	public static final class Db {
		final String type;
		public final List<TpEntity> tps = new CopyOnWriteArrayList<TpEntity>(); // tpid = index
		public final Map<Integer, ServiceEntity> svs = new ConcurrentSkipListMap<Integer, ServiceEntity>();
		public final Map<Integer, List<EventHeaderEntity>> events = new ConcurrentHashMap<Integer, List<EventHeaderEntity>>();
		public final Map<String, Integer> audio = new ConcurrentHashMap<String, Integer>(); // "what:chid"
		public volatile UserStatusEntity status;
		public volatile int nitTp, nvodTp, loaderTp, nitSymbolRate, playing = -1;
		public volatile byte nitQam, changeType, subtLang;
		public volatile EpgManager.OnEpgListener epgListener;

		Db(String type) {
			this.type = type;
		}
	}

	static final List<PlanTp> plan = new ArrayList<PlanTp>();
	static final Map<String, int[]> sys = new HashMap<String, int[]>();
	static final List<String[]> regions = new ArrayList<String[]>(); // {caType, cityIndex, province, city, district}
	public static final List<BqtdesEntity> bouquets = new ArrayList<BqtdesEntity>();
	public static final Map<Integer, List<Integer>> bouquetServices = new HashMap<Integer, List<Integer>>();
	static final Map<String, String> props = new HashMap<String, String>();
	private static final Map<String, Db> dbs = new HashMap<String, Db>();
	/** DTV type the player last switched to; SystemConfig and TunerManager work on it. */
	static volatile String current = "DVBC";
	/** Transponder being scanned by a running search, else null. */
	static volatile TpEntity scanning;
	private static int nextEventId = 1;

	static {
		load();
	}

	public static String typeName(int dtvType) {
		return dtvType == 2 ? "DTMB" : "DVBC";
	}

	public static void setCurrent(String type) {
		current = type;
	}

	public static synchronized Db db(String type) {
		Db d = dbs.get(type);
		if (d == null) {
			d = new Db(type);
			reset(d, true);
			dbs.put(type, d);
		}
		return d;
	}

	public static int propInt(String key, int def) {
		String v = props.get(key);
		return v == null ? def : Integer.parseInt(v);
	}

	static String prop(String key, String def) {
		String v = props.get(key);
		return v == null ? def : v;
	}

	/** Factory state of both types: no channels (or the preset ones), plan sysconfig, user status TV/0. */
	static synchronized void factoryReset(boolean preset) {
		for (String t : new String[] { "DVBC", "DTMB" }) {
			reset(db(t), preset);
		}
	}

	private static void reset(Db d, boolean preset) {
		clearChannels(d);
		UserStatusEntity us = new UserStatusEntity();
		us.svtype = 1;
		d.status = us;
		int[] s = sys.containsKey(d.type) ? sys.get(d.type) : new int[5];
		d.nitTp = s[0];
		d.nvodTp = s[1];
		d.loaderTp = s[2];
		d.nitSymbolRate = s[3];
		d.nitQam = (byte) s[4];
		d.changeType = 0;
		d.subtLang = 0;
		if (preset) {
			for (PlanTp t : plan) {
				if (t.preset && t.type.equals(d.type)) {
					store(d, t);
				}
			}
		}
	}

	static void clearChannels(Db d) {
		d.tps.clear();
		d.svs.clear();
		d.events.clear();
		d.audio.clear();
		d.playing = -1;
	}

	/** Writes a received transponder and its services (replacing those of a stored TP on the same frequency); returns the new ids. */
	static synchronized List<Integer> store(Db d, PlanTp t) {
		TpEntity tp = t.entity();
		int tpid = -1;
		for (int i = 0; i < d.tps.size(); i++) {
			if (d.tps.get(i).freq == t.freq) {
				tpid = i;
			}
		}
		if (tpid < 0) {
			d.tps.add(tp);
			tpid = d.tps.size() - 1;
		} else {
			d.tps.set(tpid, tp);
			for (ServiceEntity old : new ArrayList<ServiceEntity>(d.svs.values())) {
				if (old.tpid == tpid) {
					d.svs.remove(old._ID);
					d.events.remove(old._ID);
				}
			}
		}
		List<Integer> ids = new ArrayList<Integer>();
		long now = System.currentTimeMillis();
		for (String[] w : t.svs) {
			int id = 1;
			while (d.svs.containsKey(id)) {
				id++;
			}
			ServiceEntity s = new ServiceEntity();
			s._ID = id;
			s.tpid = tpid;
			s.svtype = Integer.parseInt(w[1]);
			s.svid = Integer.parseInt(w[2]);
			s.lcn = Integer.parseInt(w[3]);
			s.pcr_pid = Integer.parseInt(w[4]);
			s.video_pid = Integer.parseInt(w[5]);
			String[] a = w[6].split(",");
			s.audio_pid = new int[a.length];
			for (int i = 0; i < a.length; i++) {
				s.audio_pid[i] = Integer.parseInt(a[i]);
			}
			s.name = w[7];
			List<EventHeaderEntity> evs = new ArrayList<EventHeaderEntity>();
			for (String[] e : t.evs.get(w)) {
				EventHeaderEntity ev = new EventHeaderEntity();
				ev.id = nextEventId++;
				ev.event_id = evs.size() + 1;
				ev.start_time = new Date(now + Long.parseLong(e[1]) * 60000L);
				ev.end_time = new Date(ev.start_time.getTime() + Long.parseLong(e[2]) * 60000L);
				ev.event_name = e[3];
				evs.add(ev);
			}
			d.events.put(id, evs);
			d.svs.put(id, s);
			ids.add(id);
		}
		return ids;
	}

	/** The transponder the tuner is locked on: the one being scanned, or the one of the playing service. */
	static TpEntity lockedTp() {
		TpEntity t = scanning;
		if (t != null) {
			return t;
		}
		Db d = db(current);
		ServiceEntity s = d.svs.get(d.playing);
		return s == null || s.tpid >= d.tps.size() ? null : d.tps.get(s.tpid);
	}

	private static void load() {
		String file = System.getProperty(FILE_PROPERTY);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(file != null
				? Files.newInputStream(Paths.get(file)) : StbHost.class.getResourceAsStream("/stb/dtv-signal.txt"),
				StandardCharsets.UTF_8))) {
			PlanTp tp = null;
			String[] sv = null;
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String key = line.split("\\s+", 2)[0];
				if (key.equals("tp")) {
					String[] w = line.split("\\s+");
					tp = new PlanTp();
					tp.type = w[1];
					tp.freq = Integer.parseInt(w[2]) * 1000000;
					tp.sym = Integer.parseInt(w[3]);
					tp.qam = Integer.parseInt(w[4]);
					tp.tsid = Integer.parseInt(w[5]);
					tp.preset = w.length > 6 && w[6].equals("preset");
					plan.add(tp);
				} else if (key.equals("sv")) {
					sv = line.split("\\s+", 8);
					tp.svs.add(sv);
					tp.evs.put(sv, new ArrayList<String[]>());
				} else if (key.equals("ev")) {
					tp.evs.get(sv).add(line.split("\\s+", 4));
				} else if (key.equals("sys")) {
					String[] w = line.split("\\s+");
					sys.put(w[1], new int[] { Integer.parseInt(w[2]), Integer.parseInt(w[3]),
							Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]) });
				} else if (key.equals("region")) {
					String[] w = line.split("\\s+");
					regions.add(new String[] { w[1], w[2], w[3], w[4], w.length > 5 ? w[5] : "" });
				} else if (key.equals("bouquet")) {
					String[] w = line.split("\\s+", 4);
					BqtdesEntity b = new BqtdesEntity();
					b.bouquetid = Integer.parseInt(w[1]);
					b.name = w[3];
					bouquets.add(b);
					List<Integer> ids = new ArrayList<Integer>();
					for (String id : w[2].split(",")) {
						ids.add(Integer.parseInt(id));
					}
					bouquetServices.put(b.bouquetid, ids);
				} else if (key.equals("set")) {
					String[] w = line.split("\\s+", 3);
					props.put(w[1], w[2]);
				}
			}
			plan.sort((a, b) -> Integer.compare(a.freq, b.freq));
		} catch (Exception e) {
			Log.e(TAG, "signal plan not read: " + (file != null ? file : "/stb/dtv-signal.txt"), e);
		}
		Log.i(TAG, "signal plan: " + plan.size() + " transponders");
	}
}
