/*
 * Takes DTMB manual-search events from the API and passes each one both to an optional in-process
 * DTMBManualSearchListener and, through callback under a TV_CMD name, to targets registered by the
 * command map. Progress results are encoded with SkyTvUtils.toBytes, while start and end events
 * carry no body. At the end of a search it first has the DTMB EPG manager update, then notifies,
 * and last restarts the no-signal monitor that dtmbStartManualSearch paused before the search
 * began.
 */
package com.elraro.tv.service.cmdhandler.dtmb;

import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dtmb.DTMBManualSearchListener;
import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IDTMB;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class DTMBManualSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IDTMB.OnDTMBManualSearchListener {
    
    /**
     * Lookup key for SkyTvCmdHandler, built from the fully qualified class name so it differs from
     * the auto-search handler's key.
     */
    public static final String NAME = DTMBManualSearchCallbackHandler.class.getName();
    /**
     * Public and null by default; every event checks it before calling.
     */
    public DTMBManualSearchListener manualSearchListener = null;
    
	public DTMBManualSearchCallbackHandler() {
		super(NAME);
	}
	
	@Override
    public void onManualSearchStart() {
		SkyTVDebug.debug("onDTMBManualSearchStart");
        if(manualSearchListener != null) {
        	manualSearchListener.onDTMBManualSearchStart();
        }
		this.callback(TV_CMD.TV_CMD_DTMB_ON_MANUALSEARCH_START.toString(), null);
    }

    @Override
    public void onManualSearchProcess(DTMBApiParamsSearchResult result) {
        if(manualSearchListener != null) {
            manualSearchListener.onDTMBManualSearchProcess(result);
        }
        this.callback(TV_CMD.TV_CMD_DTMB_ON_MANUALSEARCH_PROCESS.toString(), SkyTvUtils.toBytes(result));
    }

    @Override
    public void onManualSearchEnd() {
    	SkyTVDebug.debug("onDTMBManualSearchEnd");
        // A null EPG manager only skips the update; the listener, the remote callback and the
        // monitor restart still follow in that order.
        EPGManager epg = SkyTvController.getInstance().getEPGManager(Source.DTMB());
        if(epg != null) {
            epg.update(new String[]{"onDTMBManualSearchEnd"});
        }
        if(manualSearchListener != null) {
            manualSearchListener.onDTMBManualSearchEnd();
        }
        this.callback(TV_CMD.TV_CMD_DTMB_ON_MANUALSEARCH_END.toString(), null);
        SkyTvController.getInstance().startNoSignalMonitor();
    }
    
	/**
	 * Only logs. The dtmbStartManualSearch command passes this instance to the API as the
	 * listener.
	 */
	@Override
	public void register() {
		SkyTVDebug.debug(this.name + " will be regiter when call dtmbStartManualSearch!");
	}
}
