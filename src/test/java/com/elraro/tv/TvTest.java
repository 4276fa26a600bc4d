package com.elraro.tv;

import static org.junit.Assert.assertTrue;

import com.elraro.tv.utils.SkyTvUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests run on the one TV that the program starts from SkyLauncher, as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {
	protected static StartRunner tv;

	@Before
	public void startTv() {
		if (tv == null) {
			tv = new StartRunner();
			assertTrue("the TV starts", tv.start(60000));
		} else {
			tv.connect();
		}
		tv.client.received.clear();
	}

	protected <T> T send(String cmd, Object arg, Class<T> type) throws Exception {
		byte[] reply = tv.send(cmd, arg == null ? null : SkyTvUtils.toBytes(arg));
		return reply == null ? null : SkyTvUtils.toObject(reply, type);
	}
}
