/*
 * Receives channel-recognition broadcasts and turns each one into a Channel bound to a known
 * source. It keeps the latest channel per source id and passes it to a single listener. init
 * registers the receiver, and onRecognized is also a direct entry. getCurrentRecognizedChannel
 * looks up the current source, and the two delete methods drop entries by source or by channel.
 */
package com.elraro.tv.framework.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.base.SkyTvSourceCache;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last recognized channel of each source and tells the listener when one is recognized.
 */
public class SmartTVManager {
	/** The recognizer's report: extras "source" (source id, e.g. HDMI@0), "number" (int) and "name". */
	public static final String ACTION_CHANNEL_RECOGNIZED = "com.elraro.tv.smart.CHANNEL_RECOGNIZED";

	private static SmartTVManager instance = null;

	private ISmartTV listener = null;
	/**
	 * Keyed by source id, and a newer recognition on the same source replaces the older one. Being
	 * concurrent, the map can be shared by the receiver and callers on other threads.
	 */
	private final Map<String, Channel> recognized = new ConcurrentHashMap<String, Channel>();

	public static synchronized SmartTVManager getInstance() {
		if (instance == null)
			instance = new SmartTVManager();
		return instance;
	}

	public void init(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CHANNEL_RECOGNIZED);
		context.registerReceiver(recognizerReceiver, filter);
	}

	private BroadcastReceiver recognizerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A source id that is not in the source list, or a missing "source" extra, matches
			// nothing, and the broadcast is dropped.
			String id = intent.getStringExtra("source");
			SkyTVDebug.debug("recognizerReceiver", "source=" + id);
			for (Source s : SkyTvController.getInstance().getSourceList()) {
				if (s.id.equals(id)) {
					// The number fills the first constructor text, the index and the mapindex
					// alike. For example, 5 gives "5", 5 and 5; a missing extra gives 0.
					int number = intent.getIntExtra("number", 0);
					Channel ch = new Channel(String.valueOf(number), intent.getStringExtra("name"));
					ch.index = number;
					ch.mapindex = number;
					ch.source = s;
					onRecognized(ch);
					return;
				}
			}
		}
	};

	public void setListener(ISmartTV l) {
		listener = l;
	}

	/** Entry for a recognizer: stores the channel for its source and reports it. */
	public void onRecognized(Channel ch) {
		if (ch == null || ch.source == null)
			return;
		recognized.put(ch.source.id, ch);
		// Read once into a local so that a concurrent setListener cannot swap it between the null
		// check and the call.
		ISmartTV l = listener;
		if (l != null)
			l.onChannelRecognized(ch);
	}

	public Channel getCurrentRecognizedChannel() {
		Source cur = SkyTvSourceCache.getInstance().getCurrentSource();
		return cur == null ? null : recognized.get(cur.id);
	}

	public void delRecognizedChannels(Source source) {
		if (source != null)
			recognized.remove(source.id);
	}

	public void delRecognizedChannel(Channel channel) {
		if (channel == null)
			return;
		// Removes every entry holding an equal channel; removing while iterating is allowed on a
		// ConcurrentHashMap.
		for (Map.Entry<String, Channel> e : recognized.entrySet()) {
			if (channel.equals(e.getValue()))
				recognized.remove(e.getKey());
		}
	}
}
