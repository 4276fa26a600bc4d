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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Analog search (IPC and the ATV search menu with its popup), fine tune, per-channel settings, AV colour. */
public class AtvTest extends TvTest {
	/** The stations of tvplatform.txt (kHz) and their names. */
	static final float[] STATIONS = { 49750, 57750, 168250, 471250, 495250 };
	static final List<String> NAMES = Arrays.asList("Analog One", "Analog Two", "City Channel", "Sports Analog", "Movie Analog");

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

	void waitFor(String cmd) {
		long end = System.currentTimeMillis() + 15000;
		while (!tv.client.received.contains(cmd) && System.currentTimeMillis() < end)
			tv.idleFor(20);
		assertTrue(cmd, tv.client.received.contains(cmd));
	}

	List<Channel> channels() throws Exception {
		return send("TV_CMD_EPG_GET_CHANNELLIST", Source.ATV(), List.class);
	}

	float frequency() throws Exception {
		return Float.parseFloat(new String(tv.send("TV_CMD_ATV_GET_FREQUENCYPOINT", null)));
	}

	void autoSearch() throws Exception {
		assertTrue(send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
		waitFor("TV_CMD_ATV_ON_AUTOSEARCH_END");
		tv.idleFor(300);
		tv.client.received.clear();
	}

	/** ATV current, with the five stations as its channels and channel 1 playing. */
	void onAtv() throws Exception {
		if (!Source.ATV().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class))) {
			assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", Source.ATV(), Boolean.class));
			for (long end = System.currentTimeMillis() + 8000; !Source.ATV().equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class)) && System.currentTimeMillis() < end;)
				tv.idleFor(50);
		}
		List<Channel> list = channels();
		if (list.size() != NAMES.size() || list.get(0).bSkip)
			autoSearch();
		assertTrue(send("TV_CMD_SYSTEM_SWITCHCHANNEL", channels().get(0), Boolean.class));
		tv.idleFor(300);
	}

	/** The ATV search menu (the TV menu's ATV row runs this), its row down times down, then a key. */
	void menuRow(int down, int key) {
		assertNotNull(TvLogic.dispatchSet("ATV_SHOW_SEARCH_MENU", new UiCmdParams()));
		tv.idleFor(200);
		for (int i = 0; i < down; i++)
			tv.key(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.key(key);
		tv.idleFor(200);
	}

	@Test
	public void autoSearchOverIpcReportsAndStoresTheStations() throws Exception {
		assertTrue(send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
		waitFor("TV_CMD_ATV_ON_AUTOSEARCH_END");
		List<String> got = tv.client.received.stream().filter(c -> c.startsWith("TV_CMD_ATV_ON_AUTOSEARCH")).toList();
		assertEquals("TV_CMD_ATV_ON_AUTOSEARCH_START", got.get(0));
		assertEquals("TV_CMD_ATV_ON_AUTOSEARCH_END", got.get(got.size() - 1));
		assertTrue(got.indexOf("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS") > 0);
		ATVApiParamsOnAutoSearchProcess last = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS"), ATVApiParamsOnAutoSearchProcess.class);
		assertEquals(5, last.numOfProgram);
		assertEquals(100, last.curProcess);
		tv.idleFor(300);
		List<String> names = new ArrayList<>();
		for (Channel c : channels())
			names.add(c.name);
		assertEquals(NAMES, names);
		assertEquals(STATIONS[0], frequency(), 0);
	}

	int found() {
		byte[] b = tv.client.last.get("TV_CMD_ATV_ON_AUTOSEARCH_PROCESS");
		return b == null ? 0 : SkyTvUtils.toObject(b, ATVApiParamsOnAutoSearchProcess.class).numOfProgram;
	}

	@Test
	public void stopEndsTheScanOnceKeepingWhatWasFound() throws Exception {
		tv.client.last.clear();
		assertTrue(send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
		assertTrue(send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
		assertFalse("one scan at a time", send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class));
		for (long end = System.currentTimeMillis() + 5000; found() < 1 && System.currentTimeMillis() < end;)
			tv.idleFor(5);
		assertTrue(send("TV_CMD_ATV_STOP_AUTOSEARCH", null, Boolean.class));
		waitFor("TV_CMD_ATV_ON_AUTOSEARCH_END");
		tv.idleFor(300);
		assertEquals(1, tv.client.received.stream().filter("TV_CMD_ATV_ON_AUTOSEARCH_END"::equals).count());
		assertFalse("nothing to stop", send("TV_CMD_ATV_STOP_AUTOSEARCH", null, Boolean.class));
		int n = channels().size();
		assertTrue(n >= 1 && n < NAMES.size());
	}

	@Test
	public void autoSearchFromTheAtvMenuShowsItsProgress() throws Exception {
		onAtv();
		menuRow(0, KeyEvent.KEYCODE_DPAD_CENTER);
		String seen = popup();
		for (long end = System.currentTimeMillis() + 15000; !popup().isEmpty() && System.currentTimeMillis() < end;)
			tv.idleFor(50);
		assertTrue(seen, seen.contains(text(com.elraro.tv.ui.R.string.auto_search)) && seen.contains(" MHZ"));
		assertEquals("the popup closes at the end", "", popup());
		assertEquals(NAMES.size(), channels().size());
	}

	@Test
	public void manualSearchStepsToTheNextStation() throws Exception {
		onAtv();
		float from = frequency(), next = 863250;
		for (float s : STATIONS)
			if (s > from + 500 && s < next)
				next = s;
		assertTrue(send("TV_CMD_ATV_REGISTER_MANUALSEARCH_LISTENER", null, Boolean.class));
		menuRow(1, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(popup(), popup().contains(text(com.elraro.tv.ui.R.string.mannual_search)));
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.idleFor(200);
		assertEquals(next, frequency(), 0);
		assertTrue(popup(), popup().contains(String.format("%.2f MHZ", next / 1000)));
		assertEquals(next, SkyTvUtils.toObject(tv.client.last.get("TV_CMD_ATV_ON_MANUALSEARCH_PROCESS"), ATVApiParamsOnManualSearchProcess.class).freq, 0);
		tv.key(KeyEvent.KEYCODE_BACK);
		waitFor("TV_CMD_ATV_ON_MANUALSEARCH_END");
		tv.idleFor(200);
		assertEquals("", popup());
	}

	@Test
	public void fineTuneMovesTheFrequency() throws Exception {
		onAtv();
		float from = frequency();
		assertTrue(send("TV_CMD_ATV_REGISTER_FREQTRIM_LISTENER", null, Boolean.class));
		menuRow(2, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(popup(), popup().contains(text(com.elraro.tv.ui.R.string.frequency_adjust)));
		tv.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.idleFor(200);
		assertEquals(from + 50, frequency(), 0);
		assertTrue(popup(), popup().contains(String.format("%.2f MHZ", (from + 50) / 1000)));
		tv.key(KeyEvent.KEYCODE_BACK);
		waitFor("TV_CMD_ATV_ON_FREQUENCYTRIM_END");
		tv.idleFor(200);
		assertEquals("", popup());
	}

	@Test
	public void channelSettingsAreReadBack() throws Exception {
		onAtv();
		assertTrue(send("TV_CMD_ATV_SET_COLORSYSTEM", SkyTvDefine.COLORSYSTEM.NTSC, Boolean.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.NTSC, send("TV_CMD_ATV_GET_COLORSYSTEM", null, SkyTvDefine.COLORSYSTEM.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.PAL, send("TV_CMD_ATV_GET_REAL_COLORSYSTEM", null, SkyTvDefine.COLORSYSTEM.class));
		assertTrue(send("TV_CMD_ATV_SET_SOUNDSYSTEM", SkyTvDefine.SOUNDSYSTEM.BG, Boolean.class));
		assertEquals(SkyTvDefine.SOUNDSYSTEM.BG, send("TV_CMD_ATV_GET_SOUNDSYSTEM", null, SkyTvDefine.SOUNDSYSTEM.class));
		assertTrue(send("TV_CMD_ATV_SET_AUDIONICAM", SkyTvDefine.ATVAUDIONICAM.NICAM_STEREO, Boolean.class));
		assertEquals(SkyTvDefine.ATVAUDIONICAM.NICAM_STEREO, send("TV_CMD_ATV_GET_CURAUDIONICAM", null, SkyTvDefine.ATVAUDIONICAM.class));
		assertTrue(SkyTvUtils.toObject(tv.send("TV_CMD_ATV_SET_VOLUMECOMPENSATION", "-3".getBytes()), Boolean.class));
		assertEquals("-3", new String(tv.send("TV_CMD_ATV_GET_VOLUMECOMPENSATION", null)));
		// the menu's colour row: Right steps to the next value of the list
		menuRow(3, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(texts(TVSelectMenuView.class).contains("|" + text(R.string.TV_STRING_SECAM) + "|"));
		tv.key(KeyEvent.KEYCODE_BACK);
		assertEquals(SkyTvDefine.COLORSYSTEM.SECAM, send("TV_CMD_ATV_GET_COLORSYSTEM", null, SkyTvDefine.COLORSYSTEM.class));
	}

	@Test
	public void skipIsKeptByTheDevice() throws Exception {
		onAtv();
		Channel two = channels().get(1);
		assertTrue(send("TV_CMD_ATV_SET_SKIPCHANNEL", new ATVApiParamsSetSkipChannel(two, true), Boolean.class));
		assertTrue(channels().get(1).bSkip);
		send("TV_CMD_ATV_SET_SKIPCHANNEL", new ATVApiParamsSetSkipChannel(two, false), Boolean.class);
	}

	@Test
	public void avColourSystemIsSetAndRead() throws Exception {
		Source av = Source.getSourceByName("AV@0");
		assertEquals(4, send("TV_CMD_AV_GET_COLORSYSTEMVALUES", av, List.class).size());
		assertTrue(send("TV_CMD_AV_SET_COLORSYSTEM", new AVApiParamsSetColorSystem(av, SkyTvDefine.COLORSYSTEM.NTSC), Boolean.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.NTSC, send("TV_CMD_AV_GET_COLORSYSTEM", av, SkyTvDefine.COLORSYSTEM.class));
		assertEquals(SkyTvDefine.COLORSYSTEM.PAL, send("TV_CMD_AV_GET_REAL_COLORSYSTEM", av, SkyTvDefine.COLORSYSTEM.class));
	}
}
