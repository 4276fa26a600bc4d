package com.elraro.tv.service.epg;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.tvApiforLogic.epg.SkyTvLogicEPGApi;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGCurProgItemData;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGListDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGTVBriefData;
import com.elraro.tv.service.base.SkyTvController;

import java.util.List;

/**
 * The banner's EPG helper: programmes of a channel as display texts. Both the live programme's
 * current_time and each item's progTimeStr use the same "HH:mm-HH:mm" text, so they can be matched.
 */
public class SkyEPGApi {
	private static SkyEPGApi instance = null;
	public SkyTvLogicEPGApi epgApi = null;

	public static synchronized SkyEPGApi getInstance() {
		if (instance == null) {
			instance = new SkyEPGApi();
		}
		return instance;
	}

	private SkyEPGApi() {
	}

	public synchronized void init(SkyApplication.SkyCmdConnectorListener listener, Context context) {
		if (epgApi == null) {
			epgApi = new SkyTvLogicEPGApi(listener);
		}
	}

	public Channel getCurrentChannel() {
		return SkyTvController.getInstance().getCurrentChannel();
	}

	/** current_time is the time text of the programme on air (else the first one), or "". */
	public SkyEPGTVBriefData getEPGEventFromNow(Channel channel) {
		SkyEPGTVBriefData data = new SkyEPGTVBriefData();
		data.current_time = "";
		if (channel == null) {
			return data;
		}
		List<Programme> list = epgApi.getEpgEventFromNow(channel);
		Programme live = null;
		long now = System.currentTimeMillis();
		for (Programme p : list) {
			if (p.startTime != null && p.endTime != null && p.startTime.timestamp <= now && now <= p.endTime.timestamp) {
				live = p;
				break;
			}
		}
		if (live == null && !list.isEmpty()) {
			live = list.get(0);
		}
		if (live != null) {
			data.current_time = timeText(live);
		}
		return data;
	}

	/** The day's programmes as SkyEPGCurProgItemData items, in start order. */
	public SkyEPGListDataBase getEPGEvent(Channel channel, TvTime time) {
		SkyEPGListDataBase data = new SkyEPGListDataBase();
		for (Programme p : epgApi.getEpgEvent(channel, time)) {
			SkyEPGCurProgItemData item = new SkyEPGCurProgItemData();
			item.progTimeStr = timeText(p);
			item.progNameStr = p.name;
			data.getEventListData().add(item);
		}
		return data;
	}

	private static String timeText(Programme p) {
		return (p.startTime == null ? "" : p.startTime.formatToString("HH:mm")) + "-"
				+ (p.endTime == null ? "" : p.endTime.formatToString("HH:mm"));
	}
}
