/*
 * A single background HandlerThread whose Handler queues EPG work. getInstance creates and starts
 * it once, under a lock.
 */
package com.elraro.tv.framework.ui.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Worker thread for EPG work, started on first use.
 */
public class EpgThread extends HandlerThread {
	private static EpgThread instance = null;
	private Handler handler = null;

	private EpgThread() {
		super("EpgThread");
	}

	public static synchronized EpgThread getInstance() {
		if (instance == null) {
			instance = new EpgThread();
			instance.start();
			// getLooper waits until the started thread has prepared its looper, so the Handler is
			// never bound to a null looper.
			instance.handler = new Handler(instance.getLooper());
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}
}
