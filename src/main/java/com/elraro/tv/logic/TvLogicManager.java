package com.elraro.tv.logic;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.atv.ATVLogic;
import com.elraro.tv.logic.dtmb.DTMBLogic;
import com.elraro.tv.logic.dvbc.DVBCLogic;
import com.elraro.tv.logic.epg.EPGLogic;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.logic.system.SystemLogic;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.logic.vga.VGALogic;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wires the logic layer once the service's command handlers exist: ExternalApi, the system and EPG
 * logic, and the logic of every source in the source list (each initialised once; initRemain picks
 * up sources loaded later).
 */
public class TvLogicManager {
	private static TvLogicManager instance = null;
	private final Set<TvLogic> initedLogics = new HashSet<TvLogic>();

	public static synchronized TvLogicManager getInstance() {
		if (instance == null)
			instance = new TvLogicManager();
		return instance;
	}

	private TvLogicManager() {
	}

	public synchronized void initPrior(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		ExternalApi.getInstance().init(listener);
		initLogic(SystemLogic.getInstance(), context, listener);
		initLogic(EPGLogic.getInstance(), context, listener);
		initSourceLogics(context, listener);
	}

	public synchronized void initRemain(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		initSourceLogics(context, listener);
	}

	private void initSourceLogics(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		List<Source> list = ExternalApi.getInstance().systemApi.getSourceList();
		if (list == null)
			return;
		for (Source source : list) {
			switch (source.getSourceNameEnum()) {
			case ATV:
				initLogic(ATVLogic.getInstance(), context, listener);
				break;
			case DVBC:
				initLogic(DVBCLogic.getInstance(), context, listener);
				break;
			case DTMB:
				initLogic(DTMBLogic.getInstance(), context, listener);
				// the DTV sound menu commands live in DVBCLogic and route by source
				initLogic(DVBCLogic.getInstance(), context, listener);
				break;
			case VGA:
				initLogic(VGALogic.getInstance(), context, listener);
				break;
			default:
				break;
			}
		}
	}

	private void initLogic(TvLogic logic, Context context, SkyApplication.SkyCmdConnectorListener listener) {
		if (initedLogics.add(logic)) {
			SkyTVDebug.debug("TvLogicManager init " + logic.getClass().getSimpleName());
			logic.init(context, listener);
		}
	}

	public Source getCurrentSource() {
		return ExternalApi.getInstance().systemApi.getCurrentSource();
	}

	public boolean isEpgSource(Source source) {
		return source != null && ExternalApi.getInstance().epgApi.hasEPG(source);
	}

	/** Drops the cached lists of the current source and reloads its channel list. */
	public void updateCurrentSourceEPG() {
		Source source = getCurrentSource();
		if (source == null)
			return;
		try {
			EPGLoader.getInstance().clear(source);
			EPGLoader.getInstance().getChannelList(source);
		} catch (Exception e) {
			SkyTVDebug.error("updateCurrentSourceEPG " + source + ": " + e);
		}
	}
}
