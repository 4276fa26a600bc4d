/*
 * Serves one source's channel list and programme data. Reads go straight to the wrapped LocalEPG,
 * and null results become empty lists. The channel list is filtered and renumbered once, then
 * cached until refreshChannelList drops it or the local list changes. Async calls post keyed tasks
 * to the shared EPG handler, where a newer request or a stop replaces the queued one. LocalEPG
 * reports come back through the IEPGUpdate methods and are relayed to the IEPGManager listener.
 */
package com.elraro.tv.framework.epg;

import android.content.Context;
import android.os.Handler;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.i.ICategoryEPG;
import com.elraro.tv.framework.ui.util.EpgThread;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EPG facade of one source. It wraps the plugin's LocalEPG (none for IPLive), keeps the user
 * channel list (deleted channels left out, user numbers from ChannelEditManager when the edit flag
 * is set) and runs the async requests on the EpgThread.
 */
public class EPGManager implements EPG.IEPGUpdate {

	public interface IEPGManager {
		void onEPGManagerUpdate(EPGManager epg);

		void onEPGUpdate_EpgEvent(EPGManager epg, Channel ch);

		void onEPGUpdate_EpgEventFromNow(EPGManager epg, Channel ch);
	}

	public interface IEPGAsyncLoadListener {
		void onGetChannelList(EPGManager epg, List<Channel> list);

		void onGetTimeEvent(EPGManager epg, Channel ch, List<TvTime> list);

		void onGetEPGEvent(EPGManager epg, Channel ch, TvTime time, List<Programme> list);

		void onGetEPGEventFromNow(EPGManager epg, Channel ch, List<Programme> list);
	}

	private final Source mSource;
	private final LocalEPG mLocal;
	private IEPGManager mListener = null;
	/**
	 * Read on the EPG thread; while it is null, async results are dropped.
	 */
	private IEPGAsyncLoadListener mAsyncListener = null;
	/**
	 * When set, getChannelList uses ChannelEditManager to drop deleted channels and apply user
	 * numbers.
	 */
	private boolean bChannelEdit = false;
	/**
	 * Set by onEPGUpdate so that update can tell whether LocalEPG already reported during its own
	 * update call.
	 */
	private volatile boolean bNotified = false;

	// the user list, rebuilt when dropped or when the local list object or size changes
	private volatile List<Channel> mUserList = null;
	/**
	 * Identity and size of the local list that the cached user list was built from; a different
	 * object or size forces a rebuild.
	 */
	private List<Channel> mRawList = null;
	private int mRawSize = -1;
	/**
	 * Queued async tasks by request key. Only the task stored here may run, which is how both
	 * superseding and stopping work.
	 */
	private final Map<String, Runnable> pending = new HashMap<String, Runnable>();

	public EPGManager(Source source) {
		this(source, null);
	}

	public EPGManager(Source source, LocalEPG local) {
		mSource = source;
		mLocal = local;
	}

	/**
	 * The listener receives the relayed reports, and LocalEPG gets this manager as its update
	 * callback.
	 */
	public void init(Context context, IEPGManager listener) {
		mListener = listener;
		if (mLocal != null) {
			mLocal.init(context, this);
		}
	}

	public void setAsyncLoadListener(IEPGAsyncLoadListener listener) {
		mAsyncListener = listener;
	}

	public void setChannelEditFlag(boolean flag) {
		bChannelEdit = flag;
		// Drops the cached list so the next read starts or stops applying the edit table.
		refreshChannelList();
	}

	public Source getSource() {
		return mSource;
	}

	/** Reloads the list from the plugin; the listener hears of it once. */
	public void update(String[] params) {
		refreshChannelList();
		// Reset after the refresh, so that only a report from LocalEPG.update below counts.
		bNotified = false;
		if (mLocal != null) {
			mLocal.update(params);
		}
		// If the provider stayed silent, report here instead; with no LocalEPG this passes null as
		// the EPG.
		if (!bNotified) {
			onEPGUpdate(mLocal, params);
		}
	}

	/** Drops the user list; the next getChannelList builds it again. */
	synchronized void refreshChannelList() {
		mUserList = null;
	}

	/** Never null; the same list and Channel objects until the next reload or edit. */
	public synchronized List<Channel> getChannelList() {
		List<Channel> raw = mLocal == null ? null : mLocal.getChannelList();
		if (raw == null) {
			raw = new ArrayList<Channel>();
		}
		List<Channel> list = mUserList;
		// Reused only when the same raw list object still has the same size. A change that keeps
		// both still returns the cached list.
		if (list != null && raw == mRawList && raw.size() == mRawSize) {
			return list;
		}
		HashMap<String, Channel> rows = null;
		if (bChannelEdit) {
			// Inserts rows only for channels not yet in the table, then reads back the non-deleted
			// rows by id. rows stays null if the edit manager was never initialised, which turns
			// filtering off.
			ChannelEditManager.getInstance().createChannelEditTabDb(raw, mSource);
			rows = ChannelEditManager.getInstance().getDBTableList(mSource);
		}
		list = new ArrayList<Channel>();
		for (Channel ch : raw) {
			if (ch == null) {
				continue;
			}
			// Built once per channel from its name in both cases, e.g. "Cctv" gives "cctv CCTV".
			if (ch.search_key_word == null || ch.search_key_word.length() == 0) {
				String name = ch.name == null ? "" : ch.name;
				ch.search_key_word = name.toLowerCase() + " " + name.toUpperCase();
			}
			// Invalid channels bypass the table, so they are always kept and numbered by their own
			// index.
			Channel row = rows == null || ch.invalid ? null : rows.get(ch.id);
			if (rows != null && !ch.invalid && row == null) {
				continue; // deleted by the user
			}
			// Writes to the shared Channel object, so earlier holders of it see the new number
			// too.
			ch.mapindex = row != null ? row.mapindex : ch.index;
			list.add(ch);
		}
		// Records what this list was built from, for the reuse check above.
		mRawList = raw;
		mRawSize = raw.size();
		mUserList = list;
		return list;
	}

	/** The list element equal to ch, or ch itself. */
	public Channel changeToUserChannel(Channel ch) {
		if (ch == null) {
			return null;
		}
		// Returns the list element, so callers get the object carrying mapindex and the search
		// key.
		for (Channel c : getChannelList()) {
			if (c.equals(ch)) {
				return c;
			}
		}
		return ch;
	}

	public Channel getBindChannel(String id) {
		for (Channel c : getChannelList()) {
			// Linear scan; a null id never matches.
			if (c.id != null && c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public List<TvTime> getTimeEvent(Channel ch) {
		List<TvTime> l = mLocal == null || ch == null ? null : mLocal.getTimeEvent(ch);
		return l != null ? l : new ArrayList<TvTime>();
	}

	public List<Programme> getEPGEvent(Channel ch, TvTime time) {
		List<Programme> l = mLocal == null || ch == null || time == null ? null : mLocal.getEPGEvent(ch, time);
		return l != null ? l : new ArrayList<Programme>();
	}

	/** A 0-based page of the day's programmes. */
	public List<Programme> getEPGEvent(Channel ch, TvTime time, int page, int pageSize) {
		List<Programme> all = getEPGEvent(ch, time);
		List<Programme> ret = new ArrayList<Programme>();
		// E.g. page 2 with pageSize 10 takes indices 20 to 29 and stops early at the end of the
		// day's list; a page past the end gives an empty list.
		int start = page * pageSize;
		for (int i = Math.max(start, 0); i < start + pageSize && i < all.size(); i++) {
			ret.add(all.get(i));
		}
		return ret;
	}

	public List<Programme> getEPGEventFromNow(Channel ch) {
		List<Programme> l = mLocal == null || ch == null ? null : mLocal.getEPGEventFromNow(ch);
		return l != null ? l : new ArrayList<Programme>();
	}

	/** The programme on air now, or null. */
	public Programme getLiveEPG(Channel ch) {
		// Both ends are inclusive, so a programme ending exactly now still counts; the first match
		// in list order wins.
		long now = System.currentTimeMillis();
		for (Programme p : getEPGEventFromNow(ch)) {
			if (p != null && p.startTime != null && p.endTime != null
					&& p.startTime.timestamp <= now && now <= p.endTime.timestamp) {
				return p;
			}
		}
		return null;
	}

	public List<Category> getChannelCategory(Source source, List<Channel> channels) {
		// Needs the local provider's category EPG; without either one, the result is an empty
		// list.
		ICategoryEPG c = mLocal == null ? null : mLocal.getCategoryEPG();
		List<Category> l = c == null ? null : c.getChannelCategory(source, channels);
		return l != null ? l : new ArrayList<Category>();
	}

	public List<Channel> getChannelListByCategory(Source source, Category category, int page, int pageSize) {
		ICategoryEPG c = mLocal == null ? null : mLocal.getCategoryEPG();
		List<Channel> l = c == null ? null : c.getChannelListByCategory(source, category, page, pageSize);
		return l != null ? l : new ArrayList<Channel>();
	}

	public List<Channel> getChannelListByCategory(Source source, Category category) {
		ICategoryEPG c = mLocal == null ? null : mLocal.getCategoryEPG();
		List<Channel> l = c == null ? null : c.getChannelListByCategory(source, category);
		return l != null ? l : new ArrayList<Channel>();
	}

	// ---- async: the result goes to the async listener; a stop cancels a request not yet run

	private void post(final String key, final Runnable r) {
		// All requests share the one EpgThread handler, so they run one at a time in post order.
		Handler h = EpgThread.getInstance().getHandler();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Runs only while it is still the registered task for its key; a superseded or
				// stopped task just returns.
				synchronized (pending) {
					if (pending.get(key) != this) {
						return;
					}
					// Removed before running, so a new request for the same key made during r.run
					// is queued rather than lost.
					pending.remove(key);
				}
				try {
					r.run();
				} catch (Exception e) {
					SkyTVDebug.error("EPGManager async " + key + " failed: " + e);
				}
			}
		};
		synchronized (pending) {
			// A newer request for the same key replaces the old one and removes it from the queue
			// if it is still waiting; a task already running is not affected.
			Runnable old = pending.put(key, task);
			if (old != null) {
				h.removeCallbacks(old);
			}
		}
		h.post(task);
	}

	private void stop(String key) {
		synchronized (pending) {
			Runnable old = pending.remove(key);
			if (old != null) {
				EpgThread.getInstance().getHandler().removeCallbacks(old);
			}
		}
	}

	private static String dayKey(Channel ch, TvTime time) {
		// Any time on the same day gives one key, e.g. two times on one date both use that day's
		// midnight.
		return ch.id + "@" + (time == null ? "" : String.valueOf(time.getStartTimeOfTheDay().timestamp));
	}

	public void getChannelListAsync() {
		// One key covers all channel-list requests, so only the latest queued one runs.
		post("C", new Runnable() {
			@Override
			public void run() {
				List<Channel> l = getChannelList();
				if (mAsyncListener != null) {
					mAsyncListener.onGetChannelList(EPGManager.this, l);
				}
			}
		});
	}

	public void getTimeEventAsync(final Channel ch) {
		// Keyed per channel; ch must not be null, since its id is read here.
		post("T" + ch.id, new Runnable() {
			@Override
			public void run() {
				List<TvTime> l = getTimeEvent(ch);
				if (mAsyncListener != null) {
					mAsyncListener.onGetTimeEvent(EPGManager.this, ch, l);
				}
			}
		});
	}

	public void stopGetTimeEventAsync(Channel ch) {
		stop("T" + ch.id);
	}

	public void getEPGEventAsync(final Channel ch, final TvTime time) {
		post("E" + dayKey(ch, time), new Runnable() {
			@Override
			public void run() {
				List<Programme> l = getEPGEvent(ch, time);
				if (mAsyncListener != null) {
					mAsyncListener.onGetEPGEvent(EPGManager.this, ch, time, l);
				}
			}
		});
	}

	public void stopGetEPGEventAsync(Channel ch, TvTime time) {
		stop("E" + dayKey(ch, time));
	}

	public void getEPGEventFromNowAsync(final Channel ch) {
		post("N" + ch.id, new Runnable() {
			@Override
			public void run() {
				List<Programme> l = getEPGEventFromNow(ch);
				if (mAsyncListener != null) {
					mAsyncListener.onGetEPGEventFromNow(EPGManager.this, ch, l);
				}
			}
		});
	}

	public void stopGetEPGEventFromNowAsync(Channel ch) {
		stop("N" + ch.id);
	}

	// ---- EPG.IEPGUpdate: reports of the wrapped LocalEPG

	@Override
	public void onEPGUpdate(EPG epg, String[] params) {
		bNotified = true;
		// The provider's list changed, so the cached user list is dropped before the listener
		// reads it.
		refreshChannelList();
		SkyTVDebug.debug("EPGManager onEPGUpdate source:" + (mSource == null ? null : mSource.name));
		if (mListener != null) {
			mListener.onEPGManagerUpdate(this);
		}
	}

	@Override
	public void onEPGUpdate_EpgEvent(EPG epg, Channel ch) {
		// Per-channel programme reports are relayed without touching the cached list.
		if (mListener != null) {
			mListener.onEPGUpdate_EpgEvent(this, ch);
		}
	}

	@Override
	public void onEPGUpdate_EpgEventFromNow(EPG epg, Channel ch) {
		if (mListener != null) {
			mListener.onEPGUpdate_EpgEventFromNow(this, ch);
		}
	}
}
