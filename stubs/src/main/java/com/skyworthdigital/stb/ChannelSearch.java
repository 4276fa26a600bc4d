// Stands in for the middleware's channel search: on its own thread it "receives" the transponders of the StbHost signal
// plan that the search covers, stores them with their services, and reports each one to the listener.
package com.skyworthdigital.stb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChannelSearch {
	public interface OnSearchMsgListener {
		void onSearchResult(SearchResult data);
	}

	/** mAddData: 1 DVBC, 2 DTMB. mSearchType: 1 manual (mFrequency..mFrequencySatId Hz); DVBC 4 auto, 2 NIT; DTMB 2 auto, 4 NIT. */
	public static class SearchParams {
		public int mAddData, mSearchType, mFrequency, mFrequencySatId, mSymbRate, mModePol;
	}

	public static class SearchResult {
		public TpItem mTpInfo;
		public int mTvNum, mRadioNum, mOtherNum, mPercentage, mSearchStatus;
		public int[] mServiceIdArray;
	}

	private OnSearchMsgListener listener;
	private volatile boolean stopped;

	public ChannelSearch(Context context) {
	}

	public void setOnSearchMsgListener(OnSearchMsgListener l) {
		listener = l;
	}

	public void startSearch(SearchParams p) {
		final String type = StbHost.typeName(p.mAddData);
		final StbHost.Db db = StbHost.db(type);
		boolean manual = p.mSearchType == 1;
		boolean nit = p.mSearchType == (p.mAddData == 2 ? 4 : 2);
		int lo = p.mFrequency, hi = p.mFrequencySatId < lo ? lo : p.mFrequencySatId;
		final TpItem none = manual ? new TpItem(lo, p.mAddData == 2 ? p.mModePol : p.mSymbRate, p.mAddData == 2 ? 0 : p.mModePol)
				: nit ? new TpItem(db.nitTp * 1000000, db.nitSymbolRate, db.nitQam) : new TpItem(0, 0, 0);
		// A NIT search finds the network only when a transponder carries it at the stored NIT frequency.
		boolean nitFound = false;
		for (StbHost.PlanTp t : StbHost.plan) {
			nitFound |= t.type.equals(type) && t.freq == none.mFrequency;
		}
		final List<StbHost.PlanTp> found = new ArrayList<StbHost.PlanTp>();
		for (StbHost.PlanTp t : StbHost.plan) {
			if (t.type.equals(type) && (manual ? t.freq >= lo && t.freq <= hi
					&& (p.mAddData == 2 || p.mSymbRate <= 0 || p.mSymbRate == t.sym) : !nit || nitFound)) {
				found.add(t);
			}
		}
		if (!manual) {
			StbHost.clearChannels(db);
		}
		stopped = false;
		final int step = StbHost.propInt("stepMs", 300);
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < found.size() || i == 0; i++) {
					StbHost.scanning = found.isEmpty() ? null : found.get(i).entity();
					sleep(step);
					if (stopped) {
						break;
					}
					SearchResult r = new SearchResult();
					r.mSearchStatus = 9;
					r.mPercentage = found.isEmpty() ? 100 : (i + 1) * 100 / found.size();
					r.mServiceIdArray = new int[0];
					r.mTpInfo = none;
					if (!found.isEmpty()) {
						StbHost.PlanTp t = found.get(i);
						r.mTpInfo = new TpItem(t.freq, t.sym, t.qam);
						List<Integer> ids = StbHost.store(db, t);
						r.mServiceIdArray = new int[ids.size()];
						for (int k = 0; k < ids.size(); k++) {
							r.mServiceIdArray[k] = ids.get(k);
							int svtype = db.svs.get(ids.get(k)).svtype;
							if (svtype == 1) {
								r.mTvNum++;
							} else if (svtype == 2) {
								r.mRadioNum++;
							} else {
								r.mOtherNum++;
							}
						}
					}
					if (listener != null) {
						listener.onSearchResult(r);
					}
				}
				StbHost.scanning = null;
			}
		}, "ChannelSearch-" + type).start();
	}

	/** Only flags the scan to stop: the listener calls it from the scan thread itself. */
	public void stopSearch(int mode) {
		stopped = true;
	}

	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
