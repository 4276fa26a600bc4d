/*
 * Receives native ATV auto-search events and passes each on to an optional local
 * ATVAutoSearchListener and, through callback, to callers registered with this handler under the
 * matching TV_CMD event. Progress values are packed into ATVApiParamsOnAutoSearchProcess for the
 * callback. When the search ends, the ATV EPG manager updates first, and the no-signal monitor
 * that the start command paused is started again.
 */
package com.elraro.tv.service.cmdhandler.atv;

import com.elraro.tv.api.atv.ATVApiParamsOnAutoSearchProcess;
import com.elraro.tv.api.atv.ATVAutoSearchListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IATV;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class ATVAutoSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IATV.IATVAutoSearchListener{
	public static final String NAME = ATVAutoSearchCallbackHandler.class.getName();

	/**
	 * This local listener is null until set. Each event method checks it for null first, so
	 * leaving it unset only skips the local call.
	 */
	public ATVAutoSearchListener aTVAutoSearchListener;
	public ATVAutoSearchCallbackHandler() {
		super(NAME);
		aTVAutoSearchListener = null;
	}

	@Override
	public void onATVAutoSearchStart() {
		SkyTVDebug.debug("onATVAutoSearchStart");
		if (aTVAutoSearchListener != null) {
			aTVAutoSearchListener.onATVAutoSearchStart();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_AUTOSEARCH_START.toString(), null);
	}

	@Override
	public void onATVAutoSearchProcess(int numOfProgram, int curProcess,
			float curFrequency) {
		ATVApiParamsOnAutoSearchProcess params = 
				new ATVApiParamsOnAutoSearchProcess(numOfProgram,curProcess,curFrequency);
		SkyTVDebug.debug("onATVAutoSearchProcess count:"+numOfProgram+"  progress:"+curProcess+"  freq:"+curFrequency);
		if (aTVAutoSearchListener != null) {
			aTVAutoSearchListener.onATVAutoSearchProcess(numOfProgram, curProcess, curFrequency);
		}
		// Callers get the same three progress values as the local listener, serialized together as
		// one params object.
		callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_AUTOSEARCH_PROCESS.toString(),SkyTvUtils.toBytes(params));				
	}

	@Override
	public void onATVAutoSearchEnd() {
		SkyTVDebug.debug("onATVAutoSearchEnd");
		// The EPG update runs before the listener and callback, so they hear of the end only after
		// update returns; a null EPG manager skips the update.
		EPGManager epg = SkyTvController.getInstance().getEPGManager(Source.ATV());
		if(epg != null)
			epg.update(new String[]{"onATVAutoSearchEnd"});
		if (aTVAutoSearchListener != null) {
			aTVAutoSearchListener.onATVAutoSearchEnd();
		}
		callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_AUTOSEARCH_END.toString(), null);
		SkyTvController.getInstance().startNoSignalMonitor();
	}

	@Override
	public void register() {
		// Only logs: this handler is wired to the native layer when the start-auto-search command
		// passes it to startAutoSearch.
		SkyTVDebug.debug(name+" will be regiter when call startAtvAutoSearch!");		
	}

}
