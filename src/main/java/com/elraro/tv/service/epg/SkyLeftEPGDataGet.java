package com.elraro.tv.service.epg;

import android.content.Context;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.ChannelEditManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.ui.leftepg.SkyEPGData;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the left EPG list: the deleted channels of the current source, read from the channel
 * edit table each time. Nothing is cached, so init and the clear/mark calls have nothing to do.
 */
public class SkyLeftEPGDataGet {
	private static SkyLeftEPGDataGet instance = null;

	public static synchronized SkyLeftEPGDataGet getInstance() {
		if (instance == null) {
			instance = new SkyLeftEPGDataGet();
		}
		return instance;
	}

	private SkyLeftEPGDataGet() {
	}

	public void init(Context context) {
	}

	public void clear() {
	}

	public void clearEventType() {
	}

	public void setCatallDataGetted(boolean getted) {
	}

	/** Stores the new user numbers in the channel edit table. */
	public void sortChannelList(SkyLeftEPGParam.SORT_CHANNELLIST_PARAM param) {
		if (param == null) {
			return;
		}
		ChannelEditManager.getInstance().sortChannelListDb(param.channels, param.indexes, param.source);
	}

	/** The deleted channels of the current source as rows whose data is the Channel; never null. */
	public List<SkyEPGData> getDeleteChannelBySQ() {
		List<SkyEPGData> l = new ArrayList<SkyEPGData>();
		Source source = SkyTvController.getInstance().getCurrentSource();
		if (source != null) {
			for (Channel ch : ChannelEditManager.getInstance().getDeletedChannelList(source)) {
				l.add(new SkyEPGData(ch));
			}
		}
		SkyTVDebug.debug("getDeleteChannelBySQ size:" + l.size());
		return l;
	}
}
