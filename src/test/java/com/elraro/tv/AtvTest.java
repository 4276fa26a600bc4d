/*
 * Drives the TV service's analog features end to end. Commands go over IPC through the TvTest
 * helpers, and the UI is checked by walking the launcher window's view tree and reading the texts
 * of the ATV search popup and the select menu. onAtv puts each UI test on ATV channel 1 with the
 * five stations, scanning when the list is not that. SlowListener, a second bus client, pins the
 * scan at its first station, so a test can act on a scan that is still running or look at it.
 */
package com.elraro.tv;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.tv.api.atv.ATVApiParamsOnAutoSearchProcess;
import com.elraro.tv.api.atv.ATVApiParamsOnManualSearchProcess;
import com.elraro.tv.api.atv.ATVApiParamsSetSkipChannel;
import com.elraro.tv.api.av.AVApiParamsSetColorSystem;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.ui.view.popup.uiview.ATVChannelSearchView;
import com.elraro.tv.ui.view.popup.uiview.TVSelectMenuView;
import com.elraro.tv.utils.SkyTvUtils;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Analog search (IPC and the ATV search menu with its popup), fine tune, per-channel settings, AV colour. */
public class AtvTest extends TvTest {
	/** The stations of tvplatform.txt (kHz) and their names. */
	static final float[] STATIONS = { 49750, 57750, 168250, 471250, 495250 };
	/**
	 * The names are in the same order as STATIONS, and the scan test compares the stored channel
	 * names in this order.
	 */
	static final List<String> NAMES = Arrays.asList("Analog One", "Analog Two", "City Channel", "Sports Analog", "Movie Analog");

	/**
	 * Depth-first search that returns the first view that is an instance of c, v itself included,
	 * or null when there is none.
	 */
	static View find(View v, Class<?> c) {
		if (c.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), c);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Texts of the ATV search popup, "" when it is not on screen. */
	static String popup() {
		// Empty when the popup is absent, because texts finds no view and appends nothing.
		return texts(ATVChannelSearchView.class);
	}

	static String texts(Class<?> view) {
		View v = find(tv.launcher.getWindow().getDecorView(), view);
		StringBuilder sb = new StringBuilder();
		for (List<View> todo = new ArrayList<>(v == null ? List.of() : List.of(v)); !todo.isEmpty();) {
			View x = todo.remove(0);
			if (x instanceof TextView)
				sb.append(((TextView) x).getText()).append('|');
			if (x instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) x).getChildCount(); i++)
					todo.add(((ViewGroup) x).getChildAt(i));
		}
		return sb.toString();
	}

	static String text(int id) {
		return tv.launcher.getString(id);
	}

	/**
	 * Another app listening to the analog scan that is slow to take the report of the first
	 * station found: the scan's thread waits in it until released. A stop sent meanwhile comes
	 * while the scan has found one station, however slow the machine.
	 */
	static class SlowListener extends StartRunner.Client {
		/**
		 * Counted down by done(), and the scan's thread waits on it in onHandler.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * Volatile, because it is set on the scan's thread and read by the test thread in
		 * awaitHolding.
		 */
		volatile boolean holding;

		@Override
		public String getCmdClassName() {
			return "client.SlowListener";
		}

		@Override
		public byte[] onHandler(String from, String cmd, byte[] body) {
			super.onHandler(from, cmd, body);
			// Holds only once, only on a progress report, and only after at least one station has
			// been found; the body is checked for null before it is decoded.
			if (cmd.equals("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS") && !holding && body != null
					&& SkyTvUtils.toObject(body, ATVApiParamsOnAutoSearchProcess.class).numOfProgram >= 1) {
				holding = true;
				try {
					// The wait is bounded, so if done() is never reached the scan goes on by
					// itself after 20 s.
					release.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that await cleared.
					Thread.currentThread().interrupt();
				}
			}
			return null;
		}

		/** On the bus and registered for the scan's reports. */
		void listen() throws Exception {
			// Registered on the bus before the listener command, so the scan's reports can be
			// delivered to this client.
			SkyApplication.getApplication().register(this);
			byte[] r = SkyApplication.getApplication().sendCommand(this,
					new SkyCmdURI("elraro://com.elraro.tv/" + StartRunner.TV_SERVICE + "?cmd=TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER"), null);
			// The reply is decoded as a Boolean, and toObject also accepts a plain "true".
			assertTrue(SkyTvUtils.toObject(r, Boolean.class));
		}

		/** Waits until the scan's thread is held in the report of the first station. */
		void awaitHolding() {
			waitUntil("a station found", () -> holding);
		}

		/** Lets the scan's thread go on, and leaves the bus. */
		void done() {
			release.countDown();
			SkyApplication.getApplication().unregister(this);
		}
	}

	List<Channel> channels() throws Exception {
		return send("TV_CMD_EPG_GET_CHANNELLIST", Source.ATV(), List.class);
	}

	float frequency() throws Exception {
		// The reply is plain text, parsed as kHz like STATIONS.
		return Float.parseFloat(new String(tv.send("TV_CMD_ATV_GET_FREQUENCYPOINT", null)));
	}

	void autoSearch() throws Exception {
		assertTrue(send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
		waitForCmd("TV_CMD_ATV_ON_AUTOSEARCH_END");
		waitUntil("the scan's popup to hide after its end", () -> popup().isEmpty());
		// Clears the record, so a caller's later checks see only its own commands.
		tv.client.received.clear();
	}

	/** ATV current, with the five stations as its channels and channel 1 playing. */
	void onAtv() throws Exception {
		// Switches only when ATV is not already current, then waits for the switching flag to
		// clear as well.
		if (!Source.ATV().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class))) {
			assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", Source.ATV(), Boolean.class));
			waitUntil("ATV current", () -> Source.ATV().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class)) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		}
		List<Channel> list = channels();
		// Rescans when the count is wrong or when channel 1 is marked skip, so every caller starts
		// from the five stations.
		if (list.size() != NAMES.size() || list.get(0).bSkip)
			autoSearch();
		Channel one = channels().get(0);
		assertTrue(send("TV_CMD_SYSTEM_SWITCHCHANNEL", one, Boolean.class));
		// the switch runs on a worker thread: the tests read the tuned frequency after it
		waitUntil("channel 1 playing", () -> one.equals(send("TV_CMD_SYSTEM_GET_CURRENTCHANNEL", null, Channel.class)) && !is("TV_CMD_SYSTEM_ISSWITCHCHANNEL"));
	}

	/** The ATV search menu (the TV menu's ATV row runs this), its row down times down, then a key. */
	void menuRow(int down, int key) {
		assertNotNull(TvLogic.dispatchSet("ATV_SHOW_SEARCH_MENU", new UiCmdParams()));
		waitUntil("the ATV search menu focused", () -> {
			// Waits for focus, so the keys that follow reach the menu.
			View v = shownView(tv.launcher.getWindow().getDecorView(), TVSelectMenuView.class);
			return v != null && v.hasFocus();
		});
		// The rows as these tests use them: 0 auto search, 1 manual search, 2 fine tune, 3 colour
		// system.
		for (int i = 0; i < down; i++)
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(key);
	}

	@Test
	public void autoSearchOverIpcReportsAndStoresTheStations() throws Exception {
		assertTrue(send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
		waitForCmd("TV_CMD_ATV_ON_AUTOSEARCH_END");
		List<String> got = tv.client.received.stream().filter(c -> c.startsWith("TV_CMD_ATV_ON_AUTOSEARCH")).toList();
		assertEquals("TV_CMD_ATV_ON_AUTOSEARCH_START", got.get(0));
		assertEquals("TV_CMD_ATV_ON_AUTOSEARCH_END", got.get(got.size() - 1));
		// START first, END last, and at least one PROCESS in between, which is why its index must
		// be above 0.
		assertTrue(got.indexOf("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS") > 0);
		ATVApiParamsOnAutoSearchProcess last = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS"), ATVApiParamsOnAutoSearchProcess.class);
		assertEquals(5, last.numOfProgram);
		// The final report gives all five stations and 100 %.
		assertEquals(100, last.curProcess);
		// The list may be stored after the end report, so its size is awaited rather than read
		// once.
		holdsWithin(() -> channels().size() == NAMES.size(), 10000);
		List<String> names = new ArrayList<>();
		for (Channel c : channels())
			names.add(c.name);
		assertEquals(NAMES, names);
		// After the scan the tuner sits on the first station, 49750 kHz.
		assertEquals(STATIONS[0], frequency(), 0);
	}

	int found() {
		byte[] b = tv.client.last.get("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS");
		// 0 until a progress report has come.
		return b == null ? 0 : SkyTvUtils.toObject(b, ATVApiParamsOnAutoSearchProcess.class).numOfProgram;
	}

	@Test
	public void stopEndsTheScanOnceKeepingWhatWasFound() throws Exception {
		// Clears any report left by an earlier test that found() would otherwise read.
		tv.client.last.clear();
		assertTrue(send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		// the stop must come before the scan has found all stations (the band takes about 2 s)
		SlowListener slow = new SlowListener();
		try {
			slow.listen();
			assertTrue(send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
			// A second start is refused while the first scan runs.
			assertFalse("one scan at a time", send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
			slow.awaitHolding();
			assertTrue(found() >= 1);
			// Sent while the scan's thread is held, so the stop arrives when one station has been
			// found.
			assertTrue(send("TV_CMD_ATV_STOP_AUTOSEARCH", null, Boolean.class));
		} finally {
			// In finally, so the scan's thread is freed and the client leaves the bus even when an
			// assert fails.
			slow.done();
		}
		waitForCmd("TV_CMD_ATV_ON_AUTOSEARCH_END");
		tv.idleFor(300);
		// After 300 ms idle there must still be exactly one end report, so the stop did not end
		// the scan twice.
		assertEquals(1, tv.client.received.stream().filter("TV_CMD_ATV_ON_AUTOSEARCH_END"::equals).count());
		// A stop with no scan running returns false.
		assertFalse("nothing to stop", send("TV_CMD_ATV_STOP_AUTOSEARCH", null, Boolean.class));
		int n = channels().size();
		// Only what was found before the stop is kept: at least 1 station and fewer than 5.
		assertTrue(n >= 1 && n < NAMES.size());
	}

	@Test
	public void autoSearchFromTheAtvMenuShowsItsProgress() throws Exception {
		onAtv();
		// The scan takes about 2 s; on a slow machine the main thread may take as long for the
		// popup's updates. A listener slow to take the first station's report holds the scan there
		// while the popup is looked at.
		SlowListener slow = new SlowListener();
		String seen;
		try {
			slow.listen();
			menuRow(0, KeyEvent.KEYCODE_DPAD_CENTER);
			slow.awaitHolding();
			// The popup shows the scan's frequency in MHz once it has drawn the held report.
			waitUntil("the popup's frequency", () -> popup().contains(" MHZ"));
			seen = popup();
		} finally {
			slow.done();
		}
		// Once released, the scan finishes and the popup closes.
		holdsWithin(() -> popup().isEmpty(), 20000);
		assertTrue(seen, seen.contains(text(com.elraro.tv.ui.R.string.auto_search)) && seen.contains(" MHZ"));
		assertEquals("the popup closes at the end", "", popup());
		assertEquals(NAMES.size(), channels().size());
	}

	@Test
	public void manualSearchStepsToTheNextStation() throws Exception {
		onAtv();
		// 863250 is the bound used when no station is higher. The loop picks the lowest station
		// more than 500 kHz above the current one: from 49750 that gives 57750.
		float from = frequency(), next = 863250;
		for (float s : STATIONS)
			if (s > from + 500 && s < next)
				next = s;
		assertTrue(send("TV_CMD_ATV_REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class));
		menuRow(1, KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("the manual search popup", () -> popup().contains(text(com.elraro.tv.ui.R.string.mannual_search)));
		assertTrue(popup(), popup().contains(text(com.elraro.tv.ui.R.string.mannual_search)));
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		final float to = next;
		// The popup shows MHz with two decimals: 57750 / 1000 gives "57.75 MHZ".
		waitUntil("the next station tuned and shown", () -> frequency() == to && popup().contains(String.format("%.2f MHZ", to / 1000)));
		assertEquals(next, frequency(), 0);
		assertTrue(popup(), popup().contains(String.format("%.2f MHZ", next / 1000)));
		// The manual-search report carries the same frequency as the tuner.
		assertEquals(next, SkyTvUtils.toObject(tv.client.last.get("TV_CMD_ATV_ON_MANUALSEARCH_PROCESS"), ATVApiParamsOnManualSearchProcess.class).freq, 0);
		tv.key(KeyEvent.KEYCODE_BACK);
		waitForCmd("TV_CMD_ATV_ON_MANUALSEARCH_END");
		holdsWithin(() -> popup().isEmpty(), 10000);
		assertEquals("", popup());
	}

	@Test
	public void fineTuneMovesTheFrequency() throws Exception {
		onAtv();
		float from = frequency();
		assertTrue(send("TV_CMD_ATV_REGISTER_FREQTRIM_LISTENER", null, Boolean.class));
		menuRow(2, KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("the fine tune popup", () -> popup().contains(text(com.elraro.tv.ui.R.string.frequency_adjust)));
		assertTrue(popup(), popup().contains(text(com.elraro.tv.ui.R.string.frequency_adjust)));
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// One Right key moves the tuner 50 kHz: from 49750 it goes to 49800, shown as "49.80 MHZ".
		waitUntil("50 kHz up, tuned and shown", () -> frequency() == from + 50 && popup().contains(String.format("%.2f MHZ", (from + 50) / 1000)));
		assertEquals(from + 50, frequency(), 0);
		assertTrue(popup(), popup().contains(String.format("%.2f MHZ", (from + 50) / 1000)));
		tv.key(KeyEvent.KEYCODE_BACK);
		waitForCmd("TV_CMD_ATV_ON_FREQUENCYTRIM_END");
		holdsWithin(() -> popup().isEmpty(), 10000);
		assertEquals("", popup());
	}

	@Test
	public void channelSettingsAreReadBack() throws Exception {
		onAtv();
		assertTrue(send("TV_CMD_ATV_SET_COLORSYSTEM", SkyTvDefine.COLORSYSTEM.NTSC, Boolean.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.NTSC, send("TV_CMD_ATV_GET_COLORSYSTEM", null, SkyTvDefine.COLORSYSTEM.class));
		// The set colour system and the detected one are separate: NTSC was set while PAL is
		// reported as real.
		assertEquals(SkyTvDefine.COLORSYSTEM.PAL, send("TV_CMD_ATV_GET_REAL_COLORSYSTEM", null, SkyTvDefine.COLORSYSTEM.class));
		assertTrue(send("TV_CMD_ATV_SET_SOUNDSYSTEM", SkyTvDefine.SOUNDSYSTEM.BG, Boolean.class));
		assertEquals(SkyTvDefine.SOUNDSYSTEM.BG, send("TV_CMD_ATV_GET_SOUNDSYSTEM", null, SkyTvDefine.SOUNDSYSTEM.class));
		assertTrue(send("TV_CMD_ATV_SET_AUDIONICAM", SkyTvDefine.ATVAUDIONICAM.NICAM_STEREO, Boolean.class));
		assertEquals(SkyTvDefine.ATVAUDIONICAM.NICAM_STEREO, send("TV_CMD_ATV_GET_CURAUDIONICAM", null, SkyTvDefine.ATVAUDIONICAM.class));
		// Volume compensation is sent as plain-text bytes and read back as text.
		assertTrue(SkyTvUtils.toObject(tv.send("TV_CMD_ATV_SET_VOLUMECOMPENSATION", "-3".getBytes()), Boolean.class));
		assertEquals("-3", new String(tv.send("TV_CMD_ATV_GET_VOLUMECOMPENSATION", null)));
		// the menu's colour row: Right steps to the next value of the list
		menuRow(3, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitUntil("SECAM on the colour row", () -> texts(TVSelectMenuView.class).contains("|" + text(R.string.TV_STRING_SECAM) + "|"));
		assertTrue(texts(TVSelectMenuView.class).contains("|" + text(R.string.TV_STRING_SECAM) + "|"));
		tv.key(KeyEvent.KEYCODE_BACK);
		// The value the menu chose is stored, and the command reads it back.
		assertEquals(SkyTvDefine.COLORSYSTEM.SECAM, send("TV_CMD_ATV_GET_COLORSYSTEM", null, SkyTvDefine.COLORSYSTEM.class));
	}

	@Test
	public void skipIsKeptByTheDevice() throws Exception {
		onAtv();
		Channel two = channels().get(1);
		assertTrue(send("TV_CMD_ATV_SET_SKIPCHANNEL", new ATVApiParamsSetSkipChannel(two, true), Boolean.class));
		assertTrue(channels().get(1).bSkip);
		// Turns skip back off, since onAtv rescans when a channel's skip flag is found set.
		send("TV_CMD_ATV_SET_SKIPCHANNEL", new ATVApiParamsSetSkipChannel(two, false), Boolean.class);
	}

	@Test
	public void avColourSystemIsSetAndRead() throws Exception {
		Source av = Source.getSourceByName("AV@0");
		// The AV source offers four colour systems.
		assertEquals(4, send("TV_CMD_AV_GET_COLORSYSTEMVALUES", av, List.class).size());
		assertTrue(send("TV_CMD_AV_SET_COLORSYSTEM", new AVApiParamsSetColorSystem(av, SkyTvDefine.COLORSYSTEM.NTSC), Boolean.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.NTSC, send("TV_CMD_AV_GET_COLORSYSTEM", av, SkyTvDefine.COLORSYSTEM.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.PAL, send("TV_CMD_AV_GET_REAL_COLORSYSTEM", av, SkyTvDefine.COLORSYSTEM.class));
	}
}
