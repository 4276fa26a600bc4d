// Stand-in for the host's screensaver service: a one-shot timer that calls onTimeUp(); starting
// and leaving the screensaver app are only logged.
package com.obbetia.framework.skysdk.screensaver;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScreenSaverMgr {
	private static final String TAG = "ScreenSaverMgr";
	private static ScreenSaverMgr instance;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "ScreenSaverTimeKeeper");
		t.setDaemon(true);
		return t;
	});
	private ScheduledFuture<?> pending;
	private ScreenSaverListener listener;

	public static synchronized ScreenSaverMgr getInstance() {
		if (instance == null)
			instance = new ScreenSaverMgr();
		return instance;
	}

	public void setListener(ScreenSaverListener l) {
		listener = l;
	}

	/** (Re)starts the countdown; when it runs out the listener's onTimeUp() is called once. */
	public synchronized void startTimeKeeper(long time, TimeUnit unit) {
		stopTimeKeeper();
		pending = timer.schedule(() -> {
			ScreenSaverListener l = listener;
			if (l != null)
				l.onTimeUp();
		}, time, unit);
	}

	public synchronized void stopTimeKeeper() {
		if (pending != null) {
			pending.cancel(false);
			pending = null;
		}
	}

	public void startScreenSaver() {
		Log.i(TAG, "startScreenSaver");
	}

	public void exitScreenSaver() {
		Log.i(TAG, "exitScreenSaver");
	}
}
