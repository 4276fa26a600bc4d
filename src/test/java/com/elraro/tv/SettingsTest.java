/*
 * Tests of the TV service driven through the shared `tv` runner and its bus client: the boot
 * source list and setting, VGA display modes, HDMI and YUV signal state, smart channel recognition
 * reaching a client listener, interactive vote and data messages routed between registered apps,
 * and the interaction switch turning the left key into a broadcast. All tests share one running
 * TV, so each test restores in `finally` what it changes: the boot source, the YUV signal,
 * listeners, registered apps and the switch. `switchTo` is reused wherever a test needs a settled
 * current source.
 */
package com.elraro.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.tv.StartRunner.App;
import com.elraro.tv.api.smart.SkyTvSmartListener;
import com.elraro.tv.api.tvApiforLogic.setting.SkyTvLogicSettingApi;
import com.elraro.tv.api.tvApiforLogic.smart.SkyTvLogicSmartApi;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.interactive.data.SkyInteractiveData;
import com.elraro.tv.framework.interactive.data.SkyVoteData;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.utils.SkyTvUtils;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.util.SkyData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Boot source and display mode, HDMI/YUV play, smart recognition, interactive messages. */
public class SettingsTest extends TvTest {
	/**
	 * Switches to the source and waits until it is current. The TV started SkyLauncher through the
	 * Instrumentation of the test that started it (Robolectric makes one per test), so the launcher
	 * is brought to the front from there.
	 */
	static void switchTo(TvTest t, String name) throws Exception {
		// The source is looked up by its name (for example "HDMI@0"), and the switch command must
		// return true before waiting begins.
		Source s = Source.getSourceByName(name);
		assertTrue(t.send("TV_CMD_SYSTEM_SWITCHSOURCE", s, Boolean.class));
		// Activity starts made during the switch are recorded on the shadow of the launcher's own
		// Instrumentation, not on the application's, so they are read from there.
		ShadowInstrumentation first = Shadow.extract(ReflectionHelpers.getField(tv.launcher, "mInstrumentation"));
		waitUntil(name + " current", () -> {
			// Drains every recorded start. Only starts aimed at SkyLauncher are delivered, as
			// pause, new intent and resume; any other start is consumed and dropped.
			for (Intent i; (i = ReflectionHelpers.callInstanceMethod(first, "getNextStartedActivity")) != null;)
				if (i.getComponent() != null && SkyLauncher.class.getName().equals(i.getComponent().getClassName()))
					tv.launcherController.pause().newIntent(i).resume();
			// The source must be reported current and `bSwitchingSource` must be false. A source
			// that is reported early while a switch is still in flight does not end the wait.
			return s.equals(t.send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class)) && !SkyTvController.bSwitchingSource;
		});
		// Checks the current source again after the wait, so a failure shows the source that was
		// actually reported.
		assertEquals(s, t.send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class));
	}

	@Test
	public void bootSourceIsStoredAndListed() throws Exception {
		List<?> list = send("TV_CMD_SETTING_GET_BOOTSOURCELIST", null, List.class);
		// The list must begin with the Remember entry; VGA and YUV only need to appear somewhere
		// in it.
		assertEquals(Source.Remember(), list.get(0));
		assertTrue(list.contains(Source.getSourceByName("VGA")) && list.contains(Source.getSourceByName("YUV")));
		Source hdmi = Source.getSourceByName("HDMI@0");
		assertTrue(send("TV_CMD_SETTING_SET_BOOTSOURCE", hdmi, Boolean.class));
		Source boot = send("TV_CMD_SETTING_GET_BOOTSOURCE", null, Source.class);
		assertEquals(hdmi, boot);
		assertFalse(boot.getDisplayName().isEmpty());
		// Reads the same setting through the logic API on the bus client, which must agree with
		// the raw command.
		assertEquals(hdmi, new SkyTvLogicSettingApi(tv.client).getBootsource());
		// Puts Remember back, so later tests do not start from a fixed HDMI boot source.
		assertTrue(send("TV_CMD_SETTING_SET_BOOTSOURCE", Source.Remember(), Boolean.class));
		assertEquals(Source.Remember(), send("TV_CMD_SETTING_GET_BOOTSOURCE", null, Source.class));
	}

	@Test
	public void displayModeIsSetAndReadBack() throws Exception {
		switchTo(this, "VGA");
		// The VGA source offers exactly 7 display modes.
		assertEquals(7, send("TV_CMD_SETTING_GET_DISPLAYMODES", null, List.class).size());
		// Uses raw bytes here: the set reply is a serialized Boolean, while the get reply is the
		// plain mode name as text.
		byte[] ok = tv.send("TV_CMD_SETTING_SET_DISPLAYMODE", "SKY_CFG_TVSDK_DISPLAY_MODE_4_3".getBytes());
		assertEquals(true, SkyTvUtils.toObject(ok, Boolean.class));
		assertEquals("SKY_CFG_TVSDK_DISPLAY_MODE_4_3", new String(tv.send("TV_CMD_SETTING_GET_DISPLAYMODE", null)));
	}

	/**
	 * Turns a null reply into null instead of throwing, so `assertEquals` reports a missing reply
	 * clearly.
	 */
	static String text(byte[] b) {
		return b == null ? null : new String(b);
	}

	@Test
	public void hdmiAndYuvPlay() throws Exception {
		switchTo(this, "HDMI@0");
		assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY, send("TV_CMD_SYSTEM_HASSIGNAL", Source.getSourceByName("HDMI@0"), SkyTvDefine.SOURCE_SIGNAL_STATE.class));
		assertEquals("1920x1080@60", text(tv.send("TV_CMD_SYSTEM_GET_RESOLUTION", null)));
		// Gives YUV a signal before switching, so both the switch and the signal check see PLAY.
		VgaTest.device().setSignalState("YUV", "PLAY");
		try {
			switchTo(this, "YUV");
			assertEquals(SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY, send("TV_CMD_SYSTEM_HASSIGNAL", Source.getSourceByName("YUV"), SkyTvDefine.SOURCE_SIGNAL_STATE.class));
		} finally {
			VgaTest.device().setSignalState("YUV", "NOSIGNAL");
			// the TV learns it while YUV is current, so later tests find YUV as the set has it
			waitUntil("the TV to see YUV without signal", () -> SkyTvSourceManager.getInstance().getEnabledSourceList().stream()
					.anyMatch(x -> x.id.equals("YUV") && x.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL));
		}
	}

	@Test
	public void smartListenersGetTheRecognizedChannel() throws Exception {
		Source cur = send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class);
		Channel ch = new Channel("7", "Recognized");
		ch.source = cur;
		List<Channel> heard = new ArrayList<>();
		SkyTvLogicSmartApi smart = new SkyTvLogicSmartApi(tv.client);
		// Registers on the service side through a command first, then attaches the client-side
		// listener that records each channel it receives.
		assertTrue(send("TV_CMD_SMART_REGISTER_SMART_LISTENER", null, Boolean.class));
		smart.registerSmartListener(new SkyTvSmartListener() {
			public byte[] onChannelRecognized(Channel c) {
				heard.add(c);
				return null;
			}
		});
		try {
			// The extras match `ch`: the current source id, number 7 and the name "Recognized".
			tv.broadcast(new Intent(SmartTVManager.ACTION_CHANNEL_RECOGNIZED).putExtra("source", cur.id).putExtra("number", 7).putExtra("name", "Recognized"));
			// Waits until the body last delivered to the client for this callback decodes to `ch`.
			waitUntil("the recognized channel reaches the client", () -> ch.equals(SkyTvUtils.toObject(tv.client.last.get("TV_CMD_SMART_ON_CHANNEL_RECOGNIZED"), Channel.class)));
			// The listener must have heard the channel exactly once.
			assertEquals(List.of(ch), heard);
			assertEquals(ch, send("TV_CMD_SMART_GET_CURRENT_RECOGNIZED_CHANNEL", null, Channel.class));
		} finally {
			send("TV_CMD_SMART_UNREGISTER_SMART_LISTENER", null, Boolean.class);
			smart.unregisterSmartListener();
			// Clears the recognized channels for this source, so a later test does not read this
			// channel back.
			SmartTVManager.getInstance().delRecognizedChannels(cur);
		}
	}

	/**
	 * Client records only non-null bodies, so this waits for a message that carried data and
	 * returns its body.
	 */
	byte[] waitFor(App app, String cmd) {
		waitUntil(cmd + " at " + app.name, () -> app.last.containsKey(cmd));
		return app.last.get(cmd);
	}

	@Test
	public void interactiveVoteReachesTheUiAndItsAnswerGoesBack() throws Exception {
		// The UI app answers every command with "yes"; the logo app answers with null.
		App ui = new App("com.obbetia.hudong.HudongActivity", "yes".getBytes());
		App logo = new App("com.obbetia.logoidentification.MyService", null);
		SkyApplication.getApplication().register(ui);
		SkyApplication.getApplication().register(logo);
		try {
			SkyCmdURI tvUri = new SkyCmdURI("elraro://com.elraro.tv/" + StartRunner.TV_SERVICE + "?cmd=TV_CMD_INTERACTIVE_VOTE");
			// The logo app sends the vote to the TV. The TV forwards it to the UI, and the UI's
			// answer then reaches the logo app under the same command name.
			SkyApplication.getApplication().sendCommand(logo, tvUri, new SkyData().add("title", "T").toBytes());
			assertEquals("T", SkyTvUtils.toObject(waitFor(ui, "TV_CMD_INTERACTIVE_VOTE"), SkyVoteData.class).title);
			assertEquals("yes", text(waitFor(logo, "TV_CMD_INTERACTIVE_VOTE")));
			// the result of the vote is shown: its value goes to the UI
			tv.send("TV_CMD_INTERACTIVE_VOTE_BACK", new SkyData().add("value", "pic.png").toBytes());
			assertEquals("pic.png", SkyTvUtils.toObject(waitFor(ui, "TV_CMD_INTERACTIVE_VOTE_BACK"), String.class));
		} finally {
			SkyApplication.getApplication().unregister(ui);
			SkyApplication.getApplication().unregister(logo);
		}
	}

	@Test
	public void interactiveDataShowsStepsWithTheAdCachedAtStep2() throws Exception {
		App ui = new App("com.obbetia.hudong.HudongActivity", null);
		SkyApplication.getApplication().register(ui);
		try {
			tv.send("TV_CMD_INTERACTIVE_DATA", new SkyData().add("step", "2").add("link_id", "L1").add("interact_center_bg", "bg.png").toBytes());
			// Gives any forwarding time to happen, so the assertion below shows that step 2 was
			// held back rather than delayed.
			tv.idleFor(50);
			assertNull("step 2 only caches", ui.last.get("TV_CMD_INTERACTIVE_DATA"));
			// Uses the same link_id L1 as step 2, which is what joins the cached background to
			// this question.
			tv.send("TV_CMD_INTERACTIVE_DATA", new SkyData().add("step", "4").add("link_id", "L1").add("title", "Q").toBytes());
			SkyInteractiveData shown = SkyTvUtils.toObject(waitFor(ui, "TV_CMD_INTERACTIVE_DATA"), SkyInteractiveData.class);
			assertEquals("Q", shown.interMsgData.title);
			assertEquals("bg.png", shown.adData.interact_center_bg);
			// step 4 dropped the cache: a repeat shows without the ad
			ui.last.clear();
			tv.send("TV_CMD_INTERACTIVE_DATA", new SkyData().add("step", "4").add("link_id", "L1").toBytes());
			assertNull(SkyTvUtils.toObject(waitFor(ui, "TV_CMD_INTERACTIVE_DATA"), SkyInteractiveData.class).adData.interact_center_bg);
		} finally {
			SkyApplication.getApplication().unregister(ui);
		}
	}

	@Test
	public void interactionSwitchEnablesTheLeftKeyBroadcast() throws Exception {
		switchTo(this, "HDMI@0"); // settles any switch in flight: keys are ignored during one
		TCSwitchSetData on = new TCSwitchSetData();
		on.setName("SKY_SYSTEM_ENV_INTERACTION_SWITCH");
		on.setOn(true);
		TCSystemService.getInstance().setData(on);
		try {
			assertTrue(send("TV_CMD_SYSTEM_INTERACTION_ISENABLED", null, Boolean.class));
			// Counts broadcasts already sent, so only those caused by the key are checked.
			int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
			tv.key(KeyEvent.KEYCODE_DPAD_LEFT);
			// the launcher handles the key on a worker thread of its own
			waitUntil("the interaction broadcast", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > before);
			// Keeps running after the first broadcast, so a second one would make the exact count
			// below fail.
			tv.idleFor(100);
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			assertEquals(before + 1, sent.size());
			assertEquals("com.obbetia.interaction", sent.get(before).getAction());
			// The broadcast carries an empty `IntentActionExtraKey` extra.
			assertEquals("", sent.get(before).getStringExtra("IntentActionExtraKey"));
		} finally {
			// Turns the switch off even when an assertion fails, and the final check confirms the
			// TV reads it as disabled.
			on.setOn(false);
			TCSystemService.getInstance().setData(on);
		}
		assertFalse(send("TV_CMD_SYSTEM_INTERACTION_ISENABLED", null, Boolean.class));
	}
}
