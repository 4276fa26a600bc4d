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

	/** A condition on the running TV; one that throws does not hold yet. */
	public interface Check {
		boolean holds() throws Exception;
	}

	/** Runs the TV until the condition holds; fails, naming what it waited for, after 20 s. */
	protected static void waitUntil(String what, Check c) {
		assertTrue("waited 20 s for " + what, holdsWithin(c, 20000));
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
