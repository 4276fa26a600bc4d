/*
 * Relays the native events of an analog-TV manual channel search. Each event goes to an optional
 * listener held in a public field and is then sent on as a command string through the inherited
 * callback. Only progress updates carry a payload, which is the serialized count, progress and
 * frequency. The end event first refreshes the ATV EPG manager and, after reporting, restarts the
 * controller's no-signal monitor. Registration is deferred, since register() only writes a debug
 * log.
 */
package com.elraro.tv.service.cmdhandler.atv;

import com.elraro.tv.api.atv.ATVApiParamsOnManualSearchProcess;
import com.elraro.tv.api.atv.ATVManualSearchListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.plugin.interfaces.IATV;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class ATVManualSearchCallbackHandler extends SkyTvNativeCallbackHandler implements IATV.IATVManualSearchListener {

    /**
     * @ClassName:        ATVManualSearchCallbackHandler.java
     * @PackageName       com.elraro.tv.service.cmdhandler.atv
     * @Description       ATV手动搜台处理
     */
    
    public static final String NAME = ATVManualSearchCallbackHandler.class.getName();
    /**
     * Null by default, and every handler checks it before use, so events still go out as commands
     * without it.
     */
    public ATVManualSearchListener aTVManualSearchListener = null;

    public ATVManualSearchCallbackHandler() {
        super(NAME);
    }

    @Override
    public void register(){
        // Hooks up nothing itself, so events flow only once other code registers this handler.
        SkyTVDebug.debug(name + " will be regiter when call atvStartManualSearch!");
    }
    
    @Override
    public void onATVManualSearchStart() {
        if(aTVManualSearchListener != null){
            aTVManualSearchListener.onATVManualSearchStart();
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_MANUALSEARCH_START.toString(), null);
        
    }

    @Override
    public void onATVManualSearchStart(int progress, float freq) {
        if(aTVManualSearchListener != null){
            aTVManualSearchListener.onATVManualSearchStart(progress, freq);
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_MANUALSEARCH_START.toString(), null);
        
    }

    @Override
    public void onATVManualSearchProcess(int count, int progress, float freq) {
        // The found-channel count travels with progress and frequency in one serialized object,
        // and is sent even when no listener is set.
        ATVApiParamsOnManualSearchProcess params = new ATVApiParamsOnManualSearchProcess(count, progress, freq);
        if (aTVManualSearchListener != null) {
            aTVManualSearchListener.onATVManualSearchProcess(count, progress, freq);
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_MANUALSEARCH_PROCESS.toString(), SkyTvUtils.toBytes(params));
        
    }

    @Override
    public void onATVManualSearchEnd() {
        // The lookup can return null, in which case the EPG refresh is skipped and the listener
        // and END command still run.
        EPGManager epgManager = SkyTvController.getInstance().getEPGManager(Source.ATV());
        if (epgManager != null) {
            // The single string names the event for the EPG manager, and it runs before the
            // listener or END command sees the search end.
            epgManager.update(new String[] { "onATVManualSearchEnd" });
        }
        if (aTVManualSearchListener != null) {
            aTVManualSearchListener.onATVManualSearchEnd();
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_MANUALSEARCH_END.toString(), null);
        // Last step, so the no-signal monitor resumes only after the end has been fully reported.
        SkyTvController.getInstance().startNoSignalMonitor();
        
    }

}
