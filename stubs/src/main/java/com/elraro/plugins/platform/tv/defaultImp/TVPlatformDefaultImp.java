// Stand-in for the TV hardware platform (analog tuner, AV/HDMI/VGA/YUV inputs, picture settings) that the
// platform jar drives on a real set. What it receives comes from tvplatform/tvplatform.txt or -Dtv.platform.data.
package com.elraro.plugins.platform.tv.defaultImp;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sources are named "ATV", "AV@0", "HDMI@1", "VGA"...; frequencies are kHz; signals "PLAY"/"NOSIGNAL";
 * colour, sound and NICAM systems travel as their names. Listener calls are made outside the lock.
 */
public class TVPlatformDefaultImp {
	private static final String TAG = "TVPlatformDefaultImp";
	public static final float ATV_MIN_KHZ = 44250, ATV_MAX_KHZ = 863250, ATV_STEP_KHZ = 250;
	/** A station is received when tuned within this distance. */
	private static final float ATV_LOCK_KHZ = 1000;
	/** Pause per percent of an auto scan: the band takes about 2 s, so its popup can be seen. */
	private static final long SCAN_PAUSE_MS = 20;
	public static final int VGA_HPOS = 0, VGA_VPOS = 1, VGA_PHASE = 2, VGA_REFRESHRATE = 3;
	public static final List<String> COLOR_SYSTEMS = Arrays.asList("AUTO", "PAL", "NTSC", "SECAM");
	public static final List<String> SOUND_SYSTEMS = Arrays.asList("DK", "I", "BG", "M", "L");
	public static final List<String> NICAMS = Arrays.asList("NICAM_MONO", "NICAM_STEREO", "NICAM_DUAL_A",
			"NICAM_DUAL_B", "NICAM_DUAL_AB");

	/** Events of a search or fine tune: start, any number of progress, exactly one end. */
	public interface AtvListener {
		void onStart(int progress, float kHz);

		void onProgress(int channelNumber, int progress, float kHz);

		void onEnd();
	}

	public interface VgaListener {
		void onStart();

		void onComplete(boolean ok);
	}

	public interface SignalListener {
		void onSignalChanged(String source, String state);
	}

	/** One entry of the stored analog channel table. */
	public static class AtvChannel {
		public int number;
		public float kHz;
		public String name = "";
		public String colorSystem = "AUTO", soundSystem = "DK", nicam = "NICAM_MONO";
		public boolean skip;
		public int volumeCompensation;
	}

	private static class Station {
		float kHz;
		String name, color, sound;
	}

	private final List<Station> stations = new ArrayList<Station>();
	/** input name -> {signal, format (colour system for AV, else resolution)} */
	private final Map<String, String[]> inputs = new HashMap<String, String[]>();
	private final Map<String, String> avColor = new HashMap<String, String>();
	private List<AtvChannel> channels = new ArrayList<AtvChannel>();
	private int current = -1;
	private float tunedKHz = ATV_MIN_KHZ;
	private String bootSource = "REMEMBER";
	private String selected = null;
	private final int[] vga = { 50, 50, 50, 60 };
	/** 0 idle, 1 auto search, 2 manual search, 3 fine tune */
	private int mode = 0;
	private volatile boolean stop = false;
	private AtvListener job = null;
	private SignalListener signalListener = null;
	private String configPath = null;

	public void init(Context context) {
		stations.clear();
		inputs.clear();
		String path = System.getProperty("tv.platform.data");
		try (InputStream in = path != null ? new FileInputStream(path)
				: TVPlatformDefaultImp.class.getResourceAsStream("/tvplatform/tvplatform.txt");
				BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String l; (l = r.readLine()) != null;) {
				int eq = l.indexOf('=');
				if (l.trim().startsWith("#") || eq < 0) {
					continue;
				}
				String key = l.substring(0, eq).trim();
				String[] v = Arrays.copyOf(l.substring(eq + 1).split("\\|"), 4);
				for (int i = 0; i < v.length; i++) {
					v[i] = v[i] == null ? "" : v[i].trim();
				}
				if (key.equals("atv")) {
					Station s = new Station();
					s.kHz = Float.parseFloat(v[0]);
					s.name = v[1];
					s.color = v[2].isEmpty() ? "PAL" : v[2];
					s.sound = v[3].isEmpty() ? "DK" : v[3];
					stations.add(s);
				} else if (key.equals("input")) {
					inputs.put(v[0], new String[] { v[1], v[2] });
				} else if (key.equals("boot")) {
					bootSource = v[0];
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read the platform data " + path, e);
		}
	}

	/** The TV config XML: -Dtv.platform.config, else the bundled one copied to the temp folder. */
	public synchronized String getTvConfigPath() {
		if (configPath == null) {
			configPath = System.getProperty("tv.platform.config");
		}
		if (configPath == null) {
			try (InputStream in = TVPlatformDefaultImp.class.getResourceAsStream("/tvplatform/tv_config.xml")) {
				File f = new File(System.getProperty("java.io.tmpdir"), "tvplatform_tv_config.xml");
				Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				configPath = f.getAbsolutePath();
			} catch (Exception e) {
				Log.e(TAG, "no tv config", e);
			}
		}
		return configPath;
	}

	public boolean isSourceSupported(String source) {
		return "ATV".equals(source) || inputs.containsKey(source);
	}

	public synchronized String getBootSource() {
		return bootSource;
	}

	public synchronized void setBootSource(String source) {
		bootSource = source;
	}

	public synchronized boolean selectSource(String source) {
		if (!isSourceSupported(source)) {
			return false;
		}
		selected = source;
		return true;
	}

	public synchronized void releaseSource(String source) {
		if (source.equals(selected)) {
			selected = null;
		}
	}

	public synchronized String getSignalState(String source) {
		if ("ATV".equals(source)) {
			return mode == 0 && stationAt(tunedKHz, ATV_LOCK_KHZ) != null ? "PLAY" : "NOSIGNAL";
		}
		String[] in = inputs.get(source);
		return in == null ? "NOSIGNAL" : in[0];
	}

	/** Changes what an input receives (cable plugged in or out) and tells the signal listener. */
	public void setSignalState(String source, String state) {
		SignalListener l;
		synchronized (this) {
			String[] in = inputs.get(source);
			if (in == null) {
				return;
			}
			in[0] = state;
			l = signalListener;
		}
		if (l != null) {
			l.onSignalChanged(source, state);
		}
	}

	public synchronized void setSignalListener(SignalListener listener) {
		signalListener = listener;
	}

	/** e.g. "1920x1080@60"; "" without signal. */
	public synchronized String getResolution(String source) {
		if (!"PLAY".equals(getSignalState(source))) {
			return "";
		}
		String[] in = inputs.get(source);
		return in != null && in[1].contains("x") ? in[1] : "720x576i";
	}

	public synchronized void resetToFactory() {
		channels = new ArrayList<AtvChannel>();
		current = -1;
		tunedKHz = ATV_MIN_KHZ;
		bootSource = "REMEMBER";
		avColor.clear();
		vga[VGA_HPOS] = vga[VGA_VPOS] = vga[VGA_PHASE] = 50;
		vga[VGA_REFRESHRATE] = 60;
	}

	// ---- analog tuner ----

	private Station stationAt(float kHz, float within) {
		Station best = null;
		for (Station s : stations) {
			if (Math.abs(s.kHz - kHz) <= within && (best == null || Math.abs(s.kHz - kHz) < Math.abs(best.kHz - kHz))) {
				best = s;
			}
		}
		return best;
	}

	private static int percent(float kHz) {
		return Math.max(0, Math.min(100, (int) ((kHz - ATV_MIN_KHZ) * 100 / (ATV_MAX_KHZ - ATV_MIN_KHZ))));
	}

	private AtvChannel cur() {
		return current >= 0 && current < channels.size() ? channels.get(current) : null;
	}

	public synchronized List<AtvChannel> atvGetChannels() {
		return new ArrayList<AtvChannel>(channels);
	}

	/** Tunes the stored channel with this number. */
	public synchronized boolean atvPlay(int number) {
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).number == number) {
				current = i;
				tunedKHz = channels.get(i).kHz;
				return true;
			}
		}
		return false;
	}

	/** Number of the tuned channel, 0 when none. */
	public synchronized int atvGetCurrentNumber() {
		AtvChannel c = cur();
		return c == null ? 0 : c.number;
	}

	public synchronized float atvGetFrequency() {
		return tunedKHz;
	}

	public synchronized boolean atvSetSkip(int number, boolean skip) {
		for (AtvChannel c : channels) {
			if (c.number == number) {
				c.skip = skip;
				return true;
			}
		}
		return false;
	}

	/** Scans the whole band on its own thread, replacing the channel table with what it finds. */
	public synchronized boolean atvStartAutoSearch(final AtvListener l) {
		if (mode != 0) {
			return false;
		}
		mode = 1;
		stop = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				autoScan(l);
			}
		}, "atv-autosearch").start();
		return true;
	}

	private void autoScan(AtvListener l) {
		synchronized (this) {
			tunedKHz = ATV_MIN_KHZ;
		}
		l.onStart(0, ATV_MIN_KHZ);
		List<AtvChannel> found = new ArrayList<AtvChannel>();
		Station last = null;
		int lastPercent = -1;
		for (float f = ATV_MIN_KHZ; f <= ATV_MAX_KHZ && !stop; f += ATV_STEP_KHZ) {
			Station s;
			synchronized (this) {
				tunedKHz = f;
				s = stationAt(f, ATV_STEP_KHZ / 2);
			}
			int p = percent(f);
			if (s != null && s != last) {
				last = s;
				AtvChannel c = new AtvChannel();
				c.number = found.size() + 1;
				c.kHz = s.kHz;
				c.name = s.name;
				c.soundSystem = s.sound;
				found.add(c);
				l.onProgress(c.number, p, s.kHz);
			} else if (p != lastPercent) {
				l.onProgress(found.size(), p, f);
				try {
					Thread.sleep(SCAN_PAUSE_MS);
				} catch (InterruptedException e) {
					break;
				}
			}
			lastPercent = p;
		}
		if (!stop) {
			l.onProgress(found.size(), 100, ATV_MAX_KHZ);
		}
		synchronized (this) {
			channels = found;
			current = found.isEmpty() ? -1 : 0;
			tunedKHz = found.isEmpty() ? ATV_MIN_KHZ : found.get(0).kHz;
			mode = 0;
		}
		l.onEnd();
	}

	/** False when no scan runs; otherwise the scan thread ends with onEnd. */
	public synchronized boolean atvStopAutoSearch() {
		if (mode != 1) {
			return false;
		}
		stop = true;
		return true;
	}

	private boolean startJob(int m, AtvListener l) {
		float f;
		synchronized (this) {
			if (mode != 0) {
				return false;
			}
			mode = m;
			job = l;
			f = tunedKHz;
		}
		l.onStart(percent(f), f);
		return true;
	}

	private boolean stopJob(int m) {
		AtvListener l;
		synchronized (this) {
			if (mode != m) {
				return false;
			}
			mode = 0;
			l = job;
			job = null;
		}
		l.onEnd();
		return true;
	}

	public boolean atvStartManualSearch(AtvListener l) {
		return startJob(2, l);
	}

	/** Seeks the next station up or down the band and stores it on the current channel. */
	public boolean atvManualSeek(boolean up, float stepKHz) {
		AtvListener l;
		int number;
		float f;
		synchronized (this) {
			if (mode != 2) {
				return false;
			}
			float margin = (stepKHz > 0 ? stepKHz : ATV_STEP_KHZ) / 2;
			Station next = null;
			for (Station s : stations) {
				boolean ahead = up ? s.kHz > tunedKHz + margin : s.kHz < tunedKHz - margin;
				if (ahead && (next == null || Math.abs(s.kHz - tunedKHz) < Math.abs(next.kHz - tunedKHz))) {
					next = s;
				}
			}
			f = next != null ? next.kHz : (up ? ATV_MAX_KHZ : ATV_MIN_KHZ);
			AtvChannel c = cur();
			if (c == null) {
				c = new AtvChannel();
				c.number = channels.size() + 1;
				channels.add(c);
				current = channels.size() - 1;
			}
			c.kHz = f;
			if (next != null) {
				c.name = next.name;
				c.soundSystem = next.sound;
			}
			tunedKHz = f;
			number = c.number;
			l = job;
		}
		l.onProgress(number, percent(f), f);
		return true;
	}

	public boolean atvStopManualSearch() {
		return stopJob(2);
	}

	public boolean atvStartFineTune(AtvListener l) {
		return startJob(3, l);
	}

	/** Moves the tuned frequency (and the current channel's) by the step. */
	public boolean atvFineTune(boolean up, float stepKHz) {
		AtvListener l;
		int number;
		float f;
		synchronized (this) {
			if (mode != 3) {
				return false;
			}
			float step = stepKHz > 0 ? stepKHz : 50;
			f = Math.max(ATV_MIN_KHZ, Math.min(ATV_MAX_KHZ, tunedKHz + (up ? step : -step)));
			tunedKHz = f;
			AtvChannel c = cur();
			if (c != null) {
				c.kHz = f;
			}
			number = c == null ? 0 : c.number;
			l = job;
		}
		l.onProgress(number, percent(f), f);
		return true;
	}

	public boolean atvStopFineTune() {
		return stopJob(3);
	}

	public synchronized String atvGetColorSystem() {
		AtvChannel c = cur();
		return c == null ? "AUTO" : c.colorSystem;
	}

	/** What the tuned station broadcasts; NOTSTANDARD without a station. */
	public synchronized String atvGetRealColorSystem() {
		Station s = stationAt(tunedKHz, ATV_LOCK_KHZ);
		return s == null ? "NOTSTANDARD" : s.color;
	}

	public synchronized boolean atvSetColorSystem(String value) {
		AtvChannel c = cur();
		if (c == null || !COLOR_SYSTEMS.contains(value)) {
			return false;
		}
		c.colorSystem = value;
		return true;
	}

	public synchronized String atvGetSoundSystem() {
		AtvChannel c = cur();
		return c == null ? "DK" : c.soundSystem;
	}

	public synchronized boolean atvSetSoundSystem(String value) {
		AtvChannel c = cur();
		if (c == null || !SOUND_SYSTEMS.contains(value)) {
			return false;
		}
		c.soundSystem = value;
		return true;
	}

	public synchronized String atvGetNicam() {
		AtvChannel c = cur();
		return c == null ? "NICAM_MONO" : c.nicam;
	}

	public synchronized boolean atvSetNicam(String value) {
		AtvChannel c = cur();
		if (c == null || !NICAMS.contains(value)) {
			return false;
		}
		c.nicam = value;
		return true;
	}

	public synchronized int atvGetVolumeCompensation() {
		AtvChannel c = cur();
		return c == null ? 0 : c.volumeCompensation;
	}

	/** -20..20 */
	public synchronized boolean atvSetVolumeCompensation(int value) {
		AtvChannel c = cur();
		if (c == null || value < -20 || value > 20) {
			return false;
		}
		c.volumeCompensation = value;
		return true;
	}

	// ---- AV ----

	public synchronized String avGetColorSystem(String source) {
		String v = avColor.get(source);
		return v == null ? "AUTO" : v;
	}

	public synchronized String avGetRealColorSystem(String source) {
		String[] in = inputs.get(source);
		return in != null && "PLAY".equals(in[0]) && !in[1].isEmpty() ? in[1] : "NOTSTANDARD";
	}

	public synchronized boolean avSetColorSystem(String source, String value) {
		if (!inputs.containsKey(source) || !COLOR_SYSTEMS.contains(value)) {
			return false;
		}
		avColor.put(source, value);
		return true;
	}

	// ---- VGA (0..100) ----

	public synchronized int vgaGet(int item) {
		return vga[item];
	}

	public synchronized boolean vgaSet(int item, int value) {
		if (value < 0 || value > 100) {
			return false;
		}
		vga[item] = value;
		return true;
	}

	/** Centres position and phase; refused without a VGA signal. */
	public boolean vgaAutoAdjust(VgaListener l) {
		if (!"PLAY".equals(getSignalState("VGA"))) {
			return false;
		}
		l.onStart();
		synchronized (this) {
			vga[VGA_HPOS] = vga[VGA_VPOS] = vga[VGA_PHASE] = 50;
		}
		l.onComplete(true);
		return true;
	}
}
