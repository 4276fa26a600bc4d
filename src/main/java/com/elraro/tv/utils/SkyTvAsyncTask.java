package com.elraro.tv.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Background tasks of the TV service. An untagged task runs on a thread of its own. Tagged tasks
 * run one after another on one worker thread per tag, each after its delay; a task sent with
 * replacePending drops the tasks of its tag still waiting. Nothing runs on the main thread.
 */
public class SkyTvAsyncTask {
	public interface IAsyncTask {
		void doAsyncTask(Object params);

		/** Called when a waiting task is dropped for a newer one with the same tag. */
		default void onAsyncTaskBeOverride(Object params) {
		}
	}

	public enum ASYNC_TASK_TAG {
		SWITCH_SOURCE, SWITCH_CHANNEL
	}

	private static SkyTvAsyncTask instance = null;
	private final Map<Integer, Worker> workers = new HashMap<Integer, Worker>();

	protected boolean keepLooper = true;

	protected SkyTvAsyncTask() {
	}

	public static synchronized SkyTvAsyncTask getInstance() {
		if (instance == null) {
			instance = new SkyTvAsyncTask();
		}
		return instance;
	}

	public void runAsyncTask(IAsyncTask task) {
		runAsyncTask(task, null);
	}

	public void runAsyncTask(final IAsyncTask task, final Object params) {
		new Thread(getClass().getSimpleName()) {
			@Override
			public void run() {
				Looper.prepare();
				runTask(task, params);
				if (keepLooper) {
					// The service's start tasks make handlers (the DTV EPG's) that go on running here.
					Looper.loop();
				}
			}
		}.start();
	}

	public void runAsyncTask(int tag, IAsyncTask task, Object params) {
		runAsyncTask(tag, task, params, 0, false);
	}

	public void runAsyncTask(int tag, final IAsyncTask task, final Object params, long delayMs, boolean replacePending) {
		Worker w;
		synchronized (workers) {
			w = workers.get(tag);
			if (w == null) {
				w = new Worker(getClass().getSimpleName() + "-" + tag);
				workers.put(tag, w);
			}
		}
		w.add(task, params, Math.max(0, delayMs), replacePending);
	}

	/** Drops the tasks of tag that have not started yet. */
	public void clearTask(int tag) {
		Worker w;
		synchronized (workers) {
			w = workers.get(tag);
		}
		if (w != null) {
			w.clear();
		}
	}

	private static void runTask(IAsyncTask task, Object params) {
		try {
			task.doAsyncTask(params);
		} catch (Throwable e) {
			SkyTVDebug.error("async task failed: " + e);
			e.printStackTrace();
		}
	}

	/** One looper thread a tag: its tasks run in order, each after its delay. */
	private static class Worker {
		private final Handler handler;
		private final LinkedList<Object[]> pending = new LinkedList<Object[]>();

		Worker(String name) {
			HandlerThread t = new HandlerThread(name);
			t.setDaemon(true);
			t.start();
			handler = new Handler(t.getLooper());
		}

		void add(final IAsyncTask task, final Object params, long delayMs, boolean replacePending) {
			final Object[] item = new Object[] { task, params };
			LinkedList<Object[]> dropped = new LinkedList<Object[]>();
			synchronized (this) {
				if (replacePending) {
					handler.removeCallbacksAndMessages(null);
					dropped.addAll(pending);
					pending.clear();
				}
				pending.add(item);
				handler.postDelayed(new Runnable() {
					public void run() {
						synchronized (Worker.this) {
							pending.remove(item);
						}
						runTask(task, params);
					}
				}, delayMs);
			}
			for (Object[] d : dropped) {
				try {
					((IAsyncTask) d[0]).onAsyncTaskBeOverride(d[1]);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		synchronized void clear() {
			handler.removeCallbacksAndMessages(null);
			pending.clear();
		}
	}
}
