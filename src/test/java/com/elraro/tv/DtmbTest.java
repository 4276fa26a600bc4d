/*
 * Drives the DTMB source of the running TV service end to end: most tests send bus commands
 * through the inherited send, is and waitForCmd helpers and check the replies and the callbacks
 * that tv.client records, while the menu tests press keys on the launcher window and poll for
 * popups with waitView. Channels stored by a search stay for later tests, so
 * watchingSwitchesChannels, settingsAreStoredForDtmb and skipMarksOnlyThatChannel run autoSearch
 * only when T-Two is missing. Step timing and the waits for search threads and popups come from
 * static helpers in DvbcTest. Each test here that changes the step puts the previous value back in
 * a finally block.
 */
package com.elraro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsProcessManualSearch;
import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dtmb.DTMBApiParamsSetSkipChannel;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.ui.view.popup.uiview.DTVChannelSearchView;
import com.elraro.tv.ui.view.popup.uiview.DTVManualSearchView;
import com.elraro.tv.ui.view.popup.uiview.TVSelectMenuView;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;
import com.elraro.tv.utils.SkyTvUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Digital terrestrial: searches (another app, TV menu search list), watching, settings. */
public class DtmbTest extends TvTest {

	/** Idles until a view of class c is on screen (shown) or gone (!shown); returns it when shown. */
	private <T extends View> T waitView(Class<T> c, boolean shown) {
		// The check compares "found" with the wanted state, so one helper serves both directions;
		// the lookup is repeated after the wait, and the callers that wait for gone ignore what it
		// returns.
		waitUntil(c.getSimpleName() + (shown ? " shown" : " gone"), () -> (shownView(tv.launcher.getWindow().getDecorView(), c) != null) == shown);
		return shownView(tv.launcher.getWindow().getDecorView(), c);
	}

	/**
	 * Flattens a view tree depth-first into its TextView texts, each followed by "|", so an
	 * assertion can pin the end of a value, as "522.0|" does. Example: a group holding TextViews
	 * "Freq" and "522.0" gives "Freq|522.0|"; a view that is neither a TextView nor a ViewGroup
	 * adds "".
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Fetches the DTMB channel list over the bus and drops entries whose id is "-2", so names()
	 * and the index picks in skipMarksOnlyThatChannel see only the rest. Each element is cast to
	 * Channel, so any other element type fails with ClassCastException.
	 */
	private List<Channel> channels() throws Exception {
		List<Channel> ret = new ArrayList<>();
		for (Object o : send("TV_CMD_EPG_GET_CHANNELLIST", Source.DTMB(), List.class))
			if (!"-2".equals(((Channel) o).id))
				ret.add((Channel) o);
		return ret;
	}

	/**
	 * Order is kept, so a comparison such as "[T-One, T-Two, T-Radio]" checks the list order as
	 * well as its contents.
	 */
	private static List<String> names(List<Channel> list) {
		List<String> ret = new ArrayList<>();
		for (Channel c : list)
			ret.add(c.name);
		return ret;
	}

	/** DTMB current (the TV menu and its sound rows act on the current source). */
	private void onDtmb() throws Exception {
		// The wait needs both DTMB as the current source and the switch-in-progress flag cleared,
		// so later menu steps do not race a switch that is still running.
		if (!Source.DTMB().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class))) {
			assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", Source.DTMB(), Boolean.class));
			waitUntil("DTMB current", () -> Source.DTMB().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class)) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		}
		// Also covers the case where DTMB was already current and no switch was sent.
		assertEquals(Source.DTMB(), send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class));
	}

	/**
	 * The listener is registered before the start so that the start, process and end callbacks
	 * reach tv.client. The method returns only after the end callback and the popup wait, so
	 * callers can read channels or press keys right away.
	 */
	private void autoSearch() throws Exception {
		assertTrue(send("TV_CMD_DTMB_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send("TV_CMD_DTMB_START_AUTOSEARCH", null, Boolean.class));
		waitForCmd("TV_CMD_DTMB_ON_AUTOSEARCH_END");
		DvbcTest.searchPopupsGone();
	}

	/** As a TV menu row does on the logic thread: a value row reads (getCmd) before it sets entry 0. */
	private void menuRow(final String cmd, final String getCmd) {
		// The dispatch is queued on the logic task, so menuRow returns before the row acts;
		// callers wait for its effect, either a popup through waitView or a changed value through
		// waitUntil.
		SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
			@Override
			public void doAsyncTask(Object params) {
				// A null getCmd, as for DTMB_SHOW_SEARCH_MENU, skips the read and only dispatches
				// the set.
				if (getCmd != null)
					TvLogic.dispatchGet(getCmd, new UiCmdParams());
				TvLogic.dispatchSet(cmd, new UiCmdParams(0));
			}
		}, null);
	}

	@Test
	public void autoSearchFromAnotherAppStoresAndPlaysTheServices() throws Exception {
		autoSearch();
		// Index 0 checks ordering: nothing else may reach the client before the start notice.
		assertEquals("TV_CMD_DTMB_ON_AUTOSEARCH_START", tv.client.received.get(0));
		// tv.client.last keeps one payload per command name, here the final process report, so its
		// fields give the search's closing state: 522 MHz, band 8, 100 percent, two TV and one
		// radio service.
		DTMBApiParamsSearchResult r = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_DTMB_ON_AUTOSEARCH_PROCESS"), DTMBApiParamsSearchResult.class);
		assertEquals("522 8 100 2 1", r.Frequency + " " + r.band + " " + r.percent + " " + r.tvCount + " " + r.radioCount);
		// The two TV services come first, then the radio one, matching the counts above.
		assertEquals("[T-One, T-Two, T-Radio]", names(channels()).toString());
		assertEquals("T-One", send("TV_CMD_DTMB_GET_CHANNELINFO", null, DTMBApiParamsDtvChannelInfo.class).channelName);
		// The host database's playing value must read 1 once the search ends, alongside T-One from
		// the channel info.
		assertEquals(1, com.skyworthdigital.stb.StbHost.db("DTMB").playing);
	}

	@Test
	public void manualSearchFromAnotherAppFindsOnlyTheTypedRange() throws Exception {
		assertTrue(send("TV_CMD_DTMB_REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class));
		// Range 500 to 530 MHz with band 8; 474 MHz, which the menu search shows first, lies
		// outside it.
		assertTrue(send("TV_CMD_DTMB_START_MANUALSEARCH", new DTMBApiParamsProcessManualSearch(500, 530, 8, 0), Boolean.class));
		waitForCmd("TV_CMD_DTMB_ON_MANUALSEARCH_END");
		DvbcTest.searchPopupsGone();
		// Counting rather than checking presence shows that only one frequency was visited.
		assertEquals(1, tv.client.received.stream().filter("TV_CMD_DTMB_ON_MANUALSEARCH_PROCESS"::equals).count());
		DTMBApiParamsSearchResult r = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_DTMB_ON_MANUALSEARCH_PROCESS"), DTMBApiParamsSearchResult.class);
		// The only report is for 522 MHz, with no TV and one radio service.
		assertEquals("522 0 1", r.Frequency + " " + r.tvCount + " " + r.radioCount);
	}

	@Test
	public void stopFromAnotherAppEndsTheSearch() throws Exception {
		assertTrue(send("TV_CMD_DTMB_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		// the stop must come within the first transponder's step, also on a slow machine
		String step = DvbcTest.stepMs("2000");
		// The end callback must already be recorded when the stop's reply is back, so it is
		// checked without a wait.
		try {
			assertTrue(send("TV_CMD_DTMB_START_AUTOSEARCH", null, Boolean.class));
			assertTrue(send("TV_CMD_DTMB_STOP_AUTOSEARCH", null, Boolean.class));
			assertTrue(tv.client.received.contains("TV_CMD_DTMB_ON_AUTOSEARCH_END"));
			// A second stop returns false: no search is left to stop.
			assertFalse(send("TV_CMD_DTMB_STOP_AUTOSEARCH", null, Boolean.class));
			// the stopped search thread wakes after its step and ends without a report
			assertTrue("the search thread ends", DvbcTest.searchThreadsEnded());
		} finally {
			// Called again in finally so a failed assertion does not leave a search thread running
			// with the changed step for later tests.
			DvbcTest.searchThreadsEnded();
			DvbcTest.stepMs(step);
		}
		DvbcTest.searchPopupsGone();
		// No process report at all, since the stop came within the first step.
		assertFalse(tv.client.received.contains("TV_CMD_DTMB_ON_AUTOSEARCH_PROCESS"));
	}

	@Test
	public void menuAutoSearchShowsProgressThenHidesThePopup() throws Exception {
		onDtmb();
		// the first transponder is on screen for one step: long enough to be seen on a slow machine
		String step = DvbcTest.stepMs("1500");
		try {
			// Opens the search list through the logic thread rather than the MENU key; its focused
			// first row starts the auto search on CENTER.
			menuRow("DTMB_SHOW_SEARCH_MENU", null);
			waitView(TVSelectMenuView.class, true);
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
			DTVChannelSearchView popup = waitView(DTVChannelSearchView.class, true);
			// Polled because the popup fills in its frequency after it appears; 474.00 is the
			// first transponder shown.
			waitUntil("474 MHz on the popup", () -> texts(popup).contains("474.00"));
			// Repeated as an assertion so that a failure prints the popup's texts.
			assertTrue(texts(popup), texts(popup).contains("474.00"));
			// The popup hiding marks the search's end; the channel list is then read after the
			// finally has restored the step.
			waitView(DTVChannelSearchView.class, false);
		} finally {
			DvbcTest.searchThreadsEnded();
			DvbcTest.stepMs(step);
		}
		assertEquals("[T-One, T-Two, T-Radio]", names(channels()).toString());
	}

	@Test
	public void searchGuideFirstButtonStartsAnAutoSearch() throws Exception {
		onDtmb();
		assertTrue(send("TV_CMD_DTMB_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		// what NoSignalManager shows on DTMB with no signal and no channels
		// the search's popup is on screen for its steps: long enough to be seen on a slow machine
		String step = DvbcTest.stepMs("1500");
		try {
			// Shows the guide directly; the dialog is taken as child 1 of signalStateMenu's
			// parent, so the test depends on that layout order.
			ExternalApi.getInstance().systemApi.showSearchGuide();
			View dialog = ((ViewGroup) SkyTvApp.getInstance().signalStateMenu.getParent()).getChildAt(1);
			// Keys go to the focused view, so CENTER is sent only once the dialog holds focus.
			waitUntil("the search guide focused", () -> dialog.hasFocus());
			tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
			// The first button's auto search is seen by its popup and then its end callback.
			waitView(DTVChannelSearchView.class, true);
			waitForCmd("TV_CMD_DTMB_ON_AUTOSEARCH_END");
			DvbcTest.searchPopupsGone();
		} finally {
			DvbcTest.searchThreadsEnded();
			DvbcTest.stepMs(step);
		}
	}

	@Test
	public void menuManualSearchStartsFromTheTypedForm() throws Exception {
		onDtmb();
		assertTrue(send("TV_CMD_DTMB_REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class));
		// Stores 522 as the main frequency so that the manual form opens with it; the test's last
		// step stores 474 again.
		assertTrue(send("TV_CMD_DTMB_SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("522", "0", "0", "8", IDVBC.ModulationMode.QAM_16), Boolean.class));
		menuRow("DTMB_SHOW_SEARCH_MENU", null);
		waitView(TVSelectMenuView.class, true);
		// One row down from the first reaches the manual search row.
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		DTVManualSearchView form = waitView(DTVManualSearchView.class, true);
		// The form shows the stored frequency as "522.0"; the "|" from texts() pins the end of the
		// value.
		assertTrue(texts(form), texts(form).contains("522.0|"));
		// Three rows down from the frequency field reach the search button.
		for (int i = 0; i < 3; i++)
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForCmd("TV_CMD_DTMB_ON_MANUALSEARCH_END");
		DvbcTest.searchPopupsGone();
		DTMBApiParamsSearchResult r = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_DTMB_ON_MANUALSEARCH_PROCESS"), DTMBApiParamsSearchResult.class);
		// The report's frequency and band match the stored 522 and 8 that the form held.
		assertEquals("522 8 1", r.Frequency + " " + r.band + " " + r.radioCount);
		assertTrue(send("TV_CMD_DTMB_SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("474", "0", "0", "8", IDVBC.ModulationMode.QAM_16), Boolean.class));
	}

	@Test
	public void menuManualSearchWithTheBandEmptiedStartsNothing() throws Exception {
		onDtmb();
		assertTrue(send("TV_CMD_DTMB_REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class));
		menuRow("DTMB_SHOW_SEARCH_MENU", null);
		waitView(TVSelectMenuView.class, true);
		tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitView(DTVManualSearchView.class, true);
		// the band row: OK, delete its value, down to the search button, OK
		for (int k : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DEL,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER })
			tv.key(k);
		// The form closes once the search button is pressed with the band field emptied by DEL,
		// and no manual search start notice is recorded.
		waitView(DTVManualSearchView.class, false);
		assertFalse(tv.client.received.contains("TV_CMD_DTMB_ON_MANUALSEARCH_START"));
	}

	@Test
	public void watchingSwitchesChannels() throws Exception {
		// Searches only when no earlier test has already stored T-Two, since stored channels stay
		// across tests.
		if (!names(channels()).contains("T-Two"))
			autoSearch();
		onDtmb();
		Channel two = null;
		for (Channel c : channels())
			if ("T-Two".equals(c.name))
				two = c;
		assertNotNull(two);
		assertTrue(send("TV_CMD_SYSTEM_SWITCHCHANNEL", two, Boolean.class));
		// the switch runs on a worker thread
		waitUntil("T-Two playing", () -> com.skyworthdigital.stb.StbHost.db("DTMB").playing == 2 && !is("TV_CMD_SYSTEM_ISSWITCHCHANNEL"));
		// Channel info, like the playing value, must now name the switched-to service.
		assertEquals("T-Two", send("TV_CMD_DTMB_GET_CHANNELINFO", null, DTMBApiParamsDtvChannelInfo.class).channelName);
		assertEquals(2, com.skyworthdigital.stb.StbHost.db("DTMB").playing);
	}

	@Test
	public void settingsAreStoredForDtmb() throws Exception {
		if (!names(channels()).contains("T-Two"))
			autoSearch();
		onDtmb();
		// frequency goes to DTMB's own store, not DVBC's
		String dvbcMain = send("TV_CMD_DVBC_GET_FREQUENCY", null, DVBCApiParamsDtvFrequencySetting.class).mainFrequency;
		assertTrue(send("TV_CMD_DTMB_SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("506", "0", "0", "8", IDVBC.ModulationMode.QAM_16), Boolean.class));
		assertEquals("506", send("TV_CMD_DTMB_GET_FREQUENCY", null, DVBCApiParamsDtvFrequencySetting.class).mainFrequency);
		assertEquals(dvbcMain, send("TV_CMD_DVBC_GET_FREQUENCY", null, DVBCApiParamsDtvFrequencySetting.class).mainFrequency);
		// Puts 474 back, the main frequency the other tests expect.
		assertTrue(send("TV_CMD_DTMB_SET_FREQUENCY", new DVBCApiParamsDtvFrequencySetting("474", "0", "0", "8", IDVBC.ModulationMode.QAM_16), Boolean.class));
		// sound type from another app, then from the TV menu's sound row (entry 0 of its list: right)
		assertTrue(send("TV_CMD_DTMB_SET_SOUNDTYPE", IDVBC.SoundType.DTV_SOUND_TYPE_STEREO, Boolean.class));
		assertEquals(IDVBC.SoundType.DTV_SOUND_TYPE_STEREO, send("TV_CMD_DTMB_GET_CURRENT_SOUNDTYPE", null, IDVBC.SoundType.class));
		menuRow("DTV_MENU_SET_SOUNDCHANNEL", "DTV_MENU_GET_SOUNDCHANNEL");
		// the row runs on the logic thread
		waitUntil("the sound row set", () -> send("TV_CMD_DTMB_GET_CURRENT_SOUNDTYPE", null, IDVBC.SoundType.class) != IDVBC.SoundType.DTV_SOUND_TYPE_STEREO);
		assertEquals(IDVBC.SoundType.DTV_SOUND_TYPE_RIGHT, send("TV_CMD_DTMB_GET_CURRENT_SOUNDTYPE", null, IDVBC.SoundType.class));
		assertTrue(send("TV_CMD_DTMB_SET_SUBTITLE", IDVBC.DtvSubTitle.DTV_SUBTITLE_ENGLISH, Boolean.class));
		assertEquals(IDVBC.DtvSubTitle.DTV_SUBTITLE_ENGLISH, send("TV_CMD_DTMB_GET_CURSUBTITLE", null, IDVBC.DtvSubTitle.class));
		assertTrue(send("TV_CMD_DTMB_SET_SWITCH_CHANNELMODE", IDVBC.SwitchChannelType.DTV_CHANGE_TYPE_BLANK, Boolean.class));
		assertEquals(IDVBC.SwitchChannelType.DTV_CHANGE_TYPE_BLANK, send("TV_CMD_DTMB_GET_SWITCH_CHANNELMODE", null, IDVBC.SwitchChannelType.class));
		assertTrue(send("TV_CMD_DTMB_SET_VOLUME_COMPENSATION", 3, Boolean.class));
		assertEquals(Integer.valueOf(3), send("TV_CMD_DTMB_GET_CURRENT_VOLUME_COMPENSATION", null, Integer.class));
		// stbID reads "0000000" here as it does for DVBC.
		assertEquals("0000000", send("TV_CMD_DTMB_GET_INFO", null, DVBCApiParamsDtvInfo.class).stbID);
	}

	@Test
	public void skipMarksOnlyThatChannel() throws Exception {
		if (!names(channels()).contains("T-Two"))
			autoSearch();
		// Index 1 and 0 of the filtered list: T-Two and T-One, in search order.
		Channel two = channels().get(1), one = channels().get(0);
		assertTrue(send("TV_CMD_DTMB_SET_SKIPCHANNEL", new DTMBApiParamsSetSkipChannel(two, true), Boolean.class));
		assertTrue(send("TV_CMD_DTMB_GET_SKIPCHANNEL", two, Boolean.class));
		assertFalse(send("TV_CMD_DTMB_GET_SKIPCHANNEL", one, Boolean.class));
		// The mark also shows in a freshly fetched list, not only through GET_SKIPCHANNEL.
		assertTrue(channels().get(1).bSkip);
		// Unmarked again so that later tests see T-Two unskipped; T-One reading false above shows
		// the mark is per channel.
		assertTrue(send("TV_CMD_DTMB_SET_SKIPCHANNEL", new DTMBApiParamsSetSkipChannel(two, false), Boolean.class));
		assertFalse(send("TV_CMD_DTMB_GET_SKIPCHANNEL", two, Boolean.class));
	}
}
