/*
 * Checks on the shared TV that TvTest starts once: it reports ready, and the ON_TV_START payload
 * it saved at start decodes to the ATV source.
 */
package com.elraro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elraro.tv.define.object.Source;
import com.elraro.tv.utils.SkyTvUtils;

import org.junit.Test;

public class StartTest extends TvTest {
	@Test
	public void tvStartsAndAnnouncesTheBootSource() throws Exception {
		assertTrue(send("TV_CMD_SYSTEM_ISREADY", null, Boolean.class));
		Source announced = SkyTvUtils.toObject(started, Source.class);
		assertEquals(Source.SOURCE_NAME_ENUM.ATV, announced.getSourceNameEnum());
	}
}
