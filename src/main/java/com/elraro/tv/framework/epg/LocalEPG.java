package com.elraro.tv.framework.epg;

import android.content.Context;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.i.ICategoryEPG;

import java.util.List;

/**
 * The per-plugin channel and event provider. EPGManager wraps one and is its listener.
 */
public abstract class LocalEPG extends EPG {
	/** Used until init gives a real listener, so update() never meets a null listener. */
	private static final IEPGUpdate NO_LISTENER = new IEPGUpdate() {
		@Override
		public void onEPGUpdate(EPG epg, String[] params) {
		}

		@Override
		public void onEPGUpdate_EpgEvent(EPG epg, Channel ch) {
		}

		@Override
		public void onEPGUpdate_EpgEventFromNow(EPG epg, Channel ch) {
		}
	};

	protected Context mContext = null;
	protected EPG.IEPGUpdate updateListener = NO_LISTENER;

	public LocalEPG() {
	}

	public void init(Context context, EPG.IEPGUpdate listener) {
		if (context != null) {
			mContext = context;
		}
		updateListener = listener != null ? listener : NO_LISTENER;
	}

	/** Reloads the channel list and then calls updateListener.onEPGUpdate. */
	public abstract void update(String[] params);

	public abstract List<Channel> getChannelList();

	public abstract List<TvTime> getTimeEvent(Channel channel);

	public abstract List<Programme> getEPGEvent(Channel channel, TvTime time);

	public abstract List<Programme> getEPGEventFromNow(Channel channel);

	public ICategoryEPG getCategoryEPG() {
		return null;
	}

	protected void onEpgeventUpdate(Channel ch) {
		updateListener.onEPGUpdate_EpgEvent(this, ch);
	}

	protected void onEpgEventFromNowUpdate(Channel ch) {
		updateListener.onEPGUpdate_EpgEventFromNow(this, ch);
	}
}
