/*
 * Posts callbacks to the main looper through one shared handler.
 */
package com.elraro.tv.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main looper.
 */
public class RunInMainThread {
	public interface IRunInMainThread {
		void run(Object params);
	}

	private static RunInMainThread instance = null;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private RunInMainThread() {
	}

	public static synchronized RunInMainThread getInstance() {
		if (instance == null) {
			instance = new RunInMainThread();
		}
		return instance;
	}

	public void runInMainThread(final IRunInMainThread r, final Object params) {
		// The call is always posted, so r runs later even when the caller is already on the main
		// thread, and params is passed to it as given.
		handler.post(new Runnable() {
			@Override
			public void run() {
				r.run(params);
			}
		});
	}
}
