/*
 * Tests VGA picture settings and auto adjust in two ways: through TV commands, as another app
 * would, and through the in-process API and the VGALogic singleton. Both tests first switch the
 * source to VGA with SettingsTest.switchTo. The first test registers for auto-adjust callbacks,
 * sets values and reads them back, and checks that both callbacks arrive in order; its finally
 * block unregisters and restores a refresh rate of 60. The second test sets a vertical position
 * and expects auto adjust to call its listener and recentre the position to 50.
 */
package com.elraro.tv;

import static org.junit.Assert.*;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.api.tvApiforLogic.vga.SkyTvLogicVGAApi;
import com.elraro.tv.api.tvApiforLogic.vga.VGAAutoAdjustListener;
import com.elraro.tv.framework.plugin.platform.PlatformPlugin;
import com.elraro.tv.logic.vga.VGALogic;
import com.elraro.tv.service.plugin.SkyTvPluginManager;
import com.elraro.tv.utils.SkyTvUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** VGA auto adjust and picture position, from another app and in-process. */
public class VgaTest extends TvTest {
	/** The platform device the TV runs on. */
	static TVPlatformDefaultImp device() throws Exception {
		// Reads the private platform field of the platform plugin by reflection; the cast fails if
		// the plugin holds another platform type.
		Field f = PlatformPlugin.class.getDeclaredField("platform");
		f.setAccessible(true);
		return (TVPlatformDefaultImp) f.get(SkyTvPluginManager.getInstance().getTvPluginManager().getPlatformPlugin());
	}

	String get(String what) throws Exception {
		// The reply bytes carry the value as text in the default charset, so a position of 42
		// reads back as "42".
		return new String(tv.send("TV_CMD_VGA_GET_" + what, null));
	}

	@Test
	public void registeredAppHearsAutoAdjustAndPositionsAreReadBack() throws Exception {
		SettingsTest.switchTo(this, "VGA");
		assertTrue(send("TV_CMD_VGA_REGISTER_AUTOADJUST_LISTENER", null, Boolean.class));
		try {
			assertTrue(send("TV_CMD_VGA_SET_HPOSITION", 42, Boolean.class));
			assertTrue(send("TV_CMD_VGA_SET_REFRESHRATE", 75, Boolean.class));
			assertEquals("42", get("HPOSITION"));
			assertEquals("75", get("REFRESHRATE"));
			// Values are held in 0..100, so a phase of 150 must be refused.
			assertFalse("out of range", send("TV_CMD_VGA_SET_PHASE", 150, Boolean.class));
			assertTrue(send("TV_CMD_VGA_START_AUTOADJUST", null, Boolean.class));
			List<String> got = new ArrayList<>(tv.client.received);
			// retainAll keeps only these two callbacks in arrival order, so the next line checks
			// that each came once and that start came first.
			got.retainAll(List.of("TV_CMD_VGA_ON_AUTOADJUST_START", "TV_CMD_VGA_ON_AUTOADJUST_COMPLETE"));
			assertEquals(List.of("TV_CMD_VGA_ON_AUTOADJUST_START", "TV_CMD_VGA_ON_AUTOADJUST_COMPLETE"), got);
			assertEquals(true, SkyTvUtils.toObject(tv.client.last.get("TV_CMD_VGA_ON_AUTOADJUST_COMPLETE"), Boolean.class));
			// Auto adjust recentres the 42 set above.
			assertEquals("50", get("HPOSITION"));
		} finally {
			// Runs even after a failure, so later tests see no listener and the default rate of
			// 60.
			send("TV_CMD_VGA_UNREGISTER_AUTOADJUST_LISTENER", null, Boolean.class);
			send("TV_CMD_VGA_SET_REFRESHRATE", 60, Boolean.class);
		}
	}

	@Test
	public void inProcessVgaApiAndLogic() throws Exception {
		SettingsTest.switchTo(this, "VGA");
		SkyTvLogicVGAApi api = new SkyTvLogicVGAApi(tv.client);
		assertTrue(api.setVPosition(30));
		assertEquals(30, api.getVPosition());
		// The value must also reach the logic singleton, not only the API's own answer.
		assertEquals(30, VGALogic.getInstance().getVPosition().getCurrent());
		List<String> heard = new ArrayList<>();
		assertTrue(api.startAutoAdjust(new VGAAutoAdjustListener() {
			public byte[] onAutoAdjustStart() {
				heard.add("start");
				return null;
			}

			public byte[] onAutoAdjustComplete(boolean ok) {
				heard.add("complete " + ok);
				return null;
			}
		}));
		// This is checked right after startAutoAdjust returns, so both callbacks must run before
		// it returns.
		assertEquals(List.of("start", "complete true"), heard);
		assertEquals(50, api.getVPosition());
	}
}
