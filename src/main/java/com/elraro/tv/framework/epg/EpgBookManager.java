/*
 * Keeps future programme bookings in one list guarded by the instance lock, with at most one timer
 * task armed for the earliest start time in it. book and delbook change the list and then call
 * schedule, which cancels the armed task and arms a new one for the new minimum. When the task
 * fires, timeUp takes out every booking whose start has passed, re-arms for the rest while still
 * holding the lock, and only then calls the listener. Calls to schedule always happen under the
 * lock, so pending and books never change on two threads at once.
 */
package com.elraro.tv.framework.epg;

import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Programme bookings. A timer fires at the earliest start time and hands every booking that is
 * due to the listener in one list. Bookings live in memory.
 */
public class EpgBookManager {
	public interface IEPGBookTimeUpListener {
		void onBookTimeUp(List<EPGApiParamsEpgBookProgramme> list);
	}

	private static EpgBookManager instance = null;
	private final List<EPGApiParamsEpgBookProgramme> books = new ArrayList<EPGApiParamsEpgBookProgramme>();
	/**
	 * One daemon thread runs every timeUp in turn and does not keep the process alive on its own.
	 */
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "EpgBookManager");
		t.setDaemon(true);
		return t;
	});
	/**
	 * The one armed task, or null when the list is empty.
	 */
	private ScheduledFuture<?> pending = null;
	/**
	 * Volatile so timeUp can read the latest listener without taking the lock.
	 */
	private volatile IEPGBookTimeUpListener listener = null;

	public static synchronized EpgBookManager getInstance() {
		if (instance == null) {
			instance = new EpgBookManager();
		}
		return instance;
	}

	private EpgBookManager() {
	}

	public void setEPGManagetAsyncLoadListener(IEPGBookTimeUpListener l) {
		listener = l;
	}

	/**
	 * A booking whose start is at or before now is rejected. Booking the same channel id,
	 * programme id and start again replaces the old entry, because remove runs before add.
	 */
	public synchronized void book(EPGApiParamsEpgBookProgramme p) {
		if (p == null || p.channel == null || p.programme == null || p.programme.startTime == null) {
			return;
		}
		if (p.programme.startTime.timestamp <= System.currentTimeMillis()) {
			SkyTVDebug.debug("EpgBookManager: programme " + p.programme.name + " has already started, not booked");
			return;
		}
		remove(p);
		books.add(p);
		schedule();
	}

	public synchronized void delbook(EPGApiParamsEpgBookProgramme p) {
		if (p != null && p.channel != null && p.programme != null && p.programme.startTime != null) {
			remove(p);
			schedule();
		}
	}

	/**
	 * Removes every entry that matches on channel id, programme id and start timestamp, with null
	 * ids equal only to null. For example, two bookings of programme "p1" starting at 1000 and
	 * 2000 are different entries, so removing the one at 1000 leaves the one at 2000.
	 */
	private void remove(EPGApiParamsEpgBookProgramme p) {
		for (Iterator<EPGApiParamsEpgBookProgramme> it = books.iterator(); it.hasNext();) {
			EPGApiParamsEpgBookProgramme b = it.next();
			if (same(b.channel.id, p.channel.id) && same(b.programme.id, p.programme.id)
					&& b.programme.startTime.timestamp == p.programme.startTime.timestamp) {
				it.remove();
			}
		}
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private void schedule() {
		if (pending != null) {
			// cancel(false) lets a timeUp that is already running finish. That run then re-arms
			// through its own call to schedule.
			pending.cancel(false);
			pending = null;
		}
		long first = Long.MAX_VALUE;
		for (EPGApiParamsEpgBookProgramme b : books) {
			first = Math.min(first, b.programme.startTime.timestamp);
		}
		if (first != Long.MAX_VALUE) {
			// A start in the past clamps to 0, so the task runs at once. For example, first = now
			// + 5000 gives a 5000 ms delay.
			long delay = Math.max(0, first - System.currentTimeMillis());
			pending = timer.schedule(this::timeUp, delay, TimeUnit.MILLISECONDS);
		}
	}

	private void timeUp() {
		List<EPGApiParamsEpgBookProgramme> due = new ArrayList<EPGApiParamsEpgBookProgramme>();
		synchronized (this) {
			long now = System.currentTimeMillis();
			for (Iterator<EPGApiParamsEpgBookProgramme> it = books.iterator(); it.hasNext();) {
				EPGApiParamsEpgBookProgramme b = it.next();
				// The test is <= now, so bookings that share a start time reach the listener in
				// one call.
				if (b.programme.startTime.timestamp <= now) {
					due.add(b);
					it.remove();
				}
			}
			// The task that just ran is dropped before schedule arms one for the earliest
			// remaining booking.
			pending = null;
			schedule();
		}
		// The callback runs after the lock is released, so a slow listener does not block book or
		// delbook on other threads.
		IEPGBookTimeUpListener l = listener;
		SkyTVDebug.debug("EpgBookManager time up, bookings:" + due.size());
		// Due bookings are already removed from the list, so they are dropped when no listener is
		// set.
		if (!due.isEmpty() && l != null) {
			l.onBookTimeUp(due);
		}
	}
}
