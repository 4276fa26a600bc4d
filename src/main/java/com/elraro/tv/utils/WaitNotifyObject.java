package com.elraro.tv.utils;

/**
 * A reusable one-shot latch: init() arms it, doNotify() opens it and doWait() returns once it is
 * open, even when doNotify() came first.
 */
public class WaitNotifyObject {
	private boolean notified = false;

	public synchronized void init() {
		notified = false;
	}

	public synchronized void doNotify() {
		notified = true;
		notifyAll();
	}

	public synchronized void doWait() {
		while (!notified) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
