package com.elraro.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.api.system.SystemApiParamsOnSignalChanged;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.ui.screendisplay.ScreenDisplayViewImple;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.ui.view.popup.uiview.TVSelectMenuView;
import com.elraro.tv.ui.view.popup.uiview.infoview.TvChannelInfoView;
import com.elraro.tv.utils.SkyTvUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The TV's own screens: TV menu, select menu, banner, no-signal screen and countdown, guide, dialogs, info view. */
public class ScreensTest extends TvTest {
	boolean hadFocus;

	/** Android gives the resumed launcher's window focus (the runner does not yet); the screens that take focus need it. */
	@Before
	public void focus() {
		hadFocus = tv.launcher.hasWindowFocus();
		windowFocus(true);
	}

	@After
	public void unfocus() {
		SkyTvMenuImple.getInstance().hideMenu();
		windowFocus(hadFocus);
	}

	static void windowFocus(boolean has) {
		tv.launcher.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(has);
		run(100);
	}

	/** Lets ms go by, for the TV's timers too (the test clock only moves when told). */
	static void run(long ms) {
		tv.idleFor(ms);
	}

	static void key(int code) {
		tv.key(code);
		run(300);
	}

	/**
	 * Lets ms of the TV's clock go by in small steps, each run at once: the clock goes no further
	 * however slow the machine is (run lets the clock follow the time that passes).
	 */
	static void clock(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(1);
		}
	}

	/** The TV menu on screen with its first row focused and its value rows read. */
	static void menuShown() {
		waitUntil("the TV menu with its value rows", () -> {
			List<String> rows = texts(SkyTvApp.getInstance().getRootMenuView());
			return SkyTvMenuImple.getInstance().bShowMenu && SkyTvApp.getInstance().getRootMenuView().hasFocus() && rows.size() == 10
					&& rows.get(4).endsWith(" >");
		});
	}

	static String text(int id) {
		return tv.launcher.getString(id);
	}

	static List<View> all(View root) {
		List<View> out = new ArrayList<>();
		for (List<View> todo = new ArrayList<>(List.of(root)); !todo.isEmpty();) {
			View v = todo.remove(0);
			if (!v.isShown())
				continue;
			out.add(v);
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					todo.add(((ViewGroup) v).getChildAt(i));
		}
		return out;
	}

	/** The shown texts under root, in order. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		if (root != null)
			for (View v : all(root))
				if (v instanceof TextView && ((TextView) v).getText().length() > 0)
					out.add(((TextView) v).getText().toString());
		return out;
	}

	static <T extends View> T shown(Class<T> c) {
		for (View v : all(SkyTvApp.getInstance().getContentView()))
			if (c.isInstance(v))
				return c.cast(v);
		return null;
	}

	Source current() throws Exception {
		return send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class);
	}

	void switchTo(Source s) throws Exception {
		if (s.equals(current()))
			return;
		assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", s, Boolean.class));
		waitUntil(s.id + " current", () -> s.equals(current()) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		run(1500); // its signal state comes
	}

	List<Channel> channels(Source s) throws Exception {
		List<Channel> out = new ArrayList<>();
		for (Object o : send("TV_CMD_EPG_GET_CHANNELLIST", s, List.class))
			if (!((Channel) o).invalid)
				out.add((Channel) o);
		return out;
	}

	/** The source current, with its channels searched (auto search over IPC) when it has none. */
	void onSearched(Source s) throws Exception {
		switchTo(s);
		if (channels(s).size() < 2) {
			String type = s.getSourceNameEnum().toString();
			assertTrue(send("TV_CMD_" + type + "_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class));
			assertTrue(send("TV_CMD_" + type + "_START_AUTOSEARCH", null, Boolean.class));
			String end = "TV_CMD_" + type + "_ON_AUTOSEARCH_END";
			waitForCmd(end);
			waitUntil("the search's popup hidden after its end", () -> openScreen() == null && !searchThreadRuns());
			run(1000);
		}
	}

	List<String> menuRows() {
		return texts(SkyTvApp.getInstance().getRootMenuView());
	}

	/** Row i of the TV menu, "" when the menu has fewer rows. */
	String row(int i) {
		List<String> rows = menuRows();
		return rows.size() > i ? rows.get(i) : "";
	}

	@Test
	public void menuShowsTheSourcesRowsAndBackHidesIt() throws Exception {
		switchTo(Source.DVBC());
		key(KeyEvent.KEYCODE_MENU);
		menuShown(); // the launcher takes MENU on a worker thread; the value rows are read on threads too
		List<String> rows = menuRows();
		assertTrue(SkyTvMenuImple.getInstance().bShowMenu);
		assertEquals(10, rows.size());
		assertEquals(text(R.string.SKY_CFG_TV_DVBC_SEARCH_CHANNEL), rows.get(0));
		assertEquals(text(R.string.SKY_CFG_TV_DTV_SUBTITLE) + "    < " + text(R.string.TV_STRING_DTV_SUBTITLE_CLOSE_SUBTITLE) + " >", rows.get(4));
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(SkyTvMenuImple.getInstance().bShowMenu);
		waitUntil("the menu's rows gone", () -> menuRows().isEmpty());
		assertEquals(List.of(), menuRows());
	}

	@Test
	public void searchRowOpensTheSelectMenuPopup() throws Exception {
		switchTo(Source.DVBC());
		key(KeyEvent.KEYCODE_MENU);
		menuShown();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("the search list", () -> menuRows().isEmpty() && shown(TVSelectMenuView.class) != null && texts(shown(TVSelectMenuView.class)).size() == 5);
		assertEquals(List.of(), menuRows());
		assertEquals(List.of(text(R.string.search_channel), text(R.string.SKY_CFG_TV_ATV_AUTO_SEARCH), text(R.string.SKY_CFG_TV_DBC_NIT_SEARCH),
				text(R.string.SKY_CFG_TV_ATV_MANUAL_SEARCH), text(R.string.TV_STRING_DTV_FREQUENCY_SET)), texts(shown(TVSelectMenuView.class)));
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the search list closed", () -> shown(TVSelectMenuView.class) == null && !SkyTvApp.getInstance().isPopupMenuShowing);
		assertNull(shown(TVSelectMenuView.class));
		assertFalse(SkyTvApp.getInstance().isPopupMenuShowing);
	}

	@Test
	public void valueRowStepsWithLeftAndRight() throws Exception {
		switchTo(Source.DVBC());
		key(KeyEvent.KEYCODE_MENU);
		menuShown();
		for (int i = 0; i < 4; i++)
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		String label = text(R.string.SKY_CFG_TV_DTV_SUBTITLE) + "    < ";
		String close = label + text(R.string.TV_STRING_DTV_SUBTITLE_CLOSE_SUBTITLE) + " >";
		assertEquals(close, menuRows().get(4));
		// each step is read and set on a thread of its own: the next key waits for the row to show it
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitUntil("the row stepped right", () -> !row(4).equals(close));
		assertEquals(label + text(R.string.TV_STRING_DTV_SUBTITLE_CHANESE_SIMPLIFIED) + " >", menuRows().get(4));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitUntil("the row back at close", () -> row(4).equals(close));
		assertEquals(close, menuRows().get(4));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitUntil("the row stepped left", () -> !row(4).equals(close));
		assertEquals("wraps to the last", label + text(R.string.TV_STRING_DTV_SUBTITLE_ENGLISH) + " >", menuRows().get(4));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitUntil("the row back at close", () -> row(4).equals(close));
		assertEquals(close, menuRows().get(4));
		assertTrue(SkyTvMenuImple.getInstance().bShowMenu);
	}

	@Test
	public void channelChangeShowsTheBannerThatHidesAfterFiveSeconds() throws Exception {
		onSearched(Source.ATV());
		List<Channel> list = channels(Source.ATV());
		assertTrue(send("TV_CMD_SYSTEM_SWITCHCHANNEL", list.get(0), Boolean.class));
		run(300);
		View banner = ScreenDisplayViewImple.getInstance(tv.launcher).getRootView();
		key(KeyEvent.KEYCODE_CHANNEL_UP);
		// number, then once the channel plays: source, colour and sound system
		String number = String.valueOf(list.get(1).mapindex);
		waitUntil("the banner of the next channel", () -> texts(banner).size() == 4 && texts(banner).get(0).equals(number));
		assertEquals("ATV", texts(banner).get(1));
		clock(2000); // 2 s of the TV's clock, not more
		assertFalse(texts(banner).isEmpty());
		waitUntil("the banner hidden", () -> texts(banner).isEmpty());
	}

	static Field count() throws Exception {
		Field f = NoSignalManager.class.getDeclaredField("noSignalCount");
		f.setAccessible(true);
		return f;
	}

	static String countdown() {
		return text(R.string.TV_STRING_TV_WILL) + " \\d+" + text(R.string.TV_STRING_AFTER_CLOSE) + ","
			+ text(R.string.TV_STRING_ANYKEY_CANCELCLOSE);
	}

	@Test
	public void noSignalScreenCountsDownAndAKeyCancels() throws Exception {
		NoSignalManager.getInstance().screensaverExit(); // no screen saver running
		switchTo(Source.getSourceByName("HDMI@1"));
		SignalStateMenu menu = SkyTvApp.getInstance().signalStateMenu;
		// the no-signal state is told once it has held for a while
		waitUntil("the no-signal screen", () -> texts(menu).equals(List.of(text(R.string.TV_STRING_NO_SIGNAL), "HDMI2")) && menu.hasFocus());
		assertEquals(List.of(text(R.string.TV_STRING_NO_SIGNAL), "HDMI2"), texts(menu));
		assertTrue(menu.hasFocus());
		count().setInt(null, 62); // 15 minutes on, near the end
		waitUntil("the countdown", () -> texts(menu).size() == 3);
		assertTrue(texts(menu).get(2), texts(menu).get(2).matches(countdown()));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitUntil("the countdown cancelled", () -> texts(menu).size() == 2);
		assertEquals(2, texts(menu).size());
		assertTrue(count().getInt(null) > 890);
	}

	@Test
	public void emptyChannelListOffersASearch() throws Exception {
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		switchTo(Source.DTMB());
		// a search begun and stopped leaves no channels (the stop comes within the stand-in's first step)
		String step = DvbcTest.stepMs("2000");
		try {
			assertTrue(send("TV_CMD_DTMB_START_AUTOSEARCH", null, Boolean.class));
			assertTrue(send("TV_CMD_DTMB_STOP_AUTOSEARCH", null, Boolean.class));
			assertTrue("the search thread ends", DvbcTest.searchThreadsEnded());
			DvbcTest.searchPopupsGone();
		} finally {
			DvbcTest.searchThreadsEnded();
			DvbcTest.stepMs(step);
		}
		assertEquals(List.of(), channels(Source.DTMB()));
		// As after a factory reset (a search's end closes the guide): DTMB comes on again with no signal.
		NoSignalManager.getInstance().openSearchGuide();
		switchTo(Source.getSourceByName("HDMI@0"));
		tv.client.last.remove("TV_CMD_SYSTEM_ON_SIGNAL_CHANGED");
		switchTo(Source.DTMB());
		// The signal monitor tells PLAY at once, then no signal once that has held (about 2 s); each
		// shows the guide again. Keys go to the guide after both.
		waitUntil("no signal told", () -> {
			byte[] b = tv.client.last.get("TV_CMD_SYSTEM_ON_SIGNAL_CHANGED");
			SystemApiParamsOnSignalChanged p = b == null ? null : SkyTvUtils.toObject(b, SystemApiParamsOnSignalChanged.class);
			return p != null && Source.DTMB().equals(p.source) && p.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
		});
		View dialog = ((ViewGroup) SkyTvApp.getInstance().signalStateMenu.getParent()).getChildAt(1);
		List<String> guide = List.of(text(R.string.nosignal_needsearch), text(R.string.dialog_btn_search), text(R.string.dialog_btn_searchlater));
		run(500); // the guide of the no-signal report is shown through the logic and main threads
		waitUntil("the search guide", () -> texts(dialog).equals(guide) && dialog.hasFocus());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitUntil("'search later' focused", () -> texts(dialog.findFocus()).equals(List.of(text(R.string.dialog_btn_searchlater))));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		List<String> empty = List.of(text(R.string.TV_STRING_HAVE_NO_PROGRAM), "DTMB");
		waitUntil("the guide closed on the empty screen", () -> texts(dialog).isEmpty() && texts(SkyTvApp.getInstance().signalStateMenu).equals(empty));
		assertEquals(List.of(), texts(dialog));
		assertEquals(empty, texts(SkyTvApp.getInstance().signalStateMenu));
	}

	/** The countdown's own window (in the window list the TV's windows went to: each test gets a fresh one). */
	static View countdownWindow() throws RuntimeException {
		WindowManagerGlobal g;
		try {
			Field f = android.view.WindowManagerImpl.class.getDeclaredField("mGlobal");
			f.setAccessible(true);
			g = (WindowManagerGlobal) f.get(tv.launcher.getWindowManager());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (View v : g.getWindowViews())
			if (v.getClass().getName().startsWith("com.elraro.tv.ui.countdown") && v.isAttachedToWindow())
				return v;
		return null;
	}

	@Test
	public void screenSaverGetsTheCountdownDialogUntilAKey() throws Exception {
		switchTo(Source.getSourceByName("HDMI@1"));
		NoSignalManager.getInstance().onTimeUp(); // the host's screen saver timer ran out
		assertTrue(NoSignalManager.getInstance().isScreenSaverApkStarted());
		count().setInt(null, 61);
		waitUntil("the countdown window", () -> countdownWindow() != null && !texts(countdownWindow()).isEmpty());
		View w = countdownWindow();
		assertTrue(texts(w).get(0), texts(w).get(0).matches(countdown()));
		long t = android.os.SystemClock.uptimeMillis();
		w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0));
		waitUntil("the countdown window gone", () -> countdownWindow() == null);
		NoSignalManager.getInstance().screensaverExit(); // what the service's com.obbetia.screensaverexit receiver does
		assertFalse(NoSignalManager.getInstance().isScreenSaverApkStarted());
	}

	@Test
	public void deleteRowAsksBeforeDeleting() throws Exception {
		onSearched(Source.DVBC());
		Channel ch = send("TV_CMD_SYSTEM_GET_CURRENTCHANNEL", null, Channel.class);
		key(KeyEvent.KEYCODE_MENU);
		menuShown();
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		View dialog = ((ViewGroup) SkyTvApp.getInstance().signalStateMenu.getParent()).getChildAt(1);
		List<String> ask = List.of(text(R.string.deletetitle) + ch.name + "】？", text(R.string.deletesubtitle), text(R.string.ok), text(R.string.cancel));
		waitUntil("the delete question", () -> texts(dialog).equals(ask) && dialog.hasFocus());
		assertEquals(ask, texts(dialog));
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the dialog closed", () -> texts(dialog).isEmpty());
		assertEquals(List.of(), texts(dialog));
		assertTrue(channels(Source.DVBC()).contains(ch));
	}

	@Test
	public void infoViewOverIpcScrollsAndCloses() throws Exception {
		List<SystemApiParamShowInfoView.InfoViewData> rows = new ArrayList<>();
		for (int i = 0; i < 20; i++)
			rows.add(new SystemApiParamShowInfoView.InfoViewData("Row" + i, "V" + i));
		assertTrue(send("TV_CMD_SYSTEM_SHOW_INFOVIEW", new SystemApiParamShowInfoView("Info", rows), Boolean.class));
		waitUntil("the info view", () -> shown(TvChannelInfoView.class) != null && texts(shown(TvChannelInfoView.class)).contains("V19") && shown(TvChannelInfoView.class).hasFocus());
		TvChannelInfoView view = shown(TvChannelInfoView.class);
		assertNotNull(view);
		List<String> t = texts(view);
		assertEquals(List.of(text(R.string.channel_info), "Row0", "V0"), t.subList(0, 3));
		assertEquals("V19", t.get(t.size() - 1));
		ScrollView scroll = (ScrollView) all(view).stream().filter(v -> v instanceof ScrollView).findFirst().get();
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitUntil("the view scrolled", () -> scroll.getScrollY() == 200);
		assertEquals(200, scroll.getScrollY());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitUntil("the info view closed", () -> shown(TvChannelInfoView.class) == null && !SkyTvApp.getInstance().isPopupMenuShowing);
		assertNull(shown(TvChannelInfoView.class));
		assertFalse(SkyTvApp.getInstance().isPopupMenuShowing);
	}
}
