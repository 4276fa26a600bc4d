/*
 * Relays DVB-C NIT-search events from the native layer to the optional nitSearchListener and then
 * to the inherited callback under a TV command name for that event. It follows the same three-step
 * flow as the auto and manual search handlers. The start event carries no payload, and progress
 * events carry the logged search result serialized to bytes. The end event refreshes the DVB-C EPG
 * manager, notifies both consumers and restarts the no-signal monitor.
 */
package com.elraro.tv.service.cmdhandler.dvbc;

import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCNitSearchListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class DVBCNitSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IDVBC.OnDVBCNitSearchListener{

	public static final String NAME = DVBCNitSearchCallbackHandler.class.getName();
	/**
	 * Public and null until assigned; each event checks it, so an unset listener only skips that
	 * step.
	 */
	public  DVBCNitSearchListener nitSearchListener = null; 


	public DVBCNitSearchCallbackHandler() {
		super(NAME);
	}

	@Override
	public void onNitSearchStart() {
		SkyTVDebug.debug("onNitSearchStart");
		if(nitSearchListener != null) {
			nitSearchListener.onDvbcNitSearchStart();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_NITSEARCH_START.toString(), null);
	}

	@Override
	public void onNitProcess(DVBCApiParamsSearchResult param) {
		SkyTVDebug.debug("onNitProcess");
		SkyTVDebug.debug(" frequency:" + param.Frequency);
		SkyTVDebug.debug("  rate:" + param.rate);
		SkyTVDebug.debug("  mode:" + param.mode);
		SkyTVDebug.debug("  percent:" + param.percent);
		SkyTVDebug.debug("  signalQuality:" + param.signalQuality);
		SkyTVDebug.debug("  signalStrength:" + param.signalStrength);
		SkyTVDebug.debug("  tvCount:" + param.tvCount);
		SkyTVDebug.debug("  radioCount:" + param.radioCount);
		SkyTVDebug.debug("  otherCount:" + param.otherCount);
		if(nitSearchListener != null) {
			nitSearchListener.onDvbcNitSearchProcess(param);
		}
		// The same result reaches the listener as an object and the callback as the bytes from
		// SkyTvUtils.toBytes.
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_NITSEARCH_PROCESS.toString(), SkyTvUtils.toBytes(param));

	}

	@Override
	public void onNitSearchEnd() {

		SkyTVDebug.debug("onNitSearchEnd");
		EPGManager mgr = SkyTvController.getInstance().getEPGManager(Source.DVBC());
		if (mgr != null) {
			// The single argument is the event name, just as the auto and manual handlers pass
			// their own event names. A null manager skips the refresh.
			mgr.update(new String[]{"onNitSearchEnd"});
		}
		if(nitSearchListener != null) {
			nitSearchListener.onDVBCNitSearchEnd();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_NITSEARCH_END.toString(), null);
		SkyTvController.getInstance().startNoSignalMonitor();

	}


	@Override
	public void register() {
		// 这个回调不注册，缓存到内存中，调用搜索接口时再注册
		SkyTVDebug.debug(this.name+ " will be regiter when call dvbcStartNitSearch!");
	}

}
