/*
 * Exercises the DVBC source end to end through the bus and through keys on the launcher's TV menu,
 * and provides the static helpers that DtmbTest also uses. stepMs and setting reach into StbHost's
 * private static "props" map by reflection to change how long each search step takes or which box
 * ids are reported, returning the old value so callers put it back in finally. searchThreadsEnded
 * and searchPopupsGone poll with holdsWithin so that a test starts its next step with no search
 * running and no popup taking keys. onDvbc, searched and menuItem set up the current source, the
 * stored channels and the menu path that the later tests build on.
 */
package com.elraro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsProcessManualSearch;
import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsSetSkipChannel;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.logicapi.LogicApiForUI;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.ui.view.popup.uiview.DTVChannelSearchView;
import com.elraro.tv.ui.view.popup.uiview.DTVManualSearchView;
import com.elraro.tv.ui.view.popup.uiview.DTVNitSearchView;
import com.elraro.tv.ui.view.popup.uiview.TVSelectMenuView;
import com.elraro.tv.utils.SkyTvUtils;
import com.skyworthdigital.stb.StbHost;
import com.skyworthdigital.stb.SystemConfig;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Digital cable: searches, watching, settings, info and CA, through the running service. */
public class DvbcTest extends TvTest {
	/**
	 * Prefix shared by every DVBC bus command and callback name, as in P + "START_AUTOSEARCH".
	 */
	static final String P = "TV_CMD_DVBC_";

	void onDvbc() throws Exception {
		// Compares by source name enum rather than equals, so any DVBC source counts as current;
		// unlike DtmbTest.onDtmb the switch reply is not asserted.
		if (send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class).getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DVBC) {
			send("TV_CMD_SYSTEM_SWITCHSOURCE", Source.DVBC(), Boolean.class);
			waitUntil("DVBC current", () -> Source.DVBC().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class)) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		}
	}

	/**
	 * Sets the DTV stand-in's time per transponder ("stepMs" of StbHost, read when a search
	 * starts; null for its default) and returns the value it had. A test that must act between two
	 * transponders makes the step long enough for a slow machine.
	 */
	static String stepMs(String ms) throws Exception {
		return setting("stepMs", ms);
	}

	/** Sets a setting of the DTV stand-in (a "set" line of its plan; null removes it) and returns the value it had. */
	@SuppressWarnings("unchecked")
	static String setting(String key, String value) throws Exception {
		// The map is static, so the field is read with a null instance.
		Field f = StbHost.class.getDeclaredField("props");
		f.setAccessible(true);
		Map<String, String> props = (Map<String, String>) f.get(null);
		// Map.put and Map.remove both return the previous value, or null if the key was absent,
		// which makes save-and-restore work: stepMs("1500") returns null when no step was set, and
		// a later stepMs(null) removes the key again.
		return value == null ? props.remove(key) : props.put(key, value);
	}

	/** Waits until the stand-ins' search threads have ended; false on time-out. */
	static boolean searchThreadsEnded() {
		// Up to 20 s; true as soon as no search thread is seen running.
		return holdsWithin(() -> !searchThreadRuns(), 20000);
	}

	/**
	 * Waits until no search popup is on screen: the program hides it after the search's end has
	 * been told, so it may still show for a moment; keys sent meanwhile would go to it.
	 */
	static boolean searchPopupsGone() {
		View root = tv.launcher.getWindow().getDecorView();
		// All three popup types must be gone within 10 s; callers that ignore the result carry on
		// even if one stays.
		return holdsWithin(() -> shownView(root, DTVChannelSearchView.class) == null && shownView(root, DTVNitSearchView.class) == null
				&& shownView(root, DTVManualSearchView.class) == null, 10000);
	}

	List<String> channelNames() {
		List<String> names = new ArrayList<String>();
		// Reads the EPG manager's list in-process rather than over the bus, so no id is filtered
		// out here as it is in DtmbTest.channels.
		for (Channel c : SkyTvController.getInstance().getEPGManager(Source.DVBC()).getChannelList()) {
			names.add(c.name);
		}
		return names;
	}

	/** An auto search over the bus, finished: all crafted services stored. */
	void searched() throws Exception {
		// Searches only if C-News or C-Two is missing; a search stopped after its first
		// transponder stores C-One but not C-News, so checking C-One alone would not do.
		if (!channelNames().contains("C-News") || !channelNames().contains("C-Two")) {
			send(P + "REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class);
			assertTrue(send(P + "START_AUTOSEARCH", null, Boolean.class));
			waitForCmd(P + "ON_AUTOSEARCH_END");
			searchPopupsGone();
		}
	}

	DVBCApiParamsSearchResult lastProcess(String kind) {
		// backOnTheNitPopupStopsTheSearch accepts a null result here when no report of that kind
		// arrived.
		return SkyTvUtils.toObject(tv.client.last.get(P + "ON_" + kind + "_PROCESS"), DVBCApiParamsSearchResult.class);
	}

	<T extends View> T popup(Class<T> type) {
		return shownView(tv.launcher.getWindow().getDecorView(), type);
	}

	/** TV menu, its first row (the search list), then the row downs below the first. */
	void menuItem(int downs) {
		// A popup left from an earlier search would take the MENU key.
		assertTrue("no search popup left on screen", searchPopupsGone());
		// the launcher handles MENU on a worker thread; each screen is waited for before its keys
		tv.key(KeyEvent.KEYCODE_MENU);
		// Both the menu flag and the root menu view's focus are awaited before CENTER, or the key
		// would land elsewhere.
		waitUntil("the TV menu shown", () -> SkyTvMenuImple.getInstance().bShowMenu && SkyTvApp.getInstance().getRootMenuView().hasFocus());
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The list must be shown and focused before the DOWN and CENTER keys that pick its row.
		waitUntil("the search list shown", () -> popup(TVSelectMenuView.class) != null && popup(TVSelectMenuView.class).hasFocus());
		for (int i = 0; i < downs; i++) {
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void autoSearchFromAnotherAppStoresTheServicesAndPlaysTheFirst() throws Exception {
		assertTrue(send(P + "REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send(P + "START_AUTOSEARCH", null, Boolean.class));
		// A NIT search start while the auto search runs must be refused.
		assertFalse("one search at a time", send(P + "START_NITSEARCH", null, Boolean.class));
		waitForCmd(P + "ON_AUTOSEARCH_END");
		List<String> got = new ArrayList<String>(tv.client.received);
		// retainAll keeps order and duplicates, so the next line checks one start, exactly two
		// process reports and one end, in that order.
		got.retainAll(Arrays.asList(P + "ON_AUTOSEARCH_START", P + "ON_AUTOSEARCH_PROCESS", P + "ON_AUTOSEARCH_END"));
		assertEquals(Arrays.asList(P + "ON_AUTOSEARCH_START", P + "ON_AUTOSEARCH_PROCESS", P + "ON_AUTOSEARCH_PROCESS", P + "ON_AUTOSEARCH_END"), got);
		DVBCApiParamsSearchResult r = lastProcess("AUTOSEARCH");
		// Final report: 474 MHz, rate 6875, mode 3, 100 percent, three TV and one radio service.
		assertEquals("474 6875 3 100 3 1", r.Frequency + " " + r.rate + " " + r.mode + " " + r.percent + " " + r.tvCount + " " + r.radioCount);
		searchPopupsGone();
		// Waits up to 10 s for storing and playback to settle; the asserts below then report which
		// part failed.
		holdsWithin(() -> channelNames().containsAll(Arrays.asList("C-One", "C-Two", "C-Radio", "C-News")) && StbHost.db("DVBC").playing == 1, 10000);
		assertTrue(channelNames().containsAll(Arrays.asList("C-One", "C-Two", "C-Radio", "C-News")));
		assertEquals(1, StbHost.db("DVBC").playing);
	}

	@Test
	public void manualSearchFindsOnlyTheTypedRange() throws Exception {
		send(P + "REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class);
		// A single-frequency range, 474 to 474, with rate 6875 and the same mode 3 as the auto
		// report.
		assertTrue(send(P + "START_MANUALSEARCH", new DVBCApiParamsProcessManualSearch(474, 474, 6875, 3), Boolean.class));
		waitForCmd(P + "ON_MANUALSEARCH_END");
		searchPopupsGone();
		DVBCApiParamsSearchResult r = lastProcess("MANUALSEARCH");
		assertEquals("474 100 1 0", r.Frequency + " " + r.percent + " " + r.tvCount + " " + r.radioCount);
	}

	@Test
	public void nitSearchFollowsTheStoredNitFrequency() throws Exception {
		DVBCApiParamsDtvFrequencySetting stored = send(P + "GET_FREQUENCY", null, DVBCApiParamsDtvFrequencySetting.class);
		send(P + "REGISTER_NITSEARCH_LISTENER", null, Boolean.class);
		// A search that ends one step after it starts: the step is made long enough for the TV to
		// have shown the search's popup (an earlier menu search leaves its listener) before it ends.
		String step = stepMs("1500");
		try {
			// At 600 MHz the NIT search finds nothing, a tvCount of "0"; from 259 MHz it finds
			// three TV services.
			assertTrue(send(P + "SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("600", "0", "0", "6875000", IDVBC.ModulationMode.QAM_64), Boolean.class));
			assertTrue(send(P + "START_NITSEARCH", null, Boolean.class));
			waitForCmd(P + "ON_NITSEARCH_END");
			assertEquals("no network at 600 MHz", "0", lastProcess("NITSEARCH").tvCount);
			searchPopupsGone();
			// Clears the first search's callbacks from received before the second search is waited
			// for.
			tv.client.received.clear();
			send(P + "SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("259", "0", "0", "6875000", IDVBC.ModulationMode.QAM_64), Boolean.class);
			assertTrue(send(P + "START_NITSEARCH", null, Boolean.class));
			waitForCmd(P + "ON_NITSEARCH_END");
			assertEquals("3", lastProcess("NITSEARCH").tvCount);
			searchPopupsGone();
		} finally {
			searchThreadsEnded();
			stepMs(step);
			// The stored frequency setting is put back even when an assertion failed.
			send(P + "SET_FREQUENCY", stored, Boolean.class);
		}
	}

	@Test
	public void stopEndsTheSearchAfterTheFirstTransponder() throws Exception {
		send(P + "REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class);
		// the stop must come before the second transponder: a step that a slow machine stays within
		String step = stepMs("2000");
		try {
			assertTrue(send(P + "START_AUTOSEARCH", null, Boolean.class));
			// The stop is sent after the first process report, within the 2 s step before the
			// second transponder.
			waitForCmd(P + "ON_AUTOSEARCH_PROCESS");
			assertTrue(send(P + "STOP_AUTOSEARCH", null, Boolean.class));
			waitForCmd(P + "ON_AUTOSEARCH_END");
			assertTrue("the search thread ends", searchThreadsEnded());
		} finally {
			searchThreadsEnded();
			stepMs(step);
		}
		searchPopupsGone();
		// 50 percent: the search stopped after one of its two transponders; C-One is stored and
		// C-News is not.
		assertEquals("50", lastProcess("AUTOSEARCH").percent);
		assertTrue(channelNames().contains("C-One"));
		assertFalse(channelNames().contains("C-News"));
		assertFalse("nothing left to stop", send(P + "STOP_AUTOSEARCH", null, Boolean.class));
	}

	@Test
	public void frequencyPointsAreReadBack() throws Exception {
		DVBCApiParamsDtvFrequencySetting stored = send(P + "GET_FREQUENCY", null, DVBCApiParamsDtvFrequencySetting.class);
		try {
			// Each field has a distinct value, so a mix-up between fields would show in the joined
			// string.
			assertTrue(send(P + "SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("307", "315", "323", "6900000", IDVBC.ModulationMode.QAM_128), Boolean.class));
			DVBCApiParamsDtvFrequencySetting f = send(P + "GET_FREQUENCY", null, DVBCApiParamsDtvFrequencySetting.class);
			assertEquals("307 315 323 6900000 QAM_128", f.mainFrequency + " " + f.demandFrequency + " " + f.loaderFrequency + " " + f.rate + " " + f.mode);
		} finally {
			send(P + "SET_FREQUENCY", stored, Boolean.class);
		}
	}

	@Test
	public void channelAndBoxInfoDescribeThePlayingService() throws Exception {
		onDvbc();
		searched();
		Channel two = null;
		for (Channel c : SkyTvController.getInstance().getEPGManager(Source.DVBC()).getChannelList()) {
			// Keeps the channel whose id is "2"; if several match, the last one wins.
			two = "2".equals(c.id) ? c : two;
		}
		assertTrue(send("TV_CMD_SYSTEM_SWITCHCHANNEL", two, Boolean.class));
		waitUntil("C-Two playing", () -> StbHost.db("DVBC").playing == 2 && !is("TV_CMD_SYSTEM_ISSWITCHCHANNEL"));
		DVBCApiParamsDtvChannelInfo i = send(P + "GET_CHANNELINFO", null, DVBCApiParamsDtvChannelInfo.class);
		// C-Two's expected fields: TS id 1, service id 102, PCR 102, video PID 1201, audio PID
		// 1202, 259 MHz, symbol rate 6875, QAM_64.
		assertEquals("C-Two 1 102 102 1201 1202 259 6875 QAM_64", i.channelName + " " + i.TSID + " " + i.SERVICEID + " " + i.PCR + " " + i.VPID + " "
				+ i.APID + " " + i.frequency + " " + i.symbolRate + " " + i.model);
		DVBCApiParamsDtvInfo box = send(P + "GET_INFO", null, DVBCApiParamsDtvInfo.class);
		assertEquals("0000000", box.stbID);
		assertEquals("1.0", box.loaderType);
		// a box id shorter than the 20 characters that the id is cut to for these user ids
		String id = setting("stbId", "ST12345"), user = setting("userId", "7560000");
		try {
			send(P + "GET_INFO", null, DVBCApiParamsDtvInfo.class); // reads the user id that the next one cuts by
			assertEquals("ST12345", send(P + "GET_INFO", null, DVBCApiParamsDtvInfo.class).stbID);
		} finally {
			setting("stbId", id);
			setting("userId", user);
			// One more read after the values are restored, so the next GET_INFO starts from the
			// original user id again.
			send(P + "GET_INFO", null, DVBCApiParamsDtvInfo.class);
		}
	}

	@Test
	public void soundSubtitleSwitchModeAndVolumeAreKept() throws Exception {
		onDvbc();
		searched();
		assertTrue(send(P + "SET_SOUNDTYPE", IDVBC.SoundType.DTV_SOUND_TYPE_LEFT, Boolean.class));
		assertEquals(IDVBC.SoundType.DTV_SOUND_TYPE_LEFT, send(P + "GET_CURRENT_SOUNDTYPE", null, IDVBC.SoundType.class));
		assertTrue(send(P + "SET_SOUNDTRACE", IDVBC.SoundTrace.DTV_SOUND_TRACE_2, Boolean.class));
		assertEquals(IDVBC.SoundTrace.DTV_SOUND_TRACE_2, send(P + "GET_CURRENT_SOUNDTRACE", null, IDVBC.SoundTrace.class));
		assertTrue(send(P + "SET_SUBTITLE", IDVBC.DtvSubTitle.DTV_SUBTITLE_ENGLISH, Boolean.class));
		assertEquals(IDVBC.DtvSubTitle.DTV_SUBTITLE_ENGLISH, send(P + "GET_CURSUBTITLE", null, IDVBC.DtvSubTitle.class));
		assertTrue(send(P + "SET_SWITCH_CHANNELMODE", IDVBC.SwitchChannelType.DTV_CHANGE_TYPE_BLANK, Boolean.class));
		assertEquals(IDVBC.SwitchChannelType.DTV_CHANGE_TYPE_BLANK, send(P + "GET_SWITCH_CHANNELMODE", null, IDVBC.SwitchChannelType.class));
		assertTrue(send(P + "SET_VOLUME_COMPENSATION", 3, Boolean.class));
		assertEquals(Integer.valueOf(3), send(P + "GET_CURRENT_VOLUME_COMPENSATION", null, Integer.class));
		// Sound type and subtitle are reset to stereo and closed; the sound trace, switch mode and
		// volume set above stay.
		send(P + "SET_SOUNDTYPE", IDVBC.SoundType.DTV_SOUND_TYPE_STEREO, Boolean.class);
		send(P + "SET_SUBTITLE", IDVBC.DtvSubTitle.DTV_SUBTITLE_CLOSE_SUBTITLE, Boolean.class);
	}

	@Test
	public void skipMarkIsKeptPerChannel() throws Exception {
		searched();
		Channel one = null, two = null, radio = null;
		for (Channel c : SkyTvController.getInstance().getEPGManager(Source.DVBC()).getChannelList()) {
			one = "1".equals(c.id) ? c : one;
			two = "2".equals(c.id) ? c : two;
			radio = "C-Radio".equals(c.name) ? c : radio;
		}
		assertTrue(send(P + "SET_SKIPCHANNEL", new DVBCApiParamsSetSkipChannel(two, true), Boolean.class));
		assertTrue(send(P + "GET_SKIPCHANNEL", two, Boolean.class));
		assertTrue(send(P + "SET_SKIPCHANNEL", new DVBCApiParamsSetSkipChannel(two, false), Boolean.class));
		assertFalse(send(P + "GET_SKIPCHANNEL", two, Boolean.class));
		// the radio channel has index 1, as the first TV channel has
		assertEquals(one.index, radio.index);
		// Marking C-One must leave C-Radio unmarked despite their shared index, so the mark is not
		// kept by index alone; the finally clears it.
		assertTrue(send(P + "SET_SKIPCHANNEL", new DVBCApiParamsSetSkipChannel(one, true), Boolean.class));
		try {
			assertFalse(send(P + "GET_SKIPCHANNEL", radio, Boolean.class));
		} finally {
			send(P + "SET_SKIPCHANNEL", new DVBCApiParamsSetSkipChannel(one, false), Boolean.class);
		}
	}

	@Test
	public void caOperatorsOfTheRegionShownAndNitNoticesToListeners() throws Exception {
		// SET_CAOPERATOR fails before any operator list has been fetched, so GET_CAOPERATORLIST
		// must come first and the set then takes an index into that list.
		assertFalse("no list asked for yet", send(P + "SET_CAOPERATOR", 5, Boolean.class));
		@SuppressWarnings("unchecked")
		List<DVBCApiParamsDtvRegionInfo> ops = send(P + "GET_CAOPERATORLIST", new ArrayList<String>(Arrays.asList("广东省", "深圳市", "南山区")), List.class);
		assertEquals(1, ops.size());
		assertEquals("深圳", ops.get(0).cityName);
		assertTrue(send(P + "SET_CAOPERATOR", 0, Boolean.class));
		// Setting the region as one comma-joined string through the UI logic API brings up the
		// operator popup, which BACK closes.
		LogicApiForUI.getInstance().getDVBCLogicApi().setCaLocation("广东省,深圳市,南山区");
		waitUntil("the operator popup", () -> hasText(tv.launcher.getWindow().getDecorView(), "其他 深圳"));
		tv.key(KeyEvent.KEYCODE_BACK);
		holdsWithin(() -> !hasText(tv.launcher.getWindow().getDecorView(), "其他 深圳"), 10000);
		assertFalse(hasText(tv.launcher.getWindow().getDecorView(), "其他 深圳"));
		onDvbc();
		assertTrue(send(P + "REGISTER_CAMESSAGE_LISTENER", null, Boolean.class));
		// The NIT update notice reaches only a registered CA message listener, so the register
		// comes first.
		SystemConfig.notifyNitUpdate();
		waitForCmd(P + "ON_NITUPDATE_NOTIFY");
	}

	@Test
	public void menuAutoSearchShowsItsProgressPopup() throws Exception {
		onDvbc();
		send(P + "REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class);
		// the first transponder's progress is on screen for one step: long enough to be seen on a slow machine
		String step = stepMs("1500");
		try {
			menuItem(0);
			waitUntil("the progress of 259 MHz on screen", () -> {
				DTVChannelSearchView v = popup(DTVChannelSearchView.class);
				// Popup, process callback and the texts "259.00 MHZ" and "2" are checked together,
				// since the popup is updated after the callback.
				return v != null && tv.client.received.contains(P + "ON_AUTOSEARCH_PROCESS") && hasText(v, "259.00 MHZ") && hasText(v, "2");
			});
			waitForCmd(P + "ON_AUTOSEARCH_END");
		} finally {
			searchThreadsEnded();
			stepMs(step);
		}
		waitUntil("the popup gone", () -> popup(DTVChannelSearchView.class) == null);
	}

	@Test
	public void menuManualSearchTakesTheTypedFrequencies() throws Exception {
		onDvbc();
		send(P + "REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class);
		menuItem(2);
		waitUntil("the manual search form", () -> popup(DTVManualSearchView.class) != null);
		// CENTER edits the first field and 474 is typed; DOWN, CENTER and 474 fill the second;
		// three DOWNs reach the search button and CENTER starts it.
		for (int k : new int[] { KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER }) {
			tv.key(k);
		}
		waitForCmd(P + "ON_MANUALSEARCH_END");
		searchPopupsGone();
		DVBCApiParamsSearchResult r = lastProcess("MANUALSEARCH");
		// Frequency 474 with one TV service, as the typed range gives.
		assertEquals("474 1", r.Frequency + " " + r.tvCount);
	}

	@Test
	public void backOnTheNitPopupStopsTheSearch() throws Exception {
		onDvbc();
		send(P + "REGISTER_NITSEARCH_LISTENER", null, Boolean.class);
		// BACK must come before the search's last transponder: steps that a slow machine stays within
		String step = stepMs("2000");
		try {
			menuItem(1);
			waitUntil("the NIT search popup", () -> popup(DTVNitSearchView.class) != null);
			// BACK on the popup stops the NIT search; the end callback still arrives.
			tv.key(KeyEvent.KEYCODE_BACK);
			waitForCmd(P + "ON_NITSEARCH_END");
			assertTrue("the search thread ends", searchThreadsEnded());
		} finally {
			searchThreadsEnded();
			stepMs(step);
		}
		waitUntil("the popup gone", () -> popup(DTVNitSearchView.class) == null);
		DVBCApiParamsSearchResult r = lastProcess("NITSEARCH");
		// A null report, when the stop came before any, also passes.
		assertTrue("stopped before the end", r == null || !"100".equals(r.percent));
	}

	@Test
	public void dtvInfoShowsTheCaPanelWithThePlayingTransponder() throws Exception {
		onDvbc();
		searched();
		// Read before the panel opens so that its frequency, symbol rate and model lines can be
		// compared with the playing channel.
		DVBCApiParamsDtvChannelInfo playing = send(P + "GET_CHANNELINFO", null, DVBCApiParamsDtvChannelInfo.class);
		assertTrue(send(P + "SHOW_DIGITAL_DTVINFO", null, Boolean.class));
		View ca = SkyTvApp.getInstance().getRootCAView();
		waitUntil("the CA UI's info panel", () -> hasText(ca, "DTV info") && hasText(ca, "frequency: " + playing.frequency)
				&& hasText(ca, "symbolRate: " + playing.symbolRate) && hasText(ca, "model: " + playing.model));
		tv.key(KeyEvent.KEYCODE_BACK);
		waitUntil("the panel gone", () -> !hasText(ca, "DTV info"));
	}

	@Test
	public void menuCaRowOpensTheCaSettings() throws Exception {
		onDvbc();
		assertTrue("no search popup left on screen", searchPopupsGone());
		tv.key(KeyEvent.KEYCODE_MENU);
		waitUntil("TV menu", () -> SkyTvMenuImple.getInstance().bShowMenu && SkyTvApp.getInstance().getRootMenuView().hasFocus());
		tv.key(KeyEvent.KEYCODE_DPAD_UP); // focus wraps to the last row
		// The focused row must carry the CA setting string before CENTER opens it.
		assertTrue(hasText(SkyTvApp.getInstance().getRootMenuView().findFocus(), tv.launcher.getString(R.string.SKY_CFG_TV_DVBC_CA_SETTING)));
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		View ca = SkyTvApp.getInstance().getRootCAView();
		// The panel is found by its title and the stbID line, "0000000" as GET_INFO reports.
		waitUntil("the CA settings panel", () -> hasText(ca, "CA settings") && hasText(ca, "stbID: 0000000"));
		tv.key(KeyEvent.KEYCODE_BACK);
		waitUntil("the panel gone", () -> !hasText(ca, "CA settings"));
	}
}
