/*
 * Relays the native events of an analog-TV frequency fine-tune to other code. Each event first
 * goes to an optional listener held in a public field, then is sent on as a command string through
 * the inherited callback. Only progress updates carry a payload, which is a serialized progress
 * and frequency pair. The end event also restarts the controller's no-signal monitor. Registration
 * is deferred, since register() only writes a debug log.
 */
package com.elraro.tv.service.cmdhandler.atv;

import com.elraro.tv.api.atv.ATVApiParamsOnFrequencyTrimProcess;
import com.elraro.tv.api.atv.ATVFrequencyTrimListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.plugin.interfaces.IATV;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class ATVFrequencyTrimCallbackHandler extends SkyTvNativeCallbackHandler implements IATV.IATVFrequencyTrimListener {

    /**
     * @ClassName:        ATVFrequencyTrimCallbackHandler.java
     * @PackageName       com.elraro.tv.service.cmdhandler.atv
     * @Description       ATV频率微调回调处理
     */
    public static final String NAME = ATVFrequencyTrimCallbackHandler.class.getName();
    /**
     * Left null by default, in which case every handler skips it and only sends the command.
     */
    public ATVFrequencyTrimListener aTVFrequencyTrimListener = null;

    public ATVFrequencyTrimCallbackHandler() {
        super(NAME);
    }

    @Override
    public void register(){
        // Subscribes to nothing here, so constructing this handler alone delivers no events.
        SkyTVDebug.debug(name + " will be regiter when call atvStartFrequencyTrim!");
    }

    @Override
    public void onFrequencyTrimStart() {
        if(aTVFrequencyTrimListener != null){
            aTVFrequencyTrimListener.onATVFrequencyTrimStart();
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_FREQUENCYTRIM_START.toString(), null);
        
    }

    @Override
    public void onFrequencyTrimStart(int progress, float freq) {
        if (aTVFrequencyTrimListener != null) {
            aTVFrequencyTrimListener.onATVFrequencyTrimStart(progress, freq);
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_FREQUENCYTRIM_START.toString(), null);
    }

    @Override
    public void onFrequencyTrimProcess(int progress, float freq) {
        // Built before the listener check, so the payload is serialized and sent whether or not a
        // listener is set.
        ATVApiParamsOnFrequencyTrimProcess params = new ATVApiParamsOnFrequencyTrimProcess(progress, freq);
        if (aTVFrequencyTrimListener != null) {
            aTVFrequencyTrimListener.onATVFrequencyTrimProcess(progress, freq);
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_FREQUENCYTRIM_PROCESS.toString(), SkyTvUtils.toBytes(params));
        
    }

    @Override
    public void onFrequencyTrimEnd() {
        if (aTVFrequencyTrimListener != null) {
            aTVFrequencyTrimListener.onATVFrequencyTrimEnd();
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_ATV_ON_FREQUENCYTRIM_END.toString(), null);
        // Runs after both the listener and the END command, so the monitor restarts only once the
        // trim's end has been reported.
        SkyTvController.getInstance().startNoSignalMonitor();
        
    }

}
