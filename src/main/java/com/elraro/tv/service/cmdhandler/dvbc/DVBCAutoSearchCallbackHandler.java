/*
 * Relays DVB-C automatic channel-search events from the native layer to two consumers in turn:
 * first the optional in-process autoSearchListener, then the inherited callback under a TV command
 * name for that event. Progress events carry the search result serialized to bytes, while the
 * start and end events carry no payload. The end event also refreshes the DVB-C EPG manager before
 * either consumer is told. It restarts the no-signal monitor only after both have been notified.
 */
package com.elraro.tv.service.cmdhandler.dvbc;

import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCAutoSearchListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class DVBCAutoSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IDVBC.OnDVBCAutoSearchListener{

	public static final String NAME = DVBCAutoSearchCallbackHandler.class.getName();
	
	/**
	 * Public and null by default, and each event checks it, so the callback still fires when no
	 * listener is set.
	 */
	public DVBCAutoSearchListener autoSearchListener = null;
	
	public DVBCAutoSearchCallbackHandler() {
		super(NAME);
	}

	@Override
	public void onAutoSearchStart() {
		SkyTVDebug.debug("onAutoSearchStart");
		if(autoSearchListener != null) {
			autoSearchListener.onDVBCAutoSearchStart();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_AUTOSEARCH_START.toString(), null);
	}

	@Override
	public void onAutoSearchProcess(DVBCApiParamsSearchResult param) {
		SkyTVDebug.debug("onAutoSearchProcess");
		if(autoSearchListener != null) {
			autoSearchListener.onDVBCAutoSearchProcess(param);
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_AUTOSEARCH_PROCESS.toString(), SkyTvUtils.toBytes(param));
	}

	@Override
	public void onAutoSearchEnd() {
		SkyTVDebug.debug("onAutoSearchEnd");
		// The EPG refresh runs before listeners hear of the end, so anything they read from the
		// guide already reflects the new scan. A null manager just skips the refresh.
		EPGManager mgr = SkyTvController.getInstance().getEPGManager(Source.DVBC());
        if (mgr != null) {
            mgr.update(new String[]{"onAutoSearchEnd"});
        }
        SkyTVDebug.debug("start callback(TV_CMD.TV_CMD_DVBC_ON_AUTOSEARCH_END.toString() currentTimeMillis:" + System.currentTimeMillis());
		if(autoSearchListener != null) {
			autoSearchListener.onDVBCAutoSearchEnd();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_AUTOSEARCH_END.toString(), null);
	    SkyTVDebug.debug("start startNoSignalMonitor currentTimeMillis:" + System.currentTimeMillis());
		SkyTvController.getInstance().startNoSignalMonitor();
	}

	@Override
	public void register() {
		// 这个回调不注册，缓存到内存中，调用搜索接口时再注册
		SkyTVDebug.debug(this.name+ " will be regiter when call dvbcStartAutoSearch!");
	}

}
