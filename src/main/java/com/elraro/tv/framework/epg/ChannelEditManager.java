package com.elraro.tv.framework.epg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.ChannelEditApiParamsInfo;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's channel edits per source (deleted flag and user number), kept in SQLite. A source's
 * table is filled from its EPGManager list on first use; EPGManager applies it to its list.
 * DB work is locked on this object; EPGManager is only called outside that lock.
 */
public class ChannelEditManager {
	private static final String TABLE = "channel_edit";
	private static ChannelEditManager instance = null;
	private SQLiteOpenHelper mHelper = null;

	public static synchronized ChannelEditManager getInstance() {
		if (instance == null) {
			instance = new ChannelEditManager();
		}
		return instance;
	}

	private ChannelEditManager() {
	}

	public synchronized void init(Context context) {
		if (mHelper != null || context == null) {
			return;
		}
		mHelper = new SQLiteOpenHelper(context, "channel_edit.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (src TEXT, id TEXT, name TEXT, type TEXT, idx INTEGER,"
						+ " mapindex INTEGER, deleted INTEGER, PRIMARY KEY (src, id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Adds a row (mapindex = index, not deleted) for each valid channel that has none yet. */
	public synchronized void createChannelEditTabDb(List<Channel> channels, Source source) {
		if (mHelper == null || channels == null || source == null) {
			return;
		}
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Channel ch : channels) {
				if (ch == null || ch.invalid || ch.id == null) {
					continue;
				}
				ContentValues v = new ContentValues();
				v.put("src", source.id);
				v.put("id", ch.id);
				v.put("name", ch.name);
				v.put("type", ch.type == null ? null : ch.type.name());
				v.put("idx", ch.index);
				v.put("mapindex", ch.index);
				v.put("deleted", 0);
				db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Rows not deleted, by channel id; null before init. */
	public HashMap<String, Channel> getDBTableList(Source source) {
		List<Channel> rows = query(source, 0);
		if (rows == null) {
			return null;
		}
		HashMap<String, Channel> ret = new HashMap<String, Channel>();
		for (Channel ch : rows) {
			ret.put(ch.id, ch);
		}
		return ret;
	}

	/** Rows not deleted, TV before radio, by user number. */
	public List<Channel> getDBTableSortList(Source source) {
		ensureTable(source);
		return query(source, 0);
	}

	public List<Channel> getDeletedChannelList(Source source) {
		ensureTable(source);
		List<Channel> l = query(source, 1);
		return l != null ? l : new ArrayList<Channel>();
	}

	public void deleteChannel(ChannelEditApiParamsInfo info, Source source) {
		if (info == null || source == null) {
			return;
		}
		ensureTable(source);
		ContentValues v = new ContentValues();
		v.put("deleted", 1);
		int n = updateRow(source, info.channelId, v);
		SkyTVDebug.debug("ChannelEditManager deleteChannel id:" + info.channelId + " rows:" + n);
		refresh(source);
	}

	/** New user numbers in the source's cached list, kept in the table too (the delete flow saves no other way). */
	public void sortChannelListCache(List<Channel> channels, List<Integer> indexes, Source source) {
		setRows(channels, indexes, source, false);
		EPGManager epg = source == null ? null : SkyTvController.getInstance().getEPGManager(source);
		if (epg == null || channels == null || indexes == null) {
			return;
		}
		List<Channel> list = epg.getChannelList();
		for (int i = 0; i < channels.size() && i < indexes.size(); i++) {
			for (Channel ch : list) {
				if (ch.equals(channels.get(i))) {
					ch.mapindex = indexes.get(i);
				}
			}
		}
	}

	/** New user numbers in the table. */
	public void sortChannelListDb(List<Channel> channels, List<Integer> indexes, Source source) {
		setRows(channels, indexes, source, false);
	}

	/** Undeletes the channels with those numbers and shows them in the cached list again. */
	public void resumeChannelListCache(List<Channel> channels, List<Integer> indexes, Source source) {
		setRows(channels, indexes, source, true);
		refresh(source);
	}

	public void resumeChannelListDb(List<Channel> channels, List<Integer> indexes, Source source) {
		setRows(channels, indexes, source, true);
	}

	/** Drops the source's table (before a new search). */
	public void cleanChannelEditValues(Source source) {
		if (source == null) {
			return;
		}
		synchronized (this) {
			if (mHelper != null) {
				mHelper.getWritableDatabase().delete(TABLE, "src=?", new String[] { source.id });
			}
		}
		refresh(source);
	}

	/** Drops every source's table (factory reset). */
	public void resetChannelTable() {
		synchronized (this) {
			if (mHelper != null) {
				mHelper.getWritableDatabase().delete(TABLE, null, null);
			}
		}
		List<Source> sources = SkyTvController.getInstance().getSourceList();
		if (sources != null) {
			for (Source s : sources) {
				refresh(s);
			}
		}
	}

	private void setRows(List<Channel> channels, List<Integer> indexes, Source source, boolean undelete) {
		if (channels == null || indexes == null || source == null) {
			return;
		}
		for (int i = 0; i < channels.size() && i < indexes.size(); i++) {
			ContentValues v = new ContentValues();
			v.put("mapindex", indexes.get(i));
			if (undelete) {
				v.put("deleted", 0);
			}
			updateRow(source, channels.get(i).id, v);
		}
	}

	private synchronized int updateRow(Source source, String id, ContentValues v) {
		if (mHelper == null || id == null) {
			return 0;
		}
		return mHelper.getWritableDatabase().update(TABLE, v, "src=? AND id=?", new String[] { source.id, id });
	}

	private synchronized List<Channel> query(Source source, int deleted) {
		if (mHelper == null || source == null) {
			return null;
		}
		List<Channel> ret = new ArrayList<Channel>();
		// "TV" sorts after "RADIO", so DESC puts the TV channels first
		Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[] { "id", "name", "type", "idx", "mapindex" },
				"src=? AND deleted=?", new String[] { source.id, String.valueOf(deleted) }, null, null, "type DESC, mapindex");
		try {
			while (c.moveToNext()) {
				Channel ch = new Channel(c.getString(0), c.getString(1) == null ? "" : c.getString(1));
				ch.source = source;
				ch.type = c.isNull(2) ? null : Channel.CHANNEL_TYPE.valueOf(c.getString(2));
				ch.index = c.getInt(3);
				ch.mapindex = c.getInt(4);
				ret.add(ch);
			}
		} finally {
			c.close();
		}
		return ret;
	}

	private synchronized boolean hasRows(Source source) {
		Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[] { "id" }, "src=?",
				new String[] { source.id }, null, null, null, "1");
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** Nothing else creates the table, so build it from the source's list on first use. */
	private void ensureTable(Source source) {
		if (mHelper == null || source == null || hasRows(source)) {
			return;
		}
		EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
		if (epg != null) {
			epg.refreshChannelList();
			epg.getChannelList();
		}
	}

	private void refresh(Source source) {
		EPGManager epg = source == null ? null : SkyTvController.getInstance().getEPGManager(source);
		if (epg != null) {
			epg.refreshChannelList();
		}
	}
}
