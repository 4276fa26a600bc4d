package com.elraro.tv;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.utils.SkyTvUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tests run on the one TV that the program starts from SkyLauncher, as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {
	protected static StartRunner tv;
	/** What the TV announced when it started (ON_TV_START), whichever test started it. */
	static byte[] started;

	/** The searches another app can stop; each answers false when none of its kind runs. */
	static final String[] STOPS = { "ATV_STOP_AUTOSEARCH", "ATV_STOP_MANUALSEARCH", "ATV_STOP_FREQUENCYTRIM", "DVBC_STOP_AUTOSEARCH",
			"DVBC_STOP_MANUALSEARCH", "DVBC_STOP_NITSEARCH", "DTMB_STOP_AUTOSEARCH", "DTMB_STOP_MANUALSEARCH" };

	@Before
	public void startTv() throws Exception {
		if (tv == null) {
			tv = new StartRunner();
			assertTrue("the TV starts", tv.start(60000));
			started = tv.client.last.get("TV_CMD_SYSTEM_ON_TV_START");
		} else {
			tv.connect();
		}
		knownTv();
		tv.client.received.clear();
		tv.client.last.clear();
	}

	/**
	 * Each test starts from a known TV, whatever an earlier one left: no search runs, the screens
	 * that take keys (TV menu, popups, dialogs, the guide) are closed with BACK as a person would,
	 * the TV is not released and no source or channel switch is in flight.
	 */
	void knownTv() throws Exception {
		for (String stop : STOPS)
			tv.send("TV_CMD_" + stop, null);
		waitUntil("the searches' threads to end", () -> !searchThreadRuns());
		holdsWithin(() -> openScreen() == null, 3000); // a search's popup hides itself after its end
		for (int i = 0; i < 8 && openScreen() != null; i++) {
			tv.key(KeyEvent.KEYCODE_BACK);
			holdsWithin(() -> openScreen() == null, 1000);
		}
		assertTrue("the TV's screens close, left: " + openScreen(), holdsWithin(() -> openScreen() == null, 20000));
		if (is("TV_CMD_SYSTEM_ISRELEASED"))
			tv.send("TV_CMD_SYSTEM_BACKTO_TV", null);
		waitUntil("the TV back", () -> !is("TV_CMD_SYSTEM_ISRELEASED"));
		waitNoSwitch();
	}

	/** Runs the TV until no source or channel switch is in flight (the launcher drops keys during one). */
	void waitNoSwitch() {
		waitUntil("no switch in flight", () -> !is("TV_CMD_SYSTEM_ISSWITCHSOURCE") && !is("TV_CMD_SYSTEM_ISSWITCHCHANNEL"));
	}

	/** A search thread of the tuner stand-ins still runs (a stopped one sleeps out its step before it ends). */
	static boolean searchThreadRuns() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if ((t.getName().startsWith("ChannelSearch-") || t.getName().equals("atv-autosearch")) && t.isAlive())
				return true;
		return false;
	}

	/**
	 * The screen that takes the keys, null when none does: a dialog window, the TV menu, or the
	 * layer of the TV's view that has the focus and shows some text, unless that is the no-signal
	 * screen or the search guide (the TV's resting states).
	 */
	static View openScreen() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			return d.getWindow().getDecorView();
		if (SkyTvMenuImple.getInstance().bShowMenu)
			return SkyTvApp.getInstance().getRootMenuView();
		View layer = tv.launcher.getWindow().getDecorView().findFocus();
		for (; layer != null && layer.getParent() != SkyTvApp.getInstance().getContentView(); layer = layer.getParent() instanceof View ? (View) layer.getParent() : null)
			if (layer == SkyTvApp.getInstance().signalStateMenu)
				return null;
		if (layer == null || !showsText(layer))
			return null;
		// the search guide of a source without channels stays until a search or "later" is chosen
		return hasText(layer, tv.launcher.getString(R.string.nosignal_needsearch)) ? null : layer;
	}

	/** The first view of the type under v that is on screen, null when none is. */
	static <T extends View> T shownView(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown())
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = shownView(((ViewGroup) v).getChildAt(i), type);
			if (t != null)
				return t;
		}
		return null;
	}

	static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (hasText(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	static boolean showsText(View v) {
		if (!v.isShown())
			return false;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (showsText(((ViewGroup) v).getChildAt(i)))
				return true;
		return false;
	}

	boolean is(String cmd) throws Exception {
		return send(cmd, null, Boolean.class);
	}

	/** A condition on the running TV; one that throws does not hold yet. */
	public interface Check {
		boolean holds() throws Exception;
	}

	/** Runs the TV until the condition holds; fails, naming what it waited for, after 20 s. */
	protected static void waitUntil(String what, Check c) {
		assertTrue("waited 20 s for " + what, holdsWithin(c, 20000));
	}

	/** Runs the TV until cmd has reached the client. */
	protected static void waitForCmd(String cmd) {
		waitUntil(cmd, () -> tv.client.received.contains(cmd));
	}

	/** Runs the TV until the condition holds, at most ms; returns whether it held. */
	protected static boolean holdsWithin(Check c, long ms) {
		for (long end = System.currentTimeMillis() + ms;; tv.idleFor(20)) {
			try {
				if (c.holds())
					return true;
			} catch (Exception e) {
			}
			if (System.currentTimeMillis() > end)
				return false;
		}
	}

	protected <T> T send(String cmd, Object arg, Class<T> type) throws Exception {
		byte[] reply = tv.send(cmd, arg == null ? null : SkyTvUtils.toBytes(arg));
		return reply == null ? null : SkyTvUtils.toObject(reply, type);
	}
}
