/*
 * Lets logic-side code register and unregister a smart listener and read the currently recognized
 * channel, delegating each call to the smart function map of the command handler singleton.
 * Failures are printed and swallowed, returning false or null.
 */
package com.elraro.tv.api.tvApiforLogic.smart;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.smart.SkyTvSmartListener;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.service.SkyTvLogicCmdHandler;

/**
 * Smart api
 *
 */
public class SkyTvLogicSmartApi extends SkyTvApi {

    public SkyTvLogicSmartApi(SkyApplication.SkyCmdConnectorListener listener) {
        super(listener);
    }
    
    public boolean registerSmartListener(SkyTvSmartListener skyTvSmartListener) {
        boolean ret = false;
        try {
            // Delegates to the map's system-listener registration; false means either the map
            // rejected it or an exception occurred.
            ret = SkyTvLogicCmdHandler.getInstance().getSmartApiFunctionMapForLogic().registerSystemListener(skyTvSmartListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public boolean unregisterSmartListener() {
        boolean ret = false;
        try {
            // Takes no listener argument, so the map decides which registration to drop.
            ret = SkyTvLogicCmdHandler.getInstance().getSmartApiFunctionMapForLogic().unregisterSystemListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public Channel getCurrentRecognizedChannel() {
        Channel ret = null;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSmartApiFunctionMapForLogic().getCurrentRecognizedChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
