/*
 * Drives the shared TV through its system commands the way a client app would, then checks the
 * replies, the listener callbacks and what the launcher window shows. Each command goes by name
 * through TvTest.send, which encodes the argument with SkyTvUtils and decodes the reply into the
 * asked type. Asynchronous results are awaited with waitUntil, which runs the TV in 20 ms steps
 * until a check holds. Callbacks land in tv.client.received (names) and tv.client.last (latest
 * payload per command), both cleared before each test. Recursive helpers walk the decor view tree
 * to find texts, source tiles and the focused info view.
 */
package com.elraro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.media.defines.SendCmdToTvService;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.media.defines.SystemApiParamResConflict;
import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.api.system.SystemApiParamsOnSignalChanged;
import com.elraro.tv.api.system.SystemApiParamsOnSwitchSourceDone;
import com.elraro.tv.api.system.SystemApiParamsResetFactoryMode;
import com.elraro.tv.api.system.SystemApiParamsSetNeedShowBootGuidee;
import com.elraro.tv.api.system.SystemApiParamEnableExternalSource;
import com.elraro.tv.badlogic.factoryevent.FactoryEvent;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.SkyTvVarDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.ui.sourceMenu.SkySourceItem;
import com.elraro.tv.service.ui.sourceMenu.SourceMenuFloatUI;
import com.elraro.tv.ui.screendisplay.ScreenDisplayViewImple;
import com.elraro.tv.utils.SkyTvUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All tests run on one TV that outlives each test, so several of them put back the source they
 * started from in a finally block.
 */
public class SystemTest extends TvTest {
	/**
	 * HDMI@0 is listed as HDMI1 and has signal; HDMI@1 is HDMI2 and has none, as
	 * sourceListNamesSourcesAndKnowsTheirSignal asserts.
	 */
	static final Source HDMI1 = Source.getSourceByName("HDMI@0");
	static final Source HDMI2 = Source.getSourceByName("HDMI@1");

	/**
	 * Android's state that Robolectric resets for each JUnit test while the TV lives on: the
	 * running processes (the TV's own) that the resource release lists.
	 */
	@Before
	public void runningProcesses() {
		// JUnit runs the superclass @Before first, so this clear follows the one in
		// TvTest.startTv.
		tv.client.last.clear();
		ActivityManager am = (ActivityManager) tv.launcher.getSystemService(Context.ACTIVITY_SERVICE);
		// The process list holds one entry: the TV's package under this test process's pid.
		shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.elraro.tv", android.os.Process.myPid(), null)));
	}

	/**
	 * Turns any failure of the query into an unchecked IllegalStateException, so callers need not
	 * declare it.
	 */
	Source current() {
		try {
			return send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Switches as a client app would and waits until the source plays. */
	void switchTo(Source to) throws Exception {
		// Returns early only when the TV already reports this source and is not released;
		// otherwise it sends the switch, even to the source it reports.
		if (to.equals(current()) && !is("TV_CMD_SYSTEM_ISRELEASED")) {
			return;
		}
		assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", to, Boolean.class));
		// A true reply only accepts the request; the switch counts as done when the current source
		// is the target, no switch is in flight and the TV is not released.
		waitUntil("switched to " + to.id, () -> to.equals(current()) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE") && !is("TV_CMD_SYSTEM_ISRELEASED"));
	}

	/** A system broadcast, through the Instrumentation the TV registered its receivers with. */
	void broadcast(Intent intent) {
		// Takes the Instrumentation from the launcher's mInstrumentation field and calls
		// sendBroadcast on its shadow with the launcher as context.
		Object in = Shadow.extract(ReflectionHelpers.getField(tv.launcher, "mInstrumentation"));
		ReflectionHelpers.callInstanceMethod(in, "sendBroadcast", ClassParameter.from(Intent.class, intent), ClassParameter.from(Context.class, tv.launcher));
		// Runs the TV for 300 ms so receivers can act before the caller checks.
		tv.idleFor(300);
	}

	List<Channel> atvChannels() {
		// The ATV station list as the EPG manager holds it; atvWithChannels allows for it being
		// null.
		return SkyTvController.getInstance().getEPGManager(Source.ATV()).getChannelList();
	}

	/** ATV playing with the analog stations found. */
	void atvWithChannels() throws Exception {
		switchTo(Source.ATV());
		// Searches only when the list is null or has fewer than 3 stations, so a test that runs
		// after a search reuses its stations.
		if (atvChannels() == null || atvChannels().size() < 3) {
			// The autosearch listener is registered before the start so the end callback can be
			// awaited.
			send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class);
			send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class);
			waitForCmd("TV_CMD_ATV_ON_AUTOSEARCH_END");
			// The end callback alone is not taken as done: the wait also needs no channel switch
			// in flight and at least 3 stations stored.
			waitUntil("the stations stored", () -> !is("TV_CMD_SYSTEM_ISSWITCHCHANNEL") && atvChannels().size() >= 3);
		}
	}

	<T> T lastCallback(String cmd, Class<T> type) {
		// Decodes the latest payload stored for cmd; inside a waitUntil check, a decoding that
		// throws only counts as not yet holding.
		return SkyTvUtils.toObject(tv.client.last.get(cmd), type);
	}

	/**
	 * Collects, depth first in child order, the text of each TextView under v; a view that is not
	 * VISIBLE is skipped together with its whole subtree.
	 */
	static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	List<String> screenTexts() {
		List<String> t = new ArrayList<>();
		// Only the launcher's window is walked; a dialog has its own window, so its texts are not
		// collected here.
		texts(tv.launcher.getWindow().getDecorView(), t);
		return t;
	}

	/**
	 * Looks for a TvChannelInfoView that is shown and holds or contains the focus; it does not
	 * look inside such a view, and an unfocused one lets the search go on to later siblings.
	 */
	static boolean infoViewFocused(View v) {
		if (v instanceof com.elraro.tv.ui.view.popup.uiview.infoview.TvChannelInfoView) {
			return v.isShown() && v.hasFocus();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (infoViewFocused(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gathers SkySourceItem tiles in layout order without looking inside a tile; that order is
	 * what the source menu test compares.
	 */
	static void tiles(View v, List<SkySourceItem> out) {
		if (v instanceof SkySourceItem) {
			out.add((SkySourceItem) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tiles(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * The switch type reads BY_KEY_SOURCE once and then BY_COMMON, so the test expects the getter
	 * to reset it after reporting it.
	 */
	@Test
	public void switchSourceIsQueuedAndCompletedWhenTheLauncherResumes() throws Exception {
		switchTo(Source.ATV());
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		// Cleared after the ATV switch so the START check sees only the HDMI1 switch.
		tv.client.received.clear();
		switchTo(HDMI1);
		assertTrue(tv.client.received.contains("TV_CMD_SYSTEM_ON_SWITCHSOURCE_START"));
		SystemApiParamsOnSwitchSourceDone done = lastCallback("TV_CMD_SYSTEM_ON_SWITCHSOURCE_DONE", SystemApiParamsOnSwitchSourceDone.class);
		assertEquals(Source.ATV(), done.from);
		assertEquals(HDMI1, done.to);
		assertEquals(SkyTvDefine.SwitchSourceType.BY_KEY_SOURCE, send("TV_CMD_SYSTEM_GET_SWITCHSOURE_TYPE", null, SkyTvDefine.SwitchSourceType.class));
		assertEquals(SkyTvDefine.SwitchSourceType.BY_COMMON, send("TV_CMD_SYSTEM_GET_SWITCHSOURE_TYPE", null, SkyTvDefine.SwitchSourceType.class));
		// a source with signal plays: it can be captured and tells its resolution (raw text)
		assertTrue(is("TV_CMD_SYSTEM_CAN_CAPTURE_SCREEN"));
		assertEquals("1920x1080@60", new String(tv.send("TV_CMD_SYSTEM_GET_RESOLUTION", null)));
	}

	@Test
	public void sourceListNamesSourcesAndKnowsTheirSignal() throws Exception {
		List<?> list = send("TV_CMD_SYSTEM_GET_SOURCELIST", null, List.class);
		List<String> names = new ArrayList<>();
		for (Object o : list) {
			names.add(((Source) o).getDisplayName());
		}
		assertEquals(Arrays.asList("ATV", "DVBC", "DTMB", "AV1", "YUV", "HDMI1", "HDMI2", "VGA", "Cast"), names);
		// Index 6 is HDMI2, without signal; index 5 is HDMI1, playing.
		assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL, ((Source) list.get(6)).signalState);
		assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY, ((Source) list.get(5)).signalState);
		assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL, send("TV_CMD_SYSTEM_HASSIGNAL", HDMI2, SkyTvDefine.SOURCE_SIGNAL_STATE.class));
		assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY, send("TV_CMD_SYSTEM_HASSIGNAL", HDMI1, SkyTvDefine.SOURCE_SIGNAL_STATE.class));
	}

	@Test
	public void asyncSignalIsToldToTheSystemListener() throws Exception {
		switchTo(HDMI1);
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		// The reply comes at once; the state arrives later as ON_SIGNAL_CHANGED to the listener
		// registered above.
		assertTrue(send("TV_CMD_SYSTEM_HASSIGNAL_ASYNC", null, Boolean.class));
		waitUntil("the signal told", () -> tv.client.last.containsKey("TV_CMD_SYSTEM_ON_SIGNAL_CHANGED"));
		SystemApiParamsOnSignalChanged p = lastCallback("TV_CMD_SYSTEM_ON_SIGNAL_CHANGED", SystemApiParamsOnSignalChanged.class);
		assertEquals(HDMI1, p.source);
		assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY, p.signalState);
	}

	@Test
	public void stopSearchEndsTheSearchOfTheCurrentSource() throws Exception {
		switchTo(Source.ATV());
		send("TV_CMD_ATV_REGISTER_AUTOSEARCH_LISTENER", null, Boolean.class);
		// the stop must come before the scan has found all stations (the band takes about 2 s)
		AtvTest.SlowListener slow = new AtvTest.SlowListener();
		try {
			// SlowListener comes from AtvTest; done() runs in finally so it ends even when an
			// assert fails.
			slow.listen();
			send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class);
			assertTrue(send("TV_CMD_SYSTEM_STOP_SEARCHCHANNEL", null, Boolean.class));
		} finally {
			slow.done();
		}
		waitForCmd("TV_CMD_ATV_ON_AUTOSEARCH_END");
		// Fewer than 5 stations holds only if the stop landed before the scan stored its fifth
		// one.
		assertTrue(atvChannels().size() < 5);
	}

	@Test
	public void sourceUpAndDownWrapAroundTheList() throws Exception {
		switchTo(Source.ATV());
		// ATV is first in the list and Cast last, so SOURCEUP wraps from ATV to CAST and
		// SOURCEDOWN wraps back to ATV.
		assertTrue(send("TV_CMD_SYSTEM_SOURCEUP", null, Boolean.class));
		waitUntil("CAST current", () -> Source.getSourceByName("CAST").equals(current()));
		assertTrue(send("TV_CMD_SYSTEM_SOURCEDOWN", null, Boolean.class));
		waitUntil("ATV current", () -> Source.ATV().equals(current()) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
	}

	@Test
	public void sourceKeyOpensTheSourceListAndASelectionSwitches() throws Exception {
		switchTo(Source.ATV());
		Intent sourceKey = new Intent("startSourceList").putExtra("specialKey", 178);
		broadcast(sourceKey);
		// The source menu is a dialog, so it is found as the latest dialog, not in the launcher's
		// view tree.
		SourceMenuFloatUI menu = (SourceMenuFloatUI) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		List<SkySourceItem> tiles = new ArrayList<>();
		tiles(menu.getWindow().getDecorView(), tiles);
		List<String> order = new ArrayList<>();
		for (SkySourceItem t : tiles) {
			order.add(t.getItemSource().id);
		}
		// the sources with signal first, then the rest; the playing one has the focus
		assertEquals(Arrays.asList("AV@0", "HDMI@0", "VGA", "CAST", "ATV", "DVBC", "DTMB", "YUV", "HDMI@1"), order);
		// Four sources with signal come first, so ATV, the one playing, is tile 4.
		assertTrue(tiles.get(4).hasFocus());
		// the source key again moves on one tile; OK switches to it
		broadcast(sourceKey);
		// Tile 5 is DVBC, so the OK key below must switch to DVBC.
		assertTrue(tiles.get(5).hasFocus());
		tv.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(menu.isShowing());
		waitUntil("DVBC current", () -> Source.DVBC().equals(current()) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
	}

	@Test
	public void channelUpDownAndSwitchChannelWithinTheSource() throws Exception {
		atvWithChannels();
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		List<Channel> list = atvChannels();
		Channel ch = send("TV_CMD_SYSTEM_GET_CURRENTCHANNEL", null, Channel.class);
		// The current channel must be in the stored list; steps wrap with modulo, e.g. with 3
		// stations and i = 2 the next is index 0.
		int i = list.indexOf(ch);
		assertTrue(i >= 0);
		assertTrue(send("TV_CMD_SYSTEM_CHANNELUP", null, Boolean.class));
		Channel next = list.get((i + 1) % list.size());
		// Waits for the done callback's payload, then checks that GET_CURRENTCHANNEL agrees with
		// it.
		waitUntil("the switch up done", () -> next.equals(lastCallback("TV_CMD_SYSTEM_ON_SWITCHCHANNEL_DONE", Channel.class)));
		assertEquals(next, send("TV_CMD_SYSTEM_GET_CURRENTCHANNEL", null, Channel.class));
		assertTrue(send("TV_CMD_SYSTEM_CHANNELDOWN", null, Boolean.class));
		// Down from next must land back on ch.
		waitUntil("the switch down done", () -> ch.equals(lastCallback("TV_CMD_SYSTEM_ON_SWITCHCHANNEL_DONE", Channel.class)));
		// Two steps from ch differs from ch whenever at least 3 stations are stored, which
		// atvWithChannels ensures.
		Channel other = list.get((i + 2) % list.size());
		assertTrue(send("TV_CMD_SYSTEM_SWITCHCHANNEL", other, Boolean.class));
		waitUntil("the switch done", () -> other.equals(lastCallback("TV_CMD_SYSTEM_ON_SWITCHCHANNEL_DONE", Channel.class)));
		assertEquals(other, send("TV_CMD_SYSTEM_GET_CURRENTCHANNEL", null, Channel.class));
	}

	@Test
	public void releaseStopsTheTvAndBackToTvRestartsIt() throws Exception {
		switchTo(HDMI1);
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		// While released, capture is refused and CHANNELUP answers false; BACKTO_TV restarts on
		// the released source, told as ON_TV_RESTART.
		assertTrue(send("TV_CMD_SYSTEM_RELEASE", null, Boolean.class));
		assertTrue(is("TV_CMD_SYSTEM_ISRELEASED"));
		assertEquals(HDMI1, lastCallback("TV_CMD_SYSTEM_ON_TV_RELEASED", Source.class));
		assertFalse(is("TV_CMD_SYSTEM_CAN_CAPTURE_SCREEN"));
		assertFalse(send("TV_CMD_SYSTEM_CHANNELUP", null, Boolean.class));
		assertTrue(send("TV_CMD_SYSTEM_BACKTO_TV", null, Boolean.class));
		waitUntil("the TV back", () -> !is("TV_CMD_SYSTEM_ISRELEASED") && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		assertEquals(HDMI1, lastCallback("TV_CMD_SYSTEM_ON_TV_RESTART", Source.class));
		assertEquals(HDMI1, current());
	}

	@Test
	public void quickStandbyReleasesAllAndBackToTvResumes() throws Exception {
		switchTo(HDMI1);
		// RELEASE_ALL leaves the TV released like RELEASE; BACKTO_TV must resume on HDMI1.
		assertTrue(send("TV_CMD_SYSTEM_RELEASE_ALL", null, Boolean.class));
		assertTrue(is("TV_CMD_SYSTEM_ISRELEASED"));
		assertTrue(send("TV_CMD_SYSTEM_BACKTO_TV", null, Boolean.class));
		waitUntil("the TV back", () -> !is("TV_CMD_SYSTEM_ISRELEASED") && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		assertEquals(HDMI1, current());
	}

	@Test
	public void resourceConflictReleasesTheTvForAnotherPlayer() throws Exception {
		switchTo(HDMI1);
		SystemApiParamResConflict p = new SystemApiParamResConflict();
		// With isPlayer true the test expects the conflict to release the TV.
		p.isPlayer = true;
		// Sent raw so the reply's text, "true", is checked as bytes rather than decoded.
		byte[] reply = tv.send(SendCmdToTvService.SENDTOTV_CMD.TV_CMD_SYSTEM_RESOURCE_CONFLICT_SOLVE.toString(), SkyTvUtils.toBytes(p));
		assertEquals("true", new String(reply));
		assertTrue(is("TV_CMD_SYSTEM_ISRELEASED"));
		assertTrue(send("TV_CMD_SYSTEM_BACKTO_TV", null, Boolean.class));
		waitUntil("the TV back", () -> !is("TV_CMD_SYSTEM_ISRELEASED") && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
	}

	@Test
	public void focusFollowsTheLauncherWindow() throws Exception {
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		// Called on the controller directly, as on a window focus change; losing focus also turns
		// off popup interaction and is told to the listener as FALSE.
		tv.launcherController.windowFocusChanged(false);
		assertFalse(is("TV_CMD_SYSTEM_ISFOCUSED"));
		assertFalse(is("TV_CMD_SYSTEM_CAN_POPUP_INTERACTION"));
		assertEquals(Boolean.FALSE, lastCallback("TV_CMD_SYSTEM_ON_WINDOWFOCUS_CHANGED", Boolean.class));
		tv.launcherController.windowFocusChanged(true);
		assertTrue(is("TV_CMD_SYSTEM_ISFOCUSED"));
		assertTrue(is("TV_CMD_SYSTEM_TVVIDEO_ISFOCUSED"));
	}

	@Test
	public void infoViewShowsItsRowsUntilBack() throws Exception {
		SystemApiParamShowInfoView p = new SystemApiParamShowInfoView("Signal", new ArrayList<>(Arrays.asList(
				new SystemApiParamShowInfoView.InfoViewData("Freq", "474 MHz"), new SystemApiParamShowInfoView.InfoViewData("Mod", "QAM64"))));
		assertTrue(send("TV_CMD_SYSTEM_SHOW_INFOVIEW", p, Boolean.class));
		// the view comes up, and takes the focus, through the main looper
		waitUntil("the info view focused", () -> screenTexts().containsAll(Arrays.asList("Freq", "474 MHz", "Mod", "QAM64")) && infoViewFocused(tv.launcher.getWindow().getDecorView()));
		assertTrue(screenTexts().containsAll(Arrays.asList("Freq", "474 MHz", "Mod", "QAM64")));
		// BACK goes to the focused info view; its rows leaving the screen show that it closed.
		tv.key(KeyEvent.KEYCODE_BACK);
		waitUntil("the info view closed", () -> !screenTexts().contains("474 MHz"));
		assertFalse(screenTexts().contains("474 MHz"));
	}

	@Test
	public void infoKeyShowsTheBannerOfTheCurrentSource() throws Exception {
		switchTo(HDMI1);
		// Hides the banner that the HDMI1 switch put up and waits up to 10 s for its text to go,
		// so a later HDMI1 text can come only from the INFO key.
		ScreenDisplayViewImple.getInstance(null).hideScreenDispalyView();
		holdsWithin(() -> !screenTexts().contains("HDMI1"), 10000);
		assertFalse(screenTexts().contains("HDMI1"));
		tv.key(KeyEvent.KEYCODE_INFO);
		waitUntil("the banner", () -> screenTexts().contains("HDMI1")); // the launcher takes the key on a worker thread
		assertTrue(screenTexts().contains("HDMI1"));
	}

	@Test
	public void keyOfNoKnownDeviceStillShowsTheBanner() throws Exception {
		// Read first so the finally block can put this source back for later tests.
		Source before = current();
		try {
			switchTo(HDMI1);
			ScreenDisplayViewImple.getInstance(null).hideScreenDispalyView();
			holdsWithin(() -> !screenTexts().contains("HDMI1"), 10000);
			assertFalse(screenTexts().contains("HDMI1"));
			// a key that an app builds itself carries the virtual keyboard's id, which no input device here has
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
				tv.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_INFO));
			// The banner must come even though the key's device id matches no input device.
			waitUntil("the banner", () -> screenTexts().contains("HDMI1"));
			assertTrue(screenTexts().contains("HDMI1"));
		} finally {
			switchTo(before);
		}
	}

	@Test
	public void factoryResetByCommandAndByRecoveryBroadcastClearsChannels() throws Exception {
		atvWithChannels();
		// The command reset alone must empty the ATV list, with no wait.
		assertTrue(send("TV_CMD_SYSTEM_RESET_TO_FACTORYMODE", new SystemApiParamsResetFactoryMode(false), Boolean.class));
		assertTrue(atvChannels().isEmpty());
		atvWithChannels();
		// Without MASTER_CLEAR the recovery broadcast must leave the channels; the grant in
		// finally gives the permission back for the broadcast below and for later tests.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.MASTER_CLEAR);
		try {
			broadcast(new Intent("com.obbetia.broadcast.recovery.start").putExtra("from", "Factory"));
		} finally {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MASTER_CLEAR);
		}
		assertFalse("a sender that may not wipe the set is not heard", atvChannels().isEmpty());
		broadcast(new Intent("com.obbetia.broadcast.recovery.start").putExtra("from", "Factory"));
		// The clearing is awaited, as it may finish after broadcast has returned.
		waitUntil("the channels cleared", () -> atvChannels().isEmpty());
		assertTrue(atvChannels().isEmpty());
	}

	@Test
	public void bootGuideFlagCreatesAndDeletesTheMarker() throws Exception {
		// The marker exists when the guide is not to be shown: false creates it, true deletes it.
		File marker = new File(SkyTvVarDefine.START_GUIDE_FILE_ABSOLUTEPATH);
		assertTrue(send("TV_CMD_SYSTEM_SET_NEEDSHOW_BOOTGUIDE", new SystemApiParamsSetNeedShowBootGuidee(false), Boolean.class));
		assertTrue(marker.exists());
		assertTrue(send("TV_CMD_SYSTEM_SET_NEEDSHOW_BOOTGUIDE", new SystemApiParamsSetNeedShowBootGuidee(true), Boolean.class));
		assertFalse(marker.exists());
	}

	@Test
	public void externalSourceApkIsListedSwitchedToAndDisabled() throws Exception {
		List<?> ext = send("TV_CMD_SYSTEM_GET_EXTERNAL_SOURCELIST", null, List.class);
		// Exactly one external source is listed, shown as Cast.
		assertEquals(1, ext.size());
		Source cast = (Source) ext.get(0);
		assertEquals("Cast", cast.getDisplayName());
		Source before = current();
		try {
			assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", cast, Boolean.class));
			waitUntil("the external source playing", () -> cast.equals(current()));
		} finally {
			// The reply is not asserted in finally, so the source is put back even when the switch
			// above failed.
			send("TV_CMD_SYSTEM_SWITCHSOURCE", before, Boolean.class);
			waitUntil("back on " + before, () -> before.equals(current()));
		}
		// Disabling and enabling Cast must show in GET_EXTERNAL_SOURCE_ENABLE; a built-in source
		// like HDMI1 is refused with false.
		assertTrue(send("TV_CMD_SYSTEM_ENABLE_EXTERNAL_SOURCE", new SystemApiParamEnableExternalSource(cast, false), Boolean.class));
		assertFalse(send("TV_CMD_SYSTEM_GET_EXTERNAL_SOURCE_ENABLE", cast, Boolean.class));
		assertTrue(send("TV_CMD_SYSTEM_ENABLE_EXTERNAL_SOURCE", new SystemApiParamEnableExternalSource(cast, true), Boolean.class));
		assertTrue(send("TV_CMD_SYSTEM_GET_EXTERNAL_SOURCE_ENABLE", cast, Boolean.class));
		assertFalse("only external sources", send("TV_CMD_SYSTEM_ENABLE_EXTERNAL_SOURCE", new SystemApiParamEnableExternalSource(HDMI1, false), Boolean.class));
	}

	@Test
	public void externalSourceSignalIsToldOncePerSwitch() throws Exception {
		Source cast = (Source) send("TV_CMD_SYSTEM_GET_EXTERNAL_SOURCELIST", null, List.class).get(0);
		Source before = current();
		assertTrue(send("TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER", null, Boolean.class));
		try {
			assertTrue(send("TV_CMD_SYSTEM_SWITCHSOURCE", cast, Boolean.class));
			waitUntil("the external source playing", () -> cast.equals(current()));
			// Until a report about cast arrives, decoding may throw or name another source; both
			// count as not yet.
			waitUntil("its signal told", () -> cast.equals(lastCallback("TV_CMD_SYSTEM_ON_SIGNAL_CHANGED", SystemApiParamsOnSignalChanged.class).source));
			// Cleared so that only reports after the first one are seen.
			tv.client.received.clear();
			// the signal monitor polls every 333 ms; the external source keeps playing, so nothing more is told
			assertFalse("signal told again", holdsWithin(() -> tv.client.received.contains("TV_CMD_SYSTEM_ON_SIGNAL_CHANGED"), 2000));
		} finally {
			send("TV_CMD_SYSTEM_SWITCHSOURCE", before, Boolean.class);
			waitUntil("back on " + before, () -> before.equals(current()));
		}
	}

	@Test
	public void factoryEventPackageSeesEachKeyBeforeTheTv() {
		// A switch in flight swallows keys, so the test waits until
		// SkyTvController.bSwitchingSource clears.
		waitUntil("no source switch swallowing keys", () -> !SkyTvController.bSwitchingSource);
		// Cleared so the positions from logged() refer only to this key.
		ShadowLog.clear();
		tv.key(KeyEvent.KEYCODE_F1);
		waitUntil("the TV acting on the key", () -> logged("SkyTv", "launcher onkeydown:" + KeyEvent.KEYCODE_F1) >= 0);
		int factory = logged(FactoryEvent.TAG, "key " + KeyEvent.KEYCODE_F1);
		// The factory-event line must exist and sit earlier in the log than the launcher's
		// onkeydown line.
		assertTrue("logged by the factory-event package first", factory >= 0 && factory < logged("SkyTv", "launcher onkeydown:" + KeyEvent.KEYCODE_F1));
	}

	@Test
	public void swipeOnTheTvChangesTheVolume() {
		int before = ((TCRangeSetData) TCSystemService.getInstance().getSetData("SKY_CFG_TV_VOLUME")).getCurrent();
		// Moving 20 away from the nearer end keeps the volume in range, e.g. 70 becomes 50 and 30
		// becomes 50.
		int step = before > 50 ? -20 : 20; // up raises the volume
		long t = SystemClock.uptimeMillis();
		tv.launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		// The up comes 100 ms after the down at y = 300 - step; for step 20 it ends at y 280, a
		// swipe upward.
		tv.launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 300 - step, 0));
		// Read right after the swipe: the test expects the volume to have moved by exactly the
		// step, with no wait.
		assertEquals(before + step, ((TCRangeSetData) TCSystemService.getInstance().getSetData("SKY_CFG_TV_VOLUME")).getCurrent());
	}

	/** Position of the log line among all lines; -1 when not logged. */
	static int logged(String tag, String msg) {
		// The first match is returned, so a line logged more than once gives its earliest
		// position.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (int i = 0; i < logs.size(); i++) {
			if (logs.get(i).tag.equals(tag) && logs.get(i).msg.equals(msg))
				return i;
		}
		return -1;
	}
}
