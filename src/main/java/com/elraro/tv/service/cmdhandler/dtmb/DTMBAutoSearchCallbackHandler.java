/*
 * Takes DTMB auto-search events from the API and passes each one on twice: to an optional
 * in-process DTMBAutoSearchListener, and through callback, under a TV_CMD name, to targets
 * registered by the command map. Progress results are encoded with SkyTvUtils.toBytes, while start
 * and end send no body. At the end of a search it updates the DTMB EPG manager first, then
 * notifies, then restarts the no-signal monitor that the start command paused.
 */
package com.elraro.tv.service.cmdhandler.dtmb;

import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dtmb.DTMBAutoSearchListener;
import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IDTMB;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class DTMBAutoSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IDTMB.OnDTMBAutoSearchListener {
    
    /**
     * Lookup key for SkyTvCmdHandler; the fully qualified class name keeps it distinct from the
     * manual-search handler's key.
     */
    public static final String NAME = DTMBAutoSearchCallbackHandler.class.getName();
    /**
     * Public and null by default; each event skips it while it stays null.
     */
    public DTMBAutoSearchListener autoSearchListener = null;
    
	public DTMBAutoSearchCallbackHandler() {
		super(NAME);
	}
	
	@Override
    public void onAutoSearchStart() {
		SkyTVDebug.debug("onDTMBAutoSearchStart");
        if(autoSearchListener != null) {
        	autoSearchListener.onDTMBAutoSearchStart();
        }
		this.callback(TV_CMD.TV_CMD_DTMB_ON_AUTOSEARCH_START.toString(), null);
    }

    @Override
    public void onAutoSearchProcess(DTMBApiParamsSearchResult result) {
        if(autoSearchListener != null) {
            autoSearchListener.onDTMBAutoSearchProcess(result);
        }
        this.callback(TV_CMD.TV_CMD_DTMB_ON_AUTOSEARCH_PROCESS.toString(), SkyTvUtils.toBytes(result));
    }

    @Override
    public void onAutoSearchEnd() {
    	SkyTVDebug.debug("onDTMBAutoSearchEnd");
        // When getEPGManager returns null, the EPG update is skipped but the notifications and the
        // monitor restart still run.
        EPGManager epg = SkyTvController.getInstance().getEPGManager(Source.DTMB());
        if(epg != null) {
            epg.update(new String[]{"onDTMBAutoSearchEnd"});
        }
        if(autoSearchListener != null) {
            autoSearchListener.onDTMBAutoSearchEnd();
        }
        this.callback(TV_CMD.TV_CMD_DTMB_ON_AUTOSEARCH_END.toString(), null);
        SkyTvController.getInstance().startNoSignalMonitor();
    }
    
	/**
	 * Only logs. The handler is instead given to the API as its listener by the start-auto-search
	 * command.
	 */
	@Override
	public void register() {
		SkyTVDebug.debug(this.name + " will be regiter when call dtmbStartAutoSearch!");
	}
}
