package com.elraro.tv.utils;

/**
 * A background job of which at most one run is active: start() stops the running one first, then
 * runs run(params) and, unless stopped meanwhile, done(result) on a new thread.
 */
public abstract class SkyTvSingleAsyncTask {
	private Thread worker = null;

	public abstract Object[] run(Object... params) throws InterruptedException;

	public abstract void done(Object... params) throws InterruptedException;

	public synchronized void start(final Object... params) {
		stop();
		Thread t = new Thread("SkyTvSingleAsyncTask") {
			@Override
			public void run() {
				try {
					Object[] ret = SkyTvSingleAsyncTask.this.run(params);
					if (!isInterrupted()) {
						done(ret);
					}
				} catch (InterruptedException e) {
					SkyTVDebug.debug("SkyTvSingleAsyncTask stopped");
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					synchronized (SkyTvSingleAsyncTask.this) {
						if (worker == this) {
							worker = null;
						}
					}
				}
			}
		};
		worker = t;
		t.start();
	}

	/** Interrupts the running job (not when called from the job itself). */
	public synchronized void stop() {
		Thread t = worker;
		worker = null;
		if (t != null && t != Thread.currentThread()) {
			t.interrupt();
		}
	}
}
