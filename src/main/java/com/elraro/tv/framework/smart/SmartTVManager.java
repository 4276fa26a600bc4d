package com.elraro.tv.framework.smart;

import android.content.Context;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.base.SkyTvSourceCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last recognized channel of each source and tells the listener when one is recognized.
 */
public class SmartTVManager {
	private static SmartTVManager instance = null;

	private ISmartTV listener = null;
	private final Map<String, Channel> recognized = new ConcurrentHashMap<String, Channel>();

	public static synchronized SmartTVManager getInstance() {
		if (instance == null)
			instance = new SmartTVManager();
		return instance;
	}

	public void init(Context context) {
	}

	public void setListener(ISmartTV l) {
		listener = l;
	}

	/** Entry for a recognizer: stores the channel for its source and reports it. */
	public void onRecognized(Channel ch) {
		if (ch == null || ch.source == null)
			return;
		recognized.put(ch.source.id, ch);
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
		for (Map.Entry<String, Channel> e : recognized.entrySet()) {
			if (channel.equals(e.getValue()))
				recognized.remove(e.getKey());
		}
	}
}
