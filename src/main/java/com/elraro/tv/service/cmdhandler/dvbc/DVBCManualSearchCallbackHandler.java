/*
 * Relays DVB-C manual-search events from the native layer to the optional manualSearchListener and
 * then to the inherited callback, with one TV command per event. Progress events are logged field
 * by field and forwarded as the search result serialized to bytes. Those fields are frequency,
 * rate, mode, percent, signal quality and strength, and the TV, radio and other counts. The end
 * event refreshes the DVB-C EPG manager, notifies both consumers, and then restarts the no-signal
 * monitor.
 */
package com.elraro.tv.service.cmdhandler.dvbc;

import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCManualSearchListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class DVBCManualSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IDVBC.OnDVBCManualSearchListener{

	public static final String NAME = DVBCManualSearchCallbackHandler.class.getName();
	
	/**
	 * Null unless a caller sets it; the callback fires whether or not it is set.
	 */
	public DVBCManualSearchListener manualSearchListener = null;
	
	public DVBCManualSearchCallbackHandler() {
		super(NAME);
	}

	@Override
	public void onManualSearchStart() {
		SkyTVDebug.debug("onManualSearchStart");
		if(manualSearchListener != null) {
			manualSearchListener.onDVBCManualSearchStart();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_MANUALSEARCH_START.toString(), null);
	}

	@Override
	public void onManualSearchProcess(DVBCApiParamsSearchResult param) {
		SkyTVDebug.debug("onManualSearchProcess");
		// Fields are read straight off param, so this path expects a non-null result.
		SkyTVDebug.debug(" frequency:" + param.Frequency);
		SkyTVDebug.debug("  rate:" + param.rate);
		SkyTVDebug.debug("  mode:" + param.mode);
		SkyTVDebug.debug("  percent:" + param.percent);
		SkyTVDebug.debug("  signalQuality:" + param.signalQuality);
		SkyTVDebug.debug("  signalStrength:" + param.signalStrength);
		SkyTVDebug.debug("  tvCount:" + param.tvCount);
		SkyTVDebug.debug("  radioCount:" + param.radioCount);
		SkyTVDebug.debug("  otherCount:" + param.otherCount);
		if(manualSearchListener != null) {
			manualSearchListener.onDVBCManualSearchProcess(param);
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_MANUALSEARCH_PROCESS.toString(), SkyTvUtils.toBytes(param));
	}

	@Override
	public void onManualSearchEnd() {
		SkyTVDebug.debug("onManualSearchEnd");
		EPGManager mgr = SkyTvController.getInstance().getEPGManager(Source.DVBC());
        if (mgr != null) {
            mgr.update(new String[]{"onManualSearchEnd"});
        }
		if(manualSearchListener != null) {
			manualSearchListener.onDVBCManualSearchEnd();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_MANUALSEARCH_END.toString(), null);
		// Started last, after the listener and the callback have both seen the end event.
		SkyTvController.getInstance().startNoSignalMonitor();
	}

	@Override
	public void register() {
		// 这个回调不注册，缓存到内存中，调用搜索接口时再注册
		SkyTVDebug.debug(this.name+ " will be regiter when call dvbcStartManualSearch!");
	}

}
